/*
 * Defines the actions for authentication events: fetching and persisting remember-me credentials,
 * replacing the stored token or credentials, automatic login, and manual login. Most flows have
 * start, success and failure variants, and the failure variants carry a SystemCode plus optional
 * details.
 */
package com.quatato.android.infrastructure.authentication

import com.quatato.android.domain.authentication.AuthenticationAccessToken
import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.android.domain.systemcodes.SystemCode

/**
 * Being sealed lets a when over these actions be exhaustive without an else branch.
 */
sealed class AuthenticationAction {

    object FetchRememberMeCredentialsStart : AuthenticationAction()

    /**
     * Success may still carry null credentials, so a missing credential is told apart from a
     * failed fetch.
     */
    data class FetchRememberMeCredentialsSuccess(
        val rememberMe: Boolean,
        val clientCredentials: ClientCredentials?
    ) : AuthenticationAction()

    data class FetchRememberMeCredentialsFailure(
        val systemCode: SystemCode,
        val throwable: Throwable?
    ) : AuthenticationAction()

    object PersistRememberMeCredentialsSuccess : AuthenticationAction()

    data class PersistRememberMeCredentialsFailure(
        val systemCode: SystemCode,
        val throwable: Throwable?
    ) : AuthenticationAction()

    object PersistRememberMeCredentialsStart : AuthenticationAction()

    /**
     * The token is nullable here, unlike in AutoLoginSuccess and PerformLoginSuccess.
     */
    data class UpdateAuthenticationAccessToken(
        val authenticationAccessToken: AuthenticationAccessToken?
    ) : AuthenticationAction()

    data class UpdateClientCredentials(
        val clientCredentials: ClientCredentials?
    ) : AuthenticationAction()

    object AutoLoginStart : AuthenticationAction()

    data class AutoLoginSuccess(
        val authenticationAccessToken: AuthenticationAccessToken
    ) : AuthenticationAction()

    /**
     * throwable and resultCode default to null, so a failure can be built from a SystemCode alone.
     */
    data class AutoLoginFailure(
        val systemCode: SystemCode,
        val throwable: Throwable? = null,
        val resultCode: Int? = null
    ) : AuthenticationAction()

    object PerformLoginCancel : AuthenticationAction()

    data class PerformLoginStart(
        val clientCredentials: ClientCredentials,
        val rememberMe: Boolean
    ) : AuthenticationAction()

    /**
     * Repeats the credentials and rememberMe flag from PerformLoginStart alongside the new token.
     */
    data class PerformLoginSuccess(
        val authenticationAccessToken: AuthenticationAccessToken,
        val clientCredentials: ClientCredentials,
        val rememberMe: Boolean
    ) : AuthenticationAction()

    data class PerformLoginFailure(
        val systemCode: SystemCode,
        val throwable: Throwable? = null,
        val resultCode: Int? = null
    ) : AuthenticationAction()
}
