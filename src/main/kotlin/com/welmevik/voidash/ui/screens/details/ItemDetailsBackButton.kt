/*
 * Draws the top-bar back arrow as a composable class. Its click reads the shared isEditMode state,
 * so from edit mode a press only clears that flag and a later press calls onNavigateBack.
 */
package com.welmevik.voidash.ui.screens.details

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ItemDetailsBackButton(
    private val onNavigateBack: () -> Unit,
    private val isEditMode: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // Back first leaves edit mode before navigating away
        val onClick = remember(onNavigateBack) {
            {
                if (isEditMode.value) {
                    isEditMode.value = false
                } else {
                    onNavigateBack()
                }
            }
        }
        IconButton(
            onClick = onClick
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
