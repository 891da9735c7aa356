/*
 * Exercises encrypted backups through the settings UI. Export writes a file under a password, and
 * Clear All Data empties the database. The same file then restores the entries only when the
 * export password is typed, checked through storedCount and by revealing both passwords in the
 * list. A second test covers choosing the file: without one, Import refuses. The
 * ACTION_OPEN_DOCUMENT result is answered through NameAndSizeProvider, whose name column is what
 * the screen then shows.
 */
package com.welmevik.voidash

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Export & Import: encrypted backups through the MediaStore stand-in. */
class ExportImportTest : AppTest() {
    /**
     * Settings scrolls, so the row is first brought into view through the scrollable node and then
     * tapped; waitForIdle lets the next screen compose before the caller searches it.
     */
    private fun settingsRow(title: String) {
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(title))
        compose.onNodeWithText(title).performClick()
        compose.waitForIdle()
    }

    /**
     * Starts from the open vault list, whose Settings icon leads to the settings screen.
     */
    private fun openExportImport() {
        compose.onNodeWithContentDescription("Settings").performClick()
        settingsRow("Export & Import")
    }

    @Test
    fun exportedBackupRestoresOnlyWithItsPassword() {
        // The entries go in before setup, so the vault list reads them on its first load.
        store(
            VaultItem(title = "Mail", username = "ana", password = "m41l-pw", category = VaultCategory.EMAIL),
            VaultItem(title = "Bank", username = "ana.b", password = "b4nk-pw", category = VaultCategory.BANKING)
        )
        setUpAndOpenVault()
        openExportImport()
        compose.onNodeWithText("Export password").performTextInput("backup pw")
        compose.onNodeWithText("Export").performClick()
        waitForText("Vault exported successfully!")
        // A text containing .vault, the exported file, must appear; the import half below selects
        // the backup by tapping that same text.
        waitForText(".vault", substring = true)

        compose.onNodeWithContentDescription("Back").performClick()
        // Clearing asks for the PIN first; 1234 is the one setUpAndOpenVault set.
        settingsRow("Clear All Data")
        compose.onNodeWithText("Current PIN").performTextInput("1234")
        compose.onNodeWithText("Verify").performClick()
        compose.onNodeWithText("Delete Everything").performClick()
        waitForText("All data cleared successfully")

        // After the clear, the settings screen is still showing, so the same row is opened again
        // for the import.
        settingsRow("Export & Import")
        compose.onNodeWithText(".vault", substring = true).performScrollTo().performClick()
        waitForText("Selected: ", substring = true)
        compose.onNodeWithText("Import password").performScrollTo().performTextInput("wrong pw")
        compose.onNodeWithText("Import").performScrollTo().performClick()
        // The refused password must write nothing: the database still holds 0 entries after the
        // error.
        waitForText("Import failed: ", substring = true)
        assertEquals(0, storedCount())

        // The wrong password is replaced in place; the file chosen before stays selected.
        compose.onNodeWithText("Import password").performTextReplacement("backup pw")
        compose.onNodeWithText("Import").performScrollTo().performClick()
        // The count in the message, 2, matches the two entries stored at the start.
        waitForText("Vault imported successfully! 2 items restored.")

        // Two Backs lead from Export & Import through settings to the vault list.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Bank")
        // Each card hides its password until its own toggle, so both toggles are pressed by index,
        // one per restored entry.
        repeat(2) { compose.onAllNodesWithContentDescription("Toggle visibility")[it].performClick() }
        compose.onNodeWithText("m41l-pw").assertIsDisplayed()
        compose.onNodeWithText("b4nk-pw").assertIsDisplayed()
    }

    /** A document provider that, like many, tells only a file's name and size. */
    class NameAndSizeProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers any query with one row, whatever the projection: the URI's last path segment as
         * display name and a fixed size of 512 bytes.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
                addRow(arrayOf<Any>(uri.lastPathSegment!!, 512L))
            }
        /**
         * No type, no inserted URI and no changed rows; only query returns data.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun importNeedsAFileChosenInTheDocumentPicker() {
        setUpAndOpenVault()
        openExportImport()
        // With no file chosen, Import shows an error instead of running.
        compose.onNodeWithText("Import").performScrollTo().performClick()
        waitForText("No backup file selected")

        compose.onNodeWithText("Choose file").performScrollTo().performClick()
        // No picker activity runs here; Robolectric records the started intent so the test can
        // check its action and answer it.
        val picker = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        Robolectric.setupContentProvider(NameAndSizeProvider::class.java, "documents")
        val picked = Intent().setData(Uri.parse("content://documents/old.vault"))
        // Delivers RESULT_OK with the chosen URI, as if the user had picked old.vault; the name
        // shown next is the one in the provider's DISPLAY_NAME column.
        shadowOf(compose.activity).receiveResult(picker, Activity.RESULT_OK, picked)
        waitForText("Selected: old.vault")
    }
}
