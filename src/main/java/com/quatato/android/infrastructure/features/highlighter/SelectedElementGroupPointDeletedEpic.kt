/*
 * Refreshes the highlight on the selected element when a group point is deleted in design time.
 * The launch block checks each action against the current state and emits the selected element.
 * The worker receives each emitted element, asks the highlighter to re-select it, and logs any
 * failure.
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
import kotlinx.coroutines.CoroutineScope
import com.quatato.utils.ViewNode
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
fun CoroutineScope.selectedElementGroupPointDeletedEpic(): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, ViewNode> {

  name { "selectedElementGroupPointDeletedEpic" }

  // In design time, a deleted group point hands the currently selected element to the worker
  launch { (getState, action) ->
    val state = getState() ?: QuatatoState()
    // A null design-time flag counts as false, and a null selected element emits nothing.
    if (sdkIsInDesignTimeSelector(state) == true && action is PopOverAction.GroupPointDeleted) {
      selectedElementItemSelector(state)?.let { emit(it) }
    }
  }

  // Runs on the epics middleware dispatcher. With no highlighter set, the safe call does nothing,
  // and thrown errors are logged rather than propagated.
  worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { selectedElement ->
    when (val result = suspendRunCatching {
      HighlighterManager.highlighter?.onRegionSelected(selectedElement)
    }) {
      is Either.Left -> ServiceLocator.getLogger().log(
        HighlighterCode.ERROR_UPDATING_ELEMENT_HIGHLIGHT_ON_GROUP_POINT_DELETE,
        result.left
      )
      is Either.Right -> result.right
    }
  }
}
