/*
 * Builds an epic that writes fetched allowed interactions, with their eTag, to the repository
 * under a data-source key once a fetch succeeds and the state allows it. The launch block filters
 * actions against the current state, dispatches Reloading and emits a key/value pair. The worker
 * takes that pair on the epics middleware dispatcher and does the write. The outcome is logged,
 * then reported by dispatching Refreshing on success or PersistFailure with the thrown error.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.handle
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.AllowedInteractionsCode
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsAction.FetchSuccess
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsAction.PersistFailure
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsAction.Refreshing
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsAction.Reloading
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

/**
 * Epic that listens for successful retrieval of allowed interactions and persists them to the session store.
 */
fun CoroutineScope.persistAllowedInteractionsEpic(): Epic<QuatatoState> {
    // The Pair type argument is the payload that launch emits and the worker destructures.
    return cancellableEpicFactory<QuatatoState, Pair<AllowedInteractionsDataSourceKey, AllowedInteractions>> {
        name { "persistAllowedInteractionsEpic" }
        // A null state falls back to a default QuatatoState so the selectors can run; a null or
        // false persistence flag ends the chain without emitting.
        launch { (state, action) ->
            val actualState = state() ?: QuatatoState()
            (action as? FetchSuccess)
                    ?.takeIf { AllowedInteractionsSelectors.getCanPersistAllowedInteractions()(actualState) ?: false }
                    ?.let {
                        // The eTag and interactions are read from the state, not from the
                        // FetchSuccess action itself.
                        val eTag = actualState.let(AllowedInteractionsSelectors.getETag())
                        val allowedInteractions = actualState.let(AllowedInteractionsSelectors.getAllowedInteractions())
                        // A missing key falls back to a default-constructed key.
                        val key = actualState.let(AllowedInteractionsSelectors.getAllowedInteractionsKey()) ?: AllowedInteractionsDataSourceKey()

                        // Reloading is dispatched before the pair is emitted, so it comes before
                        // any repository write.
                        dispatch(Reloading)
                        emit(Pair(key, AllowedInteractions(allowedInteractions, eTag)))
                    }
        }
        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { (dataSourceKey, allowedInteractions) ->
            suspendRunCatching {
                // Any exception from put is caught and sent to ifLeft, where a null message is
                // logged as an empty string.
                ServiceLocator.getAllowedInteractionsRepository().put(dataSourceKey, allowedInteractions)
            }
                    .handle(
                            ifLeft = {
                                ServiceLocator.getLogger().log(AllowedInteractionsCode.PERSIST_FAILURE, it, it.message ?: "")
                                dispatch(PersistFailure(AllowedInteractionsCode.PERSIST_FAILURE, it))
                            },
                            ifRight = { _ ->
                                ServiceLocator.getLogger().log(AllowedInteractionsCode.PERSIST_SUCCESS)
                                dispatch(Refreshing)
                            }
                    )
        }
    }
}
