/*
 * Wraps the settings body, SettingsScreenContent, in a scaffold with a top bar and a snackbar, and
 * decides which dialog is on top. Dialog visibility comes from two places: local remembered flags
 * for PIN confirmation, PIN change and the backup password, and view-model flags for the auto-lock
 * and clear-data dialogs. Protected actions are staged in pendingAction. Once PinConfirmDialog
 * verifies the current PIN, its onVerified reads that value, opens the matching follow-up and
 * clears the staged action. The view model's message reaches the user through the snackbar.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.welmevik.voidash.ui.theme.primary
import com.welmevik.voidash.ui.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Pairs of timeout seconds and labels, drawn in this order. A stored timeout that is not in the
 * list leaves every radio button unselected.
 */
private val autoLockOptions = listOf(
    15 to "15 seconds",
    30 to "30 seconds",
    60 to "1 minute",
    120 to "2 minutes",
    300 to "5 minutes",
    600 to "10 minutes"
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onDismiss: () -> Unit,
    onExportImport: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // Passed down as a State rather than a plain value, so children read the latest state when
    // they recompose.
    val uiState = viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // This scope belongs to the screen, not to the PIN dialog. A verification still running when
    // the dialog is dismissed keeps going, and it is cancelled only when the whole screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // These flags use remember, not rememberSaveable, so an open dialog and any staged action are
    // lost if the activity is recreated.
    val showChangePinDialog = remember { mutableStateOf(false) }
    // Holds the action waiting for PIN confirmation; null means none.
    val pendingAction = remember { mutableStateOf<PendingAction?>(null) }
    val showPinConfirmDialog = remember { mutableStateOf(false) }
    val showSetBackupPasswordDialog = remember { mutableStateOf(false) }

    // The view model has no way to clear its message, so each distinct message is shown once.
    val message = uiState.value.message
    // Keyed on the message. A new message restarts the effect, which cancels the running
    // showSnackbar and so replaces the visible snackbar. A null message shows nothing.
    LaunchedEffect(message) {
        if (message != null) snackbarHostState.showSnackbar(message)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = {
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        SettingsScreenContent(
            paddingValues = paddingValues,
            uiState = uiState,
            viewModel = viewModel,
            onNavigateToExportImport = onExportImport,
            showChangePinDialog = showChangePinDialog,
            pendingAction = pendingAction,
            showPinConfirmDialog = showPinConfirmDialog,
            showSetBackupPasswordDialog = showSetBackupPasswordDialog
        )
    }

    // Each dialog keeps its fields in its own remembered state, so they start empty on every open.
    if (showPinConfirmDialog.value) {
        // Receives the screen's scope for the verification coroutine, plus every flag it may
        // switch on after a correct PIN.
        PinConfirmDialog(
            scope = scope,
            viewModel = viewModel,
            showPinConfirmDialog = showPinConfirmDialog,
            pendingAction = pendingAction,
            showChangePinDialog = showChangePinDialog,
            showSetBackupPasswordDialog = showSetBackupPasswordDialog
        )
    }
    if (showChangePinDialog.value) {
        ChangePinDialog(viewModel, showChangePinDialog)
    }
    if (showSetBackupPasswordDialog.value) {
        // isChanging follows hasBackupPassword, so the same dialog is used whether or not a backup
        // password already exists.
        BackupPasswordDialog(viewModel, showSetBackupPasswordDialog, isChanging = uiState.value.hasBackupPassword)
    }
    // Unlike the flags above, these two dialogs are shown and hidden by the view model's state.
    // They close only through its hide calls or its own state updates.
    if (uiState.value.showTimeoutDialog) {
        AutoLockDialog(viewModel, current = uiState.value.autoLockTimeout)
    }
    if (uiState.value.showClearDataDialog) {
        ClearDataDialog(viewModel, isLoading = uiState.value.isLoading)
    }
}

/**
 * Supplies only the error-container background and 8dp rounded corners; any padding must come from
 * the content.
 */
@Composable
private fun ErrorBanner(content: @Composable () -> Unit) {
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.errorContainer,
        content = content
    )
}

