/*
 * Builds the scrollable Settings list in three sections (Security, Data and About), each a header
 * followed by rows and ended by a spacer. Dialog visibility and the pending PIN-protected action
 * are MutableState objects owned by the caller, so this code only flips them and the caller
 * decides what to show. Protected actions follow one route: first store a PendingAction, then
 * raise showPinConfirmDialog. Other rows either call SettingsViewModel directly or invoke the
 * navigation callback.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Backup
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.Key
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.viewmodel.SettingsUiState
import com.welmevik.voidash.ui.viewmodel.SettingsViewModel

/**
 * Main scrollable content of Settings screen.
 * 
 * @param paddingValues Padding from Scaffold
 * @param uiState Current UI state from ViewModel
 * @param viewModel ViewModel instance (for state methods)
 * @param onNavigateToExportImport Callback to navigate to Export & Import screen
 * @param showChangePinDialog State for change PIN dialog
 * @param pendingAction State for pending PIN-protected action
 * @param showPinConfirmDialog State for PIN confirmation dialog
 * @param showSetBackupPasswordDialog State for set backup password dialog
 */
@Composable
fun SettingsScreenContent(
    paddingValues: PaddingValues,
    uiState: State<SettingsUiState>,
    viewModel: SettingsViewModel,
    onNavigateToExportImport: () -> Unit,
    showChangePinDialog: MutableState<Boolean>,
    pendingAction: MutableState<PendingAction?>,
    showPinConfirmDialog: MutableState<Boolean>,
    showSetBackupPasswordDialog: MutableState<Boolean>
) {
    // The Scaffold padding goes on the modifier so the list stays clear of the bars.
    // contentPadding adds an inner margin that scrolls with the items, and spacedBy puts 10dp
    // between every item, headers and gaps included.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            SettingsSectionHeader("SECURITY")
        }
        item {
            // Gets the whole State rather than a snapshot, so the row reads the current value
            // itself.
            SettingsBiometricItem(viewModel, uiState)
        }
        item {
            // Gets only the dialog flag, not the ViewModel.
            SettingsChangePinItem(showChangePinDialog)
        }
        // uiState.value is read twice here. The subtitle reads it during composition, so the text
        // recomposes when hasBackupPassword changes. The onClick lambda reads it at click time, so
        // the branch follows the state as of the tap.
        item {
            SettingsActionItem(
                icon = Icons.Outlined.Key,
                title = "Backup Password",
                subtitle = if (uiState.value.hasBackupPassword) "Change your backup password" else "Set a recovery password",
                onClick = {
                    // Changing an existing password requires PIN confirmation first
                    if (uiState.value.hasBackupPassword) {
                        // pendingAction is set before the confirm dialog is raised, so the action
                        // is already known when the dialog appears.
                        pendingAction.value = PendingAction.CHANGE_BACKUP_PASSWORD
                        showPinConfirmDialog.value = true
                    } else {
                        // With no backup password yet, the set-password dialog opens directly,
                        // without a PIN step.
                        showSetBackupPasswordDialog.value = true
                    }
                },
                showChevron = true
            )
        }
        item {
            // Unlike the other dialogs, the timeout dialog is opened through the ViewModel rather
            // than a local MutableState.
            SettingsActionItem(
                icon = Icons.Outlined.Timer,
                title = "Auto-lock",
                subtitle = uiState.value.autoLockTimeoutDisplay,
                onClick = { viewModel.showTimeoutDialog() },
                showChevron = true
            )
        }
        item {
            SettingsSectionGap()
        }
        item {
            SettingsSectionHeader("DATA")
        }
        item {
            SettingsActionItem(
                icon = Icons.Outlined.Backup,
                title = "Export & Import",
                subtitle = "Backup or restore your vault",
                onClick = onNavigateToExportImport,
                showChevron = true
            )
        }
        // Uses the same PIN route as changing the backup password, but with CLEAR_DATA. The row is
        // disabled while isLoading is true, so it cannot be started during loading.
        item {
            SettingsActionItem(
                icon = Icons.Outlined.DeleteSweep,
                title = "Clear All Data",
                subtitle = "Permanently delete all items",
                isDanger = true,
                onClick = {
                    pendingAction.value = PendingAction.CLEAR_DATA
                    showPinConfirmDialog.value = true
                },
                enabled = !uiState.value.isLoading
            )
        }
        item {
            SettingsSectionGap()
        }
        item {
            SettingsSectionHeader("ABOUT")
        }
        item {
            SettingsVersionRow()
        }
        item {
            // Has no subtitle, so the row shows only its title.
            SettingsActionItem(
                icon = Icons.Outlined.PrivacyTip,
                title = "Privacy Policy",
                onClick = { viewModel.openPrivacyPolicy() },
                showChevron = true
            )
        }

        item {
            SettingsSectionGap()
        }
        item {
            SettingsFooterNote()
        }
    }

}
