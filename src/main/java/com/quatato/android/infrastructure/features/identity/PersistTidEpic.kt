/*
 * Builds an epic that forwards the TID of each UpdateTid action to a worker on the epics
 * middleware dispatcher. A null TID emits nothing. The worker reports its outcome by dispatching
 * Loading, then PersistTidSuccess or PersistTidFailure.
 */
package com.quatato.android.infrastructure.features.identity

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.monads.handle
import com.quatato.android.domain.systemcodes.IdentityCode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.persistTidEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, String> {
        // name of the epic
        name { "persistTidEpic" }

        // handle TID updates
        launch { (_, action) ->
            when (action) {
                is TidAction.UpdateTid -> action.tid?.let { emit(it) }
            }
        }

        // persist the new TID
        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { newTid ->
            blockingTryCatch {
                // Loading is dispatched inside the guarded block, before the location manager is
                // touched.
                dispatch(TidAction.Loading)
                // If no location manager is available, the safe call skips removeValue and the
                // block still completes, so PersistTidSuccess is dispatched.
                ServiceLocator.getLocationManager()?.apply {
                    removeValue(newTid)
                }
            }.handle(
                ifLeft = { dispatch(TidAction.PersistTidFailure(IdentityCode.FAILED_TO_SAVE_TID, it)) },
                ifRight = {
                    dispatch(TidAction.PersistTidSuccess)
                }
            )
        }
    }
