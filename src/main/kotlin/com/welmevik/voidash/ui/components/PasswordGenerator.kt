/*
 * Builds random passwords with SecureRandom and shows a dialog to tune, preview, copy and choose
 * one. generatePassword draws characters from the enabled sets. The dialog keeps the length, the
 * four set switches, the current password and its strength in remembered state. Every change of
 * length or sets calls regenerate, which refreshes the password and its strength together.
 * Choosing a result only hands it to onPasswordSelected; closing the dialog is left to the caller.
 */
package com.welmevik.voidash.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import java.security.SecureRandom
import kotlin.math.roundToInt

import com.welmevik.voidash.ui.theme.primary

private const val UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
private const val LOWERCASE = "abcdefghijklmnopqrstuvwxyz"
private const val DIGITS = "0123456789"
private const val SYMBOLS = "!@#\$%^&*()-_=+[]{};:,.<>?"

/**
 * One generator instance serves every call of generatePassword.
 */
private val secureRandom = SecureRandom()

/**
 * One character from each chosen set first, the rest from all chosen sets, then shuffled.
 * With no set chosen it falls back to lowercase.
 */
fun generatePassword(
    length: Int,
    upper: Boolean,
    lower: Boolean,
    digits: Boolean,
    symbols: Boolean
): String {
    // Sets are added in a fixed order (upper, lower, digits, symbols). That order decides which
    // sets get a guaranteed character when the length is shorter than the number of sets.
    val sets = buildList {
        if (upper) add(UPPERCASE)
        if (lower) add(LOWERCASE)
        if (digits) add(DIGITS)
        if (symbols) add(SYMBOLS)
    }.ifEmpty { listOf(LOWERCASE) }
    val all = sets.joinToString("")
    // take(length) limits the guaranteed characters. Length 2 with all four sets gives one
    // uppercase and one lowercase only, and length 0 gives an empty password; a negative length
    // makes take throw.
    val chars = sets.take(length).map { it[secureRandom.nextInt(it.length)] }.toMutableList()
    // The remaining characters come from the joined pool. With all four sets on, the pool holds 26
    // + 26 + 10 + 25 = 87 characters, so length 16 draws 12 more after the 4 guaranteed ones.
    while (chars.size < length) chars.add(all[secureRandom.nextInt(all.length)])
    // Without the shuffle, the guaranteed characters would always come first, in set order.
    java.util.Collections.shuffle(chars, secureRandom)
    return chars.joinToString("")
}

@Composable
fun PasswordGenerator(
    onDismiss: () -> Unit,
    onPasswordSelected: (String) -> Unit
) {
    // These use plain remember, so the settings reset whenever the dialog leaves composition.
    val passwordLength = remember { mutableIntStateOf(16) }
    val useUpper = remember { mutableStateOf(true) }
    val useLower = remember { mutableStateOf(true) }
    val useDigits = remember { mutableStateOf(true) }
    val useSymbols = remember { mutableStateOf(true) }
    val generatedPassword = remember {
        // Uses the same starting length and switches as the controls, so the first preview matches
        // what they show.
        mutableStateOf(generatePassword(16, upper = true, lower = true, digits = true, symbols = true))
    }
    // The strength is stored rather than derived, so every write to generatedPassword must be
    // followed by a write here, as regenerate does.
    val passwordStrength = remember { mutableStateOf(calculatePasswordStrength(generatedPassword.value)) }
    val clipboardManager = LocalClipboardManager.current

    fun regenerate() {
        generatedPassword.value = generatePassword(
            passwordLength.intValue,
            useUpper.value,
            useLower.value,
            useDigits.value,
            useSymbols.value
        )
        passwordStrength.value = calculatePasswordStrength(generatedPassword.value)
    }

    // Turning a set off is ignored when it is the last one on.
    fun toggle(set: MutableState<Boolean>, on: Boolean) {
        // Counts the sets that are on before the change. Refusing to turn off the last one keeps
        // at least one set enabled, so this dialog never reaches generatePassword's lowercase
        // fallback.
        val enabledCount = listOf(useUpper, useLower, useDigits, useSymbols).count { it.value }
        if (!on && enabledCount <= 1) return
        set.value = on
        regenerate()
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = PasswordGeneratorSlots.title,
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Length", style = MaterialTheme.typography.bodyMedium)
                    PasswordLengthText(passwordLength)
                    Spacer(modifier = Modifier.weight(1f))
                    IconButton(onClick = { regenerate() }) {
                        Icon(Icons.Filled.Refresh, contentDescription = "Regenerate", tint = primary)
                    }
                }
                // The range 8 to 64 spans 56 intervals, and 55 inner steps make every whole length
                // a stop. Rounding plus the equality check means a new password is drawn only when
                // the whole number changes, not on every drag event.
                Slider(
                    value = passwordLength.intValue.toFloat(),
                    onValueChange = { value ->
                        val length = value.roundToInt()
                        if (length != passwordLength.intValue) {
                            passwordLength.intValue = length
                            regenerate()
                        }
                    },
                    valueRange = 8f..64f,
                    steps = 55
                )
                // The whole row is the toggle target, with the switch role. The Switch gets a null
                // handler, so it only shows the state and a tap is handled once, by the row.
                listOf(
                    "Uppercase" to useUpper,
                    "Lowercase" to useLower,
                    "Numbers" to useDigits,
                    "Symbols" to useSymbols
                ).forEach { (label, state) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .toggleable(
                                value = state.value,
                                role = Role.Switch,
                                onValueChange = { toggle(state, it) }
                            )
                            .padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(label, style = MaterialTheme.typography.bodyMedium)
                        Switch(checked = state.value, onCheckedChange = null)
                    }
                }
                // Receives the password and strength state objects themselves, so it reads
                // whatever regenerate writes.
                PasswordResultContent(
                    generatedPassword = generatedPassword,
                    passwordStrength = passwordStrength,
                    clipboardManager = clipboardManager,
                    onPasswordSelected = onPasswordSelected
                )
            }
        },
        confirmButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Copies the current password without choosing it; the dialog stays open.
                TextButton(
                    onClick = { clipboardManager.setText(AnnotatedString(generatedPassword.value)) },
                    content = PasswordGeneratorSlots.copyButtonContent
                )
                // Hands the current password out; this dialog does not dismiss itself.
                Button(
                    onClick = { onPasswordSelected(generatedPassword.value) },
                    content = PasswordGeneratorSlots.useThisButtonLabel
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = PasswordGeneratorSlots.closeButtonLabel)
        }
    )
}
