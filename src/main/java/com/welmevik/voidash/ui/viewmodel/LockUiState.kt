package com.welmevik.voidash.ui.viewmodel

/**
 * UI State for LockScreen
 */
data class LockUiState(
    val isFirstTimeSetup: Boolean = false,
    val isBiometricEnabled: Boolean = false,
    val tempPin: String? = null,  // Temporary PIN for first-time setup
    val message: String? = null,
    val error: Boolean = false,
    val attempts: Int = 0
)
