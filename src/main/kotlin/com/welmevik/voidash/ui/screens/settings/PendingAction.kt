/*
 * Declares a three-value enum naming settings operations: PIN change, backup-password change and
 * data clearing.
 */
package com.welmevik.voidash.ui.screens.settings

enum class PendingAction {
    CHANGE_PIN,
    CHANGE_BACKUP_PASSWORD,
    CLEAR_DATA
}
