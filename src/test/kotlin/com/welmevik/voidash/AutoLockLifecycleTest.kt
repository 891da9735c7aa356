package com.welmevik.voidash

import androidx.lifecycle.Lifecycle
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/**
 * ProcessLifecycleOwner is process-wide and starts once per JVM, so this class runs in a surefire
 * execution of its own.
 */
class AutoLockLifecycleTest : AppTest() {
    @Test
    fun theBackgroundStopsTheLockTimerAndComingBackReArmsIt() {
        setUpAndOpenVault()
        val autoLock = compose.activity.autoLockManager
        val scenario = compose.activityRule.scenario

        scenario.moveToState(Lifecycle.State.CREATED)
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertFalse(autoLock.isAppLocked())

        scenario.moveToState(Lifecycle.State.RESUMED)
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)
        assertFalse(autoLock.isAppLocked())
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(autoLock.isAppLocked())
    }
}
