/*
 * Wraps the new PIN eye icon in a button whose tap inverts the shared visibility flag that the
 * icon reads.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun NewPinVisibilityToggle(pinVisible: MutableState<Boolean>) {
    // Remembered once without keys, so the lambda keeps flipping the first state object passed in.
    val onVisibilityToggleClick = remember { { pinVisible.value = !pinVisible.value } }
    IconButton(
        onClick = onVisibilityToggleClick,
        content = { NewPinVisibilityIcon(pinVisible = pinVisible) }
    )
}
