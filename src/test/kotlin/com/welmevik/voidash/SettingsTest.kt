/*
 * Tests the settings screen reached from an open vault. openSettings stores any given entries,
 * sets up with PIN 1234 and waits for each entry to show before opening settings. tapRow scrolls
 * to a row and taps it, and type replaces a field's text. The tests cover the backup password's
 * length and match rules and the PIN check before a change, a PIN change with a mismatch check,
 * and a one-minute auto-lock. They also cover clearing data behind the PIN, the privacy link as a
 * VIEW intent, and the Export & Import row.
 */
package com.welmevik.voidash

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.welmevik.voidash.data.crypto.KeyStoreManager
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Settings, opened from the vault: PIN, backup password, auto-lock, clear data and the links. */
class SettingsTest : AppTest() {
    /**
     * Waiting for each title makes sure the list has loaded the stored entries before the test
     * leaves it.
     */
    private fun openSettings(vararg entries: VaultItem) {
        store(*entries)
        setUpAndOpenVault()
        entries.forEach { waitForText(it.title) }
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.waitForIdle()
    }

    /**
     * Rows below the visible part are scrolled into view through the scrollable node before the
     * tap.
     */
    private fun tapRow(title: String) {
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(title))
        compose.onNodeWithText(title).performClick()
        compose.waitForIdle()
    }

    /**
     * Replacement rather than input, so a later call overwrites what an earlier one typed into the
     * same field.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextReplacement(text)

    private fun setBackupPassword(password: String, confirm: String, button: String) {
        type("Backup password", password)
        type("Confirm password", confirm)
        compose.onNodeWithText(button).performClick()
        compose.waitForIdle()
    }

    private fun confirmPin(pin: String) {
        type("Current PIN", pin)
        compose.onNodeWithText("Verify").performClick()
        compose.waitForIdle()
    }

    @Test
    fun backupPasswordIsCheckedThenSetThenChangedBehindThePin() {
        openSettings()
        tapRow("Backup Password")
        // abc has three characters, one short of the minimum of four.
        setBackupPassword("abc", "abc", "Set")
        compose.onNodeWithText("Password must be at least 4 characters").assertIsDisplayed()
        // abcd and abce differ only in the last letter.
        setBackupPassword("abcd", "abce", "Set")
        compose.onNodeWithText("Passwords don't match").assertIsDisplayed()
        setBackupPassword("abcd", "abcd", "Set")
        // After a valid set, the screen offers to change the password instead of setting it.
        compose.onNodeWithText("Change your backup password").assertIsDisplayed()

        // Changing an existing backup password first asks for the current PIN; 0000 is refused,
        // and 1234 is let through.
        tapRow("Backup Password")
        confirmPin("0000")
        compose.onNodeWithText("Incorrect PIN").assertIsDisplayed()
        confirmPin("1234")
        setBackupPassword("wxyz", "wxyz", "Change")
        // Polls a fresh KeyStoreManager until it accepts the new password, so the change is stored
        // and not only shown.
        compose.waitUntil { KeyStoreManager(compose.activity).verifyRecovery("wxyz") }
    }

    @Test
    fun aChangedPinUnlocksTheVault() {
        openSettings()
        tapRow("Change PIN")
        type("New PIN", "5678")
        // 5678 and 5679 differ only in the last digit, so the match check refuses.
        type("Confirm new PIN", "5679")
        compose.onNodeWithText("Change").performClick()
        compose.onNodeWithText("PINs don't match").assertIsDisplayed()
        type("Confirm new PIN", "5678")
        compose.onNodeWithText("Change").performClick()
        waitForText("PIN changed successfully")

        lock()
        // After the change, only the new PIN unlocks.
        assertOnlyPinUnlocks(refused = "1234", pin = "5678")
    }

    @Test
    fun oneMinuteAutoLockShowsInTheRowAndTimesTheLock() {
        openSettings()
        tapRow("Auto-lock")
        compose.onNodeWithText("1 minute").performClick()
        compose.waitForIdle()
        // The chosen value stays on screen after the dialog closes, shown in the Auto-lock row.
        compose.onNodeWithText("1 minute").assertIsDisplayed()

        // Main-looper time only: 59 s stays under the minute and 61 s in total passes it, so the
        // lock screen appears only between the two checks.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
        compose.onNodeWithText("Enter your PIN").assertDoesNotExist()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        compose.onNodeWithText("Enter your PIN").assertIsDisplayed()
    }

    @Test
    fun clearAllDataBehindThePinEmptiesTheVault() {
        openSettings(VaultItem(title = "Mail", username = "ana", password = "s3cret!", category = VaultCategory.EMAIL))
        tapRow("Clear All Data")
        confirmPin("1234")
        compose.onNodeWithText("Delete Everything").performClick()
        waitForText("All data cleared successfully")

        // Back to the vault list, which now shows its empty state.
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Your vault is empty")
    }

    @Test
    fun privacyPolicyStartsAViewIntentForItsLink() {
        openSettings()
        tapRow("Privacy Policy")
        // The link opens through a started activity, which the application's shadow records
        // instead of launching it.
        val intent = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://voidash.example/privacy", intent.dataString)
    }

    @Test
    fun exportAndImportOpensThatScreen() {
        openSettings()
        tapRow("Export & Import")
        // Choose file belongs to the Export & Import screen, so its presence shows that screen
        // opened.
        compose.onNodeWithText("Choose file").assertExists()
    }
}
