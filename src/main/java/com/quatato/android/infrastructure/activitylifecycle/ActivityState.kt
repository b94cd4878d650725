package com.quatato.android.infrastructure.activitylifecycle

/**
 * The lifecycle callbacks of an activity that the SDK follows.
 */
enum class ActivityState {
    /**
     * Listed in the order Android calls these callbacks.
     */
    CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    DESTROYED
}
