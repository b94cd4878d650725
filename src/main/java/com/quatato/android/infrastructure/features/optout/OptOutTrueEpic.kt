package com.quatato.android.infrastructure.features.optout

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.handle
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.infrastructure.features.identity.TidAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.u1

/**
 * Creates an [Epic] that, when a Set action carries an opt-out value of true, clears the credentials
 * and resets the tid to an empty value. Failures are logged.
 *
 * @return An [Epic] containing the logic for clearing credentials on opt-out.
 */
@u1
fun CoroutineScope.optOutTrueEpic(): Epic<QuatatoState> =
    cancellableEpicFactory(this) {
        name { "optOutTrueEpic" }
        // Only OptOutAction.Set is matched; every other action passes through with no effect.
        epic(ServiceLocator.epicsMiddleware.dispatcher) { (_, action) ->
            when (action) {
                is OptOutAction.Set -> {
                    // A Set carrying false does nothing here; only opting out clears credentials.
                    if (action.value.value) {
                        // Clearing runs inside suspendRunCatching so an exception is logged
                        // instead of cancelling the epic.
                        suspendRunCatching {
                            // When no encryption instance exists the call is skipped, which still
                            // counts as success, so the tid is reset anyway.
                            ServiceLocator.sUBEncryptionInstance1?.clearCredentials()
                        }.handle(
                            ifLeft = { ex ->
                                ServiceLocator.logger.error(ex)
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
