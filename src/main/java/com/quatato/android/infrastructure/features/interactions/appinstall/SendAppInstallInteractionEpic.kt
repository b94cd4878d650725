/*
 * Queues the app install interaction request once an allowed-interactions or connectivity action
 * arrives and the state says the request is still needed. On each action, the launch block reads
 * the current state. It logs when the interaction is enabled but not allowed, copies the request
 * parameters into CallbackData, dispatches SendAppInstallRequested and emits that data. The worker
 * then adds the request to the sync service unless one of type 14 is already queued. It dispatches
 * SendAppInstallFailure if that step fails.
 */
package com.quatato.android.infrastructure.features.interactions.appinstall

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.AllowedInteractionsCode
import com.quatato.android.domain.systemcodes.InteractionsApiCode
import com.quatato.android.infrastructure.configuration.rawSiteKeySelector
import com.quatato.android.infrastructure.configuration.thinstanceAuthoritySelector
import com.quatato.android.infrastructure.configuration.touchpointWithAndroidSchemeSelector
import com.quatato.android.infrastructure.features.interactions.createAppInstallRequest
import com.quatato.android.infrastructure.features.interactions.getInteractionRequestDeviceInfo
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsAction
import com.quatato.android.infrastructure.network.ConnectivityAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
fun CoroutineScope.sendAppInstallInteractionEpic(): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, CallbackData> {
    name { "sendAppInstallInteractionEpic" }
    launch { (getState, action) ->
        val actionState = getState() ?: QuatatoState()
        // Comparing with true treats a null selector result as not needed.
        val needsInstallToBeSent = AppInstallSelectors.needsAppInstallToBeSentSelector(actionState) == true
        val actionCanBeSent = isSendableAction(action)

        // This only logs and never blocks the send, which is gated by the check below. A null from
        // either selector suppresses the log, because it is compared with false or true.
        if (actionCanBeSent && AppInstallSelectors.appInstallInteractionAllowedSelector(actionState) == false && AppInstallSelectors.appInstallEnabledSelector(actionState) == true) {
            ServiceLocator.getLogger().log(AllowedInteractionsCode.APP_INSTALL_NOT_ALLOWED)
        }

        if (needsInstallToBeSent && actionCanBeSent) {
            try {
                // All request parameters are read from this action's state, so the worker builds
                // the request from this copy alone.
                val cbData = CallbackData(
                        rawSiteKey = rawSiteKeySelector(actionState),
                        touchpointWithAndroidScheme = touchpointWithAndroidSchemeSelector(actionState),
                        thinstanceHost = thinstanceAuthoritySelector(actionState),
                        interactionRequestDeviceInfo = getInteractionRequestDeviceInfo(actionState),
                        appInstallTimeOrNow = AppInstallSelectors.appInstallTimeOrNowSelector(actionState))

                // If any selector above throws, neither this dispatch nor the emit happens.
                dispatch(AppInstallAction.SendAppInstallRequested)

                emit(cbData)

            } catch (e: Exception) {
                // Failures here are only logged, and no failure action is dispatched.
                ServiceLocator.getLogger().error(e)
            }
        }
    }
    // Runs on the epics middleware dispatcher and handles each CallbackData passed to emit.
    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { callbackData ->
        val sendRequest =
                suspendRunCatching {
                    val syncService = ServiceLocator.getSyncService()
                    // Comparing with false skips the request when there is no sync service or when
                    // a type 14 request is already queued. This prevents duplicate install
                    // requests, and both cases still end as Right.
                    if (syncService?.hasRequestOfType(14) == false) {
                        syncService.addRequest(createAppInstallRequest(
                                rawSiteKey = callbackData.rawSiteKey,
                                touchpoint = callbackData.touchpointWithAndroidScheme,
                                thinstanceHost = callbackData.thinstanceHost,
                                deviceInfo = callbackData.interactionRequestDeviceInfo,
                                appInstallTime = callbackData.appInstallTimeOrNow))

                    }
                }

        // Only a failure in the block above gives Left, and its value is passed on in the failure
        // action. Right needs no follow-up.
        when (sendRequest) {
            is Either.Left -> {
                dispatch(AppInstallAction.SendAppInstallFailure(
                        InteractionsApiCode.SEND_APP_INSTALL_ERROR, sendRequest.left))
            }
            is Either.Right -> {

            }
        }
    }
}


/**
 * Whether [value] is an action after which the app install interaction may be sent,
 * provided [AppInstallSelectors.needsAppInstallToBeSentSelector] also holds.
 */
private fun isSendableAction(value: Any?): Boolean = when (value) {
    is AllowedInteractionsAction.FetchSuccess -> true
    is AllowedInteractionsAction.Persisting -> true
    is AllowedInteractionsAction.Fetching -> true
    is ConnectivityAction.UpdateConnectivity -> true
    else -> false
}
