package com.quatato.android.infrastructure.features.optout

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.handle
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.infrastructure.authentication.credentials.CredentialsStore
import com.quatato.android.infrastructure.configuration.siteKey
import com.quatato.android.infrastructure.configuration.thinstance
import com.quatato.android.infrastructure.features.identity.TidAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Creates an [Epic] that, when a Set action carries an opt-out value of true, clears the credentials
 * and resets the tid to an empty value. Failures are logged.
 *
 * @return An [Epic] containing the logic for clearing credentials on opt-out.
 */
@ExperimentalCoroutinesApi
fun CoroutineScope.optOutTrueEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, Unit> {
        name { "optOutTrueEpic" }
        // Only OptOutAction.Set is matched; every other action passes through with no effect.
        launch { (getState, action) ->
            when (action) {
                is OptOutAction.Set -> {
                    // A Set carrying false does nothing here; only opting out clears credentials.
                    if (action.value.optOut) {
                        // Clearing runs inside suspendRunCatching so an exception is logged
                        // instead of cancelling the epic.
                        suspendRunCatching {
                            // When no encryption instance exists the call is skipped, which still
                            // counts as success, so the tid is reset anyway.
                            val state = getState() ?: QuatatoState()
                            ServiceLocator.getCredentials()?.delete(
                                CredentialsStore.ClearCredentialsAction(siteKey(state), thinstance(state))
                            )
                        }.handle(
                            ifLeft = { ex ->
                                ServiceLocator.getLogger().error(ex)
                            },
                            ifRight = { _ ->
                                dispatch(TidAction.UpdateTid(""))
                            }
                        )
                    }
                }
            }
        }
    }