/**
 * Asks for the current PIN before a staged action runs. The field, the error and the busy flag are
 * owned here and shared with PinConfirmButton, which does the verification and reports success
 * through onVerified.
 */
@Composable
private fun PinConfirmDialog(
    scope: CoroutineScope,
    viewModel: SettingsViewModel,
    showPinConfirmDialog: MutableState<Boolean>,
    pendingAction: MutableState<PendingAction?>,
    showChangePinDialog: MutableState<Boolean>,
    showSetBackupPasswordDialog: MutableState<Boolean>
) {
    val pin = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val isChecking = remember { mutableStateOf(false) }
    // Cancelling also clears pendingAction. If a verification is still running and then succeeds,
    // onVerified finds null and only closes the dialog, so a cancelled action is never opened.
    val dismiss = {
        showPinConfirmDialog.value = false
        pendingAction.value = null
    }
    AlertDialog(
        onDismissRequest = dismiss,
        title = { Text("Confirm PIN") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Any edit to the field clears the error, so the banner hides as soon as the user
                // types again.
                if (error.value != null) {
                    ErrorBanner { PinConfirmErrorText(error)() }
                }
                // Unlike the change-PIN fields, this input is not filtered to digits; the number
                // keyboard is only a hint.
                OutlinedTextField(
                    value = pin.value,
                    onValueChange = { pin.value = it; error.value = null },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Current PIN") },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true
                )
            }
        },
        confirmButton = {
            PinConfirmButton(
                scope = scope,
                onVerifyPin = { viewModel.verifyCurrentPin(it) },
                onVerified = {
                    showPinConfirmDialog.value = false
                    when (pendingAction.value) {
                        // The backup-password and change-PIN dialogs open through local flags. The
                        // clear-data dialog is opened through the view model because its
                        // visibility lives in uiState.
                        PendingAction.CHANGE_BACKUP_PASSWORD -> showSetBackupPasswordDialog.value = true
                        PendingAction.CLEAR_DATA -> viewModel.showClearDataDialog()
                        PendingAction.CHANGE_PIN -> showChangePinDialog.value = true
                        // With no staged action, a correct PIN only closes the dialog.
                        null -> Unit
                    }
                    pendingAction.value = null
                },
                pin = pin,
                error = error,
                isChecking = isChecking
            )()
        },
        dismissButton = {
            TextButton(onClick = dismiss) { Text("Cancel") }
        }
    )
}

/**
 * Checks two entries of a new PIN locally before handing the PIN to changePin. It asks for no
 * current PIN itself.
 */
@Composable
private fun ChangePinDialog(viewModel: SettingsViewModel, showChangePinDialog: MutableState<Boolean>) {
    val newPin = remember { mutableStateOf("") }
    val confirmPin = remember { mutableStateOf("") }
    // The length error shows under the new PIN, the mismatch under its confirmation.
    val pinError = remember { mutableStateOf<String?>(null) }
    val confirmError = remember { mutableStateOf<String?>(null) }
    // Reveals only the new PIN field; the confirmation field stays masked.
    val visible = remember { mutableStateOf(false) }
    val close = { showChangePinDialog.value = false }
    // Any edit in either field clears both errors, since a change to one can resolve the other's
    // mismatch.
    val onEdit = { pinError.value = null; confirmError.value = null }
    AlertDialog(
        onDismissRequest = close,
        title = { Text("Change PIN") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Non-digits are dropped whether typed or pasted, so "12a4" becomes "124".
                OutlinedTextField(
                    value = newPin.value,
                    onValueChange = { value -> newPin.value = value.filter { it.isDigit() }; onEdit() },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("New PIN") },
                    trailingIcon = { PasswordDialogVisibilityToggle(visible) },
                    visualTransformation = if (visible.value) VisualTransformation.None
                    else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true
                )
                if (pinError.value != null) {
                    ErrorBanner { SetNewPinErrorText(pinError)() }
                }
                OutlinedTextField(
                    value = confirmPin.value,
                    onValueChange = { value -> confirmPin.value = value.filter { it.isDigit() }; onEdit() },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Confirm new PIN") },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true
                )
                if (confirmError.value != null) {
                    ErrorBanner { PasswordDialogErrorText(confirmError) }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    when {
                        // Checks run in order and only the first failure is shown: a new PIN of
                        // "12" with "13" as confirmation reports the length error, not the
                        // mismatch. There is no upper length limit.
                        newPin.value.length < 4 -> pinError.value = "PIN must be at least 4 digits"
                        newPin.value != confirmPin.value -> confirmError.value = "PINs don't match"
                        else -> {
                            // The dialog closes straight after the call, without waiting for any
                            // outcome.
                            viewModel.changePin(newPin.value)
                            close()
                        }
                    }
                },
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primary, contentColor = Color.White)
            ) {
                Text("Change")
            }
        },
        dismissButton = {
            TextButton(onClick = close) { Text("Cancel") }
        }
    )
}

