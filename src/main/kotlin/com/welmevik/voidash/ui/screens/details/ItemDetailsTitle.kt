/*
 * Renders the one-line screen title, showing the fixed label "Edit Item" while the shared
 * isEditMode state is true and the item's own title otherwise.
 */
package com.welmevik.voidash.ui.screens.details

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.welmevik.voidash.domain.model.VaultItem

internal class ItemDetailsTitle(
    private val item: VaultItem,
    private val isEditMode: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // isEditMode.value is read during composition, so flipping it elsewhere recomposes this
        // Text; a long title is cut to one line and ends in an ellipsis.
        Text(
            text = if (isEditMode.value) "Edit Item" else item.title,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}
