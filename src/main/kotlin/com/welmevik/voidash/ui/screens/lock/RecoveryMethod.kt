package com.welmevik.voidash.ui.screens.lock

/**
 * Recovery method options
 */
enum class RecoveryMethod {
    BIOMETRIC,
    BACKUP_PASSWORD
}
