/*
 * Reads authentication values out of a QuatatoState through small selector functions built on its
 * authenticationState. Each private selector combines rootSelector with a lambda through
 * composeSelector, and rootSelector yields null when either the state or its authenticationState
 * is null. Boolean fields fall back to false in that case, while the others stay nullable. The
 * @JvmStatic getters either apply a selector to a state right away or hand out the selector
 * itself.
 */
package com.quatato.android.infrastructure.authentication

import com.quatato.android.domain.authentication.AuthenticationAccessToken
import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.android.infrastructure.state.selector.composeSelector
import com.quatato.android.infrastructure.state.QuatatoState

object AuthenticationSelectors {

    private val rootSelector: (QuatatoState?) -> AuthenticationState? = { it?.authenticationState }

    /**
     * A null state or a null authenticationState gives false here, not null.
     */
    private val rememberMeSelector: (QuatatoState?) -> Boolean = composeSelector(rootSelector) { it?.rememberMe ?: false }

    private val accessTokenSelector: (QuatatoState?) -> AuthenticationAccessToken? = composeSelector(rootSelector) { it?.authenticationAccessToken }

    private val clientCredentialsSelector: (QuatatoState?) -> ClientCredentials? = composeSelector(rootSelector) { it?.clientCredentials }

    private val hasManuallyAuthenticatedOnceSelector: (QuatatoState?) -> Boolean = composeSelector(rootSelector) { it?.hasManuallyAuthenticatedOnce ?: false }

    private val authenticationResultCodeSelector: (QuatatoState?) -> Int? = composeSelector(rootSelector) { it?.authenticationResultCode }

    /**
     * Unlike rememberMe, this stays Boolean?, so callers get null when no authenticationState
     * exists.
     */
    private val isAuthenticatingSelector: (QuatatoState?) -> Boolean? = composeSelector(rootSelector) { it?.isAuthenticating }

    private val authenticationErrorSelector: (QuatatoState?) -> Throwable? = composeSelector(rootSelector) { it?.throwable }

    /**
     * This builds on accessTokenSelector instead of rootSelector, so being authenticated means
     * only that an access token is present. A missing state counts as not authenticated.
     */
    private val isAuthenticatedSelector: (QuatatoState?) -> Boolean = composeSelector(accessTokenSelector) { it != null }


    @JvmStatic fun getAuthenticationAccessToken(state: QuatatoState) = accessTokenSelector(state)
    @JvmStatic fun getClientCredentials(state: QuatatoState) = clientCredentialsSelector(state)
    /**
     * rememberMeSelector already returns a non-null Boolean, so comparing with true leaves its
     * value unchanged.
     */
    @JvmStatic fun isRememberMe(state: QuatatoState) = rememberMeSelector(state) == true

    /**
     * These getters return the selector functions themselves, so callers can reuse them or compose
     * them further.
     */
    @JvmStatic fun getAccessTokenSelector(): (QuatatoState?) -> AuthenticationAccessToken? = accessTokenSelector
    @JvmStatic fun getAuthenticationErrorSelector(): (QuatatoState?) -> Throwable? = authenticationErrorSelector
    @JvmStatic fun getAuthenticationResultCodeSelector(): (QuatatoState?) -> Int? = authenticationResultCodeSelector
    @JvmStatic fun getClientCredentialsSelector(): (QuatatoState?) -> ClientCredentials? = clientCredentialsSelector
    @JvmStatic fun getHasManuallyAuthenticatedOnceSelector(): (QuatatoState?) -> Boolean = hasManuallyAuthenticatedOnceSelector
    @JvmStatic fun getIsAuthenticatingSelector(): (QuatatoState?) -> Boolean? = isAuthenticatingSelector
    @JvmStatic fun getRememberMeSelector(): (QuatatoState?) -> Boolean = rememberMeSelector
    @JvmStatic fun getIsAuthenticatedSelector(): (QuatatoState?) -> Boolean = isAuthenticatedSelector

}
