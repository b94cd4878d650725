/*
 * Builds an epic that loads the opt-out flag at initialization and dispatches the outcome. The
 * launch block reads the current state for each action and, unless a persist is in progress, emits
 * the dev override (possibly null) to the worker; a reset action completes the epic. The worker
 * runs on the epics middleware dispatcher and dispatches NoChange, then Success with the resolved
 * flag, or Failure with LOAD_OPT_OUT_FAILURE if the block throws.
 */
package com.quatato.android.infrastructure.features.optout

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.OptOutCode
import com.quatato.android.infrastructure.initialization.InitializationAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Loads the local opt-out preference into the system state when initializing, unless the opt out is currently being
 * persisted, and completes on reset.
 */
@ExperimentalCoroutinesApi
internal fun CoroutineScope.fetchOptOutEpic(): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, Boolean?> {
    name { "fetchOptOutEpic" }

    launch { (stateProvider, action) ->
        val state = stateProvider.invoke() ?: QuatatoState()

        val persistingOptOut = persistingOptOutSelector(state) ?: false
        val devOptOut = devOptOutSelector(state)

        when {
            action is InitializationAction.Initialize && !persistingOptOut -> {
                emit(devOptOut)
            }

            action is OptOutAction.Reset -> {
                complete()
            }
        }
    }

    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { devOptOut ->
        when (val result = suspendRunCatching {
            dispatch(OptOutAction.NoChange)
            val optOut = ServiceLocator.getOptOutService()?.loadOptOut()
            // The dev override wins over the loaded value: with no override and the service
            // returning true, the result is true; with neither, false.
            devOptOut ?: optOut ?: false
        }) {
            is Either.Left -> dispatch(OptOutAction.Failure(OptOutCode.LOAD_OPT_OUT_FAILURE, result.left))
            is Either.Right -> dispatch(OptOutAction.Success(result.right))
        }
    }
}
