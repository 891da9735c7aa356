/*
 * Declares the storage contract for vault items: list reads return Flows for callers to collect,
 * while lookups and writes are suspend calls.
 */
package com.welmevik.voidash.domain.repository

import android.content.Context
import com.welmevik.voidash.domain.model.VaultItem
import kotlinx.coroutines.flow.Flow

interface VaultRepository {
    fun getAllItems(): Flow<List<VaultItem>>
    fun searchItems(query: String): Flow<List<VaultItem>>
    fun getItemsByCategory(category: String): Flow<List<VaultItem>>
    suspend fun getItemById(id: String): VaultItem?
    suspend fun insertItem(item: VaultItem)
    suspend fun deleteItem(item: VaultItem)
    suspend fun deleteAllItems()
    suspend fun toggleFavorite(id: String)
    /**
     * Returns nothing, so the caller never receives the password value from this call.
     */
    suspend fun copyPassword(context: Context, id: String)
}
