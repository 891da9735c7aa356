/*
 * Tests the Forgot PIN path from the lock screen. Setup here sets a backup password instead of
 * choosing Skip, then locks. Recovery by backup password, or by a successful biometric prompt,
 * leads to the new-PIN form, and resetPinTo with assertOnlyPinUnlocks shows the new PIN replaces
 * the old one. Five wrong backup passwords make even the right one fail. Five wrong PINs put a
 * countdown on the recovery screen. Wiping returns the app to PIN creation with an empty database.
 */
package com.welmevik.voidash

import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** Recovery from the lock screen's "Forgot PIN?": backup password, biometrics, lockout banner, wipe. */
class RecoveryTest : AppTest() {
    /**
     * Requiring a set-text action picks the editable field among the nodes that carry the text
     * Backup password.
     */
    private val passwordField = hasText("Backup password") and hasSetTextAction()

    /** First start with a backup password instead of Skip, then back to the lock screen. */
    private fun setUpWithBackupPasswordAndLock(password: String) {
        // The same PIN twice: once to create it, once to confirm it.
        enterPin("1234")
        enterPin("1234")
        compose.onNode(passwordField).performTextInput(password)
        compose.onNodeWithText("Confirm password").performTextInput(password)
        compose.onNodeWithText("Set").performClick()
        compose.waitForIdle()
        // Locks right away, so each test starts on the lock screen.
        lock()
    }

    @Test
    fun backupPasswordRecoverySetsANewPinThatReplacesTheOldOne() {
        setUpWithBackupPasswordAndLock("open sesame")
        compose.onNodeWithText("Forgot PIN?").performClick()
        // No wrong PIN has been entered yet, so the lockout banner must be absent.
        compose.onNodeWithText("Too many failed attempts", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Backup Password").performClick()

        compose.onNode(passwordField).performTextInput("guess")
        compose.onNodeWithText("Verify").performClick()
        waitForText("Invalid backup password")
        // The refused guess is replaced, not appended to.
        compose.onNode(passwordField).performTextReplacement("open sesame")
        compose.onNodeWithText("Verify").performClick()
        waitForText("Set a new PIN")

        resetPinTo("5678")
        // The old PIN 1234 must now fail and 5678 must open the vault.
        assertOnlyPinUnlocks(refused = "1234", pin = "5678")
    }

    @Test
    fun fiveWrongBackupPasswordsRefuseEvenTheRightOneForAWhile() {
        setUpWithBackupPasswordAndLock("open sesame")
        compose.onNodeWithText("Forgot PIN?").performClick()
        compose.onNodeWithText("Backup Password").performClick()
        // Five distinct wrong guesses, each waited on until the refusal shows.
        repeat(5) {
            compose.onNode(passwordField).performTextReplacement("guess $it")
            compose.onNodeWithText("Verify").performClick()
            waitForText("Invalid backup password")
        }
        compose.onNode(passwordField).performTextReplacement("open sesame")
        compose.onNodeWithText("Verify").performClick()
        // The sixth try, with the right password, stays refused: no new-PIN form appears and the
        // refusal text is still shown.
        compose.waitForIdle()
        compose.onNodeWithText("Set a new PIN").assertDoesNotExist()
        compose.onNodeWithText("Invalid backup password").assertIsDisplayed()
    }

    /**
     * Fills the new-PIN form reached through either recovery route; the same PIN twice passes the
     * match check.
     */
    private fun resetPinTo(pin: String) {
        compose.onNodeWithText("New PIN").performTextInput(pin)
        compose.onNodeWithText("Confirm new PIN").performTextInput(pin)
        compose.onNodeWithText("Reset PIN").performClick()
        compose.waitForIdle()
    }

    @Test
    fun biometricsTurnedOnInSettingsLeadToANewPin() {
        // The shadow is set before setup, so from then on the manager reports strong biometrics as
        // available.
        val biometrics = compose.activity.getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(biometrics).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        setUpAndOpenVault()
        compose.onNodeWithContentDescription("Settings").performClick()
        // onNode demands a single match, so the one toggleable node on the settings screen is the
        // one that turns biometrics on.
        compose.onNode(isToggleable()).performClick()
        lock()

        compose.onNodeWithText("Forgot PIN?").performClick()
        compose.onNodeWithText("Use Biometrics").performClick()
        compose.waitForIdle()
        // Completes the pending prompt as if the user had authenticated.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitForText("Set a new PIN")
        resetPinTo("5678")
        assertOnlyPinUnlocks(refused = "1234", pin = "5678")

        // A second visit starts afresh: the backup password is asked for, not a new PIN.
        lock()
        // After a successful recovery, a new visit starts at the menu; choosing Backup Password
        // shows its own form, not the new-PIN form left over from the biometric route.
        compose.onNodeWithText("Forgot PIN?").performClick()
        compose.onNodeWithText("Backup Password").performScrollTo().performClick()
        compose.onNodeWithText("Enter your backup password").assertIsDisplayed()
        compose.onNodeWithText("Set a new PIN").assertDoesNotExist()
    }

    private fun pressBack() {
        // Back is dispatched on the UI thread through the activity's dispatcher, as the system
        // Back key would be, not through an in-app button.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun fiveWrongPinsShowTheLockoutBannerOnTheRecoveryScreen() {
        setUpAndOpenVault()
        lock()
        // A visit before the wrong PINs, left with the system Back: the form, the menu, the PIN pad.
        compose.onNodeWithText("Forgot PIN?").performClick()
        compose.onNodeWithText("Backup Password").performClick()
        pressBack()
        // The first Back leaves the form for the recovery menu, and the second returns to the PIN
        // pad.
        compose.onNodeWithText("Forgot your PIN?").assertIsDisplayed()
        pressBack()
        compose.onNodeWithText("Enter your PIN").assertIsDisplayed()

        // Five wrong PINs reach the lockout limit.
        repeat(5) { enterPin("0000") }

        // Reopening recovery after the lockout has started shows the banner, although this screen
        // was visited before the failures.
        compose.onNodeWithText("Forgot PIN?").performClick()
        // Five minutes from the last attempt, less the few frames since: M:SS
        compose.onNodeWithText("Too many failed attempts. Try again in 4:5", substring = true).assertIsDisplayed()
    }

    @Test
    fun wipingEverythingStartsSetupAgainWithAnEmptyVault() {
        // One stored entry, so the wipe has something to remove.
        store(VaultItem(title = "Mail", username = "ana", password = "m41l-pw", category = VaultCategory.EMAIL))
        setUpAndOpenVault()
        waitForText("Mail")
        lock()

        compose.onNodeWithText("Forgot PIN?").performClick()
        compose.onNodeWithText("Wipe all data").performScrollTo().performClick()
        // The first tap opens a confirmation, and Wipe is its button.
        compose.onNodeWithText("Wipe").performClick()
        waitForText("Create a PIN")
        // The wipe empties the database itself, not only the screen.
        assertEquals(0, storedCount())
        // Recreating the activity shows the reset persists: setup comes back, not the lock screen.
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Create a PIN").assertIsDisplayed()

        // A different PIN for the new setup shows the old one plays no part any more.
        setUpAndOpenVault("4321")
        compose.onNodeWithText("Your vault is empty").assertIsDisplayed()
    }
}
