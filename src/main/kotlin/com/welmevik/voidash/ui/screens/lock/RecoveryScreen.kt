/*
 * Runs the forgot-PIN screen, picking one of three bodies from selectedMethod and the view model's
 * state: the RecoveryMenu, the backup password form, or the new PIN form. RecoveryMenu and the
 * password form write to that shared state, and the view model reports verification or biometric
 * success through isRecoveryVerified or isAuthenticated. A non-null method plus either flag brings
 * up the new PIN form. A wipe follows a separate path, finishing only when both a local request
 * flag and isDataWiped are true. Back steps from a form to the menu and from the menu out of
 * recovery.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.welmevik.voidash.ui.theme.primary
import com.welmevik.voidash.ui.viewmodel.RecoveryViewModel

/**
 * Matches the 4-digit minimum of the PIN pad's OK button. The error text in NewPinForm spells out
 * "4", so it has to change along with this constant.
 */
private const val MIN_PIN_LENGTH = 4

/**
 * Forgot-PIN flow: the menu (RecoveryMenu), then the backup password form, then a new PIN.
 * onRecovered runs after a new PIN is saved, or once a confirmed wipe has finished.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecoveryScreen(
    onDismiss: () -> Unit,
    onRecovered: () -> Unit,
    viewModel: RecoveryViewModel = hiltViewModel()
) {
    // Passed to RecoveryMenu, which hands it to startBiometricAuth.
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsState()
    // Null shows the menu. RecoveryMenu writes this state when an option card is tapped, and
    // onBack resets it.
    val selectedMethod = remember { mutableStateOf<RecoveryMethod?>(null) }
    // Lets the effect below call the latest onRecovered without restarting when the caller passes
    // a new lambda.
    val currentOnRecovered by rememberUpdatedState(onRecovered)

    // RecoveryMenu calls onRecoverySuccess right after starting the (asynchronous) wipe. Leaving
    // then would race the wipe, so that call only marks the wipe as asked for here, and
    // onRecovered runs once isDataWiped is true.
    val wipeRequested = remember { mutableStateOf(false) }
    // Remembered so RecoveryMenu receives the same lambda on every recomposition.
    val onWipeStarted = remember { { wipeRequested.value = true } }
    // Re-runs when either key changes, but acts only once both are true.
    LaunchedEffect(uiState.value.isDataWiped, wipeRequested.value) {
        if (uiState.value.isDataWiped && wipeRequested.value) {
            currentOnRecovered()
        }
    }

    // Back from a form returns to the menu and clears the message. Back from the menu leaves
    // recovery through onDismiss.
    val onBack: () -> Unit = {
        if (selectedMethod.value != null) {
            selectedMethod.value = null
            viewModel.clearMessage()
        } else {
            onDismiss()
        }
    }
    // The system Back goes where the top bar's arrow goes.
    BackHandler(onBack = onBack)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "Recover access") },
                navigationIcon = { RecoveryBackButton(onNavigateBack = onBack) }
            )
        },
        bottomBar = {
            // The view model's message stays on screen until it changes or the user goes back.
            uiState.value.message?.let { message ->
                Text(
                    text = message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 16.dp),
                    color = if (uiState.value.isError) {
                        MaterialTheme.colorScheme.error
                    } else {
                        primary
                    },
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    ) { paddingValues ->
        val state = uiState.value
        val method = selectedMethod.value
        // Branch order matters: verification is checked first, so after a correct password or a
        // biometric success the new PIN form replaces the current one.
        when {
            // method must be non-null. If isAuthenticated is true while no method is chosen, the
            // menu still shows.
            method != null && (state.isRecoveryVerified || state.isAuthenticated) -> {
                // setNewPin runs before onRecovered. Unlike the wipe path, this one does not wait
                // for any state from the view model.
                NewPinForm(
                    paddingValues = paddingValues,
                    onReset = { pin ->
                        viewModel.setNewPin(pin)
                        onRecovered()
                    }
                )
            }
            method == RecoveryMethod.BACKUP_PASSWORD -> {
                BackupPasswordForm(
                    paddingValues = paddingValues,
                    isError = state.isError && state.message != null,
                    onVerify = viewModel::verifyBackupPassword
                )
            }
            // The menu also stays while the biometric prompt runs, until isAuthenticated.
            else -> RecoveryMenu(
                viewModel = viewModel,
                context = context,
                onRecoverySuccess = onWipeStarted,
                uiState = uiState,
                selectedMethod = selectedMethod
            )(paddingValues)
        }
    }
}

/**
 * The typed password lives in this form's composition, so it is lost when Back returns to the
 * menu.
 */
@Composable
private fun BackupPasswordForm(
    paddingValues: PaddingValues,
    isError: Boolean,
    onVerify: (String) -> Unit
) {
    var password by remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }

    RecoveryFormColumn(paddingValues = paddingValues, heading = "Enter your backup password") {
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Backup password") },
            singleLine = true,
            isError = isError,
            visualTransformation = visualTransformationFor(passwordVisible),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            trailingIcon = { BackupPasswordVisibilityToggle(passwordVisible = passwordVisible) }
        )
        // Disabled while the field is empty. Each tap calls verifyBackupPassword, and the result
        // comes back through uiState.
        Button(
            onClick = { onVerify(password) },
            modifier = Modifier.fillMaxWidth(),
            enabled = password.isNotEmpty()
        ) {
            Text(text = "Verify")
        }
    }
}

@Composable
private fun NewPinForm(paddingValues: PaddingValues, onReset: (String) -> Unit) {
    // Both fields drop non-digits on every edit, so pasting "12a3" stores "123". Any edit also
    // clears pinError.
    var newPin by remember { mutableStateOf("") }
    var confirmPin by remember { mutableStateOf("") }
    var pinError by remember { mutableStateOf<String?>(null) }
    // One toggle (on the first field) shows or hides both fields.
    val pinVisible = remember { mutableStateOf(false) }

    RecoveryFormColumn(paddingValues = paddingValues, heading = "Set a new PIN") {
        OutlinedTextField(
            value = newPin,
            onValueChange = { value ->
                newPin = value.filter { it.isDigit() }
                pinError = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "New PIN") },
            singleLine = true,
            isError = pinError != null,
            visualTransformation = visualTransformationFor(pinVisible),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            trailingIcon = { NewPinVisibilityToggle(pinVisible = pinVisible) }
        )
        OutlinedTextField(
            value = confirmPin,
            onValueChange = { value ->
                confirmPin = value.filter { it.isDigit() }
                pinError = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Confirm new PIN") },
            singleLine = true,
            isError = pinError != null,
            visualTransformation = visualTransformationFor(pinVisible),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
        )
        pinError?.let { error ->
            Text(
                text = error,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Checked only on tap. "1234"/"1234" calls onReset; "123"/"123" and "1234"/"1235" set the
        // error.
        Button(
            onClick = {
                if (newPin.length >= MIN_PIN_LENGTH && newPin == confirmPin) {
                    onReset(newPin)
                } else {
                    pinError = "PINs must match and have at least 4 digits"
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(text = "Reset PIN")
        }
    }
}

/**
 * Shared layout for both forms: a scrollable column inside the Scaffold padding, with a heading
 * and 12dp gaps between children.
 */
@Composable
private fun RecoveryFormColumn(
    paddingValues: PaddingValues,
    heading: String,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = heading,
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        content()
    }
}

/**
 * Reads visible.value, so toggling the state recomposes the field with or without masking.
 */
private fun visualTransformationFor(visible: MutableState<Boolean>): VisualTransformation =
    if (visible.value) VisualTransformation.None else PasswordVisualTransformation()
