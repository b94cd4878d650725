/*
 * Watches dispatched actions and the current state, and emits true only when configuration is
 * valid, internet is available, the SDK is not in design time and the action is a connectivity
 * update or placeholder update success. Each emission runs a worker on the epics middleware
 * dispatcher that processes every stored offline interaction.
 */
package com.quatato.android.infrastructure.features.interactions.offline

import com.quatato.ServiceLocator
import com.quatato.android.infrastructure.configuration.isValidConfigurationSelector
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInDesignTimeSelector
import com.quatato.android.infrastructure.network.ConnectivityAction
import com.quatato.android.infrastructure.network.selectHasInternet
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
internal fun CoroutineScope.processOfflineInteractionsEpic(): Epic<QuatatoState> {
    return cancellableEpicFactory<QuatatoState, Boolean> {
        name { "processStoredInteractionsEpic" }

        launch { (getState, action) ->
            val state = getState() ?: QuatatoState()
            val isConfigurationValid = isValidConfigurationSelector(state) ?: false
            val hasConnection = selectHasInternet(state) ?: false

            // Other action types never emit, even when every other condition holds.
            val relevantActions = action is ConnectivityAction.UpdateConnectivity ||
                    action is PlaceholderUpdateResult.PlaceholderUpdateSuccess
            val sdkInDesignTime = sdkIsInDesignTimeSelector(state) ?: false

            // For example, a connectivity update while online with valid configuration but in
            // design time emits nothing.
            if (isConfigurationValid &&
                hasConnection &&
                relevantActions &&
                !sdkInDesignTime
            ) {
                emit(true)
            }
        }

        // Sends the stored interactions once processing has been triggered
        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) {
            try {
                // When no store is available, the safe call skips processing.
                ServiceLocator.getOfflineInteractionsStore()?.processAll()
            } catch (e: Exception) {
                // Failures are logged and not rethrown.
                ServiceLocator.getLogger().error(e)
            }
        }
    }
}
