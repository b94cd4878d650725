/*
 * Builds an epic that, on each configuration update, reads the site key and thinstance from state
 * and passes the pair to a worker. The worker announces the load, asks the location manager to
 * check those credentials, and dispatches success or failure.
 */
package com.quatato.android.infrastructure.features.interactions.appinstall

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.configuration.siteKeySelector
import com.quatato.android.infrastructure.configuration.thinstanceSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.loadAppInstallSentEpic(): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, Pair<SiteKey?, Thinstance?>> {
    name { "loadAppInstallSentEpic" }
    launch { (state, action) ->
        val currentState = state() ?: QuatatoState()
        if (action is ConfigurationAction.UpdateConfiguration) {
            // Only UpdateConfiguration actions emit a pair, and every other action starts no work.
            emit(siteKeySelector(currentState) to thinstanceSelector(currentState))
        }
    }
    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { (siteKey, thinstance) ->
        val payload = suspendRunCatching {
            dispatch(AppInstallAction.LoadAppInstallRequested)
            // A missing location manager or a null result compares unequal to true, so it yields
            // success with appInstallSent false rather than a failure.
            ServiceLocator.getLocationManager()?.checkCredentials(siteKey, thinstance) == true
        }
        when (payload) {
            is Either.Left -> dispatch(AppInstallAction.LoadAppInstallFailure(null, throwable = payload.left))
            is Either.Right -> dispatch(AppInstallAction.LoadAppInstallSuccess(appInstallSent = payload.right))
        }
    }
}
