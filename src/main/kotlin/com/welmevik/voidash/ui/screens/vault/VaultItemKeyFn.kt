package com.welmevik.voidash.ui.screens.vault

import com.welmevik.voidash.ui.components.VaultItemUiState

// Maps a list index to the key of the item at that position
internal fun keyFn(
    itemKey: (VaultItemUiState) -> Any,
    items: List<VaultItemUiState>
): (Int) -> Any = { index -> itemKey(items[index]) }
