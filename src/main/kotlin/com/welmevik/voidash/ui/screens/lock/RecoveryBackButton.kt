/*
 * Back button for the recovery screen that shows a text arrow and calls onNavigateBack when
 * tapped.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RecoveryBackButton(onNavigateBack: () -> Unit) {
    IconButton(
        onClick = onNavigateBack,
        content = { Text(text = "←") }
    )
}
