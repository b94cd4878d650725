/*
 * Stores string secrets, preferably in EncryptedSharedPreferences backed by a MasterKey, and
 * retries that setup with random pauses. If setup fails for good, a flag is saved so later
 * instances go straight to the fallback. The fallback stores prefixed keys in the plain store,
 * each value AES-GCM encrypted with a key kept in a private keystore file. On construction, values
 * left under the legacy file key are moved into the encrypted preferences. Every public method
 * checks useEncryptedPrefs first and then reads encryptedPrefs, which may build the preferences
 * and switch modes mid-call.
 */
package com.telvivel.homeconnect.app.services.datastore

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Base64
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.Marker
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

@Marker
open class SecureKeyValueStore @JvmOverloads constructor(
    private val context: Context,
    private val keyValueStore: SharedPreferencesStore,
    featureToggleProvider: FeatureToggleProvider? = null
) {

    /**
     * Only encrypt and decrypt touch this key. It is loaded from the keystore file, or else
     * generated and saved on first use.
     */
    private val secretKey: SecretKey by lazy { loadSecretKey() ?: generateSecretKey().also { saveSecretKey(it) } }
    /**
     * The lazy value may be null after permanent failure. It is computed once per instance, so a
     * failure is never retried by this object.
     */
    private val encryptedPrefs: SharedPreferences? by lazy { createEncryptedPreferences() }

    /**
     * False from the start when an earlier instance saved the failure flag, so encryptedPrefs is
     * then never built.
     */
    private var useEncryptedPrefs = !keyValueStore.contains(SHARED_PREFERENCES_FAILED_KEY)

    /**
     * Count failed creation attempts. The prefs counter never resets, and the master-key counter
     * only resets after its final failure.
     */
    private var prefsFailureCount = 0
    private var masterKeyFailureCount = 0

    init {
        // Moves values encrypted with the legacy file-based key into the EncryptedSharedPreferences
        if (useEncryptedPrefs
            && context.getFileStreamPath(SHARED_PREFERENCES_SECRET_KEYSTORE).exists()
        ) {
            getLoggerFor(this).info("start migration to EncryptedSharedPreference")
            // If the encrypted preferences can't be created, the editor is null and nothing is
            // migrated or deleted.
            encryptedPrefs?.edit()?.apply {
                // Each prefixed legacy entry is removed even when decryption fails, so unreadable
                // values are dropped, not kept.
                keyValueStore.getAllKeys().filter { it.startsWith(PREFIX) }.forEach { key ->
                    keyValueStore.getStringOrNull(key)?.let { runCatching { decrypt(it) }.getOrNull() }?.also { value ->
                        getLoggerFor(this).verbose("put to new EncryptedSharedPreference $key")
                        putString(key.removePrefix(PREFIX), value)
                    }
                    keyValueStore.remove(key)
                }
                // Deleting the legacy key file prevents this migration from running again in later
                // instances.
                context.deleteFile(SHARED_PREFERENCES_SECRET_KEYSTORE)
                apply()
            }
        }
    }

    private fun decrypt(encrypted: String): String = try {
        // The expected format is Base64(IV), then the separator, then Base64(ciphertext). Any
        // other part count is rejected.
        val components = encrypted.split(IV_SEPARATOR)
        if (components.size != 2) throw IllegalArgumentException("There was no IV in encypted data")
        val ivField = components[0]
        val encryptedData = components[1]

        val artifacts = Cipher.getInstance(AES_TRANSFORMATION)
            .also { it.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(Base64.decode(ivField, Base64.NO_WRAP))) }
        String(artifacts.doFinal(Base64.decode(encryptedData, Base64.NO_WRAP)))
    } catch (e: Exception) {
        getLoggerFor(this).debug("Exception in decrypt", e)
        throw e
    }

    /**
     * Without an explicit IV, the cipher creates a fresh one, which is read back through
     * encryptCipher.iv. The separator contains an underscore, which standard Base64 never
     * produces, so splitting in decrypt is unambiguous.
     */
    private fun encrypt(data: String): String = try {
        val encryptCipher = Cipher.getInstance(AES_TRANSFORMATION)
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey)
        StringBuilder()
            .append(Base64.encodeToString(encryptCipher.iv, Base64.NO_WRAP))
            .append(IV_SEPARATOR)
            .append(Base64.encodeToString(encryptCipher.doFinal(data.toByteArray()), Base64.NO_WRAP))
            .toString()
    } catch (e: Exception) {
        getLoggerFor(this).debug("Exception in encrypt", e)
        throw e
    }

    private fun generateSecretKey(): SecretKey {
        val random = SecureRandom()
        val generator = try {
            KeyGenerator.getInstance("AES")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
        // Creates a 256-bit AES key that lives only in memory until saveSecretKey persists it.
        generator.init(256, random)
        return generator.generateKey()
    }

    @Throws(InterruptedException::class, KeyException::class)
    private fun createMasterKey(enableStrongBox: Boolean = true): MasterKey = try {
        MasterKey.Builder(context, MASTER_KEY_ALIAS)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .setRequestStrongBoxBacked(enableStrongBox)
            .build()
    } catch (e: Exception) {
        // Worked trace with a limit of 2. Failure 1 sets the count to 1 and retries with StrongBox
        // as the caller asked. Failure 2 sets it to 2 and retries without StrongBox. Failure 3
        // sets it to 3, resets the counter and throws, so there are three attempts at most.
        if (++masterKeyFailureCount > MASTER_KEY_MAX_RETRIES) {
            masterKeyFailureCount = 0
            throw KeyException("Permanently failed to instantiate MasterKey", e)
        }
        getLoggerFor(this).debug("masterKey generation error, retry")
        Thread.sleep((100L..1000L).random())
        // The last retry runs without StrongBox, which is then remembered as disabled
        createMasterKey(masterKeyFailureCount != MASTER_KEY_MAX_RETRIES).also {
            if (masterKeyFailureCount == MASTER_KEY_MAX_RETRIES) {
                keyValueStore.putBoolean(ENCRYPTED_SHARED_PREFERENCES_STRONG_BOX_DISABLED, true)
            }
        }
    }

    /**
     * A missing file returns null quietly, as on a first run. Any other error is logged and also
     * returns null, so the lazy initializer then generates a new key.
     */
    private fun loadSecretKey(): SecretKey? = try {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()) ?: return null
        context.openFileInput(SHARED_PREFERENCES_SECRET_KEYSTORE).use {
            keyStore.load(it, null)
        }
        val entry = keyStore.getEntry(MASTER_KEY_ALIAS, null) as? KeyStore.SecretKeyEntry
        entry?.secretKey
    } catch (e: FileNotFoundException) {
        null
    } catch (e: Exception) {
        getLoggerFor(this).debug("Exception in loadKeyFromKeyStore", e)
        null
    }

    private fun createEncryptedPreferences(): SharedPreferences? = try {
        EncryptedSharedPreferences.create(
            context,
            ENCRYPTED_SHARED_PREFERENCES,
            createMasterKey(!keyValueStore.contains(ENCRYPTED_SHARED_PREFERENCES_STRONG_BOX_DISABLED)),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (e: Exception) {
        val isKeyStoreException = e is KeyStoreException
        // KeyException from createMasterKey is a GeneralSecurityException, so a permanent
        // master-key failure is also retried here.
        val isRetryable = isKeyStoreException || e is GeneralSecurityException || e is IOException
        // ++ runs only for retryable errors. With a limit of 3, failures 1 to 3 retry and failure
        // 4 falls back, which makes four attempts in total.
        if (isRetryable && ++prefsFailureCount <= ENCRYPTED_PREFS_MAX_RETRIES) {
            getLoggerFor(this).debug("EncryptedSharedPreferences instantiation error, retry")
            // Before the last retry, stored data that cannot be read any more is wiped
            if (!isKeyStoreException && prefsFailureCount == ENCRYPTED_PREFS_MAX_RETRIES) {
                // Opens the same file name as a plain SharedPreferences so its raw entries can be
                // cleared. On API 24 and above the file is also deleted.
                val devProtectedPrefs = context.getSharedPreferences(ENCRYPTED_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                val devProtectedPrefsEditor = devProtectedPrefs.edit()
                devProtectedPrefs.all.keys.forEach { devProtectedPrefsEditor.remove(it) }
                devProtectedPrefsEditor.apply()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.deleteSharedPreferences(ENCRYPTED_SHARED_PREFERENCES)
                }
            }
            Thread.sleep((100L..1000L).random())
            createEncryptedPreferences()
        } else {
            // Persisting the failure flag makes later instances start in fallback mode. Values
            // already written to the encrypted preferences can't be read from that mode.
            useEncryptedPrefs = false
            keyValueStore.putBoolean(SHARED_PREFERENCES_FAILED_KEY, true)
            getLoggerFor(this).debug("Permanently failed to instantiate EncryptedSharedPreferences", e)
            null
        }
    }

    private fun saveSecretKey(key: SecretKey) {
        try {
            // Loads an existing keystore file, so other entries survive, before adding the key
            // under the alias. Failures are only logged, so the key then lasts only for this
            // instance.
            val gsKeyStore = KeyStore.getInstance(KeyStore.getDefaultType()) ?: return

            if (!File(SHARED_PREFERENCES_SECRET_KEYSTORE).exists()) {
                gsKeyStore.load(null, null)
            } else {
                context.openFileInput(SHARED_PREFERENCES_SECRET_KEYSTORE).use { gsKeyStore.load(it, null) }
            }

            gsKeyStore.setEntry(MASTER_KEY_ALIAS, KeyStore.SecretKeyEntry(key), null)

            context.openFileOutput(SHARED_PREFERENCES_SECRET_KEYSTORE, Context.MODE_PRIVATE)?.use {
                gsKeyStore.store(it, null)
            }
        } catch (e: Exception) {
            getLoggerFor(this).debug("Exception in writeKeyToKeyStore", e)
        }
    }

    /**
     * useEncryptedPrefs is checked first so the lazy preferences aren't built once fallback mode
     * is known. Reading encryptedPrefs may itself set it to false, and the call then takes the
     * else branch.
     */
    fun contains(key: String): Boolean = if (useEncryptedPrefs && encryptedPrefs != null) {
        encryptedPrefs?.contains(key) ?: false
    } else {
        // Only the fallback store adds PREFIX, so the two modes never share key names.
        keyValueStore.contains("$PREFIX${key}")
    }

    fun remove(key: String) {
        if (useEncryptedPrefs && encryptedPrefs != null) {
            encryptedPrefs?.edit()?.apply {
                remove(key)
                apply()
            }
        } else {
            keyValueStore.remove("$PREFIX${key}")
        }
    }

    fun getString(key: String): String? = if (useEncryptedPrefs && encryptedPrefs != null) {
        encryptedPrefs?.getString(key, null)
    } else {
        // Unlike the other fallback paths, decryption errors are rethrown to the caller, not
        // turned into null.
        keyValueStore.getStringOrNull("$PREFIX${key}")?.let { decrypt(it) }
    }

    fun putString(key: String, value: String?) {
        // A null value removes the key, so null is never stored.
        if (value != null) {
            if (useEncryptedPrefs && encryptedPrefs != null) {
                encryptedPrefs?.edit()?.apply {
                    putString(key, value)
                    apply()
                }
            } else {
                // Each write encrypts with a new IV, so equal values are stored as different text.
                keyValueStore.putString("$PREFIX${key}", encrypt(value))
            }
        } else {
            remove(key)
        }
    }

    companion object {
        private const val MASTER_KEY_ALIAS = "SECURE_AES_KEY_ALIAS"
        private const val PREFIX = "secure_"
        /**
         * These limits count retries after the first attempt, as traced in createMasterKey and
         * createEncryptedPreferences.
         */
        internal const val ENCRYPTED_PREFS_MAX_RETRIES = 3
        internal const val MASTER_KEY_MAX_RETRIES = 2
        private const val AES_TRANSFORMATION = "AES/GCM/NoPadding"
        private const val SHARED_PREFERENCES_SECRET_KEYSTORE = "${PREFIX}shared_preferences_keystore.bin"
        private const val SHARED_PREFERENCES_FAILED_KEY = "encrypted_shared_preferences_failed"
        private const val ENCRYPTED_SHARED_PREFERENCES = "encrypted_shared_preferences"
        private const val ENCRYPTED_SHARED_PREFERENCES_STRONG_BOX_DISABLED = "encrypted_shared_preferences_strong_box_disabled"
        private const val IV_SEPARATOR = "IV_SEPARATOR"
    }
}
