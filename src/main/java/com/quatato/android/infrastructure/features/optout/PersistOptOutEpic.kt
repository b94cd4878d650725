/*
 * Saves the user's opt-out choice in the background and reports progress through actions. The
 * launch block passes the boolean from each Set action to the worker by emitting it. The worker
 * runs on the epics middleware dispatcher, dispatches Loading, calls the opt-out service, then
 * dispatches either the Success or Failure action that results.
 */
package com.quatato.android.infrastructure.features.optout

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.handle
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.OptOutCode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Creates an [Epic] that persists the opt-out value whenever a Set action arrives,
 * dispatching Loading, then Success or Failure.
 */
@ExperimentalCoroutinesApi
fun CoroutineScope.persistOptOutEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, Boolean> {
        name { "persistOptOutEpic" }
        // State is not read here, and actions other than Set emit nothing.
        launch { (_, action) ->
            when (action) {
                is OptOutAction.Set -> emit(action.value.optOut)
            }
        }

        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { optOut ->
            suspendRunCatching {
                dispatch(OptOutAction.Loading)
                // A missing service becomes OPT_OUT_NULL_ERROR instead of throwing, so a Failure
                // still follows Loading.
                ServiceLocator.getOptOutService()?.let {
                    it.setOptOut(optOut)
                    // Success is built only if setOptOut returns; an exception is caught and
                    // dispatched as SAVE_OPT_OUT_FAILURE with that exception.
                    OptOutAction.Success(optOut)
                } ?: OptOutAction.Failure(OptOutCode.OPT_OUT_NULL_ERROR)
            }.handle(
                ifLeft = {
                    dispatch(OptOutAction.Failure(OptOutCode.SAVE_OPT_OUT_FAILURE, it))
                },
                ifRight = {
                    dispatch(it)
                }
            )
        }
    }
