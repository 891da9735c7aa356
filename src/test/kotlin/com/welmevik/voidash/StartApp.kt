package com.welmevik.voidash

import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Test

/**
 * The README's start: Robolectric launches MainActivity, as a user opens the app, with the
 * stand-ins from stubs/ installed, and prints what the screen shows. Not part of the test run.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        compose.waitForIdle()
        println(compose.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }
}
