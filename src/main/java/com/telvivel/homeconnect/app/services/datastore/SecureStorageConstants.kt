/*
 * Groups private configuration constants for encrypted preference storage: a 256-bit AES key under
 * a fixed alias, keystore and preferences file names, keys that flag failure and disabled
 * StrongBox, split counts, and the GCM transformation.
 */
package com.telvivel.homeconnect.app.services.datastore

internal object SecureStorageConstants {
    private const val KEY_SIZE_BITS = 256
    private const val KEY_PREFIX = "secure_"
    private const val KEYSTORE_FILE_NAME = "secure_shared_preferences_keystore.bin"
    private const val PREFS_FILE_NAME = "encrypted_shared_preferences"

    private const val KEY_ALIAS = "SECURE_AES_KEY_ALIAS"
    private const val IV_SEPARATOR = "IV_SEPARATOR"

    private const val FAILED_KEY = "encrypted_shared_preferences_failed"
    private const val STRONG_BOX_DISABLED_KEY = "encrypted_shared_preferences_strong_box_disabled"

    private const val SPLIT_PARTS_COUNT = 2
    private const val SPLIT_PART_LIMIT = 3

    private const val CIPHER_TRANSFORMATION = "AES/GCM/NoPadding"
}
