/*
 * Folds allowed-interactions actions into the allowedInteractionsState slice of QuatatoState. That
 * slice tracks separate fetch, load and persist phases, each with its own busy flag and its own
 * failure plus system code. A fetch or load result replaces the stored allowedInteractions and
 * eTag together, so the two stay paired. A configuration update discards the whole slice, and
 * every other action leaves the state untouched.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Holds no state of its own: each call builds a new QuatatoState from the one passed in, so one
 * shared instance serves every caller.
 */
internal object AllowedInteractionsReducer : StateReducer<QuatatoState> {
    override fun reduce(
        currentState: QuatatoState,
        action: Any
    ): QuatatoState {
        // Actions of any other type fall through to else, which returns the same currentState
        // instance unchanged.
        return when (action) {
            is AllowedInteractionsAction -> {
                // The inner when has no else branch, so the compiler requires it to cover every
                // AllowedInteractionsAction subtype; adding a subtype means adding a branch here.
                val state = currentState.allowedInteractionsState

                // Each busy-flag branch clears only its own phase's failure fields, so a load
                // failure survives a later fetch. Because of the safe calls on
                // action.allowedInteractions, a success carrying null sets both
                // allowedInteractions and eTag to null. LoadFailure also nulls both, while
                // FetchFailure keeps the previous data. LoadSuccess is the only branch that sets
                // hasLoadedOnce, and LoadFailure leaves it as it was.
                currentState.copy(
                    allowedInteractionsState = when (action) {
                        is AllowedInteractionsAction.Idle ->
                            state.copy(isFetching = true, fetchFailure = null, fetchFailureCode = null)

                        is AllowedInteractionsAction.Fetching ->
                            state.copy(isFetching = false)

                        is AllowedInteractionsAction.FetchSuccess ->
                            state.copy(
                                isFetching = false,
                                allowedInteractions = action.allowedInteractions?.allowedInteractions,
                                eTag = action.allowedInteractions?.eTag
                            )

                        is AllowedInteractionsAction.FetchFailure ->
                            state.copy(
                                isFetching = false,
                                fetchFailure = action.throwable,
                                fetchFailureCode = action.systemCode
                            )

                        is AllowedInteractionsAction.Loading ->
                            state.copy(isFetching = false)

                        is AllowedInteractionsAction.Saved ->
                            state.copy(isLoading = true, loadFailure = null, loadFailureCode = null)

                        is AllowedInteractionsAction.LoadSuccess ->
                            state.copy(
                                allowedInteractions = action.allowedInteractions?.allowedInteractions,
                                eTag = action.allowedInteractions?.eTag,
                                isLoading = false,
                                hasLoadedOnce = true
                            )

                        is AllowedInteractionsAction.LoadFailure ->
                            state.copy(
                                allowedInteractions = null,
                                eTag = null,
                                isLoading = false,
                                loadFailure = action.throwable,
                                loadFailureCode = action.systemCode
                            )

                        is AllowedInteractionsAction.Reloading ->
                            state.copy(
                                isPersisting = true,
                                persistingFailure = null,
                                persistingFailureCode = null
                            )

                        is AllowedInteractionsAction.Persisting ->
                            state.copy(isPersisting = false)

                        is AllowedInteractionsAction.PersistFailure ->
                            state.copy(
                                isPersisting = false,
                                persistingFailure = action.throwable,
                                persistingFailureCode = action.systemCode
                            )

                        is AllowedInteractionsAction.Refreshing ->
                            state.copy(isFetching = false)
                    }
                )
            }

            is ConfigurationAction.UpdateConfiguration -> {
                // Replaces the slice with a freshly constructed default, dropping cached
                // interactions, eTag, flags and failures, so data from the previous configuration
                // is not reused.
                currentState.copy(allowedInteractionsState = AllowedInteractionsState())
            }

            else -> currentState
        }
    }
}
