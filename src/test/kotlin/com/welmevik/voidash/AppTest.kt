package com.welmevik.voidash

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.welmevik.voidash.data.crypto.CryptoManager
import com.welmevik.voidash.data.repository.VaultRepositoryImpl
import com.welmevik.voidash.di.AppModule
import com.welmevik.voidash.domain.model.VaultItem
import com.welmevik.voidash.stubs.MediaStoreStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Drives the app from MainActivity, as a user does, with the stand-ins from stubs/ installed. */
@RunWith(VoidashTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun installMediaStore() {
        Robolectric.setupContentProvider(MediaStoreStub::class.java, "media")
    }

    fun enterPin(pin: String) {
        pin.forEach { compose.onNodeWithText(it.toString()).performClick() }
        compose.onNodeWithContentDescription("OK").performClick()
        compose.waitForIdle()
    }

    /** Waits (up to 5 s) for a text, e.g. one that background work puts on screen. */
    fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    /** First start: the PIN twice, no backup password; the vault opens. */
    fun setUpAndOpenVault(pin: String = "1234") {
        enterPin(pin)
        enterPin(pin)
        compose.onNodeWithText("Skip").performClick()
        compose.waitForIdle()
    }

    /** Locks the app, as the auto-lock does. */
    fun lock() {
        compose.activity.autoLockManager.lock()
        compose.waitForIdle()
    }

    /** On the lock screen: the refused PIN says "Invalid PIN", the other one opens the vault. */
    fun assertOnlyPinUnlocks(refused: String, pin: String) {
        enterPin(refused)
        compose.onNodeWithText("Invalid PIN").assertIsDisplayed()
        enterPin(pin)
        compose.onNodeWithContentDescription("Add item").assertIsDisplayed()
    }

    /**
     * Stores entries as the app does, before the vault list first reads them. The database is
     * built as AppModule builds it: VoidashDatabase.getInstance would keep a static instance from
     * an earlier test, whose files are gone.
     */
    fun store(vararg items: VaultItem) = runBlocking {
        val database = AppModule.provideDatabase(compose.activity)
        val repository = VaultRepositoryImpl(database.getVaultItemDao(), CryptoManager())
        items.forEach { repository.insertItem(it) }
        database.close()
    }

    /** How many entries the database holds. */
    fun storedCount(): Int {
        val database = AppModule.provideDatabase(compose.activity)
        return runBlocking { database.getVaultItemDao().getAllItems().first().size }.also { database.close() }
    }
}
