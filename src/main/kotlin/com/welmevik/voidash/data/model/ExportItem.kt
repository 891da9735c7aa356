package com.welmevik.voidash.data.model

/**
 * Individual item for export.
 */
data class ExportItem(
    val id: String,
    val title: String,
    val username: String,
    val password: String,
    val notes: String,
    val category: String,
    val createdAt: Long,
    val updatedAt: Long,
    val isFavorite: Boolean
)
