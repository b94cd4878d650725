/*
 * Folds ConnectivityAction updates into the network part of QuatatoState and leaves all other
 * state untouched.
 */
package com.quatato.android.infrastructure.network

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

fun reducer(): StateReducer<QuatatoState> = NetworkReducer

private object NetworkReducer : StateReducer<QuatatoState> {
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        when (action) {
            is ConnectivityAction.UpdateConnectivity -> {
                val networkState = currentState.networkState
                // Values left null in the action keep the current state
                val hasWifi = action.hasWifi ?: currentState.networkState.hasWifi
                val hasInternet = action.hasInternet ?: currentState.networkState.hasInternet

                return currentState.copy(
                    networkState = networkState.copy(
                        hasWifi = hasWifi,
                        hasInternet = hasInternet
                    )
                )
            }
            else -> {
                // Any action this reducer does not handle returns the same state instance
                // unchanged.
                return currentState
            }
        }
    }
}
