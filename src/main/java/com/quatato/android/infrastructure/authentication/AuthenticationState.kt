/*
 * Holds the authentication part of the app state as an immutable data class whose defaults mean no
 * token, no credentials, no errors and all flags false.
 */
package com.quatato.android.infrastructure.authentication

import com.quatato.android.domain.authentication.AuthenticationAccessToken
import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.android.domain.systemcodes.SystemCode

/**
 * Every field has a default, so reducers can build one naming only the fields an action sets.
 */
data class AuthenticationState(
    val rememberMe: Boolean = false,
    val isLoadingRememberMe: Boolean = false,
    val authenticationAccessToken: AuthenticationAccessToken? = null,
    val clientCredentials: ClientCredentials? = null,
    val hasManuallyAuthenticatedOnce: Boolean = false,
    val systemCode: SystemCode? = null,
    val throwable: Throwable? = null,
    val authenticationResultCode: Int? = null,
    val isAuthenticating: Boolean = false,
)
