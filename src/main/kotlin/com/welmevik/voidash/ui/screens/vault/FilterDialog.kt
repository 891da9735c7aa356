/*
 * Shows a dialog with one radio row per VaultCategory, in the order the enum declares them. It
 * owns no state: the selection comes in as selectedCategory and each tap goes out through
 * onCategorySelected, so the caller must store the choice and close the dialog. Tapping the row
 * that is already selected still reports that category, and a null selection leaves every row
 * unselected.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.domain.model.VaultCategory

// Lists every category; the current filter, if any, is shown selected
@Composable
fun FilterDialog(
    selectedCategory: VaultCategory?,
    onCategorySelected: (VaultCategory) -> Unit,
    onDismiss: () -> Unit
) {
    // onDismissRequest fires on a tap outside the dialog or a back press and calls the same
    // handler as Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = "Filter by category") },
        text = {
            // Scrollable so every category stays reachable on short screens.
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // values() returns the constants in declaration order, so the rows always appear
                // in that order.
                VaultCategory.values().forEach { category ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = category == selectedCategory,
                                onClick = { onCategorySelected(category) },
                                role = Role.RadioButton
                            )
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The row handles the click, so the radio button has none of its own.
                        RadioButton(selected = category == selectedCategory, onClick = null)
                        // The label is tinted with the category's own colour value, the same one
                        // VaultItemCard uses for its chip.
                        Text(
                            text = category.displayName,
                            color = Color(category.colorHex),
                            modifier = Modifier.padding(start = 12.dp)
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                // Cancel is the only button and just dismisses; there is no confirm step because a
                // row tap reports its choice at once.
                Text(text = "Cancel")
            }
        }
    )
}
