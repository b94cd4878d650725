/*
 * Builds ClientCredentials only when all four inputs are present; otherwise logs an error listing
 * them and returns null.
 */
package com.quatato.android.domain.authentication

import com.quatato.ServiceLocator

internal fun clientCredentials(
    user: String?,
    password: String?,
    siteKey: String?,
    hostName: String?
): ClientCredentials? {
    val result = if (user == null || password == null || siteKey == null || hostName == null) {
        // A set password prints as ****, a missing one as null, so the log shows absence without
        // the value.
        ServiceLocator.getLogger().error {
            """
            |Attempted to create credentials with null inputs:
            |user = $user
            |password = ${password?.let { "****" }}
            |siteKey = $siteKey
            |hostName = $hostName
        """.trimMargin()
        }
        null
    } else
        ClientCredentials(
            user = user,
            password = password,
            siteKey = siteKey,
            hostName = hostName
        )

    return result
}
