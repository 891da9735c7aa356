/*
 * Wraps the backup password eye icon in a button whose tap inverts the shared visibility flag,
 * which the icon then reads to switch glyphs.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun BackupPasswordVisibilityToggle(passwordVisible: MutableState<Boolean>) {
    // Without keys, remember builds this lambda once, so it keeps the state object captured on
    // first composition.
    val onVisibilityToggleClick = remember { { passwordVisible.value = !passwordVisible.value } }
    IconButton(
        onClick = onVisibilityToggleClick,
        content = { BackupPasswordVisibilityIcon(passwordVisible = passwordVisible) }
    )
}
