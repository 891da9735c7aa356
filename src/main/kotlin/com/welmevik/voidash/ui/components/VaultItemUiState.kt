package com.welmevik.voidash.ui.components

import androidx.compose.runtime.Immutable

import com.welmevik.voidash.domain.model.VaultCategory

/**
 * Precomputed data for rendering a vault item, with the creation date already formatted.
 */
@Immutable
data class VaultItemUiState(
    val id: String,
    val title: String,
    val username: String,
    val password: String,
    val category: VaultCategory,
    val formattedDate: String,
    val isFavorite: Boolean
)
