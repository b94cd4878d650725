/*
 * Refreshes offline interaction placeholders when the configuration is updated, and dispatches the
 * outcome as a PlaceholderUpdateResult action. The launch block reads the current state and checks
 * configuration validity, SDK mode and authentication. For an UpdateConfiguration action that
 * passes these checks, it emits a Triple of site key, thinstance and touchpoint. The worker runs
 * on the epics middleware's dispatcher, destructures that triple and hands it to the offline
 * interactions DAO's updatePlaceholders. It then dispatches success or failure based on the
 * result.
 */
package com.quatato.android.infrastructure.features.interactions.offline

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.configuration.isValidConfigurationSelector
import com.quatato.android.infrastructure.configuration.siteKeySelector
import com.quatato.android.infrastructure.configuration.thinstanceSelector
import com.quatato.android.infrastructure.configuration.touchpointWithAndroidSchemeSelector
import com.quatato.android.infrastructure.features.interactions.offline.PlaceholderUpdateResult.PlaceholderUpdateFailure
import com.quatato.android.infrastructure.features.interactions.offline.PlaceholderUpdateResult.PlaceholderUpdateSuccess
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInDesignTimeSelector
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInPreviewSelector
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInRuntimeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import java.net.URI

/**
 * Builds the epic inside the receiving CoroutineScope; the factory's second type argument is the
 * Triple passed from the launch block to the worker.
 */
@ExperimentalCoroutinesApi
fun CoroutineScope.updateOfflinePlaceholdersEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, Triple<SiteKey?, Thinstance?, URI?>> {
        name { "updateOfflinePlaceholdersEpic" }
        launch { (stateProvider, action) ->
            val state = stateProvider() ?: QuatatoState()

            // Each null selector result counts as false, so an unknown configuration, mode or
            // login status blocks the update.
            val isValidConfiguration = isValidConfigurationSelector(state) ?: false
            val isInRuntimeMode = sdkIsInRuntimeSelector(state) ?: false
            val isInPreviewMode = sdkIsInPreviewSelector(state) ?: false
            val isInDesignTimeMode = sdkIsInDesignTimeSelector(state) ?: false
            val isAuthenticated = AuthenticationSelectors.getIsAuthenticatedSelector()(state) ?: false

            if (isValidConfiguration) {
                // Updates go ahead only outside design time and in runtime mode, or in preview
                // mode while authenticated. For example, with preview true, authenticated false
                // and runtime false, this gives !(false || (true && true)) = false, so nothing is
                // emitted.
                val shouldUpdatePlaceholders =
                    !(isInDesignTimeMode || (!isInRuntimeMode && (!isInPreviewMode || !isAuthenticated)))

                if (shouldUpdatePlaceholders) {
                    // Any other action type matches no branch and emits nothing, so only
                    // configuration updates reach the worker.
                    when (action) {
                        is ConfigurationAction.UpdateConfiguration ->
                            emit(
                                Triple(
                                    siteKeySelector(state),
                                    thinstanceSelector(state),
                                    touchpointWithAndroidSchemeSelector(state)
                                )
                            )
                    }
                }
            }
        }
        // Two failure paths reach the same result. A Left from updatePlaceholders is emitted
        // inside the block, and an exception thrown by the block is caught by suspendRunCatching and
        // emitted below. If no DAO is available, nothing is emitted at all.
        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { (siteKey, thinstance, touchpoint) ->
            when (val result = suspendRunCatching {
                // The destructured site key, thinstance and touchpoint, including any null ones,
                // are passed to updatePlaceholders as they are.
                ServiceLocator.getOfflineInteractionsDao()
                    ?.updatePlaceholders(siteKey, thinstance, touchpoint)
                    ?.let { updateResult ->
                        when (updateResult) {
                            is Either.Left -> dispatch(PlaceholderUpdateFailure(updateResult.left))
                            is Either.Right -> dispatch(PlaceholderUpdateSuccess)
                        }
                    }
            }) {
                is Either.Left -> dispatch(PlaceholderUpdateFailure(result.left))
                is Either.Right -> Unit
            }
        }
    }
