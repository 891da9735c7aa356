/*
 * Turns stored vault rows into domain items and back, with password and notes encrypted through
 * the crypto manager on write and decrypted on read. Empty notes are stored and returned as an
 * empty string without going through the cipher, so an empty note never becomes ciphertext. Every
 * read path, whether a flow or a single lookup, applies the same decryption step to each row. A
 * copied password goes on the system clipboard and a main-thread callback clears it 30 seconds
 * later.
 */
package com.welmevik.voidash.data.repository

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.welmevik.voidash.data.crypto.CryptoManager
import com.welmevik.voidash.data.local.dao.VaultItemDao
import com.welmevik.voidash.data.local.entity.VaultItemEntity
import com.welmevik.voidash.domain.model.VaultItem
import com.welmevik.voidash.domain.repository.VaultRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class VaultRepositoryImpl(
    private val dao: VaultItemDao,
    private val cryptoManager: CryptoManager
) : VaultRepository {

    /**
     * Each emission from the DAO flow is mapped again, so every row in the list is decrypted anew
     * whenever the underlying data changes.
     */
    override fun getAllItems(): Flow<List<VaultItem>> {
        return dao.getAllItems().map { entities ->
            entities.map { entity ->
                entity.toDomain().copy(
                    password = cryptoManager.decrypt(entity.encryptedPassword),
                    notes = if (entity.encryptedNotes.isNotEmpty()) {
                        cryptoManager.decrypt(entity.encryptedNotes)
                    } else {
                        ""
                    }
                )
            }
        }
    }

    /**
     * The query string goes to the DAO unchanged; decryption happens only after rows come back.
     */
    override fun searchItems(query: String): Flow<List<VaultItem>> {
        return dao.searchItems(query).map { entities ->
            entities.map { entity ->
                entity.toDomain().copy(
                    password = cryptoManager.decrypt(entity.encryptedPassword),
                    notes = if (entity.encryptedNotes.isNotEmpty()) {
                        cryptoManager.decrypt(entity.encryptedNotes)
                    } else {
                        ""
                    }
                )
            }
        }
    }

    /**
     * Rows are decrypted exactly as in getAllItems.
     */
    override fun getItemsByCategory(category: String): Flow<List<VaultItem>> {
        return dao.getItemsByCategory(category).map { entities ->
            entities.map { entity ->
                entity.toDomain().copy(
                    password = cryptoManager.decrypt(entity.encryptedPassword),
                    notes = if (entity.encryptedNotes.isNotEmpty()) {
                        cryptoManager.decrypt(entity.encryptedNotes)
                    } else {
                        ""
                    }
                )
            }
        }
    }

    /**
     * Returns null when no row has this id; the password and notes on the returned item are
     * plaintext.
     */
    override suspend fun getItemById(id: String): VaultItem? {
        return dao.getItemById(id)?.let { entity ->
            entity.toDomain().copy(
                password = cryptoManager.decrypt(entity.encryptedPassword),
                notes = if (entity.encryptedNotes.isNotEmpty()) {
                    cryptoManager.decrypt(entity.encryptedNotes)
                } else {
                    ""
                }
            )
        }
    }

    override suspend fun insertItem(item: VaultItem) {
        // The item's plaintext password and notes are encrypted here and replace the encrypted
        // fields on the entity built from the item before it is written.
        val entity = VaultItemEntity.fromDomain(item).copy(
            encryptedPassword = cryptoManager.encrypt(item.password),
            encryptedNotes = if (item.notes.isNotEmpty()) {
                cryptoManager.encrypt(item.notes)
            } else {
                ""
            }
        )
        dao.insert(entity)
    }

    override suspend fun deleteItem(item: VaultItem) {
        dao.delete(VaultItemEntity.fromDomain(item))
    }

    override suspend fun deleteAllItems() {
        dao.deleteAll()
    }

    /**
     * Works on the stored entity directly, so the ciphertext is written back unchanged; an unknown
     * id leaves everything as it is.
     */
    override suspend fun toggleFavorite(id: String) {
        dao.getItemById(id)?.let { entity ->
            dao.insert(entity.copy(isFavorite = !entity.isFavorite))
        }
    }

    override suspend fun copyPassword(context: Context, id: String) {
        // Reuses getItemById to get the decrypted password; an unknown id leaves the clipboard
        // untouched.
        val item = getItemById(id) ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("password", item.password)
        // The delayed callback below keeps a reference to this item and to the clipboard until it
        // runs.
        clipboard.setPrimaryClip(clip)

        // Clear clipboard after 30 seconds
        Handler(Looper.getMainLooper()).postDelayed({
            // A readable clipboard is cleared only while it still holds this password, so anything
            // copied later survives. From Android 10 an app in the background reads null here, so
            // an unreadable clipboard is cleared too. Any failure here is dropped.
            try {
                val currentClip = clipboard.primaryClip
                if (currentClip == null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
                } else if (currentClip.itemCount > 0) {
                    val text = currentClip.getItemAt(0).text
                    if (text == item.password) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
                    }
                }
            } catch (e: Exception) {
                // Ignore
            }
        }, 30000) // 30 seconds
    }
}
