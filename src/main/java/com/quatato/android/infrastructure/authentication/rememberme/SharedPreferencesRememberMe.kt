/*
 * Persists the remember-me flag as a boolean preference whose key is built from the site key and
 * the thinstance URI. Both operations build the key through the companion. They then either log a
 * preferences code and skip the data source, or call it. Reads return false instead of null when a
 * key part or the data source is missing.
 */
package com.quatato.android.infrastructure.authentication.rememberme

import com.quatato.ServiceLocator
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.systemcodes.PreferencesCode
import com.quatato.android.infrastructure.sharedpreferences.PreferencesDataSource
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance

internal class SharedPreferencesRememberMe(
    private val preferences: PreferencesDataSource?,
    private val logger: Logger = ServiceLocator.getLogger()
) : RememberMe {
    private companion object KeyBuilder {
        // Key is only available when both the site key and the thinstance are known
        private fun buildKey(siteKey: SiteKey?, thinstance: Thinstance?) =
            if (siteKey != null && thinstance != null)
                "remember_me-${siteKey.key}-${thinstance.uri}"
            else
                null
    }

    override suspend fun setRememberMe(specification: RememberMe.Specification) {
        val (rememberMe, siteKey, thinstance) = specification

        // For a site key "abc" and URI "u" the key is "remember_me-abc-u". If either part is null,
        // the key is null and nothing is stored.
        val key = KeyBuilder.buildKey(siteKey, thinstance)

        if (key == null)
            logger.log(PreferencesCode.NULL_KEY)
        else if (preferences == null)
            logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
        else
            preferences.putBoolean(
                key = key,
                value = rememberMe ?: false
            )
    }

    override suspend fun isTrue(specification: RememberMe.Specification): Boolean? {
        val (_, siteKey, thinstance) = specification
        val key = KeyBuilder.buildKey(siteKey, thinstance)

        // The data source is checked before the key, the reverse of setRememberMe's order. When
        // both are missing, only NULL_SHARED_PREFERENCES is logged. Every failure path returns
        // false, never null.
        return if (preferences == null) {
            logger.log(PreferencesCode.NULL_SHARED_PREFERENCES)
            false
        } else if (key == null) {
            logger.log(PreferencesCode.NULL_KEY)
            false
        } else
            preferences.getBoolean(
                key = key,
                defaultValue = false
            )
    }
}
