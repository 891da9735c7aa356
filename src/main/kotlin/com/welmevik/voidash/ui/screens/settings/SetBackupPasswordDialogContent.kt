/*
 * Renders the body of the backup-password dialog as a composable object that the caller supplies
 * all state to. It shows a prompt, an error banner when there is one, a password field with a
 * show/hide toggle, and a confirmation field. Reading the MutableState values during invoke makes
 * the UI recompose when the caller or the fields change them. The fields only write the typed text
 * and clear the error. Checking the password and setting a message are left to whoever owns
 * errorState.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.theme.primary

@Stable
internal class SetBackupPasswordDialogContent(
    private val isChanging: Boolean,
    private val errorState: MutableState<String?>,
    private val passwordState: MutableState<String>,
    private val visibleState: MutableState<Boolean>,
    private val confirmState: MutableState<String>,
) : @Composable () -> Unit {
    /**
     * The layout is rebuilt from the current state values on every call, and nothing is cached
     * between calls.
     */
    @Composable
    override fun invoke() {
        // The 10.dp spacing is applied between each child, so the banner adds one more gap only
        // while it is shown.
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                if (isChanging) "Enter your new backup password."
                else "Create a backup password to recover your vault if you forget your PIN.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // While errorState is null the banner is left out entirely rather than kept as empty
            // space, so the fields below move up.
            if (errorState.value != null) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.errorContainer
                ) {
                    // The `!!` relies on the null check just above in the same pass.
                    Text(
                        text = errorState.value!!,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // A single colour set is built once per composition and shared, so both fields look
            // the same. The filled surfaceVariant background stays the same whether a field is
            // focused or not, and only the border changes, to primary on focus.
            val colors = OutlinedTextFieldDefaults.colors(
                unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                focusedBorderColor = primary,
                unfocusedBorderColor = MaterialTheme.colorScheme.outline,
            )
            // Editing either field clears the previous error.
            OutlinedTextField(
                value = passwordState.value,
                onValueChange = { passwordState.value = it; errorState.value = null },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Backup password") },
                leadingIcon = { Icon(Icons.Filled.Lock, null, Modifier.size(18.dp)) },
                trailingIcon = {
                    IconButton(onClick = { visibleState.value = !visibleState.value }) {
                        // The icon shows the action the button will take: VisibilityOff while the
                        // text is visible, and Visibility while it is masked.
                        Icon(
                            if (visibleState.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                            null
                        )
                    }
                },
                visualTransformation = if (visibleState.value) VisualTransformation.None
                else PasswordVisualTransformation(),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = colors
            )
            // This field is always masked, since visibleState only affects the first field.
            // Whether the two values match is not checked here.
            OutlinedTextField(
                value = confirmState.value,
                onValueChange = { confirmState.value = it; errorState.value = null },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Confirm password") },
                leadingIcon = { Icon(Icons.Filled.LockOpen, null, Modifier.size(18.dp)) },
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = colors
            )
        }
    }
}
