package com.quatato.android.infrastructure.features.interactions

import com.quatato.OneModes
import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.systemcodes.InteractionCode
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors
import com.quatato.android.infrastructure.features.preview.PreviewAction
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction
import com.quatato.android.infrastructure.features.sdkmode.SdkModeGroups
import com.quatato.android.infrastructure.features.sdkmode.SdkModeSelectors
import com.quatato.android.infrastructure.network.NetworkSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.n0
import kotlinx.coroutines.u1

@u1
fun n0.loadInteractionContextEpic(): Epic<QuatatoState> =
    cancellableEpicFactory(this) {
        name { "loadInteractionContextEpic" }

        // Runs for every incoming action; a null state falls back to a default QuatatoState so
        // the selectors below still return values.
        onEvent { (getState, action) ->
            val state = getState() ?: QuatatoState()
            val sdkMode = SdkModeSelectors.getSdkModeSelector(state)
            // Only an explicit true counts; a null flag is treated as not fetching.
            val isFetchingWorkspace = ConfigurationSelectors.getIsFetchingWorkspaceSelector(state) == true
            val isCreatingTouchpoint = ConfigurationSelectors.getIsCreatingTouchpointSelector(state) == true
            val isFetchingConfigResponse = isFetchingWorkspace || isCreatingTouchpoint
            val oneMode = ConfigurationSelectors.getOneModesSelector(state) ?: OneModes.USER_MODE
            // Only an explicit false means offline, so an unknown connectivity state never counts
            // as offline.
            val isOffline = NetworkSelectors.getHasInternetSelector(state) == false

            // the first four cases never call cancel, whatever the action is
            val shouldCancel = when {
                oneMode == OneModes.USER_MODE ->
                    false
                // While offline, switching into a runtime mode keeps the running load alive
                // instead of restarting it.
                isOffline && action is SdkModeAction.Changed && action.sdkMode in SdkModeGroups.getRuntimeModes() ->
                    false
                isFetchingConfigResponse ->
                    false
                sdkMode == SdkMode.DESIGN_TIME_OFF ->
                    false
                action is SdkModeAction.Changed ->
                    true
                action is InteractionAction.NoOpInteraction ->
                    true
                action is PreviewAction.OpenPreview ->
                    true
                action is InteractionAction.UpdateOnScreenInteractions ->
                    action.updatingOnScreenInteractions.not() && !isOffline
                else ->
                    false
            }

            // The boolean passed to cancel is fixed here; an action that matches no branch leaves
            // the epic alone.
            if (shouldCancel) cancel(true)
        }

        worker(ServiceLocator.epics().stateChanges()) {
            this@cancellableEpicFactory
                .blockingTryCatch {
                    emit(InteractionAction.StartInteractions)

                    // With no online interactions the block yields null, so the fold takes the
                    // success branch and StopInteractions is still emitted.
                    val onlineInteractions = ServiceLocator.onlineInteractions() ?: return@blockingTryCatch null
                    InteractionContextLoader.load(onlineInteractions)
                }
                .apply {
                    // The first lambda handles a thrown failure, the second any completed result,
                    // including null.
                    fold(
                        { emit(InteractionAction.LoadInteractionContextFailure(InteractionCode.ERROR_LOADING_CONTEXT, it)) },
                        {
                            emit(InteractionAction.StopInteractions)
                        },
                    )
                }
        }
    }
