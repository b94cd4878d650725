package com.quatato.android.infrastructure.authentication.rememberme

import android.annotation.SuppressLint
import android.content.Context
import com.quatato.android.infrastructure.sharedpreferences.SdkPreferenceKeys
import com.quatato.callbacks.PreferenceKeys
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance

/**
 * Moves the remember-me flag that older versions kept once for the app (in the "quatato"
 * preferences) to the SDK's preferences, under the key of this site key and thinstance. An existing
 * new entry wins; the old one is removed either way.
 */
internal class RememberMeMigration(private val siteKey: SiteKey, private val thinstance: Thinstance) {

    @SuppressLint("ApplySharedPref")
    fun migrate(context: Context) {
        val old = context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE)
        // Once the old key is gone there is nothing to move, so later calls return here.
        if (!old.contains(PreferenceKeys.REMEMBER_ME_PREFERENCE_KEY)) {
            return
        }
        // For example, site key k1 with thinstance uri u gives remember_me-k1-u.
        val key = "remember_me-${siteKey.key}-${thinstance.uri}"
        val sdk = context.getSharedPreferences(SdkPreferenceKeys.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        if (!sdk.contains(key)) {
            // commit is used rather than apply so the value is written before the old entry is
            // removed.
            sdk.edit().putBoolean(key, old.getBoolean(PreferenceKeys.REMEMBER_ME_PREFERENCE_KEY, false)).commit()
        }
        // The old entry is removed even when the new one already existed, so a completed move
        // never repeats.
        old.edit().remove(PreferenceKeys.REMEMBER_ME_PREFERENCE_KEY).commit()
    }
}
