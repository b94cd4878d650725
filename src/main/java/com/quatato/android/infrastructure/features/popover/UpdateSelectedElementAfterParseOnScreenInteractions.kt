/*
 * The launch stage checks each action against the current state and emits the stored path string.
 * The worker stage resolves that path on the view tree, using the epic middleware's dispatcher,
 * and dispatches the node it finds. Lookup errors are logged, not rethrown, and a null lookup
 * result dispatches nothing.
 */
package com.quatato.android.infrastructure.features.popover

import com.quatato.AppState
import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.infrastructure.features.interactions.InteractionAction
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInDesignTimeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import com.quatato.utils.ViewNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * After [InteractionAction.UpdateOnScreenInteractions] is finished, an on screen interaction can exist with
 * it's associated [ViewNode] never been resolved. This epic will resolve that node then update the
 * selected popover element item with it if the selected popover element item is null
 *
 * @see UpdateSelectedElement
 */
@ExperimentalCoroutinesApi
fun updateSelectedElementAfterParseOnScreenInteractions(scope: CoroutineScope): Epic<QuatatoState> =
    scope.cancellableEpicFactory<QuatatoState, String> {

    name { "updateSelectedElementAfterParseOnScreenInteractions" }

    launch { (getState, action) ->
        val state = getState() ?: QuatatoState()
        val sdkModeExitSelector = sdkIsInDesignTimeSelector(state)

        when {
            // Only an explicit true passes; false or null skips all the checks.
            sdkModeExitSelector == true -> { // sdk mode is in design time

                val popOverSelectedElement = selectedElementItemSelector(state)
                // A null path becomes empty, which the isNotEmpty check below rejects.
                val pathToSelectedElement = selectedElementItemPathSelector(state) ?: ""
                val popoverOpen = popoverOpenSelector(state) == true

                when {
                    // All five conditions must hold; for example, a finished update with the
                    // popover open, no selected node and path "a/b" emits "a/b", while any other
                    // action emits nothing.
                    action is InteractionAction.UpdateOnScreenInteractions
                    && !action.updatingOnScreenInteractions
                    && popOverSelectedElement == null
                    && pathToSelectedElement.isNotEmpty()
                    && popoverOpen -> emit(pathToSelectedElement)
                }
            }
        }
    }

    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { selectedElementPath ->

        when (val result = suspendRunCatching {
            // suspendRunCatching turns a thrown exception into Either.Left instead of failing the
            // worker.
            AppState.viewTree().findNode(selectedElementPath)
        }) {
            is Either.Left -> ServiceLocator.getLogger().error(result.left)
            is Either.Right -> {
                val node = result.right
                when {
                    node != null -> dispatch(PopOverAction.UpdateSelectedElement(node))
                }
            }
        }
    }
}
