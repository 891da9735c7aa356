/*
 * Shows one vault entry read-only, with copy buttons and a masked password, and switches to an
 * edit form or a delete confirmation on request. The entry is looked up by id from the view model
 * whenever the view model's item list changes. Edit mode, dialog visibility and masking are local
 * state shared by the top-bar pieces and the body. Saving hands an updated copy to onUpdate and
 * deleting hands the item to onDelete; what happens next is up to the caller.
 */
package com.welmevik.voidash.ui.screens.details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import com.welmevik.voidash.domain.model.VaultItem
import com.welmevik.voidash.ui.screens.add.VaultItemFields
import com.welmevik.voidash.ui.theme.AppDimensions
import com.welmevik.voidash.ui.theme.AppTextStyles
import com.welmevik.voidash.ui.viewmodel.VaultViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ItemDetailsScreen(
    itemId: String,
    onDismiss: () -> Unit,
    onUpdate: (VaultItem) -> Unit,
    onDelete: (VaultItem) -> Unit,
    viewModel: VaultViewModel
) {
    // Looked up again whenever the list changes
    val vaultItems by viewModel.vaultItems.collectAsState()
    // Recomputed when the collected list or the id changes. If the item has been deleted, this
    // becomes null and the screen shows the not-found message instead.
    val item = remember(vaultItems, itemId) { viewModel.getItemById(itemId) }

    if (item == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Item not found", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Returns before any of the screen's other state is created, so nothing below runs without
        // an item.
        return
    }

    // Plain remember: edit mode, the delete dialog and password visibility all reset when the
    // screen leaves composition.
    val isEditMode = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    var passwordVisible by remember { mutableStateOf(false) }
    // Owned here so that the copy handlers post to the same host the Scaffold displays.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Remembered so the formatter is built only once; month names follow the device's default
    // locale.
    val dateFormat = remember { SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault()) }

    // Keyed on the mode, so the fields are filled from the item each time edit mode starts
    val editing = isEditMode.value
    // Keyed only on the mode. Entering edit mode copies the item's current values, and leaving it
    // throws away unsaved edits. A change to the item while editing does not refresh these fields.
    val title = remember(editing) { mutableStateOf(item.title) }
    val username = remember(editing) { mutableStateOf(item.username) }
    val password = remember(editing) { mutableStateOf(item.password) }
    val notes = remember(editing) { mutableStateOf(item.notes) }
    val category = remember(editing) { mutableStateOf(item.category) }

    // While editing, back leaves edit mode instead of the screen. Otherwise the handler is off and
    // back behaves as usual.
    BackHandler(enabled = editing) { isEditMode.value = false }

    // The top-bar pieces receive the mode and delete-dialog states themselves, so they can change
    // them directly.
    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = { ItemDetailsBackButton(onDismiss, isEditMode)() },
                title = { ItemDetailsTitle(item, isEditMode)() },
                actions = { with(ItemDetailsTopBarActions(isEditMode, showDeleteDialog)) { invoke() } }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(AppDimensions.paddingMedium),
            verticalArrangement = Arrangement.spacedBy(AppDimensions.paddingMedium)
        ) {
            if (editing) {
                VaultItemFields(title, username, password, notes, category, passwordVisible) {
                    IconButton(onClick = { passwordVisible = !passwordVisible }) {
                        PasswordVisibilityIcon(passwordVisible)()
                    }
                }
                // Builds on item.copy, so fields not listed here, such as id and createdAt, keep
                // their stored values. Only the title is trimmed and required to be non-blank, and
                // updatedAt is set to the current time.
                Button(
                    onClick = {
                        onUpdate(
                            item.copy(
                                title = title.value.trim(),
                                username = username.value,
                                password = password.value,
                                notes = notes.value,
                                category = category.value,
                                updatedAt = System.currentTimeMillis()
                            )
                        )
                    },
                    enabled = title.value.isNotBlank(),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Save")
                }
            } else {
                Text(
                    item.title,
                    style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.onBackground
                )
                DetailField(label = "Username", value = item.username) {
                    // Copies through the platform clipboard service directly, then shows the
                    // snackbar from the screen's coroutine scope so the click handler returns at
                    // once.
                    IconButton(onClick = {
                        val clipboard =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("username", item.username))
                        scope.launch { showUsernameCopiedMessage(snackbarHostState) }
                    }) {
                        Icon(Icons.Default.ContentCopy, contentDescription = "Copy username")
                    }
                }
                // When masked, the value is a fixed eight dots whatever the password's length.
                DetailField(
                    label = "Password",
                    value = if (passwordVisible) item.password else "••••••••",
                    valueStyle = AppTextStyles.password
                ) {
                    IconButton(onClick = { passwordVisible = !passwordVisible }) {
                        PasswordVisibilityIcon(passwordVisible)()
                    }
                    // The password copy goes through the view model with the item id, not the text
                    // shown on screen.
                    IconButton(onClick = {
                        viewModel.copyPassword(context, item.id)
                        scope.launch { showPasswordCopiedMessage(snackbarHostState) }
                    }) {
                        Icon(Icons.Default.ContentCopy, contentDescription = "Copy password")
                    }
                }
                // Notes that are empty or only whitespace are left out entirely.
                if (item.notes.isNotBlank()) {
                    DetailField(label = "Notes", value = item.notes)
                }
                DetailField(label = "Category", value = item.category.displayName)
                // Date reads createdAt and updatedAt as epoch milliseconds.
                DetailField(label = "Created", value = dateFormat.format(Date(item.createdAt)))
                DetailField(label = "Updated", value = dateFormat.format(Date(item.updatedAt)))
            }
        }
    }

    // Drawn outside the Scaffold, on top of it. Confirm hides the dialog before calling onDelete;
    // dismissing or cancelling only hides it.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            title = { Text("Delete item?") },
            text = { Text("\"${item.title}\" will be permanently deleted.") },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog.value = false
                    onDelete(item)
                }) {
                    Text("Delete", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) {
                    Text("Cancel")
                }
            }
        )
    }
}

/** A labelled read-only value with optional trailing buttons. */
@Composable
private fun DetailField(
    label: String,
    value: String,
    valueStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    actions: @Composable RowScope.() -> Unit = {}
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            label,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // The value takes the remaining width through weight(1f), so long values wrap and the
        // action buttons stay at the end of the row.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                value,
                style = valueStyle,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.weight(1f)
            )
            // Empty by default, so rows without actions show only the value.
            actions()
        }
    }
}
