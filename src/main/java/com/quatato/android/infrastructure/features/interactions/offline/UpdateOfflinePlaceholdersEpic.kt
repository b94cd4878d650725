package com.quatato.android.infrastructure.features.interactions.offline

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors
import com.quatato.android.infrastructure.features.interactions.offline.PlaceholderUpdateResult.PlaceholderUpdateFailure
import com.quatato.android.infrastructure.features.interactions.offline.PlaceholderUpdateResult.PlaceholderUpdateSuccess
import com.quatato.android.infrastructure.features.sdkmode.SdkModeSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.Epics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.u1

@u1
fun CoroutineScope.updateOfflinePlaceholdersEpic(): Epic<QuatatoState> =
    Epics.createEpic(this) {
        name { "updateOfflinePlaceholdersEpic" }
        onInit { (stateProvider, action) ->
            val state = stateProvider() ?: QuatatoState()

            // A missing selector value counts as false, so a state that cannot be read never
            // starts a placeholder update.
            val isValidConfiguration = ConfigurationSelectors.isValidConfigurationSelector(state) ?: false
            val isInRuntimeMode = SdkModeSelectors.sdkIsInRuntimeSelector(state) ?: false
            val isInPreviewMode = SdkModeSelectors.sdkIsInPreviewSelector(state) ?: false
            val isInDesignTimeMode = SdkModeSelectors.sdkIsInDesignTimeSelector(state) ?: false
            val isAuthenticated = AuthenticationSelectors.isAuthenticatedSelector(state) ?: false

            if (isValidConfiguration) {
                // Equivalent to: not design time, and either runtime, or preview while
                // authenticated. Design time always blocks the update, and preview without
                // authentication also blocks it.
                val shouldUpdatePlaceholders =
                    !(isInDesignTimeMode || (!isInRuntimeMode && (!isInPreviewMode || !isAuthenticated)))

                if (shouldUpdatePlaceholders) {
                    // Only UpdateConfiguration sends a request. Every other action is ignored even
                    // when the mode and authentication checks pass.
                    when (action) {
                        is ConfigurationAction.UpdateConfiguration ->
                            emit(
                                Triple(
                                    ConfigurationSelectors.siteKeySelector(state),
                                    ConfigurationSelectors.thinstanceSelector(state),
                                    ConfigurationSelectors.touchpointWithAndroidSchemeSelector(state)
                                )
                            )
                    }
                }
            }
        }
        // Two failure paths reach the same result. A Left from updatePlaceholders is emitted
        // inside the block, and an exception thrown by the block is caught by blockingTryCatch and
        // emitted below. If no DAO is available, nothing is emitted at all.
        addWorker(ServiceLocator.epicsMiddleware.scope) { (siteKey, thinstance, touchpoint) ->
            when (val result = this@createEpic.blockingTryCatch {
                ServiceLocator.getOfflineInteractionsDao()
                    ?.updatePlaceholders(siteKey, thinstance, touchpoint)
                    ?.let { updateResult ->
                        when (updateResult) {
                            is Either.Left -> emit(PlaceholderUpdateFailure(updateResult.value))
                            is Either.Right -> emit(PlaceholderUpdateSuccess)
                        }
                    }
            }) {
                is Either.Left -> emit(PlaceholderUpdateFailure(result.value))
                is Either.Right -> Unit
            }
        }
    }
