/*
 * Drives the lock screen. On creation it asks KeyStoreManager whether a PIN hash exists. Each
 * entered PIN then goes either into a two-step setup (enter, confirm, save the hash) or into
 * verification against the stored PIN. Results reach the UI through three state flows: uiState
 * carries messages, the error flag and the attempt count, and two boolean flags signal vault
 * navigation and finished setup. Both flags stay true until the UI calls onNavigationComplete or
 * resetPinSetupComplete, so the screen must reset them after acting on them.
 */
package com.welmevik.voidash.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmevik.voidash.data.crypto.KeyStoreManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LockViewModel @Inject constructor(
    private val keyStoreManager: KeyStoreManager
) : ViewModel() {
    
    private val _uiState = MutableStateFlow(LockUiState())
    val uiState: StateFlow<LockUiState> = _uiState.asStateFlow()
    
    private val _navigateToVault = MutableStateFlow(false)
    val navigateToVault: StateFlow<Boolean> = _navigateToVault.asStateFlow()
    
    private val _pinSetupComplete = MutableStateFlow(false)
    val pinSetupComplete: StateFlow<Boolean> = _pinSetupComplete.asStateFlow()
    
    init {
        checkInitialSetup()
    }
    
    /**
     * Runs from init, so isFirstTimeSetup is settled before any PIN arrives. The biometric setting
     * is read only when a PIN hash exists and is forced to false otherwise.
     */
    private fun checkInitialSetup() {
        val hasPinHash = keyStoreManager.isPinSet()
        
        _uiState.update { currentState ->
            currentState.copy(
                isFirstTimeSetup = !hasPinHash,
                isBiometricEnabled = if (hasPinHash) keyStoreManager.isBiometricEnabled() else false
            )
        }
    }
    
    fun onPinEntered(pin: String) {
        val currentState = _uiState.value
        
        if (currentState.isFirstTimeSetup) {
            handleFirstTimePin(pin)
        } else {
            verifyPin(pin)
        }
    }
    
    private fun handleFirstTimePin(pin: String) {
        val currentState = _uiState.value
        
        // tempPin holds the first entry between calls. For example, entering "1234" and then
        // "1234" saves the hash, while "1234" and then "4321" clears tempPin, so the next entry is
        // treated as a new first entry.
        when {
            // First entry for first time setup
            currentState.tempPin == null -> {
                _uiState.update { 
                    it.copy(
                        tempPin = pin,
                        pinMessage = "Confirm your PIN"
                    )
                }
            }
            
            // Second entry for first time setup
            currentState.tempPin == pin -> {
                // Only the result of hashPin is passed to savePinHash, never the raw PIN.
                val pinHash = keyStoreManager.hashPin(pin)
                keyStoreManager.savePinHash(pinHash)
                
                _pinSetupComplete.value = true
                _uiState.update { 
                    it.copy(
                        isFirstTimeSetup = false,
                        pinMessage = "PIN setup successful!",
                        tempPin = null
                    )
                }
            }
            
            // PINs don't match
            else -> {
                _uiState.update { 
                    it.copy(
                        tempPin = null,
                        pinMessage = "PINs don't match. Try again.",
                        isPinError = true
                    )
                }
            }
        }
    }
    
    private fun verifyPin(pin: String) {
        // The check runs in viewModelScope. The attempt count rises by one on each failure and
        // goes back to 0 on success.
        viewModelScope.launch {
            val success = keyStoreManager.verifyPin(pin)
            
            if (success) {
                _uiState.update { it.copy(attempts = 0) }
                _navigateToVault.value = true
            } else {
                _uiState.update { 
                    it.copy(
                        pinMessage = "Invalid PIN",
                        isPinError = true,
                        attempts = it.attempts + 1
                    )
                }
            }
        }
    }
    
    fun toggleBiometric() {
        // The new value is computed from the shown state and saved before the flow is updated, so
        // the stored and displayed settings agree.
        val newState = !_uiState.value.isBiometricEnabled
        keyStoreManager.setBiometricEnabled(newState)
        _uiState.update { it.copy(isBiometricEnabled = newState) }
    }
    
    fun setBackupPassword(password: String) {
        keyStoreManager.setRecoveryHash(password)
    }
    
    fun showMessage(message: String) {
        _uiState.update { it.copy(pinMessage = message) }
    }
    
    /**
     * This also clears isPinError, so the UI should call it after showing any message or error.
     */
    fun onMessageShown() {
        _uiState.update { it.copy(pinMessage = null, isPinError = false) }
    }
    
    fun onNavigationComplete() {
        _navigateToVault.value = false
    }
    
    fun resetPinSetupComplete() {
        _pinSetupComplete.value = false
    }
}
