/*
 * Checks the data layer directly, without the UI. Entries written through the repository reach the
 * database with password and notes not in plain text, and they read back equal. Password-based
 * encryption opens only with the same password. Failed PINs are counted up to a lockout. Each test
 * builds its own objects from AppModule's providers or from constructors on the Robolectric
 * application context, and the database test closes its database when done.
 */
package com.welmevik.voidash

import androidx.test.core.app.ApplicationProvider
import com.welmevik.voidash.data.crypto.CryptoManager
import com.welmevik.voidash.data.crypto.KeyStoreManager
import com.welmevik.voidash.di.AppModule
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The data layer's rules, through the classes as AppModule builds them for Hilt. */
@RunWith(VoidashTestRunner::class)
class DataLayerTest {
    /**
     * The application Robolectric creates for the running test, typed as VoidashApp so it can be
     * passed wherever the app's context is expected.
     */
    private val context = ApplicationProvider.getApplicationContext<VoidashApp>()

    @Test
    fun storedSecretsAreEncryptedAndReadBackDecrypted() = runBlocking {
        val database = AppModule.provideDatabase(context)
        val dao = AppModule.provideVaultItemDao(database)
        val repository = AppModule.provideVaultRepository(dao, AppModule.provideCryptoManager())
        val item = VaultItem(title = "Bank", username = "ana", password = "s3cret!", notes = "pin 42",
            category = VaultCategory.BANKING)

        repository.insertItem(item)

        // Reads the raw row through the DAO, past the repository's decryption, so the stored
        // columns can be searched for the plaintext; the !! fails the test if insertItem wrote no
        // row under the item's id.
        val row = dao.getItemById(item.id)!!
        assertFalse(row.encryptedPassword.contains("s3cret!"))
        assertFalse(row.encryptedNotes.contains("pin 42"))
        // Equality with the original VaultItem shows both encrypted fields come back decrypted and
        // every other field unchanged, both for a single lookup and in the Flow of all items.
        assertEquals(item, repository.getItemById(item.id))
        assertEquals(listOf(item), repository.getAllItems().first())
        database.close()
    }

    @Test
    fun passwordEncryptionRoundTripsAndRefusesAWrongPassword() {
        val crypto = CryptoManager()
        val sealed = crypto.encryptWithPassword("{\"items\":[]}", "correct horse")

        // Sealing the same text with the same password twice gives different output, so the result
        // does not depend on text and password alone.
        assertNotEquals(sealed, crypto.encryptWithPassword("{\"items\":[]}", "correct horse"))
        assertEquals("{\"items\":[]}", crypto.decryptWithPassword(sealed, "correct horse"))
        // A wrong password must end in an exception rather than in garbled text; any Exception
        // subtype passes.
        assertThrows(Exception::class.java) { crypto.decryptWithPassword(sealed, "wrong horse") }
    }

    @Test
    fun fiveWrongPinsLockOutAndARightPinBeforeThatResetsTheCount() {
        val keyStore = KeyStoreManager(context)
        keyStore.savePinHash(keyStore.hashPin("1234"))

        // Four failures stay under the limit, and one correct PIN then sets the counter back to 0.
        repeat(4) { assertFalse(keyStore.verifyPin("0000")) }
        assertTrue(keyStore.verifyPin("1234"))
        assertEquals(0, keyStore.getFailedAttempts())

        // Five failures in a row lock out: from then even the right PIN is refused, and the time
        // left lies between 1 ms and five minutes (300 000 ms).
        repeat(5) { assertFalse(keyStore.verifyPin("0000")) }
        assertTrue(keyStore.isLockedOut())
        assertFalse(keyStore.verifyPin("1234"))
        assertTrue(keyStore.getLockoutRemainingMs() in 1..5 * 60 * 1000L)
    }
}
