package com.quatato.android.infrastructure.activitylifecycle

import android.app.Activity

/**
 * The activity lifecycle callbacks as actions of the state store.
 */
sealed class ActivityLifecycleEvent {
    /** The latest callback's activity info, null when there is no activity. */
    data class UpdateActivityInfo(val activityInfo: ActivityInfo?) : ActivityLifecycleEvent()

    /**
     * Carries the activity itself so the state can hold it as resumed. Either value may be null.
     */
    data class ActivityResumed(val activity: Activity?, val activityInfo: ActivityInfo?) : ActivityLifecycleEvent()

    /**
     * This event and the two below carry only a hash code, since the background check compares
     * activities by hash code.
     */
    data class ActivityStarted(val activityHashCode: Int) : ActivityLifecycleEvent()

    data class ActivityPaused(val activityHashCode: Int) : ActivityLifecycleEvent()

    data class ActivityStopped(val activityHashCode: Int) : ActivityLifecycleEvent()

    /** The activity held as resumed was destroyed. */
    object ResumedActivityDestroyed : ActivityLifecycleEvent()
}
