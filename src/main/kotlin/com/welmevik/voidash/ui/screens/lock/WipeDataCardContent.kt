/*
 * Draws the wipe card: a static explanation and a red button. The button's only effect is to set a
 * flag that the caller owns and passes in, so whatever reads that flag decides what appears next.
 * This composable never reads the flag back.
 */
package com.welmevik.voidash.ui.screens.lock

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Body of the wipe card. The button only opens the confirmation; nothing is erased here.
 */
@Composable
internal fun WipeDataCardContent(showConfirmation: MutableState<Boolean>) {
    Column(modifier = Modifier.padding(20.dp)) {
        // The title and the button both use the theme's error colour, so the whole card reads as
        // destructive.
        Text(
            text = "Erase everything",
            color = MaterialTheme.colorScheme.error,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = "Deletes all items and settings, then starts setup again.",
            modifier = Modifier.padding(top = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.height(14.dp))
        // Setting the flag to true when it is already true changes nothing, so repeated taps
        // cannot stack a second confirmation. Only the flag's owner resets it to false.
        Button(
            onClick = { showConfirmation.value = true },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.error,
                contentColor = MaterialTheme.colorScheme.onError
            )
        ) {
            Text(text = "Wipe all data")
        }
    }
}
