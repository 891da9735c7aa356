package com.welmevik.voidash.data.model

/**
 * Data transfer object for exporting/importing vault data.
 */
data class ExportData(
    val version: Int = 1,
    val timestamp: Long = System.currentTimeMillis(),
    val items: List<ExportItem>
)
