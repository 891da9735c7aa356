/*
 * Shows the shared error message in small text coloured onErrorContainer, padded 10 dp
 * horizontally and 6 dp vertically. The error value is asserted non-null, so a null value throws
 * NullPointerException; call it only while an error is set.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PinConfirmErrorText(
    private val error: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
      Text(
        text = error.value!!,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onErrorContainer,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp)
      )
    }
}
