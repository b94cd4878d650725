package com.quatato.android.infrastructure.activitylifecycle

/**
 * What the state keeps of an activity: its name, its instance hash code and the last callback seen.
 */
data class ActivityInfo(
    val name: String,
    val hashCode: Int,
    val activityLifecycle: ActivityState
)
