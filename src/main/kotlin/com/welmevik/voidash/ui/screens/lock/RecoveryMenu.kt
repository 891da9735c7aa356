/*
 * Draws the screen shown when the PIN is forgotten: a header, a lockout banner, recovery option
 * cards and a card for wiping the vault, which can open a confirmation dialog. Invoking an
 * instance composes the column. Picking biometrics writes selectedMethod and starts the view
 * model's biometric check. Picking the backup password only writes selectedMethod. Confirming the
 * wipe calls the view model and then the success callback. Every read of uiState happens during
 * composition, so a change to it redraws the parts that depend on it.
 */
package com.welmevik.voidash.ui.screens.lock

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Fingerprint
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.LockOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmevik.voidash.ui.theme.warning
import com.welmevik.voidash.ui.viewmodel.RecoveryUiState
import com.welmevik.voidash.ui.viewmodel.RecoveryViewModel

/**
 * All fields are vals. uiState is only read here, while the option cards write selectedMethod, so
 * the caller that supplied that state sees which method was picked.
 */
@Suppress("MagicNumber")
class RecoveryMenu(
    private val viewModel: RecoveryViewModel,
    private val context: Context,
    private val onRecoverySuccess: () -> Unit,
    private val uiState: State<RecoveryUiState>,
    private val selectedMethod: MutableState<RecoveryMethod?>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Wipe-dialog flag local to this composition. Plain remember keeps it across
        // recompositions but not across activity recreation, so recreating the activity closes the
        // dialog. The wipe card receives it as a MutableState, and the dialog callbacks below
        // clear it.
        val showWipeConfirmation = remember { mutableStateOf(false) }

        // paddingValues is applied first, then 24dp on each side, then scrolling. The insets
        // therefore stay fixed while the content scrolls inside them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            // ── Icon badge ────────────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // An empty Surface fills the clipped circle with the warning color at 12% alpha.
                // The icon, declared after it in the Box, draws on top in the full warning color.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape = CircleShape,
                    color = warning.copy(alpha = 0.12f)
                ) {}
                Icon(
                    imageVector = Icons.Outlined.LockOpen,
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = warning
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            Text(
                text = "Forgot your PIN?",
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )

            Text(
                text = "Choose a recovery method below to regain access to your vault.",
                modifier = Modifier.padding(start = 16.dp, top = 6.dp, end = 16.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            // ── Lockout banner ────────────────────────────────────────────────
            AnimatedVisibility(
                visible = uiState.value.isLockedOut,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Passes the State itself rather than its value, so the banner reads the current
                // lockout data. The banner fades in and out as isLockedOut flips.
                LockoutWarningContent(uiState = uiState)
            }

            Spacer(modifier = Modifier.height(28.dp))

            Text(
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(bottom = 10.dp),
                text = "RECOVERY OPTIONS",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                letterSpacing = 1.5.sp,
                style = MaterialTheme.typography.labelSmall
            )

            // ── Biometric option ──────────────────────────────────────────────
            if (uiState.value.isBiometricAvailable && uiState.value.isBiometricEnabled) {
                // Reached only when both isBiometricAvailable and isBiometricEnabled are true.
                // Keying remember on viewModel and context keeps one lambda across recompositions
                // and builds a new one if either changes.
                val onBiometricClick = remember(viewModel, context) {
                    {
                        // The choice is written before authentication starts, so selectedMethod
                        // already reads BIOMETRIC when startBiometricAuth runs.
                        selectedMethod.value = RecoveryMethod.BIOMETRIC
                        viewModel.startBiometricAuth(context)
                    }
                }
                RecoveryOptionCard(
                    icon = Icons.Outlined.Fingerprint,
                    title = "Use Biometrics",
                    subtitle = "Verify with your fingerprint or face",
                    onClick = onBiometricClick
                )
                Spacer(modifier = Modifier.height(10.dp))
            }

            // ── Backup password option ────────────────────────────────────────
            val onBackupPasswordClick = remember {
                {
                    // Remembered with no keys. It only records the choice and calls nothing on the
                    // view model.
                    selectedMethod.value = RecoveryMethod.BACKUP_PASSWORD
                }
            }
            RecoveryOptionCard(
                icon = Icons.Outlined.Lock,
                title = "Backup Password",
                subtitle = "Use your backup vault password",
                onClick = onBackupPasswordClick
            )

            Spacer(modifier = Modifier.height(32.dp))

            // ── Wipe card ─────────────────────────────────────────────────────
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 0.dp,
                shadowElevation = 3.dp
            ) {
                // Gets the flag as a MutableState rather than a Boolean, so the card can open the
                // dialog below.
                WipeDataCardContent(
                    showConfirmation = showWipeConfirmation
                )
            }

            Spacer(modifier = Modifier.height(32.dp))

            // The dialog is composed only while the flag is true. Both callbacks set it back to
            // false, which removes the dialog on the next recomposition.
            if (showWipeConfirmation.value) {
                // No keys are needed, because showWipeConfirmation is itself remembered and the
                // captured state object stays the same.
                val onWipeCancel = remember { { showWipeConfirmation.value = false } }
                val onWipeConfirm = remember(viewModel, onRecoverySuccess) {
                    {
                        // The wipe is requested first, then the dialog flag is cleared, then
                        // onRecoverySuccess is called.
                        viewModel.wipeVaultData()
                        showWipeConfirmation.value = false
                        onRecoverySuccess()
                    }
                }
                WipeConfirmationDialog(
                    onConfirm = onWipeConfirm,
                    onCancel = onWipeCancel
                )
            }
        }
    }
}
