/*
 * Lets the user export the vault with a password and restore a backup, driven by
 * ExportImportViewModel. The view model's uiState flow supplies the loading flag, the result
 * message, the recent backups and the selected file. The two password fields live only here, in
 * saved composable state. User actions are forwarded with the current Context and the typed
 * password. A file to restore comes either from the system document picker or from a recent-backup
 * card, and both paths end in onBackupFileSelected, so the selection shown below always comes back
 * from the view model.
 */
package com.welmevik.voidash.ui.screens.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.welmevik.voidash.data.model.BackupFile
import com.welmevik.voidash.ui.theme.Error
import com.welmevik.voidash.ui.theme.Success
import com.welmevik.voidash.ui.theme.primary
import com.welmevik.voidash.ui.viewmodel.ExportImportViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExportImportScreen(
    onBack: () -> Unit,
    viewModel: ExportImportViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Each new state emitted by the view model recomposes the screen; nothing here writes to it
    // directly.
    val uiState by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the typed passwords across configuration changes such as rotation,
    // which plain remember would reset to empty.
    var exportPassword by rememberSaveable { mutableStateOf("") }
    // This flag applies only to the export field; the import field further down is always masked.
    var exportPasswordVisible by rememberSaveable { mutableStateOf(false) }
    var importPassword by rememberSaveable { mutableStateOf("") }
    // Built once per composition instead of on every recomposition. The pattern gives an
    // abbreviated month, a two-digit day, a four-digit year and 24-hour time, with month names in
    // the device's default locale.
    val dateFormat = remember { SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault()) }

    // The view model's init has no Context, so the list is loaded here
    LaunchedEffect(Unit) { viewModel.loadRecentBackups(context) }

    // A cancelled pick returns null, which only closes the picker state
    val pickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        viewModel.onBackupFileSelected(uri, context)
    }

    // Shared by the Export and Import buttons, so both use the same primary fill with white text.
    val buttonColors = ButtonDefaults.buttonColors(containerColor = primary, contentColor = Color.White)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Export & Import") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Stays until dismissed or replaced by the next result
            uiState.message?.let { message ->
                MessageBanner(message = message, isError = uiState.isError, onDismiss = viewModel::clearMessage)
            }
            // The spinner sits above the sections. While it shows, both Export and Import are
            // disabled through isLoading.
            if (uiState.isLoading) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = primary)
                }
            }

            SectionTitle("Create backup")
            OutlinedTextField(
                value = exportPassword,
                onValueChange = { exportPassword = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Export password") },
                trailingIcon = {
                    IconButton(onClick = { exportPasswordVisible = !exportPasswordVisible }) {
                        // The icon shows what a tap will do: VisibilityOff while the text is
                        // visible, Visibility while it is masked.
                        Icon(
                            if (exportPasswordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                            contentDescription = if (exportPasswordVisible) "Hide password" else "Show password"
                        )
                    }
                },
                visualTransformation = if (exportPasswordVisible) VisualTransformation.None
                else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
            // isNotBlank treats a whitespace-only password as empty. Any other password is passed
            // to exportVault exactly as typed, surrounding spaces included.
            Button(
                onClick = { viewModel.exportVault(context, exportPassword) },
                enabled = exportPassword.isNotBlank() && !uiState.isLoading,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = buttonColors
            ) {
                Text("Export")
            }

            SectionTitle("Recent backups")
            // The empty-list hint and the loop below are independent. With an empty list the loop
            // draws nothing, so only the hint shows.
            if (uiState.backupFiles.isEmpty()) {
                Text(
                    "No backups yet",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // Selection is matched by uri rather than by whole-object equality, so only the card
            // whose uri equals the selected file's uri gets the highlight border. Tapping a card
            // goes through the same onBackupFileSelected call as the picker result. file.date is
            // handed to Date, which reads it as milliseconds since the epoch.
            uiState.backupFiles.forEach { file ->
                BackupFileCard(
                    file = file,
                    dateText = dateFormat.format(Date(file.date)),
                    isSelected = file.uri == uiState.selectedBackupFile?.uri,
                    onClick = { viewModel.onBackupFileSelected(file.uri, context) }
                )
            }

            SectionTitle("Restore backup")
            // The view model is told first, then the picker opens; the picker's answer arrives
            // later through pickerLauncher's callback. The filter accepts every MIME type, so the
            // picker does not narrow the choice to backup files.
            OutlinedButton(
                onClick = {
                    viewModel.pickBackupFile(context)
                    pickerLauncher.launch(arrayOf("*/*"))
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp)
            ) {
                Text("Choose file")
            }
            // Shown only while the view model reports a selected file. The close button calls
            // clearSelectedFile, and this row disappears once selectedBackupFile in the state
            // becomes null.
            uiState.selectedBackupFile?.let { file ->
                Surface(
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) lets a long name take the remaining width while keeping the
                        // close button on screen.
                        Text(
                            "Selected: ${file.name}",
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        IconButton(onClick = { viewModel.clearSelectedFile() }) {
                            Icon(Icons.Filled.Close, contentDescription = "Clear selection")
                        }
                    }
                }
            }
            // Unlike Export, the Import button below does not require this field to be filled, and
            // this field has no visibility toggle.
            OutlinedTextField(
                value = importPassword,
                onValueChange = { importPassword = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Import password") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
            // Left enabled without a file so the view model can say none is selected
            Button(
                onClick = { viewModel.importVault(context, importPassword) },
                enabled = !uiState.isLoading,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = buttonColors
            ) {
                Text("Import")
            }
        }
    }
}

/**
 * Its 8dp top padding adds to the column's 12dp spacing, so each heading gets 20dp above it but
 * only 12dp below.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text,
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.padding(top = 8.dp)
    )
}

/**
 * The accent follows isError: the theme's Error colour for failures and Success otherwise. It is
 * used at 15% opacity for the fill and at full strength for the border and icon.
 */
@Composable
private fun MessageBanner(message: String, isError: Boolean, onDismiss: () -> Unit) {
    val accent = if (isError) Error else Success
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = accent.copy(alpha = 0.15f),
        border = BorderStroke(1.dp, accent)
    ) {
        Row(
            modifier = Modifier.padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Decorative, since the message text beside it carries the meaning for screen readers.
            Icon(
                if (isError) Icons.Filled.ErrorOutline else Icons.Filled.CheckCircle,
                contentDescription = null,
                tint = accent,
                modifier = Modifier.size(20.dp)
            )
            Text(
                message,
                modifier = Modifier.weight(1f).padding(horizontal = 10.dp, vertical = 8.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
            // This only calls onDismiss. The banner disappears once the state's message becomes
            // null, because the screen renders it only while the message is non-null.
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, contentDescription = "Dismiss message")
            }
        }
    }
}

/**
 * A selected card gets a 1dp primary border and every other card gets none. A tap calls onClick,
 * and the card has no selection logic of its own.
 */
@Composable
private fun BackupFileCard(file: BackupFile, dateText: String, isSelected: Boolean, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        border = if (isSelected) BorderStroke(1.dp, primary) else null
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(file.name, style = MaterialTheme.typography.bodyLarge)
            // Shows the preformatted date and the readable size on one line, separated by a middle
            // dot.
            Text(
                "$dateText · ${formatSize(file.size)}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/**
 * Uses binary steps of 1024 with one decimal: 512 gives "512 B", 1536 / 1024 gives "1.5 KB", and
 * 3670016 / 1048576 gives "3.5 MB". Everything from 1 MB up stays in MB. A negative value falls
 * into the first branch. The default locale decides the decimal separator, so some devices show
 * "1,5 KB".
 */
private fun formatSize(bytes: Long): String = when {
    bytes < 1024 -> "$bytes B"
    bytes < 1024 * 1024 -> String.format(Locale.getDefault(), "%.1f KB", bytes / 1024.0)
    else -> String.format(Locale.getDefault(), "%.1f MB", bytes / (1024.0 * 1024.0))
}
