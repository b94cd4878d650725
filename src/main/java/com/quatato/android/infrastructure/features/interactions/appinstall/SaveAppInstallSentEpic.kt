/*
 * Filters dispatched actions down to successful app install sends and hands each one to a worker
 * on the epics middleware dispatcher. The worker saves the action's site key and host through the
 * location manager.
 */
package com.quatato.android.infrastructure.features.interactions.appinstall

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

/**
 * Epic that hands each successful app install send to a worker which saves its two values
 */
fun saveAppInstallSentEpic(scope: CoroutineScope): Epic<QuatatoState> {

    return scope.cancellableEpicFactory<QuatatoState, AppInstallAction.SendAppInstallSuccess> {

        name { "saveAppInstallSentEpic" }

        launch { (_, action) ->
            if (action is AppInstallAction.SendAppInstallSuccess) {
                // Only successful sends reach the worker; every other action emits nothing.
                emit(action)
            }
        }

        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { saveActions ->
            val either = suspendRunCatching {
                // When the locator returns no location manager, the safe call skips the save.
                ServiceLocator.getLocationManager()?.saveValue(
                    saveActions.rawSiteKey, saveActions.thinstanceHost
                )
            }
            // A failed save is only logged here and never rethrown.
            when (either) {
                is Either.Left -> ServiceLocator.getLogger().error(either.left)
                is Either.Right -> either.right
            }
        }
    }
}
