/*
 * Suspends until a short "Password copied" snackbar on the given host is dismissed or times out.
 */
package com.welmevik.voidash.ui.screens.details

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

internal suspend fun showPasswordCopiedMessage(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar(
        message = "Password copied",
        duration = SnackbarDuration.Short
    )
}
