/*
 * Holds the vault screen's display state as one immutable data class whose defaults describe an
 * idle screen.
 */
package com.welmevik.voidash.ui.viewmodel

import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem

/**
 * visiblePasswords is a set, so each identifier appears at most once.
 */
data class VaultUiState(
    val isLoading: Boolean = false,
    val showAddDialog: Boolean = false,
    val isSearchActive: Boolean = false,
    val selectedCategory: VaultCategory? = null,
    val visiblePasswords: Set<String> = emptySet(),
    val searchQuery: String = "",
    val editingItem: VaultItem? = null,
    val message: String? = null
)
