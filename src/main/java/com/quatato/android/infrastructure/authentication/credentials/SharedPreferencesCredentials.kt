/*
 * Keeps all client credentials as one JSON list under a single preferences key, encrypting
 * username and password before writing and decrypting them when looking one up. Store, retrieve
 * and delete each read and parse the whole list, and store and delete then write the whole list
 * back. An entry is identified by its site key together with its host name. Without a preferences
 * source, reads give an empty list and writes do nothing.
 */
package com.quatato.android.infrastructure.authentication.credentials

import com.google.gson.reflect.TypeToken
import com.quatato.OneInternalProvider
import com.quatato.ServiceLocator
import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.android.infrastructure.sharedpreferences.PreferencesDataSource
import com.quatato.android.infrastructure.sharedpreferences.gson
import com.quatato.android.infrastructure.util.AuthHashUtil

class SharedPreferencesCredentials(private val preferences: PreferencesDataSource?) : CredentialsStore {

    override suspend fun store(credentials: ClientCredentials) {
        // Credentials are kept encrypted; an existing entry for the same site key and host is replaced
        val toEncrypt = ClientCredentials(credentials)
        toEncrypt.tryEncryptingPassword(authHashUtil)
        toEncrypt.tryEncryptingUsername(authHashUtil)

        // Filtering before appending leaves at most one entry per site key and host pair, so
        // storing twice for the same pair keeps only the newer entry.
        val updated = getClientCredentialsList()
                .filter { it.siteKey != toEncrypt.siteKey || it.hostName != toEncrypt.hostName } +
                toEncrypt

        save(updated)
    }

    override suspend fun retrieve(specification: CredentialsStore.ClearCredentialsAction): ClientCredentials? {
        // Both the site key and the thinstance are required; if either is missing the lookup
        // returns null instead of matching on one part.
        val siteKey = specification.siteKey ?: return null
        val thinstance = specification.thinstance ?: return null

        // Every stored entry is decrypted before matching, and the host name is compared with the
        // string form of the thinstance URI.
        return retrieve()
                .firstOrNull { it.siteKey == siteKey.key && it.hostName == thinstance.uri.toString() }
    }

    override suspend fun delete(specification: CredentialsStore.ClearCredentialsAction) {
        val siteKey = specification.siteKey ?: return
        val thinstance = specification.thinstance ?: return

        val updated = getClientCredentialsList()
                .filter { it.siteKey != siteKey.key || it.hostName != thinstance.uri.toString() }

        save(updated)
    }

    private suspend fun getClientCredentialsList(): List<ClientCredentials> {
        val prefs = preferences ?: return arrayListOf()

        try {
            val raw = prefs.getString(CREDENTIALS_KEY)
            // The type token passes the list's element type to Gson; a null parse result becomes
            // an empty list, and any exception is logged and also gives an empty list.
            return gson.fromJson<List<ClientCredentials>>(raw, ClientCredentialsListToken().type)
                    ?: arrayListOf()
        } catch (ex: Exception) {
            OneInternalProvider.getLogger().error(ex)
            return arrayListOf()
        }
    }

    // Returns the stored credentials with password and username decrypted
    private suspend fun retrieve(): List<ClientCredentials> = getClientCredentialsList().map {
        it.tryDecryptingPassword(authHashUtil)
        it.tryDecryptingUsername(authHashUtil)
        it
    }

    private suspend fun save(credentials: List<ClientCredentials>) {
        val prefs = preferences ?: return

        try {
            val raw = gson.toJson(credentials)
            prefs.putString(CREDENTIALS_KEY, raw)
        } catch (ex: Exception) {
            OneInternalProvider.getLogger().error(ex)
        }
    }

    private val authHashUtil: AuthHashUtil = ServiceLocator.getUtilities()

    class ClientCredentialsListToken : TypeToken<List<ClientCredentials>>()

    companion object {
        private const val CREDENTIALS_KEY = "credentials-list"
    }
}
