/*
 * Builds the vault top bar from the search fields and selected category in uiState. It passes
 * wrapped callbacks that update the view model and then call onUserInteraction. Tapping filter
 * sets showFilterDialog to true and leaves showing the dialog to whatever reads that flag.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.welmevik.voidash.ui.viewmodel.VaultUiState
import com.welmevik.voidash.ui.viewmodel.VaultViewModel

internal class VaultScreenTopBarContent(
    private val viewModel: VaultViewModel,
    private val onUserInteraction: () -> Unit,
    private val onSettingsClick: () -> Unit,
    private val uiState: State<VaultUiState>,
    private val showFilterDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        val isSearchActive = uiState.value.isSearchActive
        val searchQuery = uiState.value.searchQuery
        val onSearchChange = remember(viewModel, onUserInteraction) {
            { query: String ->
                viewModel.search(query)
                onUserInteraction()
            }
        }
        // The view model gets the new search mode first. When search is closed, clearFilters runs
        // after that, and onUserInteraction comes last.
        val onActiveChange = remember(viewModel, onUserInteraction) {
            { active: Boolean ->
                viewModel.setSearchActive(active)
                // Leaving search mode also resets the category filter.
                if (!active) {
                    viewModel.clearFilters()
                }
                onUserInteraction()
            }
        }
        // The remember key is only onUserInteraction. The flag write goes through this instance's
        // showFilterDialog field, so that field needs no key.
        val onFilterClick = remember(onUserInteraction) {
            {
                showFilterDialog.value = true
                onUserInteraction()
            }
        }
        VaultTopBar(
            isSearchActive = isSearchActive,
            searchQuery = searchQuery,
            onSearchQueryChange = onSearchChange,
            onSearchActiveChange = onActiveChange,
            onFilterClick = onFilterClick,
            onSettingsClick = onSettingsClick,
            selectedCategory = uiState.value.selectedCategory,
        )
    }
}
