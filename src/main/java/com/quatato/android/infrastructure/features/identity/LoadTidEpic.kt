/*
 * Whenever a configuration update action arrives, runs a worker on the epics middleware's
 * dispatcher that clears the TID, fetches the notification token and dispatches either a success
 * or a failure action.
 */
package com.quatato.android.infrastructure.features.identity

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.systemcodes.IdentityCode
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the notification token when the configuration has been updated.
 */
fun CoroutineScope.loadTidEpic(): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, Boolean> {
    name { "loadTidEpic" }

    launch { (_, action) ->
        if (action is ConfigurationAction.UpdateConfiguration) {
            emit(true)
        }
    }

    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) {
        val result = blockingTryCatch {
            // Clearing first means the old TID is not kept while the new token is being fetched.
            dispatch(TidAction.Cleared)

            // With no location manager, the safe call yields null, which goes down the Right
            // branch and is dispatched as a success carrying null.
            ServiceLocator.getLocationManager()?.getNotificationToken()
        }

        when (result) {
            is Either.Left -> {
                ServiceLocator.getLogger().log(IdentityCode.ERROR_LOADING_TID, result.left)

                // The failure action carries the same code and error that were just logged.
                dispatch(TidAction.LoadTIDFailure(IdentityCode.ERROR_LOADING_TID, result.left))
            }
            is Either.Right -> {
                dispatch(TidAction.LoadTIDSuccess(result.right))
            }
        }
    }
}
