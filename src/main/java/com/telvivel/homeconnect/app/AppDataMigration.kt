/*
 * Wipes stored app data once, while a preferences flag is absent or true. Before wiping it notes
 * whether the last logged-in account had an auth token, then clears preferences, the files
 * directory and both caches.
 */
package com.telvivel.homeconnect.app

import android.content.SharedPreferences
import com.telvivel.homeconnect.app.services.datastore.StoreKey
import com.telvivel.homeconnect.app.services.filemanagement.FileManager

class AppDataMigration(private val fileManager: FileManager, private val sharedPrefs: SharedPreferences) {
    /**
     * Defaults to true, so a fresh install or preferences without the key both trigger the wipe.
     */
    private fun isClearDataRequired(): Boolean = sharedPrefs.getBoolean(StoreKey.CLEAR_DATA_BEFORE_HC_6_0.getStoredKey(), true)

    fun clearAppDataIfNeeded() {

        if (isClearDataRequired()) {
            val lastLoggedInHcId = sharedPrefs.getString(StoreKey.LAST_LOGGED_IN_HCID.getStoredKey(), null)
            // Must be read before the clear below, which removes the token entry; with no stored
            // account id the result is false.
            val authTokenExists = if (lastLoggedInHcId != null) {
                sharedPrefs.getString("secure_AuthToken-$lastLoggedInHcId", null) != null
            } else {
                false
            }

            sharedPrefs.edit().clear().apply()
            fileManager.clearFilesDir()
            fileManager.clearCache(FileManager.CacheType.EXTERNAL)
            fileManager.clearCache(FileManager.CacheType.INTERNAL)

            // Written after the clear so later calls skip the wipe; the popup flag carries over
            // the token check made before the wipe.
            sharedPrefs.edit().putBoolean(StoreKey.CLEAR_DATA_BEFORE_HC_6_0.getStoredKey(), false).apply()
            sharedPrefs.edit().putBoolean(StoreKey.SHOW_INITIAL_LOGIN_POPUP.getStoredKey(), authTokenExists).apply()
        }
    }
}
