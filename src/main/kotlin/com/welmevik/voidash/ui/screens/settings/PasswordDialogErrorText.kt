/*
 * Shows the current error message as small, padded text in the error-container colour.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding

@Composable
internal fun PasswordDialogErrorText(error: MutableState<String?>) {
    // error.value is force-unwrapped, so this must only be composed while an error is set, because
    // a null value throws.
    Text(
        text = error.value!!,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        color = MaterialTheme.colorScheme.onErrorContainer,
        style = MaterialTheme.typography.bodySmall
    )
}
