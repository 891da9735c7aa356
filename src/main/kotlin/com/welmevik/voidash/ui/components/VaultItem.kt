/*
 * Converts a domain vault item into display state, with its creation time turned into a date
 * string.
 */
package com.welmevik.voidash.ui.components

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun com.welmevik.voidash.domain.model.VaultItem.toUiState(): VaultItemUiState {
    // Created on each call using the device's default locale for month names; createdAt is read as
    // epoch milliseconds.
    val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
    return VaultItemUiState(
        id = id,
        title = title,
        username = username,
        password = password,
        category = category,
        formattedDate = dateFormat.format(Date(createdAt)),
        isFavorite = isFavorite
    )
}
