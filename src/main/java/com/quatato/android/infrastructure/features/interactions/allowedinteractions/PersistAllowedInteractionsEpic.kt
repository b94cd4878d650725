package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.systemcodes.AllowedInteractionsCode
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsAction.FetchSuccess
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsAction.PersistFailure
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsAction.Refreshing
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsAction.Reloading
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.Epics
import com.quatato.currentSessionStore
import com.quatato.epicsMiddleware
import com.quatato.logger
import kotlinx.coroutines.CoroutineScope

/**
 * Epic that listens for successful retrieval of allowed interactions and persists them to the session store.
 */
fun CoroutineScope.persistAllowedInteractionsEpic(): Epic<QuatatoState> {
    return Epics.createEpic<QuatatoState, Pair<AllowedInteractionsDataSourceKey, AllowedInteractions>>(this) {
        name { "persistAllowedInteractionsEpic" }
        // Only a FetchSuccess passes, and only while canPersistAllowedInteractions is true; a null
        // answer from that selector counts as false, so nothing is emitted or dispatched.
        start { (state, action) ->
            val actualState = state() ?: QuatatoState()
            (action as? FetchSuccess)
                    ?.takeIf { AllowedInteractionsSelectors.canPersistAllowedInteractions(actualState) ?: false }
                    ?.let {
                        // eTag and interactions are read from the state, not from the action, so
                        // whatever the reducer already holds is what gets stored.
                        val eTag = actualState.let(AllowedInteractionsSelectors.eTag)
                        val allowedInteractions = actualState.let(AllowedInteractionsSelectors.allowedInteractions)
                        // With no key in state, the write goes under a default-constructed key
                        // rather than being skipped.
                        val key = actualState.let(AllowedInteractionsSelectors.allowedInteractionsKey) ?: AllowedInteractionsDataSourceKey()

                        dispatch(Reloading)
                        // Reloading is dispatched before the persist work is queued, so the state
                        // marks the reload before the store write can report Refreshing or
                        // PersistFailure.
                        emit(Pair(key, AllowedInteractions(allowedInteractions, eTag)))
                    }
        }
        workOn(epicsMiddleware.actions) { (dataSourceKey, allowedInteractions) ->
            blockingTryCatch {
                // Any exception from the store is caught, logged with PERSIST_FAILURE and
                // dispatched as PersistFailure instead of escaping the epic.
                currentSessionStore.put(dataSourceKey, allowedInteractions)
            }
                    .handleBoth(
                            onLeft = {
                                logger.error(AllowedInteractionsCode.PERSIST_FAILURE, it, it.message ?: "")
                                dispatch(PersistFailure(AllowedInteractionsCode.PERSIST_FAILURE, it))
                            },
                            onRight = { _ ->
                                logger.info(AllowedInteractionsCode.PERSIST_SUCCESS)
                                dispatch(Refreshing)
                            }
                    )
        }
    }
}
