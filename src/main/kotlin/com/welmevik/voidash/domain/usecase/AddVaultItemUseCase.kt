/*
 * Exposes item insertion as an invokable use case that hands the item straight to insertItem.
 */
package com.welmevik.voidash.domain.usecase

import com.welmevik.voidash.domain.model.VaultItem
import com.welmevik.voidash.domain.repository.VaultRepository

class AddVaultItemUseCase(private val repository: VaultRepository) {
    suspend operator fun invoke(item: VaultItem) {
        repository.insertItem(item)
    }
}
