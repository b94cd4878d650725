/*
 * One shared reducer object serves every call. Each branch copies the state and its opt-out slice
 * instead of mutating them, and every action except Reset leaves devOptOut as it was.
 */
package com.quatato.android.infrastructure.features.optout

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Folds [OptOutAction]s into the opt-out slice; other actions pass through unchanged.
 */
fun reducer(): StateReducer<QuatatoState> = OptOutReducer

private object OptOutReducer : StateReducer<QuatatoState> {
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        val optOutAction = action as? OptOutAction ?: return currentState
        val optOutState = currentState.optOutState
        // Set updates isOptOut without touching isPersistingOptOut, and Failure clears that flag
        // but keeps the previous isOptOut.
        return when (optOutAction) {
            is OptOutAction.Set -> currentState.copy(optOutState = optOutState.copy(isOptOut = optOutAction.value.optOut))
            OptOutAction.Loading -> currentState.copy(optOutState = optOutState.copy(isPersistingOptOut = true))
            is OptOutAction.Success -> currentState.copy(
                optOutState = optOutState.copy(isOptOut = optOutAction.optOut, isPersistingOptOut = false)
            )
            is OptOutAction.Failure -> currentState.copy(optOutState = optOutState.copy(isPersistingOptOut = false))
            OptOutAction.NoChange -> currentState
            // Back to the OptOutState defaults: not opted out, not persisting, devOptOut null.
            OptOutAction.Reset -> currentState.copy(optOutState = OptOutState())
        }
    }
}
