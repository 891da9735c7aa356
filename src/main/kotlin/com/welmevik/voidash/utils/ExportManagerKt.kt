@file:JvmName("ExportManagerKt")

package com.welmevik.voidash.utils

import com.welmevik.voidash.data.model.ExportItem
import com.welmevik.voidash.domain.model.VaultItem

/**
 * The category is stored by enum name, so renaming a constant breaks importing older backups.
 */
fun VaultItem.toExportItem() = ExportItem(
    id = id,
    title = title,
    username = username,
    password = password,
    notes = notes,
    category = category.name,
    createdAt = createdAt,
    updatedAt = updatedAt,
    isFavorite = isFavorite
)

/**
 * valueOf throws IllegalArgumentException for a name that no longer exists.
 */
fun ExportItem.toVaultItem() = VaultItem(
    id = id,
    title = title,
    username = username,
    password = password,
    notes = notes,
    category = com.welmevik.voidash.domain.model.VaultCategory.valueOf(category),
    createdAt = createdAt,
    updatedAt = updatedAt,
    isFavorite = isFavorite
)
