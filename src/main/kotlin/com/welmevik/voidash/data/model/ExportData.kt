/*
 * Defines the versioned export wrapper and maps vault items to and from the flat export form,
 * where the category becomes a plain string. Exporting stores the enum constant's name, and
 * importing looks it up again.
 */
package com.welmevik.voidash.data.model

import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem

/**
 * Data transfer object for exporting/importing vault data.
 */
data class ExportData(
    val version: Int = 1,
    val timestamp: Long = System.currentTimeMillis(),
    val items: List<ExportItem>
)

// Extension functions for mapping between domain models and export models
fun VaultItem.toExportItem(): ExportItem {
    return ExportItem(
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
}

/**
 * VaultCategory.valueOf throws IllegalArgumentException when the stored name matches no constant,
 * so renamed categories break import of older exports. The arguments are positional, so they must
 * follow the VaultItem constructor order.
 */
fun ExportItem.toVaultItem(): VaultItem {
    return VaultItem(
        id,
        title,
        username,
        password,
        notes,
        VaultCategory.valueOf(category),
        createdAt,
        updatedAt,
        isFavorite
    )
}
