package com.welmevik.voidash.ui.viewmodel

/**
 * UI State for LockScreen
 */
data class LockUiState(
    val isFirstTimeSetup: Boolean = false,
    val isBiometricEnabled: Boolean = false,
    val tempPin: String? = null,  // Temporary PIN for first-time setup
    val pinMessage: String? = null,
    val isPinError: Boolean = false,
    val attempts: Int = 0
)
