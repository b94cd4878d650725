@file:JvmName("ActivityLifecycleSelectors")

package com.quatato.android.infrastructure.activitylifecycle

import android.app.Activity
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector

// Selectors of QuatatoState.activityLifecycleState.

private val rootSelector = { state: QuatatoState? -> state?.activityLifecycleState }

/**
 * The activity held as resumed, null when there is none or it was collected.
 */
val resumedActivitySelector = memoizeSelector(rootSelector) { it?.resumedActivity?.get() }

/**
 * True while the app is in the foreground: the activity stopped last is not also the one that
 * was started, resumed and paused last.
 */
val isVisibleSelector = memoizeSelector(rootSelector) { it?.appBackgroundedState?.hasSameValues() == false }

/**
 * Convenience function.
 * @see [resumedActivitySelector]
 */
fun resumedActivity(state: QuatatoState): Activity? = resumedActivitySelector(state)
