/*
 * Renders the vault screen's main area as either an empty placeholder or the item list, and adds a
 * category filter dialog on top whenever showFilterDialog is true. Each call reads uiState and
 * itemUiStates afresh, so recomposition picks up new values from those holders. Every item action
 * is wrapped so it first calls the view model or onItemClick and then onUserInteraction. The
 * dialog opens only when some other code sets showFilterDialog to true, and this class closes it
 * by setting the flag back to false.
 */
package com.welmevik.voidash.ui.screens.vault

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.ui.components.VaultItemUiState
import com.welmevik.voidash.ui.viewmodel.VaultUiState
import com.welmevik.voidash.ui.viewmodel.VaultViewModel

internal class VaultScreenBodyContent(
    private val viewModel: VaultViewModel,
    private val uiState: State<VaultUiState>,
    private val onItemClick: (String) -> Unit,
    private val onUserInteraction: () -> Unit,
    private val context: Context,
    private val itemUiStates: State<List<VaultItemUiState>>,
    private val showFilterDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // This value is read outside the Box so it can key the remembered visibility lambda below.
        val visiblePasswords = uiState.value.visiblePasswords
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            val itemStates = itemUiStates.value
            if (itemStates.isEmpty()) {
                EmptyVaultContent()
            } else {
                // Keying remember on the callbacks keeps the same lambda instance across
                // recompositions until one of the keys changes. The item's own action always runs
                // before onUserInteraction.
                val onItemSelect = remember(onItemClick, onUserInteraction) {
                    { id: String ->
                        onItemClick(id)
                        onUserInteraction()
                    }
                }
                val onFavoriteClick = remember(viewModel, onUserInteraction) {
                    { id: String ->
                        viewModel.toggleFavorite(id)
                        onUserInteraction()
                    }
                }
                val onCopyPass = remember(viewModel, context, onUserInteraction) {
                    { id: String ->
                        viewModel.copyPassword(context, id)
                        onUserInteraction()
                    }
                }
                // The lambda captures a snapshot of the set. Keying on that set rebuilds it, so
                // after a toggle replaces the set in uiState, the list gets a lambda that reads
                // the new set rather than the old one.
                val isVisible = remember(visiblePasswords) {
                    { id: String -> visiblePasswords.contains(id) }
                }
                val onToggleVis = remember(viewModel, onUserInteraction) {
                    { id: String ->
                        viewModel.togglePasswordVisibility(id)
                        onUserInteraction()
                    }
                }
                VaultItemList(
                    uiStates = itemStates,
                    onItemClick = onItemSelect,
                    onFavoriteClick = onFavoriteClick,
                    onCopyPasswordClick = onCopyPass,
                    isPasswordVisible = isVisible,
                    onTogglePasswordVisibility = onToggleVis,
                )
            }
        }
        // The dialog sits outside the Box, so it is composed whether or not the vault is empty.
        if (showFilterDialog.value) {
            val selectedCategory = uiState.value.selectedCategory
            // Picking a category applies the filter and closes the dialog in the same call.
            val onSelect = remember(viewModel) {
                { category: VaultCategory ->
                    viewModel.filterByCategory(category)
                    showFilterDialog.value = false
                }
            }
            val onDismiss = remember {
                {
                    showFilterDialog.value = false
                }
            }
            FilterDialog(
                selectedCategory = selectedCategory,
                onCategorySelected = onSelect,
                onDismiss = onDismiss,
            )
        }
    }
}
