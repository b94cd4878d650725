/*
 * Reads and writes the map through the getJson and putJson helpers, under a key built from all
 * four parts of the data-source key. When no PreferencesDataSource was given, loads return null
 * and puts only log an error.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.android.domain.logging.Logger
import com.quatato.android.infrastructure.data.LocalDataSource
import com.quatato.android.infrastructure.sharedpreferences.PreferencesDataSource
import com.quatato.android.infrastructure.sharedpreferences.getJson
import com.quatato.android.infrastructure.sharedpreferences.putJson

/**
 * Keeps the last interaction map per site key, thinstance, touchpoint and release in the SDK's
 * preferences, as JSON.
 */
internal class SharedPreferencesDataSource(
    private val preferences: PreferencesDataSource?,
    private val logger: Logger
) : LocalDataSource<AllowedInteractions, AllowedInteractionsDataSourceKey> {

    override suspend fun loadAllowedInteractions(key: AllowedInteractionsDataSourceKey): AllowedInteractions? =
        preferences?.getJson<AllowedInteractions>(key.preferenceKey())

    override suspend fun put(key: AllowedInteractionsDataSourceKey, value: AllowedInteractions) {
        preferences?.putJson(key.preferenceKey(), value) ?: logger.error { "No preferences to keep the interaction map in" }
    }

    private fun AllowedInteractionsDataSourceKey.preferenceKey() =
        "allowed-interactions|${siteKey?.key}|${thinstance?.uri}|$touchpoint|$releaseId"
}
