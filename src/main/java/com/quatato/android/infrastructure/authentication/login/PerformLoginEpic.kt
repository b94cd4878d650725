package com.quatato.android.infrastructure.authentication.login

import com.quatato.ServiceLocator
import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.runCatching
import com.quatato.android.domain.systemcodes.AuthenticationCode
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.createEpic
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.performLoginEpic(): Epic<QuatatoState> =
    createEpic<QuatatoState, Pair<ClientCredentials, Boolean>> {
    name { "performLoginEpic" }
    // Starts a login only when the configuration is valid and the user is not authenticated yet
    perform { (stateProvider, action) ->
        when (action) {
            is AuthenticationAction.PerformLoginStart -> {
                // With no state yet, defaults are checked instead of skipping the action.
                val state = stateProvider() ?: QuatatoState()
                // A missing configuration verdict is treated as invalid, so no login starts.
                val isValid = state.isValidConfigurationSelector() ?: false
                // Only an explicit false counts; a null from the selector blocks the login just as
                // true does.
                val notAuthenticated = state.isAuthenticatedSelector() == false
                if (isValid && notAuthenticated) {
                    // Credentials and remember-me are handed to the worker as one pair.
                    dispatch(action.clientCredentials to action.rememberMe)
                }
            }
        }
    }
    onWorker(ServiceLocator.epicsMiddleware.scheduler()) { (clientCredentials, rememberMe) ->
        val result = runCatching {
            // A null epics service or null result yields a plain failure instead of throwing.
            val authResult = ServiceLocator.epics?.authenticate(clientCredentials)
            if (authResult != null) {
                val token = authResult.token()
                // A result without a token is a failure, carrying the service's own error and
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
        when (result) {
            is Either.Left -> {
                // Anything thrown inside the block becomes a failure action, so the worker never
                // ends without dispatching.
                dispatch(
                    AuthenticationAction.PerformLoginFailure(
                        AuthenticationCode.PERFORM_LOGIN_FAILURE,
                        result.left as Exception
                    )
                )
            }
            is Either.Right -> dispatch(result.right)
        }
    }
}
