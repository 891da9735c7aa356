/*
 * Holds one stored credential as an immutable record; a new item gets a random UUID id and the
 * current time as both timestamps.
 */
package com.welmevik.voidash.domain.model

import java.util.UUID

data class VaultItem(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val username: String,
    val password: String,
    val notes: String = "",
    val category: VaultCategory,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isFavorite: Boolean = false
)
