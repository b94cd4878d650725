/*
 * Keeps the interactionContextState slot of QuatatoState in step with InteractionAction values.
 * StartInteractions raises the loading flag. StopInteractions and LoadInteractionContextFailure
 * both lower it through clearInteractionState. UpdateOnScreenInteractions sets a separate flag.
 * Each branch copies onto the held InteractionContextState, or builds one when state holds none.
 */
package com.quatato.android.infrastructure.features.interactions

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Only the loading flag is reset; the copy carries over isUpdatingOnScreenInteractions and any
 * other fields of an existing InteractionContextState.
 */
private fun clearInteractionState(currentState: QuatatoState): QuatatoState {
    val interactionContextState = currentState.interactionContextState?.copy(
        isInteractionContextLoading = false
    ) ?: InteractionContextState(
        isInteractionContextLoading = false
    )
    return currentState.copy(interactionContextState = interactionContextState)
}

fun reducer(): StateReducer<QuatatoState> = InteractionReducerImpl

private object InteractionReducerImpl : StateReducer<QuatatoState> {
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        val event = action as? InteractionAction
            ?: return currentState

        return when (event) {
            InteractionAction.StopInteractions -> {
                clearInteractionState(currentState)
            }

            is InteractionAction.LoadInteractionContextFailure -> {
                // The failure's systemCode and throwable are not written to state; this branch
                // only ends loading, the same as a stop.
                clearInteractionState(currentState)
            }

            InteractionAction.StartInteractions -> {
                val interactionContextState =
                    currentState.interactionContextState?.copy(
                        isInteractionContextLoading = true
                    ) ?: InteractionContextState(isInteractionContextLoading = true)

                currentState.copy(interactionContextState = interactionContextState)
            }

            is InteractionAction.UpdateOnScreenInteractions -> {
                // This flag is independent of loading, so it keeps its value across start and stop
                // actions.
                val interactionContextState =
                    currentState.interactionContextState?.copy(
                        isUpdatingOnScreenInteractions = event.updatingOnScreenInteractions
                    ) ?: InteractionContextState(isUpdatingOnScreenInteractions = event.updatingOnScreenInteractions)

                currentState.copy(interactionContextState = interactionContextState)
            }

            InteractionAction.NoOpInteraction -> {
                currentState
            }
        }
    }
}
