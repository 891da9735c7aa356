/*
 * Keeps the PIN hash, recovery hash, lock settings and failed-attempt counters in one encrypted
 * preferences file whose keys and values are encrypted under a Keystore-backed master key. PIN and
 * recovery checks hash the input with hashPin and compare the strings with the stored hash, so
 * stored hashes must use that same encoding. Each wrong guess adds one to a counter and records
 * the time. Once five have built up, further checks are refused until five minutes after the last
 * one. A match clears the counter, and so does a new PIN. PIN and recovery counters are kept
 * apart.
 */
package com.welmevik.voidash.data.crypto

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import java.security.MessageDigest

/**
 * Manages secure storage of the master PIN hash and lock settings.
 * Uses EncryptedSharedPreferences with an Android Keystore master key.
 */
class KeyStoreManager(context: Context) {

    /**
     * Creates the AES-256-GCM master key in the Android Keystore on first use and returns the same
     * alias afterwards, so every instance opens the same encrypted file.
     */
    private val masterKeyAlias: String = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

    /**
     * Preference names are encrypted deterministically with AES-SIV so the same name can be looked
     * up again, while values use AES-GCM.
     */
    private val encryptedPrefs: SharedPreferences = EncryptedSharedPreferences.create(
        "voidash_secure_prefs",
        masterKeyAlias,
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * verifyPin compares against hashPin of the input, so the value stored here must already be in
     * that encoding.
     */
    fun savePinHash(pinHash: String) {
        encryptedPrefs.edit().putString(KEY_PIN_HASH, pinHash).apply()
        resetFailedAttempts() // Reset on new PIN setup
    }

    fun getPinHash(): String? {
        return encryptedPrefs.getString(KEY_PIN_HASH, null)
    }

    fun isPinSet(): Boolean {
        return getPinHash() != null
    }

    fun setBiometricEnabled(enabled: Boolean) {
        encryptedPrefs.edit().putBoolean(KEY_IS_BIOMETRIC_ENABLED, enabled).apply()
    }

    fun isBiometricEnabled(): Boolean {
        return encryptedPrefs.getBoolean(KEY_IS_BIOMETRIC_ENABLED, false)
    }

    fun setLockTimeout(timeoutSeconds: Int) {
        encryptedPrefs.edit().putInt(KEY_LOCK_TIMEOUT, timeoutSeconds).apply()
    }

    fun getLockTimeout(): Int {
        return encryptedPrefs.getInt(KEY_LOCK_TIMEOUT, 30) // Default 30 seconds
    }

    fun recordFailedAttempt() {
        // Read and write are separate steps, and the stored timestamp of the latest failure is
        // what the lockout window is measured from.
        val current = getFailedAttempts()
        encryptedPrefs.edit()
            .putInt(KEY_FAILED_ATTEMPTS, current + 1)
            .putLong(KEY_LAST_FAILED_ATTEMPT, System.currentTimeMillis())
            .apply()
    }

    fun getFailedAttempts(): Int {
        return encryptedPrefs.getInt(KEY_FAILED_ATTEMPTS, 0)
    }

    fun resetFailedAttempts() {
        encryptedPrefs.edit()
            .putInt(KEY_FAILED_ATTEMPTS, 0)
            .putLong(KEY_LAST_FAILED_ATTEMPT, 0)
            .apply()
    }

    /**
     * Example: the fifth wrong PIN at time t blocks checks until t + 300000 ms. After that the
     * count is still five, so the next wrong PIN makes it six with a fresh timestamp and blocks
     * again at once.
     */
    fun isLockedOut(): Boolean {
        if (getFailedAttempts() < MAX_FAILED_ATTEMPTS) return false
        val lastAttempt = encryptedPrefs.getLong(KEY_LAST_FAILED_ATTEMPT, 0)
        return System.currentTimeMillis() - lastAttempt < LOCKOUT_DURATION_MS
    }

    fun getLockoutRemainingMs(): Long {
        // Measured from the last failure whatever the count. After a reset the timestamp is 0, so
        // the difference is negative and clamped to 0. A failure 60 s ago gives 240000.
        val lastAttempt = encryptedPrefs.getLong(KEY_LAST_FAILED_ATTEMPT, 0)
        val remaining = LOCKOUT_DURATION_MS - (System.currentTimeMillis() - lastAttempt)
        return remaining.coerceAtLeast(0L)
    }

    fun setRecoveryUsed(used: Boolean) {
        encryptedPrefs.edit().putBoolean(KEY_RECOVERY_USED, used).apply()
    }

    fun isRecoveryUsed(): Boolean {
        return encryptedPrefs.getBoolean(KEY_RECOVERY_USED, false)
    }

    /**
     * Validates a given PIN against the stored hash.
     * Failed attempts are tracked for brute-force protection.
     */
    fun verifyPin(inputPin: String): Boolean {
        // With no PIN stored nothing matches and nothing is counted. The lockout check comes
        // before hashing, so blocked guesses are not counted either.
        val storedHash = getPinHash() ?: return false
        if (isLockedOut()) return false
        val inputHash = hashPin(inputPin)
        val isMatch = storedHash == inputHash
        if (!isMatch) {
            recordFailedAttempt()
        } else {
            resetFailedAttempts()
        }
        return isMatch
    }

    /**
     * Verifies the recovery (backup) password against the stored recovery hash.
     * Wrong passwords are counted apart from wrong PINs, with the same limit and lockout, so a PIN
     * lockout still leaves recovery open.
     */
    fun verifyRecovery(backupPassword: String): Boolean {
        val recoveryHash = getRecoveryHash() ?: return false
        val failed = encryptedPrefs.getInt(KEY_FAILED_RECOVERY_ATTEMPTS, 0)
        val lastFailed = encryptedPrefs.getLong(KEY_LAST_FAILED_RECOVERY, 0)
        if (failed >= MAX_FAILED_ATTEMPTS &&
            System.currentTimeMillis() - lastFailed < LOCKOUT_DURATION_MS
        ) return false
        val isMatch = recoveryHash == hashPin(backupPassword)
        // One edit writes both fields: a match clears the counter and the timestamp, while a miss
        // adds one and records the current time.
        encryptedPrefs.edit()
            .putInt(KEY_FAILED_RECOVERY_ATTEMPTS, if (isMatch) 0 else failed + 1)
            .putLong(KEY_LAST_FAILED_RECOVERY, if (isMatch) 0 else System.currentTimeMillis())
            .apply()
        return isMatch
    }

    /**
     * Stores the hash of the backup/recovery password.
     */
    fun setRecoveryHash(password: String) {
        val hash = hashPin(password)
        encryptedPrefs.edit().putString("recovery_hash", hash).apply()
    }

    /**
     * Returns true if a backup password has been set.
     */
    fun hasBackupPassword(): Boolean {
        return getRecoveryHash() != null
    }

    private fun getRecoveryHash(): String? {
        return encryptedPrefs.getString("recovery_hash", null)
    }

    /**
     * Helper function to hash a PIN using SHA-256 for comparison and validation.
     */
    fun hashPin(pin: String): String {
        // Kotlin's toByteArray encodes as UTF-8, and the 32-byte digest becomes a 44-character
        // Base64 string with no line break.
        val bytes = pin.toByteArray()
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(bytes)
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    /**
     * Wipes all data from secure storage.
     */
    fun wipeVaultData() {
        // Removes every entry, including both hashes, so isPinSet and hasBackupPassword return
        // false and the settings fall back to their defaults.
        encryptedPrefs.edit().clear().apply()
    }

    companion object {
        private const val KEY_PIN_HASH = "pin_hash"
        private const val KEY_IS_BIOMETRIC_ENABLED = "is_biometric_enabled"
        private const val KEY_LOCK_TIMEOUT = "lock_timeout"
        private const val KEY_FAILED_ATTEMPTS = "failed_attempts"
        private const val KEY_LAST_FAILED_ATTEMPT = "last_failed_attempt"
        private const val KEY_RECOVERY_USED = "recovery_used"
        private const val KEY_FAILED_RECOVERY_ATTEMPTS = "failed_recovery_attempts"
        private const val KEY_LAST_FAILED_RECOVERY = "last_failed_recovery"
        private const val MAX_FAILED_ATTEMPTS = 5
        private const val LOCKOUT_DURATION_MS = 5 * 60 * 1000 // 5 minutes
    }
}
