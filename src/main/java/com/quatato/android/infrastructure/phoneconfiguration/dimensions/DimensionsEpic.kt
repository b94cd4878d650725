/*
 * Keeps the stored dimensions in step with the resumed activity. Lifecycle and orientation actions
 * become (destroy, activity) pairs, and a worker turns each pair into an UpdateDimensions action.
 * A resumed activity is measured, while a destroyed activity or an orientation change clears the
 * dimensions with null. A failure while building the action is logged and nothing is dispatched.
 */
package com.quatato.android.infrastructure.phoneconfiguration.dimensions

import android.app.Activity
import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleEvent
import com.quatato.android.infrastructure.activitylifecycle.resumedActivitySelector
import com.quatato.android.infrastructure.phoneconfiguration.PhoneConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
fun CoroutineScope.dimensionsEpic(): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, Pair<Boolean, Activity?>> {
    name {
        "dimensionsEpic"
    }
    // A missing state falls back to a default QuatatoState, so the selector always receives a
    // state.
    launch { (getState, action) ->
        val state = getState() ?: QuatatoState()

        // Emits (destroy, activity): measure the activity, or clear its dimensions
        if (action is ActivityLifecycleEvent.ActivityResumed) {
            emit(false to resumedActivitySelector(state))
        }

        if (action is ActivityLifecycleEvent.ResumedActivityDestroyed ||
            action is PhoneConfigurationAction.UpdateOrientation
        ) {
            emit(true to resumedActivitySelector(state))
        }
    }
    // Pairs are handled on the epics middleware dispatcher, away from the emitting step.
    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { (destroy, activity) ->
        when (val value = suspendRunCatching {
            val dimensions = if (destroy) {
                null
            } else {
                activity.getDimensions()
            }

            // Both branches yield UpdateDimensions, and null dimensions carry the clearing case.
            PhoneConfigurationAction.UpdateDimensions(dimensions)
        }) {
            is Either.Left -> ServiceLocator.getLogger().error(value.left)
            is Either.Right -> dispatch(value.right)
        }
    }
}
