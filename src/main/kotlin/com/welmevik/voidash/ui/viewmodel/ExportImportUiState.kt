package com.welmevik.voidash.ui.viewmodel

import com.welmevik.voidash.data.model.BackupFile

/**
 * UI state for Export/Import
 */
data class ExportImportUiState(
    val isLoading: Boolean = false,
    val backupFiles: List<BackupFile> = emptyList(),
    val selectedBackupFile: BackupFile? = null,
    val message: String? = null,
    val isError: Boolean = false,
    val isPickerOpen: Boolean = false
)
