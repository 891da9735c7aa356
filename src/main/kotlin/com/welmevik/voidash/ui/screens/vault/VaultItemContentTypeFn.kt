package com.welmevik.voidash.ui.screens.vault

import com.welmevik.voidash.ui.components.VaultItemUiState

// Maps a list index to the content type of the item at that position
internal fun contentTypeFn(
    itemContentType: (VaultItemUiState) -> Any? = noContentType,
    items: List<VaultItemUiState>
): (Int) -> Any? = { index -> itemContentType(items[index]) }
