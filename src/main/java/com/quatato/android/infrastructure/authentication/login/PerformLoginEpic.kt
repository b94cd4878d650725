/*
 * Turns each login request into an authentication call and reports the outcome as a success or
 * failure action. The launch block screens incoming actions against the current state and emits
 * the credentials and remember-me flag as a pair. The worker consumes each pair on the epics
 * middleware dispatcher, calls the OAuth2 authentication service and dispatches exactly one
 * resulting action per pair.
 */
package com.quatato.android.infrastructure.authentication.login

import com.quatato.ServiceLocator
import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.AuthenticationCode
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.configuration.isValidConfigurationSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.performLoginEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, Pair<ClientCredentials, Boolean>> {
    name { "performLoginEpic" }
    // Starts a login only when the configuration is valid and the user is not authenticated yet
    launch { (stateProvider, action) ->
        when (action) {
            is AuthenticationAction.PerformLoginStart -> {
                // A missing state is replaced by a default one, so the selectors below always get
                // a value.
                val state = stateProvider() ?: QuatatoState()
                val isValid = isValidConfigurationSelector(state) ?: false
                // Comparing with false means an unknown (null) authentication status blocks the
                // login, just as a null validity does.
                val notAuthenticated = AuthenticationSelectors.getIsAuthenticatedSelector()(state) == false
                if (isValid && notAuthenticated) {
                    emit(action.clientCredentials to action.rememberMe)
                }
            }
        }
    }
    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { (clientCredentials, rememberMe) ->
        val result = suspendRunCatching {
            // This is null when either the service is absent or authenticate returns null, which
            // leads to the bare failure below.
            val authResult = ServiceLocator.getSecureOAuth2Authentication()?.authenticate(clientCredentials)
            if (authResult != null) {
                val token = authResult.token()
                // A result without a token becomes a failure that carries the service's error and
                // code.
                if (token != null) {
                    AuthenticationAction.PerformLoginSuccess(token, clientCredentials, rememberMe)
                } else {
                    AuthenticationAction.PerformLoginFailure(
                        AuthenticationCode.PERFORM_LOGIN_FAILURE,
                        authResult.error(),
                        authResult.code()
                    )
                }
            } else {
                AuthenticationAction.PerformLoginFailure(AuthenticationCode.PERFORM_LOGIN_FAILURE)
            }
        }
        // Anything thrown inside the block arrives as Left and is reported as a failure carrying
        // it; Right holds the action built above and is dispatched unchanged.
        when (result) {
            is Either.Left -> {
                dispatch(
                    AuthenticationAction.PerformLoginFailure(
                        AuthenticationCode.PERFORM_LOGIN_FAILURE,
                        result.left
                    )
                )
            }
            is Either.Right -> dispatch(result.right)
        }
    }
}
