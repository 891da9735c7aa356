/*
 * Shows an 18dp star for an item's favourite state. A favourited item gets a filled star in the
 * theme's warning colour, and any other item gets an outlined star in onSurfaceVariant.
 */
package com.welmevik.voidash.ui.screens.vault

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmevik.voidash.ui.components.VaultItemUiState
import com.welmevik.voidash.ui.theme.warning

@Composable
internal fun VaultItemCardFavoriteIcon(item: VaultItemUiState) {
    val favoriteIcon = if (item.isFavorite) Icons.Filled.Star else Icons.Outlined.StarBorder
    val favoriteTint = if (item.isFavorite) {
        warning
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }

    // The content description stays "Favourite" in both states, so a screen reader hears the same
    // label whether or not the item is favourited.
    Icon(
        imageVector = favoriteIcon,
        contentDescription = "Favourite",
        modifier = Modifier.size(18.dp),
        tint = favoriteTint
    )
}
