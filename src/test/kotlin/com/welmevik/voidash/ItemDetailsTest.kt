/*
 * Opens one stored email entry from the vault list and drives its details screen. The username
 * shows at once, while the password appears only after the toggle. The copy buttons fill the
 * system clipboard, and edit mode can be left with Back without saving or saved with a new title.
 * Delete asks for confirmation first. openEntry is the shared start of every test, and clip reads
 * the text of the first item of the primary clip.
 */
package com.welmevik.voidash

import android.content.ClipboardManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem
import org.junit.Assert.assertEquals
import org.junit.Test

/** Entry details: show, copy, edit and delete, from the vault list. */
class ItemDetailsTest : AppTest() {
    /**
     * Stores the entry before setup so the list has it on its first load, then taps its title to
     * open the details.
     */
    private fun openEntry() {
        store(VaultItem(title = "Mail", username = "ana@mail.test", password = "s3cret!", category = VaultCategory.EMAIL))
        setUpAndOpenVault()
        waitForText("Mail")
        compose.onNodeWithText("Mail").performClick()
        compose.waitForIdle()
    }

    /**
     * Gives null while the clipboard holds no clip.
     */
    private fun clip() = compose.activity.getSystemService(ClipboardManager::class.java)!!
        .primaryClip?.getItemAt(0)?.text?.toString()

    @Test
    fun detailsShowTheUsernameAndThePasswordAfterTheToggle() {
        openEntry()
        compose.onNodeWithText("ana@mail.test").assertIsDisplayed()
        // Hidden by default: the plaintext is not in the semantics tree at all until the toggle.
        compose.onNodeWithText("s3cret!").assertDoesNotExist()
        compose.onNodeWithContentDescription("Toggle").performClick()
        compose.onNodeWithText("s3cret!").assertIsDisplayed()
    }

    @Test
    fun copyButtonsPutUsernameAndPasswordOnTheClipboard() {
        openEntry()
        compose.onNodeWithContentDescription("Copy username").performClick()
        compose.waitForIdle()
        assertEquals("ana@mail.test", clip())
        // The confirmation text must be present right after the username copy.
        compose.onNodeWithText("Username copied").assertIsDisplayed()

        compose.onNodeWithContentDescription("Copy password").performClick()
        // The password copy is checked by polling for up to 5 s, so the clipboard may be written
        // after the click returns.
        compose.waitUntil(5000) { clip() == "s3cret!" }
    }

    @Test
    fun editLeavesEditModeOnBackAndSavesTheNewTitle() {
        openEntry()
        compose.onNodeWithContentDescription("Edit").performClick()
        // The title field is found by its current text, Mail.
        compose.onNodeWithText("Mail").performTextReplacement("Lost")
        // Back from edit mode drops the change: the Edit Item screen closes, the new title is
        // nowhere, and the details view with its copy buttons is back.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Edit Item").assertDoesNotExist()
        compose.onNodeWithText("Lost").assertDoesNotExist()
        compose.onNodeWithContentDescription("Copy username").assertIsDisplayed()

        compose.onNodeWithContentDescription("Edit").performClick()
        compose.onNodeWithText("Mail").performTextReplacement("Mail 2")
        // Save lies below the fields and is scrolled into view first; saving returns to the vault
        // list, where the new title must appear.
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Add item").assertIsDisplayed()
        waitForText("Mail 2")
    }

    @Test
    fun deleteAsksFirstAndRemovesTheEntryOnlyOnConfirm() {
        openEntry()
        compose.onNodeWithContentDescription("Delete").performClick()
        // Cancel in the dialog leaves the entry and its details on screen.
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("ana@mail.test").assertIsDisplayed()

        compose.onNodeWithContentDescription("Delete").performClick()
        // With the dialog open, the text Delete is its confirm button; the icon was found by
        // content description, not by text.
        compose.onNodeWithText("Delete").performClick()
        // With the only entry gone, the list shows its empty state.
        waitForText("Your vault is empty")
        compose.onNodeWithText("Mail").assertDoesNotExist()
    }
}
