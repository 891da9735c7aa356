/*
 * Wraps the visibility icon in a clickable button that flips the shared visible state.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun PasswordDialogVisibilityToggle(visible: MutableState<Boolean>) {
    // Each tap inverts the state's current value, so true becomes false and false becomes true.
    IconButton(onClick = remember { { visible.value = !visible.value } }) {
        PasswordDialogVisibilityIcon(visible)
    }
}
