/*
 * Renders a vault item's category name as a small, medium-weight text label, coloured from the
 * category's colorHex.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.components.VaultItemUiState

@Composable
internal fun VaultItemCardCategoryLabel(item: VaultItemUiState) {
    // Color() reads colorHex as a packed ARGB number, so a value with zero in its top byte draws
    // transparent text.
    Text(
        text = item.category.displayName,
        style = MaterialTheme.typography.labelSmall,
        color = Color(item.category.colorHex),
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
    )
}
