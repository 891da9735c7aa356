package com.welmevik.voidash.ui.viewmodel

/**
 * Settings screen state.
 */
data class SettingsUiState(
    val isLoading: Boolean = false,
    val isBiometricAvailable: Boolean = false,
    val isBiometricEnabled: Boolean = false,
    val autoLockTimeout: Int = 30,
    val autoLockTimeoutDisplay: String = "30 seconds",
    val isDarkMode: Boolean = true,
    val isDynamicColorAvailable: Boolean = true,
    val isDynamicColorEnabled: Boolean = true,
    val showTimeoutDialog: Boolean = false,
    val showClearDataDialog: Boolean = false,
    val hasBackupPassword: Boolean = false,
    val message: String? = null,
    val isError: Boolean = false
)
