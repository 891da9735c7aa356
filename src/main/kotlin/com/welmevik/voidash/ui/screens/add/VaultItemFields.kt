/*
 * Shows the editable fields of a vault entry and writes every edit straight into the MutableState
 * objects the caller owns. It emits its fields as siblings with no container of its own, so the
 * caller's Column sets their order, spacing and scrolling. The password field's masking follows
 * the passwordVisible flag, and its trailing buttons come from the caller.
 */
package com.welmevik.voidash.ui.screens.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.ui.theme.AppTextStyles

/**
 * An entry's fields, shared by adding an entry and editing one: the caller holds the values and
 * gives the password field its trailing buttons.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun VaultItemFields(
    title: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
    notes: MutableState<String>,
    category: MutableState<VaultCategory>,
    passwordVisible: Boolean,
    passwordActions: @Composable () -> Unit
) {
    // Like the other fields, it holds no state of its own: each keystroke goes through
    // onValueChange into the caller's state, and the field shows whatever that state holds.
    OutlinedTextField(
        value = title.value,
        onValueChange = { title.value = it },
        label = { Text("Title") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
    OutlinedTextField(
        value = username.value,
        onValueChange = { username.value = it },
        label = { Text("Username") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
    // Masked with PasswordVisualTransformation unless passwordVisible is true; the Password
    // keyboard type asks the keyboard for password-style input.
    OutlinedTextField(
        value = password.value,
        onValueChange = { password.value = it },
        label = { Text("Password") },
        singleLine = true,
        textStyle = AppTextStyles.password,
        visualTransformation = if (passwordVisible) VisualTransformation.None
        else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        trailingIcon = { Row { passwordActions() } },
        modifier = Modifier.fillMaxWidth()
    )
    // Not single-line, so notes can run over several lines, and minLines keeps three visible even
    // when empty.
    OutlinedTextField(
        value = notes.value,
        onValueChange = { notes.value = it },
        label = { Text("Notes") },
        minLines = 3,
        modifier = Modifier.fillMaxWidth()
    )
    Text(
        text = "Category",
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    // One chip per category, wrapping onto new lines as needed. A chip shows as selected when it
    // equals the current value, so exactly one is selected, and tapping the selected chip leaves
    // it selected.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        VaultCategory.entries.forEach { option ->
            FilterChip(
                selected = option == category.value,
                onClick = { category.value = option },
                label = { Text(option.displayName) }
            )
        }
    }
}
