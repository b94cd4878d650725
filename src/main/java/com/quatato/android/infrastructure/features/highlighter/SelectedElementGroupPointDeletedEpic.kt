package com.quatato.android.infrastructure.features.highlighter

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.infrastructure.features.popover.PopOverAction
import com.quatato.android.infrastructure.features.popover.selectedElementItemSelector
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInDesignTimeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.u1

@u1
fun CoroutineScope.selectedElementGroupPointDeletedEpic(): Epic<QuatatoState> = cancellableEpicFactory {

  name { "selectedElementGroupPointDeletedEpic" }

  // In design time, a deleted group point hands the currently selected element to the worker
  start { (getState, action) ->
    val state = getState() ?: QuatatoState()
    // The action type and design-time mode are both checked, so other actions and runtime mode
    // emit nothing.
    if (sdkIsInDesignTimeSelector(state) == true && action is PopOverAction.GroupPointDeleted) {
      // No emission when nothing is selected, so the worker never receives null.
      selectedElementItemSelector(state)?.let { emit(it) }
    }
  }

  worker(ServiceLocator.epicsMiddleware.workerDispatcher) { selectedElement ->
    when (val result = blockingTryCatch {
      // A missing highlighter makes this a no-op.
      HighlighterManager.instance.highlighter()?.onRegionSelected(selectedElement)
    }) {
      is Either.Left -> ServiceLocator.logger.error(
        HighlighterCode.ERROR_UPDATING_ELEMENT_HIGHLIGHT_ON_GROUP_POINT_DELETE,
        result.value
      )
      is Either.Right -> result.value
    }
  }
}
