/*
 * Supplies the top-bar action buttons for the details screen, driven by two MutableState flags
 * passed in from outside. In edit mode only a Cancel text button appears; otherwise Edit and
 * Delete icon buttons appear. No button does any work beyond flipping one flag, so the visible
 * result depends on code that reads these states.
 */
package com.welmevik.voidash.ui.screens.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ItemDetailsTopBarActions(
    private val isEditMode: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>
) {

    @Composable
    operator fun RowScope.invoke() {
        if (isEditMode.value) {
            // Cancel only clears the edit flag and leaves showDeleteDialog untouched.
            val onClick = remember { { isEditMode.value = false } }
            TextButton(
                onClick = onClick,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colorScheme.onSurfaceVariant
                )
            ) {
                Text("Cancel")
            }
        } else {
            val onEdit = remember { { isEditMode.value = true } }
            IconButton(onClick = onEdit) {
                Icon(Icons.Default.Edit, contentDescription = "Edit")
            }
            // Nothing is deleted here; this only sets showDeleteDialog to true, leaving any
            // confirmation to code that observes that state.
            val onDelete = remember { { showDeleteDialog.value = true } }
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Delete, contentDescription = "Delete")
            }
        }
    }
}
