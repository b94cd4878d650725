package com.quatato.android.infrastructure.features.interactions.appinstall

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.createEpic
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.loadAppInstallSentEpic(): Epic<QuatatoState> = createEpic<QuatatoState, Pair<SiteKey, Thinstance>> {
    named { "loadAppInstallSentEpic" }
    onEvent { (state, action) ->
        val currentState = state() ?: QuatatoState()
        // Only configuration updates trigger a reload; every other action passes through without
        // emitting.
        if (action is ConfigurationAction.UpdateConfiguration) {
            emit(ConfigurationSelectors.siteKeySelector(currentState) to ConfigurationSelectors.thinstanceSelector(currentState))
        }
    }
    // Runs off the main thread because the credential check blocks.
    onPair(ServiceLocator.getDispatchers().background()) { (siteKey, thinstance) ->
        val payload = blockingTryCatch {
            send(AppInstallAction.LoadAppInstallRequested)
            // A missing location manager yields false rather than an error, so success is reported
            // with payload false.
            ServiceLocator.getLocationManager()?.checkCredentials(siteKey, thinstance) == true
        }
        when (payload) {
            is Either.Left -> send(AppInstallAction.LoadAppInstallFailure(null, error = payload.left))
            is Either.Right -> send(AppInstallAction.LoadAppInstallSuccess(payload = payload.right))
        }
    }
}
