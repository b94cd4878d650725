/*
 * Reduces activity lifecycle actions into QuatatoState.activityLifecycleState, returning new state
 * through data-class copies. Lifecycle events update the current activity info, the resumed
 * activity and its info, or the last started, paused, stopped or resumed hash codes in
 * AppBackgroundedState; an orientation update clears the resumed activity and resets that record.
 * Any other action returns the current state unchanged, so this reducer can run alongside others.
 */
package com.quatato.android.infrastructure.activitylifecycle

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.phoneconfiguration.PhoneConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState
import java.lang.ref.WeakReference

/**
 * Returns the shared singleton, so every caller gets the same reducer object.
 */
fun reducer(): StateReducer<QuatatoState> {
    return ActivityStateReducer
}

private fun reduceActivityAction(
    state: QuatatoState,
    action: ActivityLifecycleEvent.UpdateActivityInfo
): QuatatoState {
    // When activityLifecycleState is null the info is dropped instead of creating the state,
    // unlike the other lifecycle events.
    return state.copy(
        activityLifecycleState = state.activityLifecycleState?.copy(
            activityInfo = action.activityInfo
        )
    )
}

private object ActivityStateReducer : StateReducer<QuatatoState> {
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        // Every event branch returns a state, so the elvis after this block runs only for actions
        // that are not an ActivityLifecycleEvent.
        return (action as? ActivityLifecycleEvent)?.let { event ->
            when (event) {
                is ActivityLifecycleEvent.UpdateActivityInfo -> reduceActivityAction(currentState, event)
                is ActivityLifecycleEvent.ActivityResumed -> {
                    // An existing backgrounded record keeps its other fields; only lastResumed
                    // changes, and it becomes null when the event has no info.
                    val appBackgroundedState =
                        currentState.activityLifecycleState?.appBackgroundedState?.copy(
                            lastResumed = event.activityInfo?.hashCode
                        ) ?: AppBackgroundedState(
                            lastResumed = event.activityInfo?.hashCode
                        )
                    // Unlike UpdateActivityInfo, a missing lifecycle state is created here; the
                    // activity is held through a WeakReference so the store does not keep it
                    // alive.
                    val activityLifecycleState =
                        currentState.activityLifecycleState?.copy(
                            resumedActivityInfo = event.activityInfo,
                            resumedActivity = WeakReference(event.activity),
                            appBackgroundedState = appBackgroundedState
                        ) ?: ActivityLifecycleState(
                            resumedActivityInfo = event.activityInfo,
                            resumedActivity = WeakReference(event.activity),
                            appBackgroundedState = appBackgroundedState
                        )
                    currentState.copy(activityLifecycleState = activityLifecycleState)
                }
                // Only the weak reference is cleared; resumedActivityInfo and the backgrounded
                // record remain, and nothing changes if the lifecycle state is null.
                ActivityLifecycleEvent.ResumedActivityDestroyed -> {
                    currentState.copy(
                        activityLifecycleState = currentState.activityLifecycleState?.copy(
                            resumedActivity = null
                        )
                    )
                }
                is ActivityLifecycleEvent.ActivityStopped -> {
                    // For example, stopping an activity with hash 7 when no lifecycle state exists
                    // yields ActivityLifecycleState(appBackgroundedState =
                    // AppBackgroundedState(lastStopped = 7)); otherwise only lastStopped is
                    // replaced.
                    val appBackgroundedState =
                        currentState.activityLifecycleState?.appBackgroundedState?.copy(
                            lastStopped = event.activityHashCode
                        ) ?: AppBackgroundedState(lastStopped = event.activityHashCode)
                    val activityLifecycleState =
                        currentState.activityLifecycleState?.copy(appBackgroundedState = appBackgroundedState)
                            ?: ActivityLifecycleState(appBackgroundedState = appBackgroundedState)
                    currentState.copy(activityLifecycleState = activityLifecycleState)
                }
                is ActivityLifecycleEvent.ActivityStarted -> {
                    // Same pattern as the stopped case, recording lastStarted.
                    val appBackgroundedState =
                        currentState.activityLifecycleState?.appBackgroundedState?.copy(
                            lastStarted = event.activityHashCode
                        ) ?: AppBackgroundedState(lastStarted = event.activityHashCode)
                    val activityLifecycleState =
                        currentState.activityLifecycleState?.copy(appBackgroundedState = appBackgroundedState)
                            ?: ActivityLifecycleState(appBackgroundedState = appBackgroundedState)
                    currentState.copy(activityLifecycleState = activityLifecycleState)
                }
                is ActivityLifecycleEvent.ActivityPaused -> {
                    val appBackgroundedState =
                        currentState.activityLifecycleState?.appBackgroundedState?.copy(
                            lastPaused = event.activityHashCode
                        ) ?: AppBackgroundedState(lastPaused = event.activityHashCode)
                    val activityLifecycleState =
                        currentState.activityLifecycleState?.copy(appBackgroundedState = appBackgroundedState)
                            ?: ActivityLifecycleState(appBackgroundedState = appBackgroundedState)
                    currentState.copy(activityLifecycleState = activityLifecycleState)
                }
            }
        } ?: when (action) {
            is PhoneConfigurationAction.UpdateOrientation -> {
                // An orientation change drops the resumed activity reference and replaces the
                // backgrounded record with a fresh AppBackgroundedState, discarding earlier
                // hashes; a null lifecycle state stays null.
                currentState.copy(activityLifecycleState =
                currentState.activityLifecycleState?.copy(
                    resumedActivity = null,
                    appBackgroundedState =
                    AppBackgroundedState()
                )
                )
            }
            else -> currentState
        }
    }
}
