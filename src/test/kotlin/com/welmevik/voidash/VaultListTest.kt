/*
 * Tests the vault list's order, search, category filter, favourites and password copy with three
 * entries: Broker (favourite, banking, updatedAt 1), Mail (email, 3) and Bank (banking, 2). shown
 * reads the card titles top to bottom from the semantics tree. assertList waits for the expected
 * order before asserting, so each check tolerates the list updating in the background. The tall
 * screen qualifier keeps all three cards on screen together.
 */
package com.welmevik.voidash

import android.content.ClipboardManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.welmevik.voidash.domain.model.VaultCategory
import com.welmevik.voidash.domain.model.VaultItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The vault list: order, search, category filter, favourites and copying a password. */
@Config(qualifiers = "h800dp") // room for three cards without scrolling
class VaultListTest : AppTest() {
    /**
     * updatedAt 1, 3 and 2 give a newest-first order of Mail, Bank, Broker, and Broker's favourite
     * flag moves it to the top.
     */
    private val broker = VaultItem(title = "Broker", username = "carl", password = "br0ker!",
        category = VaultCategory.BANKING, updatedAt = 1, isFavorite = true)
    private val mail = VaultItem(title = "Mail", username = "ana@mail.com", password = "m41l!",
        category = VaultCategory.EMAIL, updatedAt = 3)
    private val bank = VaultItem(title = "Bank", username = "bob", password = "b4nk!",
        category = VaultCategory.BANKING, updatedAt = 2)

    /** Titles of the cards (the nodes holding a masked password), top to bottom. */
    private fun shown() = compose.onAllNodes(hasText("••••••••") and hasClickAction())
        .fetchSemanticsNodes().sortedBy { it.positionInRoot.y }
        .map { it.config[SemanticsProperties.Text].first().text }

    private fun assertList(vararg titles: String) {
        // The waitUntil timeout is swallowed so that the assertEquals below reports the expected
        // and actual lists instead of a bare timeout.
        runCatching { compose.waitUntil(5_000) { shown() == titles.toList() } }
        assertEquals(titles.toList(), shown())
    }

    /**
     * The Favourite button is found inside the card whose text includes the title.
     */
    private fun star(title: String) =
        compose.onNode(hasContentDescription("Favourite") and hasAnyAncestor(hasText(title)))
            .performClick()

    @Test
    fun favouritesComeFirstThenNewestAndStarringMovesAnEntryUp() {
        store(mail, bank, broker)
        setUpAndOpenVault()
        // Favourite first, then newest: Broker, then Mail (3) before Bank (2).
        assertList("Broker", "Mail", "Bank")

        star("Bank")
        // Starring Bank puts it among the favourites, and of the two favourites Bank (2) is newer
        // than Broker (1).
        assertList("Bank", "Broker", "Mail")
    }

    @Test
    fun searchByPartOfAUsernameKeepsItsMatchAndClosingBringsAllBack() {
        store(mail, bank, broker)
        setUpAndOpenVault()
        compose.onNodeWithContentDescription("Search").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("ana")
        // The query matches only Mail's username, so the search looks at usernames as well as
        // titles.
        assertList("Mail")

        compose.onNodeWithContentDescription("Close search").performClick()
        assertList("Broker", "Mail", "Bank")
    }

    @Test
    fun aCategoryFilterKeepsOnlyItsEntriesAndLeavingItShowsAllAgain() {
        store(mail, bank, broker)
        setUpAndOpenVault()
        compose.onNodeWithContentDescription("Filter").performClick()
        compose.onNode(hasText("Banking") and isSelectable()).performClick()
        // Only the two banking entries remain, with the favourite Broker above Bank.
        assertList("Broker", "Bank")

        // Leaving the filter (search open, then closed) and changing an entry keeps the whole list.
        compose.onNodeWithContentDescription("Search").performClick()
        compose.onNodeWithContentDescription("Close search").performClick()
        // Opening and closing search clears the category filter, and all three entries come back.
        assertList("Broker", "Mail", "Bank")
        star("Mail")
        // Starring Mail keeps the full list and moves Mail above Broker, since Mail is newer (3
        // against 1).
        assertList("Mail", "Broker", "Bank")
    }

    @Test
    fun copyPutsThePasswordOnTheClipboardAndClearsIt30SecondsLater() {
        store(bank)
        setUpAndOpenVault()
        assertList("Bank")
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)!!
        fun clip() = clipboard.primaryClip?.getItemAt(0)?.text?.toString()

        compose.onNodeWithContentDescription("Copy password").performClick()
        // The message follows the copy; waiting on the screen also runs the main looper.
        waitForText("Password copied to clipboard")
        // Right after the message, the clipboard holds Bank's password.
        assertEquals("b4nk!", clip())

        // After 29 s the password is still on the clipboard; one more second, 30 s in all, leaves
        // an empty string there.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)
        assertEquals("b4nk!", clip())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("", clip())
    }
}
