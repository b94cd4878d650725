/*
 * Wraps a CredentialsStore. Before each lookup, retrieve moves a legacy username and password from
 * the SDK's shared preferences into the wrapped store, tagged with the lookup's site key and
 * thinstance uri, and then deletes the legacy entries. store and delete go straight to the wrapped
 * store. Once the legacy keys are gone, later lookups find nothing to migrate and cost two
 * preference reads.
 */
package com.quatato.android.infrastructure.authentication.credentials

import android.content.Context
import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.systemcodes.AuthenticationCode
import com.quatato.callbacks.PreferenceKeys
import java.lang.ref.WeakReference

/**
 * Moves a login saved by older versions (one username and password in the "quatato" preferences)
 * into [decoratee] before the first lookup, then serves every call from [decoratee].
 */
internal class SharedPreferencesCredentialsMigrations(
    context: Context,
    private val decoratee: CredentialsStore,
    private val logger: Logger
) : CredentialsStore {

    /**
     * Held weakly so this store does not keep the Context alive; once the Context is collected,
     * migration is skipped.
     */
    private val contextRef = WeakReference(context)

    override suspend fun store(credentials: ClientCredentials) = decoratee.store(credentials)

    override suspend fun retrieve(specification: CredentialsStore.ClearCredentialsAction): ClientCredentials? {
        migrate(specification)
        return decoratee.retrieve(specification)
    }

    override suspend fun delete(specification: CredentialsStore.ClearCredentialsAction) = decoratee.delete(specification)

    private suspend fun migrate(specification: CredentialsStore.ClearCredentialsAction) {
        // A specification without a site key or thinstance skips migration, and the legacy values
        // stay where they are.
        val siteKey = specification.siteKey ?: return
        val thinstance = specification.thinstance ?: return
        val context = contextRef.get() ?: return
        try {
            val prefs = context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE)
            val username = prefs.getString(PreferenceKeys.ONE_USERNAME_PREFERENCE_KEY, null)
            val password = prefs.getString(PreferenceKeys.ONE_PASSWORD_PREFERENCE_KEY, null)
            // Both values must be present; a lone username or password is left in place and never
            // migrated.
            if (username != null && password != null) {
                decoratee.store(ClientCredentials(username, password, siteKey.key, thinstance.uri.toString()))
                // Removal comes after the store call, so if storing throws, the legacy values stay
                // and the next retrieve tries again. commit writes synchronously before the lookup
                // goes on.
                prefs.edit()
                    .remove(PreferenceKeys.ONE_USERNAME_PREFERENCE_KEY)
                    .remove(PreferenceKeys.ONE_PASSWORD_PREFERENCE_KEY)
                    .commit()
            }
        } catch (e: Exception) {
            logger.log(AuthenticationCode.SHARED_PREFERENCES_REMEMBER_ME_MIGRATION_FAILED, e)
        }
    }
}
