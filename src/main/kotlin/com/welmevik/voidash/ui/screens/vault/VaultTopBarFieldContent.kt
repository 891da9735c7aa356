/*
 * Draws a full-width, single-line search field with a placeholder and a clear button. The field
 * keeps no text state of its own: its value is searchQuery, and each edit goes straight to
 * onSearchQueryChange. The text shown therefore changes only when the caller passes a new
 * searchQuery into a new instance.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.welmevik.voidash.R

internal class VaultTopBarFieldContent(
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        val modifier = Modifier.fillMaxWidth()
        // All four container and indicator colors are transparent, so only the text, placeholder
        // and icon are drawn over whatever lies behind.
        val colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        )
        TextField(
            value = searchQuery,
            onValueChange = onSearchQueryChange,
            modifier = modifier,
            placeholder = { Text(text = stringResource(R.string.search_vault)) },
            trailingIcon = {
                if (searchQuery.isNotEmpty()) {
                    // The clear button appears only while the query is not empty. It sends an
                    // empty string through the same callback as typing does, so the caller handles
                    // a clear exactly like an edit.
                    val onClear = remember(onSearchQueryChange) {
                        { onSearchQueryChange("") }
                    }
                    IconButton(onClick = onClear) {
                        // The icon's content description comes from a string resource, so the
                        // clear button has a localized label for accessibility services.
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = stringResource(R.string.clear),
                        )
                    }
                }
            },
            singleLine = true,
            colors = colors,
        )
    }
}
