/*
 * Collects a new vault entry and passes it to onSave, with the option of filling the password from
 * the generator dialog. The field values live in rememberSaveable states that VaultItemFields
 * edits. This screen supplies the password field's show/hide and generate buttons. The generator
 * dialog appears over the form while showGenerator is true, and it writes its choice straight into
 * the password state.
 */
package com.welmevik.voidash.ui.screens.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.Key
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem
import com.welmevik.voidash.ui.components.PasswordGenerator

/**
 * Form for a new entry; Save is enabled once title and password are not blank.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddItemScreen(
    onDismiss: () -> Unit,
    onSave: (VaultItem) -> Unit
) {
    // rememberSaveable keeps typed values across configuration changes and activity recreation.
    // The category enum can be saved because enums are serializable.
    val title = rememberSaveable { mutableStateOf("") }
    val username = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val notes = rememberSaveable { mutableStateOf("") }
    val category = rememberSaveable { mutableStateOf(VaultCategory.OTHER) }
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    var showGenerator by rememberSaveable { mutableStateOf(false) }
    // Recomputed from the current field values on every recomposition; input made only of
    // whitespace counts as blank.
    val canSave = title.value.isNotBlank() && password.value.isNotBlank()

    // Save builds a VaultItem from the raw, untrimmed field values, setting only these five
    // fields. Leaving the screen after saving is up to whoever supplies onSave.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Add Item") },
                navigationIcon = {
                    IconButton(onClick = onDismiss) {
                        // Back calls onDismiss without building or saving an item.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    TextButton(
                        onClick = {
                            onSave(
                                VaultItem(
                                    title = title.value,
                                    username = username.value,
                                    password = password.value,
                                    notes = notes.value,
                                    category = category.value
                                )
                            )
                        },
                        enabled = canSave
                    ) {
                        Text("Save")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The trailing lambda becomes the password field's trailing buttons, which
            // VaultItemFields lays out in a Row.
            VaultItemFields(title, username, password, notes, category, passwordVisible) {
                // Only switches the masking that VaultItemFields applies; the stored value is
                // unchanged.
                IconButton(onClick = { passwordVisible = !passwordVisible }) {
                    Icon(
                        imageVector = if (passwordVisible) Icons.Filled.VisibilityOff
                        else Icons.Filled.Visibility,
                        contentDescription = if (passwordVisible) "Hide password"
                        else "Show password"
                    )
                }
                IconButton(onClick = { showGenerator = true }) {
                    Icon(Icons.Outlined.Key, contentDescription = "Generate password")
                }
            }
        }
    }

    // Drawn after the Scaffold, so the dialog sits over the form. showGenerator is saveable, so an
    // open dialog comes back after recreation, but its own settings start over.
    if (showGenerator) {
        PasswordGenerator(
            onDismiss = { showGenerator = false },
            onPasswordSelected = { generated ->
                password.value = generated
                showGenerator = false
            }
        )
    }
}
