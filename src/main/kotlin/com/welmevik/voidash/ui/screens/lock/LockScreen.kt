/*
 * Runs the lock flow, switching between a PIN pad and the recovery screen through local state.
 * Each view model is keyed on a counter, so a new instance is created whenever the counter
 * changes. PinPad collects three flows from LockViewModel. The UI state drives the heading, dots,
 * message and error haptics. navigateToVault triggers onUnlocked and then onNavigationComplete.
 * pinSetupComplete opens a backup password dialog. Digits collect in a local string, which goes to
 * onPinEntered and is cleared on OK. Saving and skipping in the dialog both reset the setup flag,
 * clear the message and call onUnlocked.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.welmevik.voidash.ui.components.rememberHapticFeedback
import com.welmevik.voidash.ui.screens.settings.PasswordDialogButtonLabel
import com.welmevik.voidash.ui.screens.settings.PasswordDialogConfirmButton
import com.welmevik.voidash.ui.screens.settings.SetBackupPasswordDialogContent
import com.welmevik.voidash.ui.theme.primary
import com.welmevik.voidash.ui.viewmodel.LockViewModel

/**
 * Shown while the app is locked: the PIN pad, or the recovery screen after "Forgot PIN?".
 */
@Composable
fun LockScreen(onUnlocked: () -> Unit) {
    // Uses remember, not rememberSaveable, so after activity recreation the PIN pad shows again
    // while both counters keep their values.
    var showRecovery by remember { mutableStateOf(false) }
    // Each "Forgot PIN?" gets a fresh RecoveryViewModel, whose init reads the lockout and
    // biometric flags, with nothing left from an earlier visit.
    var recoveryVisit by rememberSaveable { mutableIntStateOf(0) }
    // A new generation after recovery or a wipe gives a fresh LockViewModel, whose init re-reads
    // whether a PIN is set. Both counters survive the activity's recreation.
    var generation by rememberSaveable { mutableIntStateOf(0) }

    // recoveryVisit is incremented before showRecovery is set, so each visit asks for a new key:
    // "recovery-1", then "recovery-2", and so on.
    if (showRecovery) {
        RecoveryScreen(
            onDismiss = { showRecovery = false },
            onRecovered = {
                showRecovery = false
                generation++
            },
            viewModel = hiltViewModel(key = "recovery-$recoveryVisit")
        )
    } else {
        // With generation 0 the key is "lock-0". Recomposition while generation is unchanged
        // returns the same instance.
        val viewModel: LockViewModel = hiltViewModel(key = "lock-$generation")
        PinPad(
            viewModel = viewModel,
            onUnlocked = onUnlocked,
            onForgotPin = {
                recoveryVisit++
                showRecovery = true
            }
        )
    }
}

