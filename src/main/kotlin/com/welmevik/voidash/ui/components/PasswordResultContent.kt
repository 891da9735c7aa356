/*
 * Renders a padded column that shows a generated password under a small caption, passes the
 * current strength to PasswordStrengthIndicator, and ends with two equal-width action buttons. The
 * password and strength states are owned by the caller and only read here, so the text and the
 * indicator refresh whenever the caller assigns new values. Copy puts the password on the
 * clipboard passed in, while Use hands it to the caller's callback; neither button writes to
 * either state.
 */
package com.welmevik.voidash.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmevik.voidash.ui.theme.primary

@Composable
fun PasswordResultContent(
    generatedPassword: MutableState<String>,
    passwordStrength: MutableState<PasswordStrength>,
    clipboardManager: ClipboardManager,
    onPasswordSelected: (String) -> Unit
) {
    Column(modifier = Modifier.padding(14.dp)) {
        Text(
            text = "GENERATED PASSWORD",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            letterSpacing = 1.sp,
            style = MaterialTheme.typography.labelSmall
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Monospace gives every character the same width, and fillMaxWidth makes the text span the
        // column, so a long password wraps within the padded area.
        Text(
            text = generatedPassword.value,
            style = MaterialTheme.typography.bodyLarge.copy(
                fontFamily = FontFamily.Monospace,
                fontSize = 15.sp
            ),
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The strength is unwrapped here, so the indicator receives a plain PasswordStrength value
        // and recomposes only when this composable does.
        PasswordStrengthIndicator(passwordStrength.value)
        Spacer(modifier = Modifier.height(12.dp))
        // Both buttons use weight(1f), so they split the width left after the 8dp gap equally.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The click lambda reads generatedPassword.value when tapped, so it copies the
            // password shown at that moment rather than the value from the first composition.
            OutlinedButton(
                onClick = { clipboardManager.setText(AnnotatedString(generatedPassword.value)) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = MaterialTheme.colorScheme.onSurface
                )
            ) {
                Text("Copy")
            }
            // As with Copy, the value is read at click time and passed unchanged to
            // onPasswordSelected.
            Button(
                onClick = { onPasswordSelected(generatedPassword.value) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primary,
                    contentColor = Color.White
                )
            ) {
                Text("Use")
            }
        }
    }
}
