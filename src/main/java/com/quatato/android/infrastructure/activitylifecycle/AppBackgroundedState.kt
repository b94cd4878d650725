/*
 * Holds the last stopped, paused, started and resumed values as nullable Ints, and checks whether
 * the other three all equal lastStopped.
 */
package com.quatato.android.infrastructure.activitylifecycle

data class AppBackgroundedState(
    val lastStopped: Int? = null,
    val lastPaused: Int? = null,
    val lastStarted: Int? = null,
    val lastResumed: Int? = null
) {
    // True when every recorded lifecycle marker matches lastStopped.
    fun hasSameValues(): Boolean = listOf(
        lastPaused == lastStopped,
        lastResumed == lastStopped,
        lastStarted == lastStopped
    ).all { it }

    override fun toString(): String = "AppBackGrounded(lastStopped=$lastStopped, lastPaused=$lastPaused, lastStarted=$lastStarted, lastResumed=$lastResumed)"

}
