/*
 * Draws a 16dp eye icon from a single visibility flag, so it needs no item state.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun VaultItemCardVisibilityIcon(isPasswordVisible: Boolean) {
    // The icon shows the current state: an open eye when visible, a crossed-out eye when hidden.
    val visibilityIcon = if (isPasswordVisible) {
        Icons.Filled.Visibility
    } else {
        Icons.Filled.VisibilityOff
    }

    // Tint and description never change, so the icon shape alone shows the state.
    Icon(
        imageVector = visibilityIcon,
        contentDescription = "Toggle visibility",
        modifier = Modifier.size(16.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
