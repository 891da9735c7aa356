/*
 * Shows an 18 dp eye icon whose image follows a Boolean fixed at construction: an open eye when
 * passwordVisible is true, a crossed-out eye when false.
 */
package com.welmevik.voidash.ui.screens.details

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Password visibility toggle icon.
 */
internal class PasswordVisibilityIcon(
    private val passwordVisible: Boolean
) {

    @Composable
    operator fun invoke() {
        // passwordVisible is a plain Boolean, not state, so the image changes only when the caller
        // builds a new instance with the other value.
        Icon(
            imageVector = if (passwordVisible) Icons.Filled.Visibility
            else Icons.Filled.VisibilityOff,
            contentDescription = "Toggle",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
