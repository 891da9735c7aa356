/*
 * Lays out search, filter and settings icon buttons, in that order, in the caller's row. Because
 * it is a RowScope extension, it can only be called inside a Row, such as a top bar's actions
 * slot.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.welmevik.voidash.domain.model.VaultCategory

// Top bar actions: search, category filter and settings
@Composable
internal fun RowScope.VaultTopBarActions(
    onSearchActiveChange: (Boolean) -> Unit,
    onFilterClick: () -> Unit,
    onSettingsClick: () -> Unit,
    selectedCategory: VaultCategory?
) {
    // Opens search by reporting true, while SearchCloseButton reports false.
    IconButton(onClick = { onSearchActiveChange(true) }) {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = "Search",
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
    IconButton(onClick = onFilterClick) {
        FilterIconContent(selectedCategory)
    }
    IconButton(onClick = onSettingsClick) {
        // No tint is given here, so this icon takes the ambient content color instead of
        // onBackground like the other two.
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = "Settings"
        )
    }
}
