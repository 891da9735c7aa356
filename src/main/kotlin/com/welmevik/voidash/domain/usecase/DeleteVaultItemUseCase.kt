/*
 * Exposes item deletion as an invokable use case that hands the item straight to deleteItem.
 */
package com.welmevik.voidash.domain.usecase

import com.welmevik.voidash.domain.model.VaultItem
import com.welmevik.voidash.domain.repository.VaultRepository

class DeleteVaultItemUseCase(private val repository: VaultRepository) {
    suspend operator fun invoke(item: VaultItem) {
        repository.deleteItem(item)
    }
}
