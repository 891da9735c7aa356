/*
 * Wires VaultViewModel to a Scaffold. Both of the view model's flows are collected as State, the
 * item list is mapped to card UI states, and the State holders themselves, not their current
 * values, go to the top bar and body builders along with the shared filter dialog flag. A message
 * in the UI state is shown once as a snackbar and then cleared through the view model.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.welmevik.voidash.ui.components.toUiState
import com.welmevik.voidash.ui.viewmodel.VaultViewModel

@Composable
fun VaultScreen(
    onUserInteraction: () -> Unit,
    onNavigateToItem: (String) -> Unit,
    onAddItem: () -> Unit,
    onOpenSettings: () -> Unit,
    viewModel: VaultViewModel
) {
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsState()
    val vaultItems = viewModel.vaultItems.collectAsState()
    // For the same flow, collectAsState returns the same State object across recompositions, so
    // this derived state is created once and re-maps the list only when the collected items
    // change.
    val itemUiStates = remember(vaultItems) {
        derivedStateOf { vaultItems.value.map { it.toUiState() } }
    }
    // Shared by the top bar (opens the dialog) and the body (shows it).
    val showFilterDialog = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }

    val message = uiState.value.message
    // Keyed on the message, so a new message restarts the effect and a null one makes it do
    // nothing.
    LaunchedEffect(message) {
        if (message != null) {
            // Cleared only once the snackbar is gone; clearing first would cancel this effect.
            snackbarHostState.showSnackbar(message)
            viewModel.clearMessage()
        }
    }

    // Each builder returns a composable that is invoked at once; the body's one takes the
    // Scaffold's padding.
    Scaffold(
        topBar = {
            VaultScreenTopBarContent(
                viewModel = viewModel,
                onUserInteraction = onUserInteraction,
                onSettingsClick = onOpenSettings,
                uiState = uiState,
                showFilterDialog = showFilterDialog,
            )()
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onAddItem) {
                // AddItemTest finds this button by its description, so changing the text breaks
                // that test.
                Icon(imageVector = Icons.Default.Add, contentDescription = "Add item")
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { paddingValues ->
        VaultScreenBodyContent(
            viewModel = viewModel,
            uiState = uiState,
            onItemClick = onNavigateToItem,
            onUserInteraction = onUserInteraction,
            context = context,
            itemUiStates = itemUiStates,
            showFilterDialog = showFilterDialog,
        )(paddingValues)
    }
}
