/*
 * Shows the current value of a shared integer state as semibold primary-colored text, and redraws
 * whenever that state changes because it reads intValue during composition.
 */
package com.welmevik.voidash.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.welmevik.voidash.ui.theme.primary

@Composable
fun PasswordLengthText(passwordLength: MutableIntState) {
    // Only the digits are shown, so a length of 16 renders as "16" with no label or unit.
    Text(
        text = passwordLength.intValue.toString(),
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
        fontWeight = FontWeight.SemiBold,
        color = primary,
        style = MaterialTheme.typography.titleMedium
    )
}
