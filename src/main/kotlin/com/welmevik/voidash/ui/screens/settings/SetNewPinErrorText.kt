/*
 * Shows the current message from errorState as small text in the on-error-container colour with 10
 * by 6 dp padding. It must only be invoked while errorState is non-null, or the `!!` throws a
 * NullPointerException.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Stable
internal class SetNewPinErrorText(
    private val errorState: MutableState<String?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The padding matches the error banner in the backup dialog, so messages look alike.
        Text(
            text = errorState.value!!,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            color = MaterialTheme.colorScheme.onErrorContainer,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
