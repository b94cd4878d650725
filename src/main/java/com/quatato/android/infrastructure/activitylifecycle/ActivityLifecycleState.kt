package com.quatato.android.infrastructure.activitylifecycle

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Activity lifecycle slice of the state: the latest activity info, the resumed activity and the
 * hash codes that tell whether the app went to the background.
 */
data class ActivityLifecycleState(
    val activityInfo: ActivityInfo? = null,
    val resumedActivityInfo: ActivityInfo? = null,
    val resumedActivity: WeakReference<Activity?>? = null,
    val appBackgroundedState: AppBackgroundedState? = null
)
