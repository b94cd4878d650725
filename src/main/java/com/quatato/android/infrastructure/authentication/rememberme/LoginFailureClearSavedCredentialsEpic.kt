/*
 * Turns a failed login into cleanup of that site's saved login. The launch block checks each
 * action against the current state and emits a site key and thinstance pair only when every
 * condition holds. The worker takes that pair and runs the deletion and the RememberMe update.
 * Errors are caught and logged, never rethrown.
 */
package com.quatato.android.infrastructure.authentication.rememberme

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.AuthenticationCode
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.authentication.credentials.CredentialsStore
import com.quatato.android.infrastructure.configuration.isValidConfigurationSelector
import com.quatato.android.infrastructure.configuration.siteKeySelector
import com.quatato.android.infrastructure.configuration.thinstanceSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import kotlinx.coroutines.CoroutineScope

/**
 *  When a login fails while the configuration is valid and [RememberMe] is on, the saved credentials for the
 *  current site key and thinstance are cleared and RememberMe is turned off. Errors while doing so are logged.
 */
fun CoroutineScope.loginFailureClearSavedCredentialsEpic(): Epic<QuatatoState> {
    return cancellableEpicFactory<QuatatoState, Pair<SiteKey, Thinstance>> {
        name { "loginFailureClearSavedCredentialsEpic" }

        launch { (getState, action) ->
            val currentState = getState() ?: QuatatoState()

            val configurationValid = isValidConfigurationSelector(currentState) ?: false

            val rememberMeTurnedOn = AuthenticationSelectors.getRememberMeSelector()(currentState)

            // All three conditions must hold. Any other action, an invalid or unknown
            // configuration, or RememberMe being off emits nothing.
            if (action is AuthenticationAction.PerformLoginFailure && configurationValid && rememberMeTurnedOn) {
                val siteKey = siteKeySelector(currentState)

                val thinstance = thinstanceSelector(currentState)

                // A missing site key or thinstance drops the event silently, so the worker never
                // receives a partial pair.
                if (siteKey != null && thinstance != null) {
                    emit(siteKey to thinstance)
                }
            }
        }

        // The emitted pair is destructured here, and the worker runs on the dispatcher taken from
        // the epics middleware.
        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { (sk: SiteKey, thinstance: Thinstance) ->
            val result = suspendRunCatching {
                // Both calls share one catch block, so if deleting throws, RememberMe stays on. A
                // null service skips its step without error.
                ServiceLocator.getCredentials()?.delete(CredentialsStore.ClearCredentialsAction(sk, thinstance))

                ServiceLocator.getRememberMe()?.setRememberMe(RememberMe.Specification(false, sk, thinstance))
            }

            // Only failures are logged, using the caught error from the Left side. Success does
            // nothing further.
            if (result is Either.Left) {
                ServiceLocator.getLogger().log(AuthenticationCode.ERROR_CLEARING_SAVED_CREDENTIALS_ON_FAILED_LOGIN, result.left)
            }
        }
    }
}
