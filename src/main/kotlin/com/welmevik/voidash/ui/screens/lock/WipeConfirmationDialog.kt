/*
 * Asks the user to confirm an irreversible wipe. It keeps no state and erases nothing. It only
 * reports the choice through its two callbacks, so the caller decides when to show it and what
 * Wipe does.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Dismissing the dialog (outside tap, back) counts as Cancel.
 */
@Composable
internal fun WipeConfirmationDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text(text = "Wipe all data?") },
        text = { Text(text = "This cannot be undone.") },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // The error colour marks Wipe as the destructive choice.
                Text(text = "Wipe", color = MaterialTheme.colorScheme.error)
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text(text = "Cancel")
            }
        }
    )
}
