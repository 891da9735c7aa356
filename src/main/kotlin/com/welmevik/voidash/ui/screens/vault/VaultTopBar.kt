/*
 * Builds the vault list's top bar from hoisted state: it holds nothing itself, and each slot
 * checks isSearchActive on its own, so that flag alone switches between the two layouts. Every
 * user action leaves through a callback.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import com.welmevik.voidash.domain.model.VaultCategory

/**
 * While searching: back arrow and search field. Otherwise: title and the search, filter and
 * settings actions. Closing search also clears the category filter (VaultScreenTopBarContent).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VaultTopBar(
    isSearchActive: Boolean,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onSearchActiveChange: (Boolean) -> Unit,
    onFilterClick: () -> Unit,
    onSettingsClick: () -> Unit,
    selectedCategory: VaultCategory?
) {
    // The container uses the scheme's background colour instead of TopAppBar's default.
    TopAppBar(
        title = {
            if (isSearchActive) {
                // VaultTopBarFieldContent returns a composable that is called right away.
                VaultTopBarFieldContent(searchQuery, onSearchQueryChange)()
            } else {
                VaultTopBarTitle(selectedCategory)
            }
        },
        navigationIcon = {
            if (isSearchActive) {
                // Only the search layout has a navigation icon; otherwise the slot stays empty.
                SearchCloseButton(onSearchActiveChange)
            }
        },
        actions = {
            if (!isSearchActive) {
                VaultTopBarActions(
                    onSearchActiveChange = onSearchActiveChange,
                    onFilterClick = onFilterClick,
                    onSettingsClick = onSettingsClick,
                    selectedCategory = selectedCategory
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    )
}
