/*
 * Renders a back-arrow button whose only job is to report false through the search-active
 * callback, so the owner of that state must hide the search bar.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

// "← back" arrow that closes the search bar
@Composable
internal fun SearchCloseButton(onSearchActiveChange: (Boolean) -> Unit) {
    // It always passes false and never toggles, so a repeated click just reports false again.
    IconButton(onClick = { onSearchActiveChange(false) }) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Close search",
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
}
