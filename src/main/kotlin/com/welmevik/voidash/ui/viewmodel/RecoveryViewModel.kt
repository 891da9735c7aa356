/*
 * Drives a PIN-recovery screen through one RecoveryUiState flow, which every method changes by
 * copy so the UI always reads a single consistent snapshot. On creation it reads the lockout
 * values and biometric settings once. The user can set a new PIN only after passing either a
 * strong biometric prompt, which sets isAuthenticated, or a backup-password check, which sets
 * isRecoveryVerified. Wiping deletes repository items first and then key-store data, and reports
 * success or failure through message and isError.
 */
package com.welmevik.voidash.ui.viewmodel

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmevik.voidash.data.crypto.KeyStoreManager
import com.welmevik.voidash.domain.repository.VaultRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the recovery flow.
 */
@HiltViewModel
class RecoveryViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val keyStoreManager: KeyStoreManager,
    private val vaultRepository: VaultRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(RecoveryUiState())
    val uiState: StateFlow<RecoveryUiState> = _uiState.asStateFlow()
    
    /**
     * Kept so onCleared can cancel a prompt that is still showing; each startBiometricAuth call
     * replaces it.
     */
    private var biometricPrompt: BiometricPrompt? = null
    
    init {
        checkLockoutStatus()
        checkBiometricAvailability()
    }
    
    private fun checkLockoutStatus() {
        // Lockout values are read only at construction, so the UI sees the remaining time as of
        // that moment unless something re-reads it.
        _uiState.update { 
            it.copy(
                isLockedOut = keyStoreManager.isLockedOut(),
                lockoutRemainingMs = keyStoreManager.getLockoutRemainingMs()
            ) 
        }
    }
    
    private fun checkBiometricAvailability() {
        val biometricManager = BiometricManager.from(context)
        // Only BIOMETRIC_STRONG is accepted, so any other status, such as no hardware or nothing
        // enrolled, gives false.
        val canAuthenticate = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        ) == BiometricManager.BIOMETRIC_SUCCESS
        
        // Hardware support and the stored user preference are kept as separate flags, so the UI
        // can tell "cannot" apart from "not turned on".
        _uiState.update { it.copy(
            isBiometricAvailable = canAuthenticate,
            isBiometricEnabled = keyStoreManager.isBiometricEnabled()
        ) }
    }
    
    /**
     * Start biometric authentication; does nothing unless the context is a FragmentActivity.
     */
    fun startBiometricAuth(context: Context) {
        // BiometricPrompt needs a FragmentActivity, so any other Context silently skips
        // authentication.
        val activity = context as? FragmentActivity ?: return
        
        // The main executor makes the callbacks run on the main thread.
        val executor = ContextCompat.getMainExecutor(context)
        
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                _uiState.update { it.copy(isAuthenticated = true) }
            }
            
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // A user cancel or the "Cancel" negative button stays silent, while any other
                // error, such as a lockout, shows the error text.
                if (errorCode != BiometricPrompt.ERROR_CANCELED && 
                    errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    _uiState.update { it.copy(message = "Biometric failed: $errString", isError = true) }
                }
            }
        }
        
        biometricPrompt = BiometricPrompt(activity, executor, callback)
        
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Verify Identity")
            .setSubtitle("Use biometric to reset your PIN")
            .setDescription("Authenticate to proceed with PIN reset")
            .setNegativeButtonText("Cancel")
            .build()
        
        biometricPrompt?.authenticate(promptInfo)
    }
    
    /**
     * Verify backup password for recovery.
     */
    fun verifyBackupPassword(password: String) {
        viewModelScope.launch {
            // The result picks the branch, and a wrong password changes only the message and
            // flags, not any stored counters.
            val isValid = keyStoreManager.verifyRecovery(password)
            if (isValid) {
                // On success, the failed-attempt count is reset and recovery is recorded as used
                // before the state allows a new PIN.
                keyStoreManager.resetFailedAttempts()
                keyStoreManager.setRecoveryUsed(true)
                _uiState.update { it.copy(
                    isRecoveryVerified = true,
                    message = "Verification successful! Set your new PIN.",
                    isError = false
                ) }
            } else {
                _uiState.update { it.copy(
                    isRecoveryVerified = false,
                    message = "Invalid backup password",
                    isError = true
                ) }
            }
        }
    }
    
    /**
     * Set new PIN after recovery verification.
     */
    fun setNewPin(newPin: String) {
        val state = _uiState.value
        // For example, isAuthenticated true and isRecoveryVerified false passes, but if both are
        // false the method returns before any hashing or saving.
        if (!state.isRecoveryVerified && !state.isAuthenticated) {
            return
        }
        val hash = keyStoreManager.hashPin(newPin)
        keyStoreManager.savePinHash(hash)
        keyStoreManager.resetFailedAttempts()
        _uiState.update { it.copy(isRecoveryVerified = false, message = "PIN reset successfully!") }
    }
    
    /**
     * Wipe all vault data.
     */
    fun wipeVaultData() {
        viewModelScope.launch {
            try {
                // Delete all vault items
                vaultRepository.deleteAllItems()
                // If the repository delete throws, this step is skipped and the catch reports the
                // failure, leaving isDataWiped false.
                keyStoreManager.wipeVaultData()
                
                // Mark data as wiped
                _uiState.update { 
                    it.copy(
                        isDataWiped = true,
                        message = "All data erased. Restarting setup...",
                        isError = false
                    ) 
                }
            } catch (e: Exception) {
                // An exception from either delete step ends up here, with the exception's own text
                // in the message.
                _uiState.update { it.copy(message = "Failed to erase data: ${e.message}", isError = true) }
            }
        }
    }
    
    fun showMessage(message: String) {
        _uiState.update { it.copy(message = message) }
    }
    
    fun clearMessage() {
        // Only the message is cleared, so isError keeps its last value until another update sets
        // it.
        _uiState.update { it.copy(message = null) }
    }
    
    override fun onCleared() {
        super.onCleared()
        // Dismisses any prompt still showing when the ViewModel is cleared; it is null if
        // authentication was never started.
        biometricPrompt?.cancelAuthentication()
    }
}
