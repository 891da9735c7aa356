/*
 * Shows the vault cards in a lazy column that composes only the rows on screen. Every callback
 * takes an item's id, and the list hands them, together with the row index and the whole list, to
 * VaultItemListContent unchanged.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.components.VaultItemUiState

// Lazy list of vault cards, keyed by item id
@Composable
fun VaultItemList(
    uiStates: List<VaultItemUiState>,
    onItemClick: (String) -> Unit,
    onFavoriteClick: (String) -> Unit,
    onCopyPasswordClick: (String) -> Unit,
    isPasswordVisible: (String) -> Boolean,
    onTogglePasswordVisibility: (String) -> Unit
) {
    // spacedBy puts 12dp between cards only, not before the first or after the last.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        // Bottom padding keeps the last card clear of the floating button.
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 88.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Rows are addressed by index, but keyFn builds their keys from each item's id, so with
        // unique ids a card keeps its place and state when items move or are removed.
        items(
            count = uiStates.size,
            key = keyFn({ it.id }, uiStates),
            contentType = contentTypeFn(items = uiStates)
        ) { index ->
            VaultItemListContent(
                index = index,
                items = uiStates,
                onItemClick = onItemClick,
                onFavoriteClick = onFavoriteClick,
                onCopyClick = onCopyPasswordClick,
                isPasswordVisible = isPasswordVisible,
                onToggleVisibility = onTogglePasswordVisibility
            )
        }
    }
}
