/*
 * Backs the settings screen by reading stored security preferences from KeyStoreManager into one
 * SettingsUiState flow, then writing each user action through to the store before updating that
 * flow. Dialog flags, a message and its isError flag live in the same state, so the screen
 * observes a single stream. PIN, backup-password and wipe operations run in viewModelScope
 * coroutines and turn any exception into an error message instead of rethrowing it.
 */
package com.welmevik.voidash.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.biometric.BiometricManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmevik.voidash.data.crypto.KeyStoreManager
import com.welmevik.voidash.domain.repository.VaultRepository
import com.welmevik.voidash.utils.AutoLockManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val keyStoreManager: KeyStoreManager,
    private val vaultRepository: VaultRepository,
    private val autoLockManager: AutoLockManager
) : ViewModel() {

    /**
     * Only this class writes the state, and each change goes through update with copy, so fields
     * it does not name keep their values.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * Biometric capability is checked before stored settings are loaded, and both run only once
     * per instance, so later changes made outside this class are not reloaded.
     */
    init {
        checkBiometricAvailability()
        loadSettings()
    }

    private fun checkBiometricAvailability() {
        val biometricManager = BiometricManager.from(context)
        val canAuthenticate = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )
        // Only BIOMETRIC_SUCCESS counts as available; any other status, such as no enrolled
        // biometrics, yields false.
        _uiState.update { it.copy(isBiometricAvailable = canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) }
    }

    /**
     * Display text is derived from the same timeout value that is stored in state, so the two
     * fields cannot disagree.
     */
    private fun loadSettings() {
        val timeout = keyStoreManager.getLockTimeout()
        val hasBackup = keyStoreManager.hasBackupPassword()
        _uiState.update { it.copy(
            isBiometricEnabled = keyStoreManager.isBiometricEnabled(),
            autoLockTimeout = timeout,
            autoLockTimeoutDisplay = formatTimeout(timeout),
            hasBackupPassword = hasBackup
        )}
    }

    /**
     * Persists first, then mirrors the value into state; isBiometricAvailable is not consulted
     * here.
     */
    fun toggleBiometric(enabled: Boolean) {
        keyStoreManager.setBiometricEnabled(enabled)
        _uiState.update { it.copy(isBiometricEnabled = enabled) }
    }

    fun setAutoLockTimeout(seconds: Int) {
        keyStoreManager.setLockTimeout(seconds)
        _uiState.update { 
            it.copy(
                autoLockTimeout = seconds,
                autoLockTimeoutDisplay = formatTimeout(seconds)
            )
        }
        // Signals interaction to the auto-lock manager only after the new timeout has been stored
        // and shown.
        autoLockManager.onUserInteraction()
    }

    fun showTimeoutDialog() {
        _uiState.update { it.copy(showTimeoutDialog = true) }
    }

    fun hideTimeoutDialog() {
        _uiState.update { it.copy(showTimeoutDialog = false) }
    }

    fun showClearDataDialog() {
        _uiState.update { it.copy(showClearDataDialog = true) }
    }

    fun hideClearDataDialog() {
        _uiState.update { it.copy(showClearDataDialog = false) }
    }

    /**
     * Returns the store's answer directly and changes no state; changePin does not call it, so
     * checking the old PIN is the caller's step.
     */
    fun verifyCurrentPin(pin: String): Boolean {
        return keyStoreManager.verifyPin(pin)
    }

    /**
     * If hashing or saving throws, the message carries the exception text and isError is true.
     */
    fun changePin(newPin: String) {
        viewModelScope.launch {
            try {
                val pinHash = keyStoreManager.hashPin(newPin)
                keyStoreManager.savePinHash(pinHash)
                _uiState.update { it.copy(
                    message = "PIN changed successfully",
                    isError = false
                )}
            } catch (e: Exception) {
                _uiState.update { it.copy(
                    message = "Failed to change PIN: ${e.message}",
                    isError = true
                )}
            }
        }
    }

    /**
     * hasBackupPassword becomes true only when setRecoveryHash returns without throwing; on
     * failure the flag keeps its previous value.
     */
    fun setBackupPassword(password: String) {
        viewModelScope.launch {
            try {
                keyStoreManager.setRecoveryHash(password)
                _uiState.update { it.copy(
                    hasBackupPassword = true,
                    message = "Backup password saved successfully",
                    isError = false
                )}
            } catch (e: Exception) {
                _uiState.update { it.copy(
                    message = "Failed to save backup password: ${e.message}",
                    isError = true
                )}
            }
        }
    }

    /**
     * Passes an empty string to setRecoveryHash, then reports hasBackupPassword as false; on
     * failure the flag is left unchanged.
     */
    fun removeBackupPassword() {
        viewModelScope.launch {
            try {
                keyStoreManager.setRecoveryHash("")
                _uiState.update { it.copy(
                    hasBackupPassword = false,
                    message = "Backup password removed",
                    isError = false
                )}
            } catch (e: Exception) {
                _uiState.update { it.copy(
                    message = "Failed to remove backup password: ${e.message}",
                    isError = true
                )}
            }
        }
    }

    fun clearAllData() {
        viewModelScope.launch {
            try {
                // isLoading is raised before the delete and cleared on both outcomes, and the
                // clear-data dialog closes whether the delete succeeds or fails.
                _uiState.update { it.copy(isLoading = true) }
                vaultRepository.deleteAllItems()
                _uiState.update { it.copy(
                    isLoading = false,
                    showClearDataDialog = false,
                    message = "All data cleared successfully",
                    isError = false
                )}
            } catch (e: Exception) {
                _uiState.update { it.copy(
                    isLoading = false,
                    showClearDataDialog = false,
                    message = "Failed to clear data: ${e.message}",
                    isError = true
                )}
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the injected context is the application context,
     * not an Activity; a failure such as no app handling the link becomes an error message.
     */
    fun openPrivacyPolicy() {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://voidash.example/privacy")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            _uiState.update { it.copy(
                message = "Could not open link",
                isError = true
            )}
        }
    }

    /**
     * Preset values get friendly text, and any other number falls back to raw seconds: 60 gives "1
     * minute", but 180 gives "180 seconds".
     */
    private fun formatTimeout(seconds: Int): String {
        return when {
            seconds == 15 -> "15 seconds"
            seconds == 30 -> "30 seconds"
            seconds == 60 -> "1 minute"
            seconds == 120 -> "2 minutes"
            seconds == 300 -> "5 minutes"
            seconds == 600 -> "10 minutes"
            else -> "$seconds seconds"
        }
    }
}
