/*
 * Passes the repository's three list queries (all items, text search and category filter) through
 * unchanged, adding no filtering or mapping.
 */
package com.welmevik.voidash.domain.usecase

import com.welmevik.voidash.domain.model.VaultItem
import com.welmevik.voidash.domain.repository.VaultRepository
import kotlinx.coroutines.flow.Flow

class GetVaultItemsUseCase(private val repository: VaultRepository) {
    fun execute(): Flow<List<VaultItem>> {
        return repository.getAllItems()
    }

    fun search(query: String): Flow<List<VaultItem>> {
        return repository.searchItems(query)
    }

    /**
     * Takes the category as a plain String, not a VaultCategory.
     */
    fun getByCategory(category: String): Flow<List<VaultItem>> {
        return repository.getItemsByCategory(category)
    }
}