/**
 * Serves both setting and changing the backup password, and isChanging is passed to the title, the
 * content and the buttons. Checking the two fields is left to PasswordDialogConfirmButton, which
 * gets both values and the error state. The value it hands to onConfirm goes to setBackupPassword
 * before the dialog closes.
 */
@Composable
private fun BackupPasswordDialog(
    viewModel: SettingsViewModel,
    showSetBackupPasswordDialog: MutableState<Boolean>,
    isChanging: Boolean
) {
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val visible = remember { mutableStateOf(false) }
    val close = { showSetBackupPasswordDialog.value = false }
    AlertDialog(
        onDismissRequest = close,
        title = { SetBackupPasswordButtonLabel(isChanging)() },
        text = { SetBackupPasswordDialogContent(isChanging, error, password, visible, confirm)() },
        confirmButton = {
            PasswordDialogConfirmButton(
                onConfirm = {
                    viewModel.setBackupPassword(it)
                    close()
                },
                password = password,
                error = error,
                confirm = confirm,
                isChanging = isChanging
            )
        },
        dismissButton = {
            TextButton(onClick = close) { PasswordDialogButtonLabel(isChanging) }
        }
    )
}

/**
 * A tap on an option saves it and closes the dialog at once, so there is no confirm button. Cancel
 * and an outside tap only hide the dialog.
 */
@Composable
private fun AutoLockDialog(viewModel: SettingsViewModel, current: Int) {
    AlertDialog(
        onDismissRequest = { viewModel.hideTimeoutDialog() },
        title = { Text("Auto-lock") },
        text = {
            Column {
                autoLockOptions.forEach { (seconds, label) ->
                    val choose = {
                        viewModel.setAutoLockTimeout(seconds)
                        viewModel.hideTimeoutDialog()
                    }
                    // selectable makes the whole row the tap target with radio semantics. The
                    // RadioButton's onClick is null, so it takes no clicks of its own.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(selected = seconds == current, onClick = choose, role = Role.RadioButton)
                            .padding(vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = seconds == current, onClick = null)
                        Spacer(Modifier.width(12.dp))
                        Text(label)
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = { viewModel.hideTimeoutDialog() }) { Text("Cancel") }
        }
    )
}

/**
 * Final confirmation before clearing all data, shown and hidden through the view model.
 */
@Composable
private fun ClearDataDialog(viewModel: SettingsViewModel, isLoading: Boolean) {
    // While isLoading, outside taps and back are ignored and the confirm button is disabled, so
    // clearAllData cannot be started a second time from this button.
    AlertDialog(
        // The view model closes the dialog itself once clearing finishes.
        onDismissRequest = { if (!isLoading) viewModel.hideClearDataDialog() },
        title = { Text("Clear all data?") },
        text = { Text("This permanently deletes every item in your vault.") },
        confirmButton = {
            Button(
                onClick = { viewModel.clearAllData() },
                enabled = !isLoading,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = Color.White
                )
            ) {
                ClearDataDialogButtonContent(isLoading)()
            }
        },
        dismissButton = {
            TextButton(onClick = { viewModel.hideClearDataDialog() }) { Text("Cancel") }
        }
    )
}
