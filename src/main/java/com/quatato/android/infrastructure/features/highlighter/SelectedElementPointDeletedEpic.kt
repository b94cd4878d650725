/*
 * Builds an epic that re-highlights the selected element when a popover point is deleted in design
 * time. The launch step reads the current state, or a default state when none is available, checks
 * the design-time flag and the action type, and emits the selected element. The worker runs on the
 * epics middleware dispatcher, asks the shared highlighter to restyle that element, and logs any
 * failure captured as Either.Left.
 */
package com.quatato.android.infrastructure.features.highlighter

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.infrastructure.features.popover.PopOverAction
import com.quatato.android.infrastructure.features.popover.selectedElementItemSelector
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInDesignTimeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import com.quatato.utils.ViewNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
fun CoroutineScope.selectedElementPointDeletedEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, ViewNode> {
        name { "selectedElementPointDeletedEpic" }
        // In design time, a deleted point re-dispatches the currently selected element
        launch { (getState, action) ->
            val state: QuatatoState = getState() ?: QuatatoState()
            val isInDesignTime = sdkIsInDesignTimeSelector(state)
            // The flag is compared with true, so a null flag counts as not in design time.
            if (isInDesignTime == true && action is PopOverAction.PointDeleted) {
                val selectedElement = selectedElementItemSelector(state)
                // With no selected element nothing is emitted and the worker does not run.
                selectedElement?.let { emit(it) }
            }
        }
        // The highlight restyles the selected element, and it skips quietly while no highlighter
        // is attached.
        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { selectedElement ->
            val result = suspendRunCatching {
                val highlighterInstance = HighlighterManager.highlighter
                highlighterInstance?.updateRegionStyle(selectedElement)
            }
            when (result) {
                is Either.Left -> {
                    // A failed restyle is only logged; the Right branch does nothing.
                    ServiceLocator.getLogger().log(HighlighterCode.ERROR_UPDATING_ELEMENT_HIGHLIGHT_ON_POINT_DELETE, result.left)
                }

                is Either.Right -> {
                }
            }
        }
    }
