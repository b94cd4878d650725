/*
 * Turns a successful login into persisted remember-me state. The launch block reads the site key
 * and thinstance from the current state and emits one RememberMeData per login. The worker
 * receives that data and dispatches a start action. It then saves the remember-me specification
 * and, when remembering, the client credentials. Its outcome becomes a success action or a failure
 * action carrying the error.
 */
package com.quatato.android.infrastructure.authentication.rememberme

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.AuthenticationCode
import com.quatato.android.domain.systemcodes.ConfigurationCode
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.configuration.siteKeySelector
import com.quatato.android.infrastructure.configuration.thinstanceSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

/**
 * Async persists remember me credentials state.
 *
 * @receiver Coroutine scope.
 * @return Epic for state changes.
 */
internal fun CoroutineScope.persistCredentialsRememberMeEpic(): Epic<QuatatoState> {

    // RememberMeData is the value type passed from launch to worker through emit.
    return cancellableEpicFactory<QuatatoState, RememberMeData> {

        name { "persistCredentialsRememberMeEpic" }

        // Any action other than PerformLoginSuccess falls through the when and emits nothing.
        launch { (state, action) ->
            when (action) {
                is AuthenticationAction.PerformLoginSuccess -> {
                    // A missing state falls back to a default QuatatoState, so the selectors
                    // still run and the missing configuration is logged rather than crashing.
                    val currentState = state() ?: QuatatoState()
                    val siteKey = siteKeySelector(currentState)
                    val thinstance = thinstanceSelector(currentState)
                    // If either value is missing, nothing is emitted. The worker then never runs,
                    // and no start or failure action follows.
                    if (siteKey == null || thinstance == null) {
                        ServiceLocator.getLogger().log(ConfigurationCode.INVALID_CONFIGURATION)
                    } else {
                        // Both values are known to be non-null here, which is why the worker can
                        // assert them with !!.
                        emit(
                            RememberMeData(
                                remember = action.rememberMe,
                                clientCredentials = action.clientCredentials,
                                siteKey = siteKey,
                                thinstance = thinstance
                            )
                        )
                    }
                }
            }
        }

        // Configure worker
        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { rememberMeData ->

            when (val rememberMe = suspendRunCatching {

                // Dispatch event to say that this is starting as it is non-blocking
                dispatch(AuthenticationAction.PersistRememberMeCredentialsStart)

                // A missing service is reported as a failure action through the Right branch, not
                // as a thrown error, so its throwable is null.
                val rememberMeService = ServiceLocator.getRememberMe()
                val credentialsService = ServiceLocator.getCredentials()
                if (rememberMeService == null || credentialsService == null) {
                    return@suspendRunCatching AuthenticationAction.PersistRememberMeCredentialsFailure(
                        systemCode = AuthenticationCode.SAVE_REMEMBER_ME_FAILURE,
                        throwable = null
                    )
                }
                // This runs before the credentials are stored. If it throws, store is skipped and
                // the Left branch dispatches a failure with the exception.
                rememberMeService.setRememberMe(
                    RememberMe.Specification(
                        rememberMe = rememberMeData.remember,
                        siteKey = rememberMeData.siteKey!!,
                        thinstance = rememberMeData.thinstance!!
                    )
                )
                // When remember is false, no credentials are stored. Credentials saved earlier are
                // left as they are.
                if (rememberMeData.remember) {
                    rememberMeData.clientCredentials?.let {
                        credentialsService.store(it)
                    }
                }
                return@suspendRunCatching AuthenticationAction.PersistRememberMeCredentialsSuccess
            }) {
                is Either.Left -> dispatch(
                    AuthenticationAction.PersistRememberMeCredentialsFailure(
                        AuthenticationCode.SAVE_REMEMBER_ME_FAILURE,
                        throwable = rememberMe.left
                    )
                )
                is Either.Right -> dispatch(rememberMe.right)
            }
        }
    }
}
