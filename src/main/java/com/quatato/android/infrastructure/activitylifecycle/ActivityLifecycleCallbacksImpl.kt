/*
 * Bridges Android activity lifecycle callbacks into the state store: each callback builds a thunk
 * through createLifecycleThunk, tagged with the matching ActivityState and the activity, and
 * passes it to store.transform. The thunk decides which lifecycle events to dispatch, so this
 * class keeps no state of its own beyond the store and logger. An Exception raised while
 * dispatching is caught and logged with a callback-specific ActivityLifecycleCode instead of
 * reaching the caller, and saving instance state is ignored.
 */
package com.quatato.android.infrastructure.activitylifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.quatato.OneInternalProvider
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Activity lifecycle callback for the Application to update the Activity state in [QuatatoState]
 *
 * @param store the [StateStore] to dispatch actions to for updating the [ActivityLifecycleState].
 * @param logger the [Logger] to log any errors that occurred while updating the [ActivityLifecycleState].
 */
internal class ActivityLifecycleCallbacksImpl(
    private val store: StateStore<QuatatoState>,
    private val logger: Logger = OneInternalProvider.getLogger()
) : Application.ActivityLifecycleCallbacks {

    /**
     * The saved-state bundle is not used; for CREATED the thunk dispatches no lifecycle event,
     * only an UpdateActivityInfo.
     */
    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
        try {
            store.transform(
                createLifecycleThunk(
                    ActivityState.CREATED,
                    activity
                )
            )
        } catch (e: Exception) {
            logger.log(ActivityLifecycleCode.ACTIVITY_CREATE_ERROR, e)
        }
    }

    /**
     * In the thunk, DESTROYED clears the resumed activity only when this activity's hash code
     * matches the currently resumed one.
     */
    override fun onActivityDestroyed(activity: Activity?) {
        try {
            store.transform(
                createLifecycleThunk(
                    ActivityState.DESTROYED,
                    activity
                )
            )
        } catch (e: Exception) {
            logger.log(ActivityLifecycleCode.ACTIVITY_DESTROY_ERROR, e)
        }
    }

    override fun onActivityPaused(activity: Activity?) {
        try {
            store.transform(
                createLifecycleThunk(
                    ActivityState.PAUSED,
                    activity
                )
            )
        } catch (e: Exception) {
            logger.log(ActivityLifecycleCode.ACTIVITY_PAUSE_ERROR, e)
        }
    }

    /**
     * RESUMED is the only state whose thunk event carries the activity itself, so the reducer can
     * keep a weak reference to it.
     */
    override fun onActivityResumed(activity: Activity?) {
        try {
            store.transform(
                createLifecycleThunk(
                    ActivityState.RESUMED,
                    activity
                )
            )
        } catch (e: Exception) {
            logger.log(ActivityLifecycleCode.ACTIVITY_RESUME_ERROR, e)
        }
    }

    override fun onActivityStarted(activity: Activity?) {
        try {
            store.transform(
                createLifecycleThunk(
                    ActivityState.STARTED,
                    activity
                )
            )
        } catch (e: Exception) {
            logger.log(ActivityLifecycleCode.ACTIVITY_START_ERROR, e)
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        try {
            store.transform(
                createLifecycleThunk(
                    ActivityState.STOPPED,
                    activity
                )
            )
        } catch (e: Exception) {
            logger.log(ActivityLifecycleCode.ACTIVITY_STOP_ERROR, e)
        }
    }

    /**
     * No thunk is dispatched here, so saving instance state never changes the store.
     */
    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        // Not used
    }
}
