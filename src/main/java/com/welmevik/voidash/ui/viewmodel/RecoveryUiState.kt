package com.welmevik.voidash.ui.viewmodel

/**
 * UI state for recovery screen.
 */
data class RecoveryUiState(
    val isLockedOut: Boolean = false,
    val lockoutRemainingMs: Long = 0,
    val isBiometricAvailable: Boolean = false,
    val isBiometricEnabled: Boolean = false,
    val biometricSuccess: Boolean = false,
    val verificationSuccess: Boolean = false,
    val dataWiped: Boolean = false,
    val message: String? = null,
    val isError: Boolean = false
)
