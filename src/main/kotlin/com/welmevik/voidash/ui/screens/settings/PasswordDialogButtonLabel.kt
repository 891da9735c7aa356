/*
 * Shows the label Cancel when isChanging is true and Skip when it is false.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.PasswordDialogButtonLabel(isChanging: Boolean) {
    Text(if (isChanging) "Cancel" else "Skip")
}
