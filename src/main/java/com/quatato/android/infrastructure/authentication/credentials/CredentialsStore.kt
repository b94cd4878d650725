package com.quatato.android.infrastructure.authentication.credentials

import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance

/**
 * The saved logins, one per site key and thinstance.
 */
interface CredentialsStore {
    /**
     * Overwriting is up to the implementation.
     */
    suspend fun store(credentials: ClientCredentials)

    /**
     * Null means no login is saved for that site key and thinstance.
     */
    suspend fun retrieve(specification: ClearCredentialsAction): ClientCredentials?

    suspend fun delete(specification: ClearCredentialsAction)

    /**
     * Which login: the site key and thinstance it was saved for.
     */
    data class ClearCredentialsAction(val siteKey: SiteKey?, val thinstance: Thinstance?)
}
