/*
 * Builds an epic that checks each dispatched action against the current state and, outside user
 * mode, decides whether to reload the interaction context. The launch block reads mode, network
 * and loading flags through selectors and emits true only for actions that call for a reload. The
 * worker then dispatches StartInteractions, waits for the online interactions' context, and
 * reports the outcome as StopInteractions or LoadInteractionContextFailure. The branch order in
 * the when expression matters, since the earlier guards override the action checks below them.
 */
package com.quatato.android.infrastructure.features.interactions

import com.quatato.OneModes
import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.handle
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.InteractionCode
import com.quatato.android.infrastructure.configuration.isCreatingTouchpointSelector
import com.quatato.android.infrastructure.configuration.isFetchingWorkspaceSelector
import com.quatato.android.infrastructure.configuration.oneModesSelector
import com.quatato.android.infrastructure.features.preview.PreviewAction
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction
import com.quatato.android.infrastructure.features.sdkmode.runtimeModes
import com.quatato.android.infrastructure.features.sdkmode.sdkModeSelector
import com.quatato.android.infrastructure.network.selectHasInternet
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
fun CoroutineScope.loadInteractionContextEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, Boolean> {
        name { "loadInteractionContextEpic" }

        // Runs for every incoming action; a null state falls back to a default QuatatoState so
        // the selectors below still return values.
        launch { (getState, action) ->
            val state = getState() ?: QuatatoState()
            val sdkMode = sdkModeSelector(state)
            // Comparing with true turns a null selector result into false, so an unknown flag
            // counts as not fetching.
            val isFetchingWorkspace = isFetchingWorkspaceSelector(state) == true
            val isCreatingTouchpoint = isCreatingTouchpointSelector(state) == true
            val isFetchingConfigResponse = isFetchingWorkspace || isCreatingTouchpoint
            // A missing mode falls back to USER_MODE, which makes the first branch below return
            // false.
            val oneMode = oneModesSelector(state) ?: OneModes.USER_MODE
            // Only an explicit false counts as offline; a null result is treated as online.
            val isOffline = selectHasInternet(state) == false

            // the first four cases never call cancel, whatever the action is
            val shouldCancel = when {
                // The when takes the first matching branch, so in user mode even a SetSdkMode
                // action gives false.
                oneMode == OneModes.USER_MODE ->
                    false
                // Offline and switching to a runtime mode: no reload, since the context could not
                // be fetched anyway.
                isOffline && action is SdkModeAction.SetSdkMode && action.sdkMode in runtimeModes() ->
                    false
                isFetchingConfigResponse ->
                    false
                sdkMode == SdkMode.DESIGN_TIME_OFF ->
                    false
                action is SdkModeAction.SetSdkMode ->
                    true
                action is InteractionAction.NoOpInteraction ->
                    true
                action is PreviewAction.OpenPreview ->
                    true
                // Reloads only when no update is in progress and the device is online; for
                // example, false with online state gives true.
                action is InteractionAction.UpdateOnScreenInteractions ->
                    action.updatingOnScreenInteractions.not() && !isOffline
                else ->
                    false
            }

            // An action that matches no branch leaves the epic alone; the others reload the
            // interaction context in the worker.
            if (shouldCancel) emit(true)
        }

        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) {
            suspendRunCatching {
                    // Dispatched before the lookup, so it goes out even when no online
                    // interactions exist.
                    dispatch(InteractionAction.StartInteractions)

                    // With no online interactions, the block ends with null instead of throwing.
                    val onlineInteractions = ServiceLocator.getOnlineInteractions() ?: return@suspendRunCatching null
                    onlineInteractions.awaitInteractionContext()
                }
                .apply {
                    // The first handler receives the thrown error and reports it with
                    // ERROR_LOADING_CONTEXT; the second ends the interaction phase.
                    handle(
                        { dispatch(InteractionAction.LoadInteractionContextFailure(InteractionCode.ERROR_LOADING_CONTEXT, it)) },
                        {
                            dispatch(InteractionAction.StopInteractions)
                        },
                    )
                }
        }
    }
