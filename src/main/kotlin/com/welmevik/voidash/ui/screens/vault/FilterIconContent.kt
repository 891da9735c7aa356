/*
 * Chooses the filter icon and its tint from one null check on the selected category, so the caller
 * only has to pass the category through.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.ui.theme.primary

// Filter icon, highlighted while a category filter is active
@Composable
internal fun FilterIconContent(selectedCategory: VaultCategory?) {
    // Both the image and the tint test the same condition: null shows the outlined list icon in
    // onBackground, and any category shows the filled icon in primary.
    Icon(
        imageVector = if (selectedCategory != null) Icons.Default.FilterAlt else Icons.Outlined.FilterList,
        contentDescription = "Filter",
        tint = if (selectedCategory != null) primary else MaterialTheme.colorScheme.onBackground
    )
}
