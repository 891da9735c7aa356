/*
 * Drives a screen that exports the vault to a backup file and restores it from one, keeping all
 * screen state in one immutable state object exposed as a read-only flow. Export takes one
 * snapshot of all vault items from the repository, passes them with a password to the export
 * manager, reports the result and then refreshes the backup list. Import is two steps:
 * onBackupFileSelected reads the chosen file's name, date and size into the state, and importVault
 * later uses that stored selection to restore items and insert them one by one. The selection is
 * shared state between the two, so importVault only works after a successful selection. Each
 * operation runs in viewModelScope and turns every outcome into a message plus an error flag.
 */
package com.welmevik.voidash.ui.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmevik.voidash.data.model.BackupFile
import com.welmevik.voidash.domain.repository.VaultRepository
import com.welmevik.voidash.utils.ExportManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ExportImportViewModel @Inject constructor(
    private val vaultRepository: VaultRepository,
    private val exportManager: ExportManager,
) : ViewModel() {

    /**
     * Every change goes through update with copy, so readers of uiState only ever see whole,
     * consistent snapshots.
     */
    private val _uiState = MutableStateFlow(ExportImportUiState())
    val uiState: StateFlow<ExportImportUiState> = _uiState.asStateFlow()

    init {
        loadRecentBackups()
    }

    /**
     * Load recent backup files
     */
    fun loadRecentBackups(context: Context? = null) {
        viewModelScope.launch {
            // A null context skips the lookup, so the backup list keeps its current value until
            // some caller passes a context.
            context?.let {
                val backups = exportManager.getBackupFiles(it)
                _uiState.update { state ->
                    state.copy(backupFiles = backups)
                }
            }
        }
    }

    /**
     * Mark the backup file picker as open
     */
    fun pickBackupFile(context: Context) {
        // Only sets the flag; onBackupFileSelected clears it whether or not a file was chosen.
        _uiState.update { it.copy(isPickerOpen = true) }
    }

    /**
     * Called when user selects a backup file from picker
     */
    fun onBackupFileSelected(uri: Uri?, context: Context) {
        // Cleared before the null check, so a cancelled pick (null uri) still closes the picker
        // and changes nothing else.
        _uiState.update { it.copy(isPickerOpen = false) }

        uri?.let { selectedUri ->
            viewModelScope.launch {
                try {
                    // Get file details
                    val cursor = context.contentResolver.query(selectedUri, null, null, null, null)
                    // use closes the cursor on every path; a null cursor or one with no rows
                    // leaves the selection unchanged and shows no message.
                    cursor?.use {
                        if (it.moveToFirst()) {
                            // The name and size lookups throw if the provider omits that column;
                            // the catch below turns that into an error message instead of a
                            // selection. Document providers often give no DATE_ADDED, so the date
                            // is then 0.
                            val nameIndex = it.getColumnIndexOrThrow(android.provider.OpenableColumns.DISPLAY_NAME)
                            val dateIndex = it.getColumnIndex(android.provider.MediaStore.MediaColumns.DATE_ADDED)
                            val sizeIndex = it.getColumnIndexOrThrow(android.provider.OpenableColumns.SIZE)

                            val name = it.getString(nameIndex)
                            // DATE_ADDED holds seconds and BackupFile takes milliseconds, so 1_700
                            // seconds becomes 1_700_000.
                            val date = if (dateIndex >= 0) it.getLong(dateIndex) * 1000 else 0L
                            val size = it.getLong(sizeIndex)

                            val backupFile = BackupFile(
                                name = name,
                                date = date,
                                size = size,
                                uri = selectedUri
                            )

                            // Replaces any earlier selection; the message and error flag are left
                            // as they were.
                            _uiState.update { state ->
                                state.copy(selectedBackupFile = backupFile)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any earlier selection stays in place, so a failed pick does not wipe a file
                    // chosen before.
                    _uiState.update { state ->
                        state.copy(
                            message = "Failed to read backup file: ${e.message}",
                            isError = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Export vault to a backup file
     */
    fun exportVault(context: Context, password: String) {
        viewModelScope.launch {
            // Every path below resets isLoading to false, including thrown exceptions.
            _uiState.update { it.copy(isLoading = true) }

            // first() takes one emission and stops collecting, so items added after this point are
            // not exported.
            try {
                // Get all vault items
                val items = vaultRepository.getAllItems().first()

                // Export to file
                val result = exportManager.exportVault(context, items, password)

                result.onSuccess { outputUri ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            message = "Vault exported successfully!",
                            isError = false
                        )
                    }
                    // Refreshes the list with the caller's context so the new file shows up
                    // without a separate load.
                    loadRecentBackups(context)
                }.onFailure { error ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            message = "Export failed: ${error.message}",
                            isError = true
                        )
                    }
                }
            } catch (e: Exception) {
                // Catches exceptions thrown outside the returned Result, such as from the
                // repository read, and reports them with the same message prefix.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        message = "Export failed: ${e.message}",
                        isError = true
                    )
                }
            }
        }
    }

    /**
     * Import vault from the selected backup file
     */
    fun importVault(context: Context, password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // Read after isLoading is set, so the null check below must also clear isLoading
            // before returning.
            val backupFile = _uiState.value.selectedBackupFile

            if (backupFile == null) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        message = "No backup file selected",
                        isError = true
                    )
                }
                return@launch
            }

            try {
                // Import from file
                val result = exportManager.importVault(context, backupFile.uri, password)

                // Items are inserted sequentially; if one insert throws, items already inserted
                // stay in the database and the catch below reports the import as failed.
                result.onSuccess { items ->
                    // Insert all items to database
                    items.forEach { item ->
                        vaultRepository.insertItem(item)
                    }

                    // The selection is cleared only on success, so after a wrong password the same
                    // file can be retried.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            selectedBackupFile = null,
                            message = "Vault imported successfully! ${items.size} items restored.",
                            isError = false
                        )
                    }
                }.onFailure { error ->
                    _uiState.update {
                        // The selected file is kept here, unlike on success.
                        it.copy(
                            isLoading = false,
                            message = "Import failed: ${error.message}",
                            isError = true
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        message = "Import failed: ${e.message}",
                        isError = true
                    )
                }
            }
        }
    }

    /**
     * Clear message
     */
    fun clearMessage() {
        // isError is left unchanged; it only matters again when the next message sets it.
        _uiState.update { it.copy(message = null) }
    }

    /**
     * Clear selected backup file
     */
    fun clearSelectedFile() {
        // Only the selection is cleared; loading state and messages are left unchanged.
        _uiState.update { it.copy(selectedBackupFile = null) }
    }
}
