/*
 * Folds identity actions into the identityState slice of QuatatoState and returns a new copy each
 * time. TidAction variants set the tid, its load and persist flags, and the persist error. A
 * configuration update drops the tid, and any other action returns the state unchanged.
 */
package com.quatato.android.infrastructure.features.identity

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState

internal object IdentityReducer : StateReducer<QuatatoState> {

    override fun reduce(
        currentState: QuatatoState,
        action: Any
    ): QuatatoState {
        return when (action) {
            is TidAction -> {
                with(currentState.identityState) {
                    val newIdentityState = when (action) {
                        is TidAction.UpdateTid -> copy(tid = action.tid)
                        // Starting a persist clears the previous error code and throwable, so a
                        // stale failure from an earlier attempt does not show during the new one.
                        TidAction.Loading -> copy(
                            isPersistingTid = true,
                            persistTidErrorCode = null,
                            persistTidError = null
                        )

                        // Success also clears both error fields, so a persist error only remains
                        // after a PersistTidFailure.
                        TidAction.PersistTidSuccess -> copy(
                            isPersistingTid = false,
                            persistTidErrorCode = null,
                            persistTidError = null
                        )

                        is TidAction.PersistTidFailure -> copy(
                            isPersistingTid = false,
                            persistTidErrorCode = action.systemCode,
                            persistTidError = action.throwable
                        )

                        // Idle drops the tid but leaves the loading and persisting flags as they
                        // are.
                        TidAction.Idle -> copy(tid = null)
                        // Cleared only raises isLoadingTid and keeps the current tid; a later
                        // LoadTIDSuccess or LoadTIDFailure sets the flag back to false.
                        TidAction.Cleared -> copy(isLoadingTid = true)
                        is TidAction.LoadTIDFailure -> copy(tid = null, isLoadingTid = false)
                        is TidAction.LoadTIDSuccess -> copy(tid = action.tid, isLoadingTid = false)
                    }
                    currentState.copy(identityState = newIdentityState)
                }
            }

            is ConfigurationAction.UpdateConfiguration -> {
                // A configuration change invalidates only the tid, keeping the loading and persist
                // fields.
                currentState.copy(
                    identityState = currentState.identityState.copy(
                        tid = null
                    )
                )
            }

            else -> return currentState
        }
    }
}
