package com.quatato.android.infrastructure.authentication.rememberme

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.systemcodes.AuthenticationCode
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.authentication.credentials.CredentialsStore
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors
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
    return cancellableEpicFactory {
        name { "loginFailureClearSavedCredentialsEpic" }

        trigger { (getState, action) ->
            val currentState = getState() ?: QuatatoState()

            // A missing configuration flag or RememberMe flag counts as false, so nothing is
            // cleared until both are known to be true.
            val configurationValid = ConfigurationSelectors.isValidConfigurationSelector(currentState) ?: false

            val rememberMeTurnedOn = AuthenticationSelectors.rememberMeSelector(currentState) ?: false

            if (action is AuthenticationAction.PerformLoginFailure && configurationValid && rememberMeTurnedOn) {
                val siteKey = ConfigurationSelectors.siteKeySelector(currentState)

                val thinstance = ConfigurationSelectors.thinstanceSelector(currentState)

                // Without both keys there is nothing to clear, so no work is dispatched.
                if (siteKey != null && thinstance != null) {
                    dispatch(siteKey to thinstance)
                }
            }
        }

        // The pair is destructured here in the same order it was built in the trigger: site key
        // first, then thinstance. It runs on the IO dispatcher because clearing credentials and
        // saving RememberMe may block.
        worker(ServiceLocator.dispatchers.io) { (sk: SiteKey, thinstance: Thinstance) ->
            val result = blockingTryCatch {
                // If the credentials service is absent, this step is skipped without error and
                // RememberMe is still turned off.
                ServiceLocator.credentials?.delete(CredentialsStore.ClearCredentialsAction(sk, thinstance))

                ServiceLocator.identityTransfer?.setRememberMe(RememberMe.Specification(false, sk, thinstance))
            }

            // A failure in either call ends the block early and is only logged. It is not rethrown
            // or dispatched, so the failed login flow carries on.
            if (result is Either.Left) {
                ServiceLocator.logger.error(AuthenticationCode.ERROR_CLEARING_SAVED_CREDENTIALS_ON_FAILED_LOGIN, result.left)
            }
        }
    }
}
