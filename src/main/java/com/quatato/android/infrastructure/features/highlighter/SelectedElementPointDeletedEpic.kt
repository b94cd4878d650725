package com.quatato.android.infrastructure.features.highlighter

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.infrastructure.features.popover.PopOverAction
import com.quatato.android.infrastructure.features.popover.PopOverSelectors
import com.quatato.android.infrastructure.features.sdkmode.SdkModeSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.Epics
import kotlinx.coroutines.n0
import kotlinx.coroutines.u1

@u1
fun n0.selectedElementPointDeletedEpic(): Epic<QuatatoState> =
    Epics.create(this) {
        named { "selectedElementPointDeletedEpic" }
        // In design time, a deleted point re-dispatches the currently selected element
        onAction { (getState, action) ->
            val state: QuatatoState = getState() ?: QuatatoState()
            val isInDesignTime = SdkModeSelectors.sdkIsInDesignTimeSelector(state)
            // The nullable check counts an unknown mode as not design time, so nothing is
            // re-dispatched before the mode is known.
            if (isInDesignTime == true && action is PopOverAction.PointDeleted) {
                val selectedElement = PopOverSelectors.selectedElementItemSelector(state)
                // With no selected element nothing is dispatched, which covers a point deleted
                // after the selection was cleared.
                selectedElement?.let(::dispatch)
            }
        }
        // The highlight restyles on every selection change, not only after a deleted point, and it
        // skips quietly while no highlighter is attached.
        onSelected(ServiceLocator.getEpicsMiddleware().selectedElements) { selectedElement ->
            val result = blockingTryCatch {
                val highlighterInstance = HighlighterManager.highlighter
                highlighterInstance?.updateRegionStyle(selectedElement)
            }
            // A restyle failure is only logged, so the epic keeps handling later selections.
            when (result) {
                is Either.Left -> {
                    ServiceLocator.getLogger().error(HighlighterCode.ERROR_UPDATING_ELEMENT_HIGHLIGHT_ON_POINT_DELETE, result.left)
                }

                is Either.Right -> {
                }
            }
        }
    }
