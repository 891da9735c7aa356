package com.welmevik.voidash.ui.theme

import androidx.compose.runtime.Composable

object AppAnimations {
    val fast: Int
        @Composable get() = localAnimations.current.fast
    val normal: Int
        @Composable get() = localAnimations.current.normal
    val slow: Int
        @Composable get() = localAnimations.current.slow
}
