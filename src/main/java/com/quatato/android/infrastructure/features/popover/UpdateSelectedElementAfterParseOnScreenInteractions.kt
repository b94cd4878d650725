package com.quatato.android.infrastructure.features.popover

import com.quatato.AppState
import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.infrastructure.features.interactions.InteractionAction
import com.quatato.android.infrastructure.features.sdkmode.SdkModeSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import com.quatato.utils.ViewNode
import kotlinx.coroutines.n0
import kotlinx.coroutines.u1

/**
 * After [InteractionAction.UpdateOnScreenInteractions] is finished, an on screen interaction can exist with
 * it's associated [ViewNode] never been resolved. This epic will resolve that node then update the
 * selected popover element item with it if the selected popover element item is null
 *
 * @see UpdateSelectedElement
 */
@u1
fun updateSelectedElementAfterParseOnScreenInteractions(scope: n0): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, String>(scope) {

    name { "updateSelectedElementAfterParseOnScreenInteractions" }

    // Runs only in design time, once an UpdateOnScreenInteractions action reports it is no longer
    // updating, with the popover open.
    onAction { (getState, action) ->
        val state = getState() ?: QuatatoState()
        val sdkModeExitSelector = SdkModeSelectors.getSdkIsInDesignTimeSelector()(state)

        when {
            sdkModeExitSelector == true -> { // sdk mode is in design time

                val popOverSelectedElement = PopOverSelectors.selectedElementItemSelector()(state)
                // A missing path becomes empty and is skipped, since there is nothing to look up.
                val pathToSelectedElement = PopOverSelectors.selectedElementItemPathSelector()(state) ?: ""
                val popoverOpen = PopOverSelectors.popoverOpenSelector()(state) == true

                // A selected element that is already resolved is left alone; only a null selection
                // with a known path is filled in.
                when {
                    action is InteractionAction.UpdateOnScreenInteractions
                    && !action.updatingOnScreenInteractions
                    && popOverSelectedElement == null
                    && pathToSelectedElement.isNotEmpty()
                    && popoverOpen -> dispatch(pathToSelectedElement)
                }
            }
        }
    }

    // Looks up the node on a background dispatcher, so the view tree search stays off the action
    // path.
    worker(ServiceLocator.dispatchers().background()) { selectedElementPath ->

        when (val result = this@cancellableEpicFactory.blockingTryCatch {
            AppState.viewTree().findNode(selectedElementPath)
        }) {
            is Either.Left -> ServiceLocator.logger().error(result.value)
            is Either.Right -> {
                val node = result.value
                // If no node matches the path, the selection stays null.
                when {
                    node != null -> dispatch(PopOverAction.UpdateSelectedElement(node))
                }
            }
        }
    }
}
