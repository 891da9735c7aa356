/*
 * Builds a settings row with a switch for biometric recovery, driven entirely by
 * SettingsViewModel. The switch shows the view model's enabled flag and forwards each toggle back
 * to it. Availability decides both the subtitle and whether the switch can be used.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Fingerprint
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.theme.primary
import com.welmevik.voidash.ui.viewmodel.SettingsUiState
import com.welmevik.voidash.ui.viewmodel.SettingsViewModel

/**
 * Biometric recovery switch; it can only be turned on where the device offers strong biometrics.
 */
@Composable
fun SettingsBiometricItem(viewModel: SettingsViewModel, uiState: State<SettingsUiState>) {
    // Read once, so the subtitle and the switch use the same state during this composition.
    val state = uiState.value
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Outlined.Fingerprint, contentDescription = null, tint = primary, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    "Biometric Recovery",
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
                // Only the subtitle changes with availability; the title stays the same.
                Text(
                    if (state.isBiometricAvailable) "Recover your vault with your fingerprint"
                    else "Not available on this device",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The switch does not flip itself. It shows isBiometricEnabled and hands the requested
            // value to toggleBiometric, so it moves only if the view model's state changes. When
            // biometrics are unavailable the switch is disabled but still shows the stored enabled
            // value.
            Switch(
                checked = state.isBiometricEnabled,
                onCheckedChange = viewModel::toggleBiometric,
                enabled = state.isBiometricAvailable
            )
        }
    }
}
