/*
 * Shows the top bar title, switching its text and color together on whether a category is
 * selected.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.welmevik.voidash.domain.model.VaultCategory

// Default title: app name or selected category name
@Composable
internal fun VaultTopBarTitle(selectedCategory: VaultCategory?) {
    // With a category, its display name is shown in a Color built from its colorHex; with null,
    // the fixed app name is shown in onBackground.
    Text(
        text = selectedCategory?.displayName ?: "Voidash",
        color = if (selectedCategory != null) Color(selectedCategory.colorHex) else MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleLarge
    )
}
