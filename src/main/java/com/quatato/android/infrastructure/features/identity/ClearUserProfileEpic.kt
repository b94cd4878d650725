package com.quatato.android.infrastructure.features.identity

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.systemcodes.IdentityCode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.u1

@u1
fun CoroutineScope.clearUserProfileEpic(): Epic<QuatatoState> {
    return cancellableEpicFactory {
        name { "clearUserProfileEpic" }

        // Only a TidAction.Idle action emits true; every other action emits nothing.
        action { (_, action) ->
            if (action is TidAction.Idle) {
                emit(true)
            }
        }

        on(ServiceLocator.epicsMiddleware.actions()) {
            // A failure is logged and nothing is dispatched, so the stored TID is kept.
            blockingTryCatch {
                // If syncService is null, this call is skipped, yet the empty TID below is still
                // dispatched.
                ServiceLocator.syncService?.clearUserProfile()

                // Clear the value of the TID since we wiped the user profile
                TidAction.UpdateTid("")
            }.fold(
                onError = {
                    ServiceLocator.logger.error(IdentityCode.ERROR_CLEARING_USER_PROFILE, it)
                },
                onSuccess = { dispatch(it) }
            )
        }
    }
}
