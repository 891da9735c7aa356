/*
 * Holds the vault screen's state for the UI: one flow with the current list of vault items and one
 * with UI flags such as the query, the category, the dialog, visible passwords and a pending
 * message. Search, category filter and clear all go through collectItems. It swaps which use-case
 * flow feeds the list, so only one source is active at a time. Add, edit, delete, favorite and
 * copy run in viewModelScope and set a one-shot message that the UI later clears with
 * clearMessage.
 */
package com.welmevik.voidash.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem
import com.welmevik.voidash.domain.repository.VaultRepository
import com.welmevik.voidash.domain.usecase.AddVaultItemUseCase
import com.welmevik.voidash.domain.usecase.DeleteVaultItemUseCase
import com.welmevik.voidash.domain.usecase.GetVaultItemsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VaultViewModel @Inject constructor(
    private val getVaultItemsUseCase: GetVaultItemsUseCase,
    private val addVaultItemUseCase: AddVaultItemUseCase,
    private val deleteVaultItemUseCase: DeleteVaultItemUseCase,
    private val vaultRepository: VaultRepository
) : ViewModel() {

    /**
     * Every change goes through update, which applies the copy atomically against the latest
     * state, so concurrent setters don't lose each other's fields.
     */
    private val _uiState = MutableStateFlow(VaultUiState())
    val uiState: StateFlow<VaultUiState> = _uiState.asStateFlow()

    private val _vaultItems = MutableStateFlow<List<VaultItem>>(emptyList())
    val vaultItems: StateFlow<List<VaultItem>> = _vaultItems.asStateFlow()

    // The one collector feeding _vaultItems (declared before init, which starts it): each load,
    // search or filter cancels the previous one, so an older query can't overwrite the list when
    // the table changes.
    private var itemsJob: Job? = null

    init {
        loadVaultItems()
    }

    private fun loadVaultItems() {
        collectItems(getVaultItemsUseCase.execute())
    }

    /**
     * Cancelling before launching keeps a single live collector; each emission replaces the whole
     * list, and collection runs until the next switch or the end of viewModelScope.
     */
    private fun collectItems(items: Flow<List<VaultItem>>) {
        itemsJob?.cancel()
        itemsJob = viewModelScope.launch {
            items.collect { _vaultItems.value = it }
        }
    }

    fun search(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        // A blank query such as "   " is still stored in state but loads the unfiltered list
        // instead of searching.
        if (query.isBlank()) {
            loadVaultItems()
        } else {
            collectItems(getVaultItemsUseCase.search(query))
        }
    }

    fun filterByCategory(category: VaultCategory?) {
        _uiState.update { it.copy(selectedCategory = category) }
        if (category == null) {
            loadVaultItems()
        } else {
            // The repository is queried by the category's displayName, not by the enum value.
            collectItems(getVaultItemsUseCase.getByCategory(category.displayName))
        }
    }

    fun addItem(item: VaultItem) {
        viewModelScope.launch {
            addVaultItemUseCase(item)
            // The message is set only after the use case returns; if it throws, no message
            // appears.
            showMessage("Item added successfully")
        }
    }

    fun updateItem(item: VaultItem) {
        viewModelScope.launch {
            // Edits reuse the add use case, and only the message differs from addItem.
            addVaultItemUseCase(item)
            showMessage("Item updated successfully")
        }
    }

    fun deleteItem(item: VaultItem) {
        viewModelScope.launch {
            deleteVaultItemUseCase(item)
            showMessage("Item deleted successfully")
        }
    }

    fun toggleFavorite(itemId: String) {
        viewModelScope.launch {
            vaultRepository.toggleFavorite(itemId)
        }
    }

    fun copyPassword(context: Context, itemId: String) {
        viewModelScope.launch {
            vaultRepository.copyPassword(context, itemId)
            showMessage("Password copied to clipboard")
        }
    }

    fun getItemById(itemId: String): VaultItem? {
        // This searches only the list currently shown, so while a search or filter is active, an
        // item outside it returns null.
        return _vaultItems.value.find { it.id == itemId }
    }

    fun togglePasswordVisibility(itemId: String) {
        // The set is copied so the old state is never mutated; for example, {a} toggled with a
        // gives {}, and toggled with b gives {a, b}.
        _uiState.update { state ->
            val visiblePasswords = state.visiblePasswords.toMutableSet()
            if (visiblePasswords.contains(itemId)) {
                visiblePasswords.remove(itemId)
            } else {
                visiblePasswords.add(itemId)
            }
            state.copy(visiblePasswords = visiblePasswords)
        }
    }

    fun isPasswordVisible(itemId: String): Boolean {
        return _uiState.value.visiblePasswords.contains(itemId)
    }

    fun showAddItemDialog() {
        _uiState.update { it.copy(showAddDialog = true) }
    }

    fun hideAddItemDialog() {
        // Clearing editingItem here makes the next showAddItemDialog open in add mode, not edit
        // mode.
        _uiState.update { it.copy(showAddDialog = false, editingItem = null) }
    }

    fun showEditItemDialog(item: VaultItem) {
        _uiState.update { it.copy(editingItem = item, showAddDialog = true) }
    }

    fun setSearchActive(active: Boolean) {
        _uiState.update { it.copy(isSearchActive = active) }
        // Closing search empties the query and, through search(""), reloads all items.
        if (!active) {
            search("")
        }
    }

    fun clearFilters() {
        // Both fields reset in one update before the full list is reloaded.
        _uiState.update { it.copy(selectedCategory = null, searchQuery = "") }
        loadVaultItems()
    }

    private fun showMessage(message: String) {
        // Only the latest message is kept; a new one overwrites any message not yet cleared.
        _uiState.update { it.copy(message = message) }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }
}
