/*
 * Builds the thunk that turns one activity lifecycle change into store actions: it skips
 * registered or excluded activities, dispatches a state-specific ActivityLifecycleEvent when one
 * applies, then dispatches UpdateActivityInfo with the activity's current info.
 */
package com.quatato.android.infrastructure.activitylifecycle

import android.app.Activity
import com.quatato.ActivityRegistry
import com.quatato.OneInternalProvider
import com.quatato.android.domain.state.StateTransform
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.activitylifecycle.ExcludedActivities.excludedActivityClasses
import com.quatato.android.infrastructure.state.middleware.thunk.ThunkAction

fun createLifecycleThunk(
    activityState: ActivityState,
    activity: Activity? = null
): ThunkAction<QuatatoState> = object : ThunkAction<QuatatoState> {
    override fun execute(
        dispatcher: StateTransform,
        getState: () -> QuatatoState?
    ) {
        try {
            // A null activity is never ignored, so its events still flow through with
            // Int.MIN_VALUE as the hash and null info.
            val ignoreActivity =
                activity != null && (ActivityRegistry.isRegistered(activity) ||
                        excludedActivityClasses.contains(activity.javaClass))

            if (!ignoreActivity) {
                // Falls back to a default QuatatoState when the store has none yet, so the
                // selector below has input.
                val state = getState() ?: QuatatoState()
                val resumedActivity = resumedActivitySelector(state)

                val hashCode = activity?.hashCode() ?: Int.MIN_VALUE

                val info = when (activityState) {
                    ActivityState.STARTED -> ActivityLifecycleEvent.ActivityStarted(hashCode)
                    ActivityState.RESUMED -> ActivityLifecycleEvent.ActivityResumed(activity, activity?.let {
                        ActivityInfo(
                            it.getInfoName(),
                            hashCode = it.hashCode(),
                            activityLifecycle = activityState
                        )
                    })
                    ActivityState.PAUSED -> ActivityLifecycleEvent.ActivityPaused(hashCode)
                    ActivityState.STOPPED -> ActivityLifecycleEvent.ActivityStopped(hashCode)
                    // Only a destroy of the resumed activity matters: if this activity's hash is
                    // 42 and the selected resumed activity's hash is also 42,
                    // ResumedActivityDestroyed is dispatched; otherwise nothing is.
                    ActivityState.DESTROYED -> {
                        if (hashCode == resumedActivity?.hashCode()) ActivityLifecycleEvent.ResumedActivityDestroyed else null
                    }
                    else -> null
                }

                // The specific event goes first so reducers see it before UpdateActivityInfo
                // replaces activityInfo.
                info?.also {
                    dispatcher.transform(it)
                }

                val activityInfo =
                    activity?.let {
                        ActivityInfo(
                            it.getInfoName(),
                            hashCode = it.hashCode(),
                            activityLifecycle = activityState
                        )
                    }

                dispatcher.transform(ActivityLifecycleEvent.UpdateActivityInfo(activityInfo))
            }
        } catch (e: Exception) {
            // Any Exception, including one from dispatching, is logged rather than thrown out of
            // execute.
            OneInternalProvider.getLogger().log(
                ActivityLifecycleCode.UPDATE_ACTIVITY_LIFECYCLE_ERROR,
                e
            )
        }
    }
}
