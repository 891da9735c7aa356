/*
 * Shows the lockout warning with the remaining lockout time from the recovery UI state, placed 16
 * dp below the content above it.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.viewmodel.RecoveryUiState

@Composable
internal fun AnimatedVisibilityScope.LockoutWarningContent(uiState: State<RecoveryUiState>) {
    // Reading uiState.value during composition makes the warning recompose each time the remaining
    // time changes.
    LockoutWarning(
        lockoutRemainingMs = uiState.value.lockoutRemainingMs,
        modifier = Modifier.padding(top = 16.dp)
    )
}
