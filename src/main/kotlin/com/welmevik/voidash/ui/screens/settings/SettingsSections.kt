/*
 * Stateless building blocks for the settings list: a section title, a fixed vertical gap, a
 * rounded version row and a centred footer line. None takes callbacks or holds state, so each
 * draws the same way every time and only the caller's order decides the layout. The header and gap
 * are internal to the module, while the version row and footer are public.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.theme.primary

// The pieces of SettingsScreenContent's list between its rows.

@Composable
internal fun SettingsSectionHeader(title: String) {
    // The colour comes from the theme's primary getter, so it follows whichever dark or light
    // scheme VoidashTheme chose.
    Text(
        title,
        modifier = Modifier.padding(start = 4.dp, top = 4.dp),
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.SemiBold,
        color = primary
    )
}

@Composable
internal fun SettingsSectionGap() {
    // Only a height is set, so inside a column this adds 8dp of vertical space and takes no width.
    Spacer(Modifier.height(8.dp))
}

@Composable
fun SettingsVersionRow() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        // SpaceBetween pushes the label to the start and the value to the end of the full-width
        // row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text("Version", style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)
            Text("1.0", style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
fun SettingsFooterNote() {
    // fillMaxWidth is needed for TextAlign.Center to centre the line across the whole width
    // instead of within the text's own bounds.
    Text(
        "Voidash keeps your data encrypted on this device.",
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center
    )
}
