package com.quatato.android.infrastructure.features.interactions.offline

import com.quatato.ServiceLocator
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors
import com.quatato.android.infrastructure.features.sdkmode.SdkModeSelectors
import com.quatato.android.infrastructure.network.ConnectivityAction
import com.quatato.android.infrastructure.network.NetworkSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.CancellableEpicFactory
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.createEpic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.u1

@u1
internal fun CoroutineScope.processOfflineInteractionsEpic(): Epic<QuatatoState> {
    return createEpic<QuatatoState, Boolean>(this) {
        name { "processStoredInteractionsEpic" }

        runSuspend { (getState, action) ->
            val state = getState() ?: QuatatoState()
            val isConfigurationValid = ConfigurationSelectors.isValidConfigurationSelector(state) ?: false
            val hasConnection = NetworkSelectors.hasInternetSelector(state) ?: false

            val relevantActions = action is ConnectivityAction.UpdateConnectivity ||
                    action is OfflineInteractionsAction.PlaceholderUpdateSuccess
            val sdkInDesignTime = SdkModeSelectors.sdkIsInDesignTimeSelector(state) ?: false

            // Stored interactions are sent only when all four hold: a valid configuration,
            // internet access, a connectivity or placeholder update as the trigger, and the SDK
            // not in design time.
            if (isConfigurationValid &&
                hasConnection &&
                relevantActions &&
                !sdkInDesignTime
            ) {
                this.dispatch(true)
            }
        }

        // Sends the stored interactions once processing has been triggered
        onChange(ServiceLocator.epicsMiddleware.dispatcher()) {
            // Any exception while sending is logged and swallowed so the epic keeps running for
            // later triggers.
            try {
                // A null store skips processing without error.
                ServiceLocator.offlineInteractionsStore?.processAll()
            } catch (e: Exception) {
                ServiceLocator.logger.error(e)
            }
        }
    }
}
