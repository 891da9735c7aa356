/*
 * Settings row that opens the change-PIN flow only by setting the caller-owned flag to true; it
 * checks no PIN itself.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun SettingsChangePinItem(showChangePinDialog: MutableState<Boolean>) {
    SettingsActionItem(
        icon = Icons.Outlined.Lock,
        title = "Change PIN",
        subtitle = "Set a new unlock PIN",
        onClick = { showChangePinDialog.value = true },
        showChevron = true
    )
}
