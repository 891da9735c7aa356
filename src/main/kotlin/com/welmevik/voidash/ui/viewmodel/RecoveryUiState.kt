package com.welmevik.voidash.ui.viewmodel

/**
 * UI state for recovery screen.
 */
data class RecoveryUiState(
    val isLockedOut: Boolean = false,
    val lockoutRemainingMs: Long = 0,
    val isBiometricAvailable: Boolean = false,
    val isBiometricEnabled: Boolean = false,
    val isAuthenticated: Boolean = false,
    val isRecoveryVerified: Boolean = false,
    val isDataWiped: Boolean = false,
    val message: String? = null,
    val isError: Boolean = false
)
