/*
 * Computes the next QuatatoState for the configuration update and for each authentication action
 * by rebuilding authenticationState with copy calls. getReducer exposes one stateless reducer
 * object. Most branches copy the existing authenticationState when it is present, and otherwise
 * build a new AuthenticationState from defaults. The start, success and failure groups set
 * isLoadingRememberMe or isAuthenticating while the work runs, then clear it when the work ends.
 * Actions of any other type return the state unchanged.
 */
package com.quatato.android.infrastructure.authentication

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Every call returns the same stateless object, so callers can register it repeatedly without
 * creating new instances.
 */
fun getReducer(): StateReducer<QuatatoState> = AuthenticationReducer

private object AuthenticationReducer : StateReducer<QuatatoState> {
    /**
     * Reads only its two arguments and returns either currentState itself or a copy built from it.
     */
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        return when (action) {
            is ConfigurationAction.UpdateConfiguration -> {
                // A configuration change drops the access token and client credentials but keeps
                // rememberMe, the flags and the error fields. If no authentication state exists
                // yet, it stays null and none is created.
                currentState.copy(
                    authenticationState = currentState.authenticationState?.copy(
                        authenticationAccessToken = null,
                        clientCredentials = null
                    )
                )
            }
            is AuthenticationAction -> {
                // This when is used as a value and has no else branch, so it compiles only if
                // every AuthenticationAction case is listed. A new action needs its own branch
                // here.
                when (action) {
                    AuthenticationAction.FetchRememberMeCredentialsStart -> {
                        // Most branches follow this pattern: copy the existing state if there is
                        // one, otherwise start from defaults with only the named fields set.
                        val authenticationState = currentState.authenticationState?.copy(
                            isLoadingRememberMe = true
                        ) ?: AuthenticationState(isLoadingRememberMe = true)
                        currentState.copy(authenticationState = authenticationState)
                    }
                    is AuthenticationAction.FetchRememberMeCredentialsSuccess -> {
                        // The fallback constructor leaves out isLoadingRememberMe and relies on
                        // its false default, which matches the copy branch.
                        val authenticationState = currentState.authenticationState?.copy(
                            rememberMe = action.rememberMe,
                            isLoadingRememberMe = false,
                            clientCredentials = action.clientCredentials
                        ) ?: AuthenticationState(
                            rememberMe = action.rememberMe,
                            clientCredentials = action.clientCredentials
                        )
                        currentState.copy(authenticationState = authenticationState)
                    }
                    is AuthenticationAction.FetchRememberMeCredentialsFailure -> {
                        // On failure the stored rememberMe and credentials are kept, and only the
                        // loading flag is cleared.
                        val authenticationState = currentState.authenticationState?.copy(
                            isLoadingRememberMe = false
                        ) ?: AuthenticationState()
                        currentState.copy(authenticationState = authenticationState)
                    }
                    // Persisting credentials does not touch state; all three persist actions
                    // return currentState unchanged.
                    AuthenticationAction.PersistRememberMeCredentialsStart -> {
                        // Do nothing
                        currentState
                    }
                    AuthenticationAction.PersistRememberMeCredentialsSuccess -> {
                        // Do nothing
                        currentState
                    }
                    is AuthenticationAction.PersistRememberMeCredentialsFailure -> {
                        // Do nothing
                        currentState
                    }
                    is AuthenticationAction.UpdateAuthenticationAccessToken -> {
                        // hasManuallyAuthenticatedOnce stays true once it is set. A stored false
                        // with a non-null token gives true. A stored false with a null token gives
                        // false. A stored true with a null token stays true.
                        val manualAuth = currentState.authenticationState?.hasManuallyAuthenticatedOnce == true ||
                                action.authenticationAccessToken != null
                        // A null token in the action clears the stored token but leaves the client
                        // credentials in place.
                        val authenticationState = currentState.authenticationState?.copy(
                            authenticationAccessToken = action.authenticationAccessToken,
                            hasManuallyAuthenticatedOnce = manualAuth
                        ) ?: AuthenticationState(
                            authenticationAccessToken = action.authenticationAccessToken,
                            hasManuallyAuthenticatedOnce = manualAuth
                        )

                        currentState.copy(authenticationState = authenticationState)
                    }
                    is AuthenticationAction.UpdateClientCredentials -> {
                        val authenticationState = currentState.authenticationState?.copy(
                            clientCredentials = action.clientCredentials
                        ) ?: AuthenticationState(
                            clientCredentials = action.clientCredentials
                        )
                        currentState.copy(authenticationState = authenticationState)
                    }
                    // ============= AutoLogin & Perform Login =============
                    AuthenticationAction.AutoLoginStart -> {
                        // AutoLogin and PerformLogin both drive the same isAuthenticating flag.
                        val authenticationState = currentState.authenticationState?.copy(
                            isAuthenticating = true
                        ) ?: AuthenticationState(isAuthenticating = true)
                        currentState.copy(authenticationState = authenticationState)
                    }
                    is AuthenticationAction.AutoLoginSuccess -> {
                        val authenticationState = currentState.authenticationState?.copy(
                            authenticationAccessToken = action.authenticationAccessToken,
                            isAuthenticating = false
                        ) ?: AuthenticationState(
                            authenticationAccessToken = action.authenticationAccessToken
                        )
                        currentState.copy(authenticationState = authenticationState)
                    }
                    is AuthenticationAction.AutoLoginFailure -> {
                        // Auto-login failure clears only the token. Unlike PerformLoginFailure, it
                        // keeps clientCredentials and records no error details.
                        val authenticationState = currentState.authenticationState?.copy(
                            authenticationAccessToken = null,
                            isAuthenticating = false
                        ) ?: AuthenticationState()
                        currentState.copy(authenticationState = authenticationState)
                    }
                    is AuthenticationAction.PerformLoginStart -> {
                        // Clears the previous attempt's error fields before a new login. If there
                        // is no authentication state, none is created, so the result stays null.
                        currentState.copy(
                            authenticationState = currentState.authenticationState?.copy(
                                systemCode = null,
                                throwable = null,
                                authenticationResultCode = null,
                                isAuthenticating = true
                            )
                        )
                    }
                    is AuthenticationAction.PerformLoginSuccess -> {
                        // A successful manual login sets hasManuallyAuthenticatedOnce to true and
                        // stores rememberMe, the token and the credentials from the action in one
                        // step.
                        val authenticationState = currentState.authenticationState?.copy(
                            rememberMe = action.rememberMe,
                            authenticationAccessToken = action.authenticationAccessToken,
                            clientCredentials = action.clientCredentials,
                            hasManuallyAuthenticatedOnce = true,
                            isAuthenticating = false
                        ) ?: AuthenticationState(
                            rememberMe = action.rememberMe,
                            authenticationAccessToken = action.authenticationAccessToken,
                            clientCredentials = action.clientCredentials,
                            hasManuallyAuthenticatedOnce = true
                        )
                        currentState.copy(authenticationState = authenticationState)
                    }
                    is AuthenticationAction.PerformLoginFailure -> {
                        // A manual login failure drops both the token and the credentials and
                        // records systemCode, throwable and resultCode. The next PerformLoginStart
                        // or PerformLoginCancel clears these again.
                        val authenticationState = currentState.authenticationState?.copy(
                            authenticationAccessToken = null,
                            clientCredentials = null,
                            systemCode = action.systemCode,
                            throwable = action.throwable,
                            authenticationResultCode = action.resultCode,
                            isAuthenticating = false
                        ) ?: AuthenticationState(
                            systemCode = action.systemCode,
                            throwable = action.throwable,
                            authenticationResultCode = action.resultCode
                        )
                        currentState.copy(authenticationState = authenticationState)
                    }
                    AuthenticationAction.PerformLoginCancel -> {
                        // Clears only the error fields; isAuthenticating and the credentials are
                        // left as they are, and a null authentication state stays null.
                        currentState.copy(
                            authenticationState = currentState.authenticationState?.copy(
                                systemCode = null,
                                throwable = null,
                                authenticationResultCode = null
                            )
                        )
                    }
                }
            }
            else -> currentState
        }
    }
}
