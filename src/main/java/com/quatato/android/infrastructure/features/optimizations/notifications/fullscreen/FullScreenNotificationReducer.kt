/*
 * Supplies a single stateless reducer that reacts only to FullScreenNotificationAction values and
 * flips the nested isOpen flag. Open sets it to true and Close sets it to false, each through
 * copies of QuatatoState and its fullScreenNotificationState, so every other field keeps its
 * value.
 */
package com.quatato.android.infrastructure.features.optimizations.notifications.fullscreen

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

fun reducer(): StateReducer<QuatatoState> = FullScreenNotificationReducer

private object FullScreenNotificationReducer : StateReducer<QuatatoState> {
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState =
            (action as? FullScreenNotificationAction)?.let {
                when (it) {
                    FullScreenNotificationAction.OpenAction -> currentState.copy(
                            fullScreenNotificationState = currentState.fullScreenNotificationState.copy(
                                    isOpen = true
                            )
                    )
                    FullScreenNotificationAction.CloseAction -> currentState.copy(
                            fullScreenNotificationState = currentState.fullScreenNotificationState.copy(
                                    isOpen = false
                            )
                    )
                }
            } ?: currentState
}
