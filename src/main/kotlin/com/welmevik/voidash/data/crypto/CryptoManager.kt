/*
 * Encrypts and decrypts strings with AES-GCM under two kinds of key: a Keystore key fetched or
 * created on demand under one alias, and a PBKDF2 key derived from a password and a salt. The four
 * public methods all lead into seal and open. seal puts a caller-given prefix and the cipher's
 * fresh IV in front of the ciphertext. open reads the IV at a given offset, then authenticates and
 * decrypts the rest. The password path uses the salt as that prefix, so decryptWithPassword reads
 * the salt back before it derives the key.
 */
package com.welmevik.voidash.data.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM for the vault's secrets. Item secrets use a key that never leaves the Android Keystore;
 * backup files use a key derived from the backup's password and a random salt. Every output is
 * Base64 text holding what decryption needs besides the key (salt, IV, then the ciphertext).
 */
class CryptoManager {

    /**
     * The Android Keystore must be loaded before getKey works; null means no load parameters.
     */
    private val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }

    /**
     * Returns the stored key if the alias exists, otherwise creates one. Both encrypt and decrypt
     * call this, so if the alias has been removed, decrypt gets a brand-new key and the GCM tag
     * check throws.
     */
    private fun getOrCreateKey(): SecretKey {
        (keyStore.getKey(KEY_ALIAS, null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        // Keystore keys require randomized encryption by default, which is why seal lets the
        // cipher choose the IV instead of passing one in.
        generator.init(
            KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(KEY_SIZE_BITS)
                .build()
        )
        return generator.generateKey()
    }

    /**
     * The output is a 12-byte IV plus the ciphertext and its 16-byte tag. For "abc" that is 12 + 3
     * + 16 = 31 bytes, or 44 Base64 characters.
     */
    fun encrypt(plainText: String): String = seal(plainText, getOrCreateKey(), ByteArray(0))

    fun decrypt(encryptedText: String): String = open(Base64.decode(encryptedText, Base64.NO_WRAP), 0) {
        getOrCreateKey()
    }

    fun encryptWithPassword(plainText: String, password: String): String {
        // A fresh salt on every call makes the output differ from call to call for the same text
        // and password, and each result carries its own salt. For "abc" that is 16 + 12 + 3 + 16 =
        // 47 bytes, or 64 Base64 characters.
        val salt = ByteArray(SALT_SIZE).also { SecureRandom().nextBytes(it) }
        return seal(plainText, deriveKey(password, salt), salt)
    }

    /**
     * A wrong password fails GCM's authentication check, so this throws instead of returning
     * garbage.
     */
    fun decryptWithPassword(encryptedText: String, password: String): String {
        val bytes = Base64.decode(encryptedText, Base64.NO_WRAP)
        // The key lambda runs inside open after bytes has been decoded, so the salt is read from
        // that same array; the IV begins right after the salt.
        return open(bytes, SALT_SIZE) { deriveKey(password, bytes.copyOfRange(0, SALT_SIZE)) }
    }

    private fun seal(plainText: String, key: SecretKey, prefix: ByteArray): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // cipher.iv is read after init, once the cipher has generated it; doFinal appends the
        // 128-bit tag to the ciphertext.
        val sealed = prefix + cipher.iv + cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(sealed, Base64.NO_WRAP)
    }

    private fun open(bytes: ByteArray, offset: Int, key: () -> SecretKey): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The key is fetched or derived only at this point. Exactly IV_SIZE bytes are read as the
        // IV, so the layout depends on the generated IV having that length. Truncated or altered
        // input makes doFinal throw instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(TAG_SIZE_BITS, bytes, offset, IV_SIZE))
        val start = offset + IV_SIZE
        return String(cipher.doFinal(bytes, start, bytes.size - start), Charsets.UTF_8)
    }

    private fun deriveKey(password: String, salt: ByteArray): SecretKey {
        // Produces KEY_SIZE_BITS / 8 = 32 key bytes. The cost of 100,000 iterations is paid on
        // every password encrypt and every password decrypt.
        val spec = PBEKeySpec(password.toCharArray(), salt, PBKDF2_ITERATIONS, KEY_SIZE_BITS)
        val encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        return SecretKeySpec(encoded, KeyProperties.KEY_ALGORITHM_AES)
    }

    companion object {
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val KEY_ALIAS = "voidash_item_key"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_SIZE_BITS = 256
        private const val TAG_SIZE_BITS = 128
        private const val IV_SIZE = 12
        private const val SALT_SIZE = 16
        private const val PBKDF2_ITERATIONS = 100_000
    }
}
