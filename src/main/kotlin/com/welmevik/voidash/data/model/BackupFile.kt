package com.welmevik.voidash.data.model

import android.net.Uri

/**
 * Represents a backup file.
 */
data class BackupFile(
    val name: String,
    val date: Long,
    val size: Long,
    val uri: Uri
)
