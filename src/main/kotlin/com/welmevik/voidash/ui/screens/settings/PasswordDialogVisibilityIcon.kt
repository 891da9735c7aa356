/*
 * Draws an eye icon whose variant follows the visible state. It only reads that state and leaves
 * toggling to the caller.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun PasswordDialogVisibilityIcon(visible: MutableState<Boolean>) {
    // The open eye shows while visible is true and the crossed-out eye while it is false. The null
    // contentDescription gives the icon no spoken label of its own.
    Icon(
        imageVector = if (visible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
