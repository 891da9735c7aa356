/*
 * Keeps a locked flag for the app and sets it back to locked once a timeout runs out without the
 * timer being restarted. The flag starts locked. Unlock clears it and starts the timer. Coming to
 * the foreground or user interaction restarts the timer, while going to the background or calling
 * lock cancels it. Call initialize once so that process lifecycle events reach onStart and onStop.
 */
package com.welmevik.voidash.utils

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.welmevik.voidash.data.crypto.KeyStoreManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class AutoLockManager @Inject constructor(
    private val application: Application,
    private val keyStoreManager: KeyStoreManager
) : DefaultLifecycleObserver {
    
    /**
     * Starts as true, so the app counts as locked until unlock is called.
     */
    private val _isLocked = MutableStateFlow(true)
    val isLocked: StateFlow<Boolean> = _isLocked.asStateFlow()
    
    /**
     * Bound to the main looper, so the lock callback always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var lockRunnable: Runnable? = null
    
    fun initialize() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
    
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // App came to foreground
        resetLockTimer()
    }
    
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // App went to background - stop the timer
        cancelLockTimer()
    }
    
    fun onUserInteraction() {
        resetLockTimer()
    }
    
    private fun resetLockTimer() {
        // Cancelling first ensures that at most one lock callback is ever pending.
        cancelLockTimer()
        
        lockRunnable = Runnable {
            _isLocked.value = true
        }
        
        // The timeout is read in seconds on every reset, so a changed setting applies from the
        // next reset; for example, 30 becomes 30000 ms.
        val timeoutMs = keyStoreManager.getLockTimeout() * 1000L
        handler.postDelayed(lockRunnable!!, timeoutMs)
    }
    
    private fun cancelLockTimer() {
        lockRunnable?.let { handler.removeCallbacks(it) }
        lockRunnable = null
    }
    
    fun unlock() {
        _isLocked.value = false
        resetLockTimer()
    }
    
    fun lock() {
        _isLocked.value = true
        cancelLockTimer()
    }
    
    fun isAppLocked(): Boolean = _isLocked.value
    
    fun getCurrentTimeout(): Int = keyStoreManager.getLockTimeout()
}
