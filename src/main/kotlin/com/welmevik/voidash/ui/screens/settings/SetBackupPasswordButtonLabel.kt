/*
 * Labels a button "Update" when isChanging is true, otherwise "Set Password".
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class SetBackupPasswordButtonLabel(
    private val isChanging: Boolean,
) {
    @Composable
    operator fun invoke() {
      Text(if (isChanging) "Update" else "Set Password")
    }
}
