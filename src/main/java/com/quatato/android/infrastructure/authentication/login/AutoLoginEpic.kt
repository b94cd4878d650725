package com.quatato.android.infrastructure.authentication.login

import com.quatato.ServiceLocator
import com.quatato.android.domain.authentication.AuthenticationAccessToken
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.systemcodes.AuthenticationCode
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.authentication.credentials.CredentialsStore
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors
import com.quatato.android.infrastructure.features.sdkmode.SdkModeSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.Epics
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.autoLoginEpic(): Epic<QuatatoState> =
    Epics.cancellableEpicFactory<QuatatoState, Pair<SiteKey, Thinstance>>(this) {
        name { "autoLoginEpic"}
        // Emits the site key and thinstance when an auto login should be attempted
        trigger { (getState, action) ->
            val state = getState() ?: QuatatoState()

            // A missing configuration validity counts as invalid, and the other flags below
            // compare with true or false so that null never satisfies them.
            val isValidConfigurationState = ConfigurationSelectors.isValidConfigurationSelector(state) ?: false
            val isNotAuthenticated = AuthenticationSelectors.isAuthenticatedSelector(state) == false
            val hasManuallyAuthenticatedOnce = AuthenticationSelectors.hasManuallyAuthenticatedOnceSelector(state) == true
            val didUpdateConfiguration = action is ConfigurationAction.UpdateConfiguration
            val wantsToBeRemember = AuthenticationSelectors.rememberMeSelector(state) == true
            val isInPreviewMode = SdkModeSelectors.sdkIsInPreviewSelector(state) == true

            // All six conditions must hold, so an auto login is tried only when a configuration
            // update arrives while in preview mode, unauthenticated, with remember-me set and a
            // prior manual login. Any other action never triggers it.
            val shouldAutoLogin = isValidConfigurationState && isNotAuthenticated && hasManuallyAuthenticatedOnce && didUpdateConfiguration && wantsToBeRemember && isInPreviewMode
            if (shouldAutoLogin) {
                val siteKey = ConfigurationSelectors.siteKeySelector(state)
                val thinstance = ConfigurationSelectors.thinstanceSelector(state)

                // Without both values the credentials cannot be looked up, so nothing is
                // dispatched and no worker runs.
                if (siteKey != null && thinstance != null) {
                    dispatch(Pair(siteKey, thinstance))
                }
            }
        }

        worker(ServiceLocator.epicsMiddleware.workerContext) { (sk: SiteKey, thinstance: Thinstance) ->
            val action = blockingTryCatch {
                // AutoLoginStart is dispatched before any credential lookup, so every start is
                // followed by either a success or a failure action.
                this@worker.dispatch(AuthenticationAction.AutoLoginStart)
                val credentials = ServiceLocator.credentials?.retrieve(CredentialsStore.ClearCredentialsAction(sk, thinstance))
                val response = credentials?.let { ServiceLocator.oAuth2Authentication?.authenticate(it) }
                val token: AuthenticationAccessToken? = response?.token()
                if (token != null){
                    AuthenticationAction.AutoLoginSuccess(token)
                } else if(response != null){
                    AuthenticationAction.AutoLoginFailure(AuthenticationCode.AUTO_LOGIN_FAILURE, response.error(), response.code())
                } else {
                    AuthenticationAction.AutoLoginFailure(AuthenticationCode.AUTO_LOGIN_FAILURE)

                }
            }

            // A thrown exception becomes a failure carrying the exception, so the worker always
            // ends with exactly one success or failure dispatch.
            when (action) {
                is Either.Left -> dispatch(AuthenticationAction.AutoLoginFailure(AuthenticationCode.AUTO_LOGIN_FAILURE, action.left))
                is Either.Right -> dispatch(action.right)
            }
        }
    }
