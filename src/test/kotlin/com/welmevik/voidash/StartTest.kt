/*
 * Covers the start and locking from the UI: PIN creation with a mismatched confirmation, unlocking
 * after lock(), and the inactivity auto-lock, whose default timeout the two looper waits place
 * between 29 and 31 seconds.
 */
package com.welmevik.voidash

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The start: first-start setup, unlocking, and the auto-lock. */
class StartTest : AppTest() {
    @Test
    fun firstStartSetsAPinAndOpensTheVault() {
        compose.onNodeWithText("Create a PIN").assertIsDisplayed()
        enterPin("1234")
        compose.onNodeWithText("Confirm your PIN").assertIsDisplayed()
        enterPin("9999")
        // A mismatched confirmation is refused and setup starts over, so setUpAndOpenVault can
        // enter the PIN twice again.
        compose.onNodeWithText("PINs don't match. Try again.").assertIsDisplayed()
        setUpAndOpenVault("1234")
        compose.onNodeWithText("Your vault is empty").assertIsDisplayed()
    }

    @Test
    fun unlockRefusesAWrongPinAndOpensOnTheRightOne() {
        setUpAndOpenVault()
        lock()

        assertOnlyPinUnlocks(refused = "4321", pin = "1234")
    }

    @Test
    fun theVaultLocksAgainAfterTheTimeoutWithoutInteraction() {
        setUpAndOpenVault()
        // Main-looper time only: after 29 s the vault is still open, and after 31 s in total the
        // lock screen shows.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)
        compose.onNodeWithContentDescription("Add item").assertIsDisplayed()

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        compose.onNodeWithText("Enter your PIN").assertIsDisplayed()
    }
}
