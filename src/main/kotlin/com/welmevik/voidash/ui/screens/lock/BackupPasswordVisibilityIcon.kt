/*
 * Draws the eye icon for the backup password field, choosing its glyph from a visibility flag that
 * BackupPasswordVisibilityToggle flips on each tap.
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
internal fun BackupPasswordVisibilityIcon(passwordVisible: MutableState<Boolean>) {
    Icon(
        imageVector = if (passwordVisible.value) {
            // While the password is shown the crossed-out eye appears, so the glyph shows what the
            // next tap does; reading the flag here also recomposes the icon on every change.
            Icons.Filled.VisibilityOff
        } else {
            Icons.Filled.Visibility
        },
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