@Composable
private fun PinPad(
    viewModel: LockViewModel,
    onUnlocked: () -> Unit,
    onForgotPin: () -> Unit
) {
    // These three flows are read as Compose state, so every emission recomposes this pad.
    val uiState by viewModel.uiState.collectAsState()
    val navigateToVault by viewModel.navigateToVault.collectAsState()
    val pinSetupComplete by viewModel.pinSetupComplete.collectAsState()
    val haptics = rememberHapticFeedback()
    // The entered digits live only here, never in the view model, until OK hands them to
    // onPinEntered.
    var pin by remember { mutableStateOf("") }

    // Keyed on both values, so a new error message fires the error haptic again even when
    // isPinError stays true. An identical repeat of both values does not re-run the effect.
    LaunchedEffect(uiState.isPinError, uiState.pinMessage) {
        if (uiState.isPinError && uiState.pinMessage != null) haptics.onError()
    }
    // onUnlocked runs before onNavigationComplete. When the flag goes back to false the effect
    // re-runs, but the if skips it.
    LaunchedEffect(navigateToVault) {
        if (navigateToVault) {
            haptics.onSuccess()
            onUnlocked()
            viewModel.onNavigationComplete()
        }
    }

    // tempPin is checked before the else, so any non-null tempPin shows "Confirm your PIN". For
    // example, first-time setup with no tempPin gives "Create a PIN"; after the first entry sets
    // tempPin, the heading turns to "Confirm your PIN".
    val heading = when {
        uiState.isFirstTimeSetup && uiState.tempPin == null -> "Create a PIN"
        uiState.tempPin != null -> "Confirm your PIN"
        else -> "Enter your PIN"
    }
    // Typing clears any shown message through onMessageShown. No maximum length is enforced here.
    val onDigit: (String) -> Unit = { digit ->
        haptics.onPress()
        if (uiState.pinMessage != null) viewModel.onMessageShown()
        pin += digit
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(heading, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(12.dp))
        // The fixed 14dp height keeps the layout from shifting when the pin is empty and no dots
        // are drawn.
        Row(
            modifier = Modifier.height(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // One filled dot per digit, so the length shows but the digits never do.
            repeat(pin.length) {
                Box(
                    Modifier
                        .size(14.dp)
                        .clip(CircleShape)
                        .background(primary)
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // The view model's "Confirm your PIN" message repeats the heading, so it is not shown twice.
        val message = uiState.pinMessage?.takeIf { it != heading }
        // Always composed, with an empty string when there is no message, so the keypad does not
        // jump when a message appears.
        Text(
            text = message ?: "",
            color = if (uiState.isPinError) MaterialTheme.colorScheme.error
            else MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(16.dp))

        // Three rows of 1–9, then a bottom row of backspace, 0 and OK.
        listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9")).forEach { row ->
            Row {
                row.forEach { digit -> PinKey(digit) { onDigit(digit) } }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The 64dp box matches PinKey's size, so the bottom row lines up with the digit
            // columns.
            Box(Modifier.size(64.dp), contentAlignment = Alignment.Center) {
                // dropLast(1) on an empty pin returns an empty string, so extra taps do nothing.
                IconButton(onClick = {
                    haptics.onPress()
                    pin = pin.dropLast(1)
                }) {
                    Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = "Delete digit")
                }
            }
            PinKey("0") { onDigit("0") }
            // Enabled from 4 digits up. The pin is cleared right after submitting, whatever the
            // outcome.
            TextButton(
                onClick = {
                    haptics.onPress()
                    viewModel.onPinEntered(pin)
                    pin = ""
                },
                enabled = pin.length >= 4,
                modifier = Modifier
                    .size(64.dp)
                    .semantics { contentDescription = "OK" }
            ) {
                Text("OK", style = MaterialTheme.typography.titleMedium)
            }
        }

        // Hidden during first-time setup.
        if (!uiState.isFirstTimeSetup) {
            Spacer(Modifier.height(8.dp))
            TextButton(onClick = onForgotPin) { Text("Forgot PIN?") }
        }
    }

    // These states are remembered inside the if, so each appearance of the dialog starts with
    // empty fields and no error.
    if (pinSetupComplete) {
        val error = remember { mutableStateOf<String?>(null) }
        val password = remember { mutableStateOf("") }
        val visible = remember { mutableStateOf(false) }
        val confirm = remember { mutableStateOf("") }
        // Shared by saving and skipping. Resetting pinSetupComplete removes the dialog from the
        // composition.
        val finishSetup = {
            viewModel.resetPinSetupComplete()
            viewModel.onMessageShown()
            haptics.onSuccess()
            onUnlocked()
        }
        // The empty onDismissRequest means a tap outside or Back does not close the dialog; only
        // its two buttons do.
        AlertDialog(
            onDismissRequest = {},
            title = { Text("Backup password") },
            text = { SetBackupPasswordDialogContent(false, error, password, visible, confirm)() },
            confirmButton = {
                PasswordDialogConfirmButton(
                    onConfirm = {
                        viewModel.setBackupPassword(it)
                        finishSetup()
                    },
                    password = password,
                    error = error,
                    confirm = confirm,
                    isChanging = false
                )
            },
            dismissButton = {
                TextButton(onClick = finishSetup) { PasswordDialogButtonLabel(isChanging = false) }
            }
        )
    }
}

/**
 * Each key is a 64dp text button that shows the digit and reports the tap through onClick.
 */
@Composable
private fun PinKey(digit: String, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.size(64.dp)) {
        Text(digit, style = MaterialTheme.typography.headlineSmall)
    }
}
