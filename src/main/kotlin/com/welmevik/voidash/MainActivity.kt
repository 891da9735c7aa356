/*
 * Shows the whole Compose UI and switches it between the lock screen and the navigation graph,
 * following AutoLockManager's isLocked flow. User activity reaches the manager in two ways: the
 * activity's onUserInteraction override and the callback given to NavGraph. Unlocking also goes
 * through the manager, and the flow change that follows recomposes this content.
 */
package com.welmevik.voidash

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import com.welmevik.voidash.ui.navigation.NavGraph
import com.welmevik.voidash.ui.screens.lock.LockScreen
import com.welmevik.voidash.ui.theme.VoidashTheme
import com.welmevik.voidash.utils.AutoLockManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

// A FragmentActivity because RecoveryViewModel's BiometricPrompt needs one.
@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Hilt fills this in during super.onCreate, so nothing may read it before that call.
     */
    @Inject
    lateinit var autoLockManager: AutoLockManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            VoidashTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // collectAsState recomposes this block on each change of isLocked, so locking
                    // or unlocking swaps the whole screen without any navigation.
                    val isLocked by autoLockManager.isLocked.collectAsState()
                    // LockScreen's saved counters outlive each unlock, so a later lock keys fresh
                    // view models rather than those of an earlier one.
                    val lockScreenState = rememberSaveableStateHolder()
                    if (isLocked) {
                        lockScreenState.SaveableStateProvider("lock") {
                            LockScreen(onUnlocked = { autoLockManager.unlock() })
                        }
                    } else {
                        NavGraph(onUserInteraction = { autoLockManager.onUserInteraction() })
                    }
                }
            }
        }
    }

    /**
     * The platform calls this for key, touch and trackball events sent to the activity. Forwarding
     * them lets the manager see activity anywhere in the window, the lock screen included.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        autoLockManager.onUserInteraction()
    }
}
