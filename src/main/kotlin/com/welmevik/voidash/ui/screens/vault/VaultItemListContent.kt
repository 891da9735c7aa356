/*
 * Renders one row of a lazy vault list. It looks up the item at index and hands it to
 * VaultItemCard, binding that item's id into each callback.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.welmevik.voidash.ui.components.VaultItemUiState

@Composable
internal fun LazyItemScope.VaultItemListContent(
    index: Int,
    items: List<VaultItemUiState>,
    onItemClick: (String) -> Unit,
    onFavoriteClick: (String) -> Unit,
    onCopyClick: (String) -> Unit,
    isPasswordVisible: (String) -> Boolean,
    onToggleVisibility: (String) -> Unit
) {
    // index must lie within items, or this lookup throws.
    val item = items[index]
    // isPasswordVisible is evaluated during composition, so the card receives a plain Boolean for
    // this id.
    VaultItemCard(
        item = item,
        onClick = { onItemClick(item.id) },
        onFavoriteClick = { onFavoriteClick(item.id) },
        onCopyPassword = { onCopyClick(item.id) },
        isPasswordVisible = isPasswordVisible(item.id),
        onToggleVisibility = { onToggleVisibility(item.id) }
    )
}
