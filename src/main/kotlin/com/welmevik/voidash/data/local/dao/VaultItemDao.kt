/*
 * Room generates the vault_items queries from this interface. List queries return Flows that emit
 * again whenever the table changes, while writes and single lookups are suspend calls.
 */
package com.welmevik.voidash.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.welmevik.voidash.data.local.entity.VaultItemEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface VaultItemDao {
    /**
     * Favorites come first, since true is stored as 1, followed by the most recently updated
     * items.
     */
    @Query("SELECT * FROM vault_items ORDER BY isFavorite DESC, updatedAt DESC")
    fun getAllItems(): Flow<List<VaultItemEntity>>

    @Query("SELECT * FROM vault_items WHERE id = :id")
    suspend fun getItemById(id: String): VaultItemEntity?

    @Query("SELECT * FROM vault_items WHERE category = :category ORDER BY isFavorite DESC, updatedAt DESC")
    fun getItemsByCategory(category: String): Flow<List<VaultItemEntity>>

    /**
     * Substring match on title or username, case-insensitive for ASCII under SQLite; an empty
     * query matches every row.
     */
    @Query("SELECT * FROM vault_items WHERE title LIKE '%' || :query || '%' OR username LIKE '%' || :query || '%' ORDER BY isFavorite DESC, updatedAt DESC")
    fun searchItems(query: String): Flow<List<VaultItemEntity>>

    /**
     * An item whose id already exists replaces the old row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: VaultItemEntity)

    @Update
    suspend fun update(item: VaultItemEntity)

    @Delete
    suspend fun delete(item: VaultItemEntity)

    @Query("DELETE FROM vault_items")
    suspend fun deleteAll()
}
