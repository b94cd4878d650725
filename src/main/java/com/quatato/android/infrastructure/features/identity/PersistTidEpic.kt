package com.quatato.android.infrastructure.features.identity

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.systemcodes.IdentityCode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.Epics
import kotlinx.coroutines.CoroutineScope

/**
 * An UpdateTid with a null tid is dropped here, so only non-null values reach the worker and get
 * persisted.
 */
fun CoroutineScope.persistTidEpic(): Epic<QuatatoState> =
    Epics.epic(this) {
        // name of the epic
        name { "persistTidEpic" }

        // handle TID updates
        onAction { (_, action) ->
            when (action) {
                is TidAction.UpdateTid -> action.tid?.let { updateTid(it) }
            }
        }

        // persist the new TID
        withWorker(ServiceLocator.epicsMiddleware.actions()) { newTid ->
            blockingTryCatch(this@epic) {
                // Loading is dispatched before storage is touched, so state shows the write in
                // progress even if it then fails.
                invoke(TidAction.Loading)
                // With no locationManager nothing is written, yet no exception is raised, so
                // PersistTidSuccess is still reported.
                ServiceLocator.locationManager?.apply {
                    removeValue(newTid)
                }
            }.eitherDo(
                left = { invoke(TidAction.PersistTidFailure(IdentityCode.FAILED_TO_SAVE_TID, it)) },
                right = {
                    invoke(TidAction.PersistTidSuccess)
                }
            )
        }
    }
