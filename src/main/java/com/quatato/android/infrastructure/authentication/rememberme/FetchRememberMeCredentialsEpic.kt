/*
 * Loads remember-me credentials after a configuration update, using a cancellable epic with two
 * stages. The launch block checks each incoming action against the current state and emits the
 * thinstance and site key pair. The worker receives that pair on the epics middleware dispatcher
 * and does the lookup. It dispatches a Start action, then one Success or Failure action.
 */
package com.quatato.android.infrastructure.authentication.rememberme

import com.quatato.OneModes
import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.AuthenticationCode
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.authentication.credentials.CredentialsStore.ClearCredentialsAction
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.configuration.isValidConfigurationSelector
import com.quatato.android.infrastructure.configuration.oneModesSelector
import com.quatato.android.infrastructure.configuration.siteKeySelector
import com.quatato.android.infrastructure.configuration.thinstanceSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
fun CoroutineScope.fetchRememberMeCredentialsEpic(): Epic<QuatatoState> =
  cancellableEpicFactory<QuatatoState, Pair<Thinstance, SiteKey>> {
    name { "fetchRememberMeCredentialsEpic" }

    launch { (getState, action) ->
      val state = getState() ?: QuatatoState()

      // Comparing with true treats a null selector result as not valid.
      val isValidConfiguration: Boolean =
        isValidConfigurationSelector(state) == true
      val isOneAdmin = oneModesSelector(state) == OneModes.ADMIN_MODE

      if (action is ConfigurationAction.UpdateConfiguration && isValidConfiguration && isOneAdmin) {
        val thinstance: Thinstance? = thinstanceSelector(state)
        val siteKey: SiteKey? = siteKeySelector(state)

        // If either value is missing nothing is emitted, so the worker never runs for this action.
        if (thinstance != null && siteKey != null) {
          emit(Pair(thinstance, siteKey))
        }
      }
    }

    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { (thinstance, siteKey) ->
      val action = suspendRunCatching {
        dispatch(AuthenticationAction.FetchRememberMeCredentialsStart)
        val identityTransfer = ServiceLocator.getRememberMe()
        val credentialsStore = ServiceLocator.getCredentials()

        // This early return gives a Right holding a failure action, which the when below
        // dispatches unchanged.
        if (credentialsStore == null || identityTransfer == null) {
          return@suspendRunCatching AuthenticationAction.FetchRememberMeCredentialsFailure(AuthenticationCode.LOAD_REMEMBER_ME_FAILURE, null)
        } else {

          // A null answer from isTrue counts as remember-me being off.
          val rememberMe =
            identityTransfer.isTrue(
              RememberMe.Specification(siteKey = siteKey, thinstance = thinstance)
            ) == true

          // Stored credentials are only loaded when remember-me is set
          val authenticationResponse =
            if (rememberMe) credentialsStore.retrieve(ClearCredentialsAction(siteKey = siteKey, thinstance = thinstance)) else null

          // When remember-me is off, success is reported with a null response.
          AuthenticationAction.FetchRememberMeCredentialsSuccess(
            rememberMe,
            authenticationResponse
          )
        }
      }

      // A Left result becomes the same failure code, carrying the Left value as its cause.
      when (action) {
        is Either.Left -> dispatch(
          AuthenticationAction.FetchRememberMeCredentialsFailure(
            AuthenticationCode.LOAD_REMEMBER_ME_FAILURE,
            action.left
          )
        )
        is Either.Right -> dispatch(action.right)
      }
    }
  }
