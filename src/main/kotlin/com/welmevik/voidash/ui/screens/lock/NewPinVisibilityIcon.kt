/*
 * Draws the eye icon for the new PIN field from a flag that NewPinVisibilityToggle flips, and
 * gives it a spoken label as well.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun NewPinVisibilityIcon(pinVisible: MutableState<Boolean>) {
    Icon(
        imageVector = if (pinVisible.value) {
            // When the PIN is visible the crossed-out eye and the label "Hide" both name the
            // action a tap performs; when hidden, the open eye pairs with "Show".
            Icons.Filled.VisibilityOff
        } else {
            Icons.Filled.Visibility
        },
        contentDescription = if (pinVisible.value) {
            "Hide"
        } else {
            "Show"
        },
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
