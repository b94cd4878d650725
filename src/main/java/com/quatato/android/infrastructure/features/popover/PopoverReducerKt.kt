/*
 * Exposes PopoverReducer through getReducer and holds the lifecycle helper that PopoverReducer
 * calls for UpdateActivityInfo.
 */
package com.quatato.android.infrastructure.features.popover

import com.quatato.android.infrastructure.activitylifecycle.ActivityInfo
import com.quatato.android.infrastructure.activitylifecycle.ActivityState
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.domain.state.StateReducer

fun getReducer(): StateReducer<QuatatoState> = PopoverReducer

/**
 * Clears the selected element once the activity has been destroyed.
 */
internal fun applyActivityState(
    currentState: QuatatoState,
    activityInfo: ActivityInfo?
): QuatatoState {
    // A null activityInfo gives a null lifecycle, which falls to else and leaves the state
    // untouched; only DESTROYED clears the selection.
    return when (activityInfo?.activityLifecycle) {
        ActivityState.DESTROYED -> {
            currentState.copy(popOverState = currentState.popOverState.copy(selectedElementItem = null))
        }

        else -> currentState
    }
}
