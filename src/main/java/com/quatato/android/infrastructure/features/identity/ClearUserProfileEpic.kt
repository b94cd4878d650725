/*
 * Builds a cancellable epic that reacts to TidAction.Idle. The launch block emits for that action,
 * and the worker runs on the epics middleware dispatcher. The worker clears the user profile
 * through the sync service and dispatches an empty UpdateTid, or logs the error under
 * ERROR_CLEARING_USER_PROFILE if anything throws.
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
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
fun CoroutineScope.clearUserProfileEpic(): Epic<QuatatoState> {
    return cancellableEpicFactory<QuatatoState, Boolean> {
        name { "clearUserProfileEpic" }

        launch { (_, action) ->
            if (action is TidAction.Idle) {
                emit(true)
            }
        }

        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) {
            blockingTryCatch {
                // When getSyncService() returns null, the ?. skips the clear, yet the empty
                // UpdateTid is still produced and dispatched.
                ServiceLocator.getSyncService()?.clearUserProfile()

                // Clear the value of the TID since we wiped the user profile
                TidAction.UpdateTid("")
            }.handle(
                ifLeft = {
                    ServiceLocator.getLogger().log(IdentityCode.ERROR_CLEARING_USER_PROFILE, it)
                },
                ifRight = { dispatch(it) }
            )
        }
    }
}
