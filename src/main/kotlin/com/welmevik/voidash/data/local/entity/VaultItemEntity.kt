/*
 * Maps vault items to and from vault_items rows. Password and notes strings are copied unchanged
 * in both directions; no encryption or decryption happens here.
 */
package com.welmevik.voidash.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem

@Entity(tableName = "vault_items")
data class VaultItemEntity(
    @PrimaryKey val id: String,
    val title: String,
    val username: String,
    val encryptedPassword: String,
    val encryptedNotes: String,
    val category: String,
    val createdAt: Long,
    val updatedAt: Long,
    val isFavorite: Boolean
) {
    /**
     * Category text is parsed back with VaultCategory.fromString, so a row keeps its category only
     * if fromString accepts the displayName that fromDomain writes.
     */
    fun toDomain(): VaultItem = VaultItem(
        id = id,
        title = title,
        username = username,
        password = encryptedPassword,
        notes = encryptedNotes,
        category = VaultCategory.fromString(category),
        createdAt = createdAt,
        updatedAt = updatedAt,
        isFavorite = isFavorite
    )

    companion object {
        // Stores the category by displayName, and getItemsByCategory must be given that same text
        // to find the row.
        fun fromDomain(item: VaultItem): VaultItemEntity = VaultItemEntity(
            id = item.id,
            title = item.title,
            username = item.username,
            encryptedPassword = item.password,
            encryptedNotes = item.notes,
            category = item.category.displayName,
            createdAt = item.createdAt,
            updatedAt = item.updatedAt,
            isFavorite = item.isFavorite
        )
    }
}
