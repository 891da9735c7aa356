/*
 * Draws the password dialog's confirm button, labelled Change or Set, which checks the
 * caller-owned password, confirm and error states when clicked. It is enabled only while both
 * fields hold non-blank text. On a valid entry it passes the password to onConfirm and then resets
 * all three states.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.theme.primary

@Composable
internal fun PasswordDialogConfirmButton(
    onConfirm: (String) -> Unit,
    password: MutableState<String>,
    error: MutableState<String?>,
    confirm: MutableState<String>,
    isChanging: Boolean
) {
    // The remembered click lambda reads the states' values when it runs, so each click checks what
    // is currently typed.
    Button(
        onClick = remember(onConfirm) {
            {
                // Checks length and match before handing the password on, then clears the fields
                if (password.value.length < 4) {
                    // The length rule is checked first, so entering "ab" and "abc" reports this
                    // message rather than the mismatch.
                    error.value = "Password must be at least 4 characters"
                } else if (password.value != confirm.value) {
                    error.value = "Passwords don't match"
                } else {
                    // onConfirm receives the password before the fields are cleared. A password of
                    // at least four characters that equals the confirmation is the only thing that
                    // reaches this call.
                    onConfirm(password.value)
                    password.value = ""
                    confirm.value = ""
                    error.value = null
                }
            }
        },
        enabled = password.value.isNotBlank() && confirm.value.isNotBlank(),
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = primary, contentColor = Color.White)
    ) {
        Text(if (isChanging) "Change" else "Set")
    }
}
