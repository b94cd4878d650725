package com.quatato.android.infrastructure.phoneconfiguration.dimensions

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleEvent
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleSelectors
import com.quatato.android.infrastructure.phoneconfiguration.PhoneConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpic
import kotlinx.coroutines.n0
import kotlinx.coroutines.u1

@u1
fun n0.dimensionsEpic(): Epic<QuatatoState> = cancellableEpic(this) {
    name {
        "dimensionsEpic"
    }
    onStart { (getState, action) ->
        val state = getState() ?: QuatatoState()

        // Emits (destroy, activity): measure the activity, or clear its dimensions
        if (action is ActivityLifecycleEvent.Resumed) {
            emit(false to ActivityLifecycleSelectors.lifecycleSelector().invoke(state))
        }

        if (action is ActivityLifecycleEvent.Destroyed ||
            action is PhoneConfigurationAction.UpdateOrientation
        ) {
            // An orientation update clears dimensions exactly as a destroy does.
            emit(true to ActivityLifecycleSelectors.lifecycleSelector().invoke(state))
        }
    }
    // Measuring runs on the worker dispatcher. Any exception is logged and nothing is dispatched,
    // so the previous dimensions stay.
    worker(ServiceLocator.epicsMiddleware.workerDispatcher()) { (destroy, activity) ->
        when (val value = blockingTryCatch {
            // A destroy dispatches null dimensions, which clears what was measured earlier.
            val dimensions = if (destroy) {
                null
            } else {
                DimensionUtils.getDimensions(activity)
            }

            PhoneConfigurationAction.UpdateDimensions(dimensions)
        }) {
            is Either.Left -> ServiceLocator.logger.error(value.left)
            is Either.Right -> dispatch(value.right)
        }
    }
}
