/*
 * UI tests for adding a vault entry, run on the shared AppTest setup. Each form test opens the
 * vault, taps the Add item button and fills fields found by their visible labels, then checks the
 * result on screen or, for the generator, in the stored row. The last test calls
 * calculatePasswordStrength directly against a table of passwords.
 */
package com.welmevik.voidash

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.welmevik.voidash.data.crypto.CryptoManager
import com.welmevik.voidash.di.AppModule
import com.welmevik.voidash.ui.components.PasswordStrength.MEDIUM
import com.welmevik.voidash.ui.components.PasswordStrength.STRONG
import com.welmevik.voidash.ui.components.PasswordStrength.VERY_STRONG
import com.welmevik.voidash.ui.components.PasswordStrength.WEAK
import com.welmevik.voidash.ui.components.calculatePasswordStrength
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Adding an entry, with the password generator and its strength rules. */
class AddItemTest : AppTest() {
    private fun openForm(title: String) {
        setUpAndOpenVault()
        compose.onNodeWithContentDescription("Add item").performClick()
        compose.onNodeWithText("Title").performTextInput(title)
    }

    @Test
    fun anEntryWithTypedFieldsShowsInTheList() {
        openForm("Forum")
        compose.onNodeWithText("Username").performTextInput("dina")
        compose.onNodeWithText("Password").performTextInput("f0rum!")
        // performScrollTo brings Work into view first, so the click lands even when the form is
        // taller than the screen.
        compose.onNodeWithText("Work").performScrollTo().performClick()
        compose.onNodeWithText("Save").performClick()

        waitForText("Forum")
        compose.onNodeWithText("dina").assertIsDisplayed()
        compose.onNodeWithText("Work").assertIsDisplayed()
        // Single-node finders fail on several matches, so this relies on the list holding just
        // this card; the password is checked only after the toggle because the card masks it until
        // then.
        compose.onNodeWithContentDescription("Toggle visibility").performClick()
        compose.onNodeWithText("f0rum!").assertIsDisplayed()
    }

    @Test
    fun theGeneratedPasswordOfTheChosenLengthIsStored() {
        openForm("Game")
        compose.onNodeWithContentDescription("Generate password").performClick()
        // The slider is found by its SetProgress action and set straight to 24, and the shown
        // value confirms it took.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(24f) }
        compose.onNodeWithText("24").assertExists()
        compose.onNodeWithText("Use this").performClick()
        compose.onNodeWithText("Save").performClick()

        waitForText("Game")
        val database = AppModule.provideDatabase(compose.activity)
        // single() fails unless exactly one row exists, and the password is decrypted so its
        // length, not its stored form, is what gets compared.
        val row = runBlocking { database.getVaultItemDao().getAllItems().first() }.single()
        database.close()
        assertEquals(24, CryptoManager().decrypt(row.encryptedPassword).length)
    }

    @Test
    fun strengthRisesWithLengthAndCharacterClasses() {
        // The pairs pin the boundaries: seven characters stay WEAK while eight become MEDIUM, and
        // at twelve characters adding upper case and a symbol lifts MEDIUM to STRONG.
        mapOf(
            "" to WEAK, "1234" to WEAK, "abcdef1" to WEAK, "abcdefg1" to MEDIUM,
            "abcdefghij12" to MEDIUM, "Abcdefghijk!" to STRONG,
            "Abcdefghijklmno1" to VERY_STRONG, "Abcdefghijklmn1!" to VERY_STRONG
        ).forEach { (password, strength) ->
            assertEquals(password, strength, calculatePasswordStrength(password))
        }
    }
}
