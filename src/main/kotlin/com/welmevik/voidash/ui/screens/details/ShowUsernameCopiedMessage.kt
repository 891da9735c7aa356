/*
 * Suspends until a short "Username copied" snackbar on the given host is dismissed or times out.
 */
package com.welmevik.voidash.ui.screens.details

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

internal suspend fun showUsernameCopiedMessage(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar(
        message = "Username copied",
        duration = SnackbarDuration.Short
    )
}
