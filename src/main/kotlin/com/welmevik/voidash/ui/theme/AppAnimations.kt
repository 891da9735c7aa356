/*
 * Exposes three animation durations read from LocalAnimations, so each caller gets the values
 * provided by its surrounding composition.
 */
package com.welmevik.voidash.ui.theme

import androidx.compose.runtime.Composable

object AppAnimations {
    val fast: Int
        @Composable get() = LocalAnimations.current.fast
    val normal: Int
        @Composable get() = LocalAnimations.current.normal
    val slow: Int
        @Composable get() = LocalAnimations.current.slow
}
