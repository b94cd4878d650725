/*
 * Runs an automatic login when a configuration update arrives and the state says the user wants to
 * be remembered. The launch block reads the current state and the triggering action, and emits the
 * site key and thinstance pair only when every condition holds. The worker takes that pair,
 * dispatches a start action, looks up the stored credentials, authenticates with them and
 * dispatches either a success carrying the token or a failure. Exceptions raised during that
 * sequence are caught and reported as a failure.
 */
package com.quatato.android.infrastructure.authentication.login

import com.quatato.ServiceLocator
import com.quatato.android.domain.authentication.AuthenticationAccessToken
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.AuthenticationCode
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.authentication.credentials.CredentialsStore
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.configuration.isValidConfigurationSelector
import com.quatato.android.infrastructure.configuration.siteKeySelector
import com.quatato.android.infrastructure.configuration.thinstanceSelector
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInPreviewSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import kotlinx.coroutines.CoroutineScope

/**
 * Built as a cancellable epic whose launch step feeds a SiteKey and Thinstance pair to the worker
 * step.
 */
fun CoroutineScope.autoLoginEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, Pair<SiteKey, Thinstance>> {
        name { "autoLoginEpic"}
        // Emits the site key and thinstance when an auto login should be attempted
        launch { (getState, action) ->
            val state = getState() ?: QuatatoState()

            val isValidConfigurationState = isValidConfigurationSelector(state) ?: false
            // Null selector results count as false here, so unknown flags block the attempt.
            val isNotAuthenticated = AuthenticationSelectors.getIsAuthenticatedSelector()(state) == false
            val hasManuallyAuthenticatedOnce = AuthenticationSelectors.getHasManuallyAuthenticatedOnceSelector()(state) == true
            // Only an UpdateConfiguration action can start an attempt, and any other action never
            // emits.
            val didUpdateConfiguration = action is ConfigurationAction.UpdateConfiguration
            val wantsToBeRemember = AuthenticationSelectors.getRememberMeSelector()(state) == true
            val isInPreviewMode = sdkIsInPreviewSelector(state) == true

            // All six flags must be true. For example, a configuration update while already
            // authenticated emits nothing.
            val shouldAutoLogin = isValidConfigurationState && isNotAuthenticated && hasManuallyAuthenticatedOnce && didUpdateConfiguration && wantsToBeRemember && isInPreviewMode
            if (shouldAutoLogin) {
                val siteKey = siteKeySelector(state)
                val thinstance = thinstanceSelector(state)

                // If either value is missing, nothing is emitted and no login is attempted.
                if (siteKey != null && thinstance != null) {
                    emit(Pair(siteKey, thinstance))
                }
            }
        }

        // The worker runs on the epics middleware dispatcher and receives the pair emitted by
        // launch.
        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { (sk: SiteKey, thinstance: Thinstance) ->
            val action = suspendRunCatching {
                dispatch(AuthenticationAction.AutoLoginStart)
                val credentials = ServiceLocator.getCredentials()?.retrieve(CredentialsStore.ClearCredentialsAction(sk, thinstance))
                // A missing credentials store, missing credentials or missing authentication
                // service leaves response null, which leads to the plain failure below.
                val response = credentials?.let { ServiceLocator.getOAuth2Authentication()?.authenticate(it) }
                val token: AuthenticationAccessToken? = response?.token()
                if (token != null){
                    AuthenticationAction.AutoLoginSuccess(token)
                } else if(response != null){
                    // A response without a token passes its error and code along with the failure.
                    AuthenticationAction.AutoLoginFailure(AuthenticationCode.AUTO_LOGIN_FAILURE, response.error(), response.code())
                } else {
                    AuthenticationAction.AutoLoginFailure(AuthenticationCode.AUTO_LOGIN_FAILURE)

                }
            }

            // Left holds an exception thrown in the block, while Right holds the success or
            // failure action built above.
            when (action) {
                is Either.Left -> dispatch(AuthenticationAction.AutoLoginFailure(AuthenticationCode.AUTO_LOGIN_FAILURE, action.left))
                is Either.Right -> dispatch(action.right)
            }
        }
    }
