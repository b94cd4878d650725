/*
 * Encrypts and decrypts strings with AES-GCM. The encrypted text is Base64 of a random 12-byte IV
 * followed by the ciphertext and its 16-byte tag. Both directions use one 256-bit key, which is
 * generated on first use and stored Base64-encoded in the preference store. Any exception is
 * logged and turns into a null result.
 */
package com.quatato.android.infrastructure.util

import android.content.Context
import android.util.Base64
import com.quatato.android.domain.logging.Logger
import com.quatato.callbacks.PreferenceStore
import java.lang.ref.WeakReference
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the credentials the SDK keeps (AES-GCM). The key is made once and kept in
 * [localStorage]; without a storage nothing can be encrypted and both calls give null.
 */
class AuthHashUtil(
    private val localStorage: PreferenceStore?,
    private val contextRef: WeakReference<Context?>,
    private val logger: Logger
) {
    fun encrypt(value: String): String? = try {
        // A null key, when there is no storage, skips the let block and gives null without any
        // exception.
        key()?.let { key ->
            val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The IV is random for each call, because GCM must never reuse an IV under the same
            // key. It travels in front of the ciphertext so decrypt can read it back.
            cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
            // Layout: 12 IV bytes, then the ciphertext with the 16-byte tag appended. A 5-byte
            // input gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
            Base64.encodeToString(iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        }
    } catch (e: Exception) {
        logger.error(e)
        null
    }

    fun decrypt(value: String): String? = try {
        key()?.let { key ->
            val bytes = Base64.decode(value, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The IV comes from the first IV_LENGTH bytes and the rest is decrypted. A wrong key
            // or altered bytes fail the tag check, and the exception makes the result null.
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH))
            String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
        }
    } catch (e: Exception) {
        logger.error(e)
        null
    }

    /**
     * Synchronized, so two first-time calls cannot each generate a key and store different ones.
     */
    @Synchronized
    private fun key(): SecretKey? {
        val storage = localStorage ?: return null
        val stored = storage.getString(KEY_PREFERENCE)
        if (!stored.isNullOrEmpty()) {
            return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
        }
        val key = KeyGenerator.getInstance("AES").apply { init(KEY_BITS) }.generateKey()
        storage.putString(KEY_PREFERENCE, Base64.encodeToString(key.encoded, Base64.NO_WRAP))
        return key
    }

    private companion object {
        const val KEY_PREFERENCE = "one-auth-hash-key"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_LENGTH = 12
        /**
         * TAG_BITS is the GCM authentication tag length in bits, so every encrypted value carries
         * 16 tag bytes after its ciphertext.
         */
        const val TAG_BITS = 128
        const val KEY_BITS = 256
    }
}
