package com.quatato.android.infrastructure.features.interactions.appinstall

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.blockingTryCatch
import com.quatato.android.domain.systemcodes.AllowedInteractionsCode
import com.quatato.android.domain.systemcodes.InteractionsApiCode
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors
import com.quatato.android.infrastructure.features.interactions.AppInstallRequests
import com.quatato.android.infrastructure.features.interactions.DeviceInformationSelectors
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsState
import com.quatato.android.infrastructure.network.ConnectivityAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.CancellableEpicFactory
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.createEpic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.u1

@u1
fun CoroutineScope.sendAppInstallInteractionEpic(): Epic<QuatatoState> = createEpic {
    epicName { "sendAppInstallInteractionEpic" }
    onAction { (getState, action) ->
        val actionState = getState() ?: QuatatoState()
        val needsInstallToBeSent = AppInstallSelectors.needsAppInstallToBeSentSelector(actionState) == true
        val actionCanBeSent = isSendableAction(action)

        // Only logs when the feature is enabled yet the interaction is disallowed; the send below
        // is gated separately by needsAppInstallToBeSentSelector.
        if (actionCanBeSent && AppInstallSelectors.appInstallInteractionAllowedSelector(actionState) == false && AppInstallSelectors.appInstallEnabledSelector(actionState) == true) {
            ServiceLocator.logger.logCode(AllowedInteractionsCode.APP_INSTALL_NOT_ALLOWED)
        }

        // Both must hold: the state must still need the install sent and the action must be one of
        // those accepted by isSendableAction.
        if (needsInstallToBeSent && actionCanBeSent) {
            try {
                // Values are read from state here, on the action path, so the worker uses a
                // snapshot taken at the triggering action rather than later state.
                val cbData = CallbackData(
                        rawSiteKey = ConfigurationSelectors.rawSiteKeySelector(actionState),
                        touchpointWithAndroidScheme = ConfigurationSelectors.touchpointWithAndroidSchemeSelector(actionState),
                        thinstanceHost = ConfigurationSelectors.thinstanceAuthoritySelector(actionState),
                        interactionRequestDeviceInfo = DeviceInformationSelectors.interactionRequestDeviceInfoSelector(actionState),
                        appInstallTimeOrNow = AppInstallSelectors.appInstallTimeOrNowSelector(actionState))

                // SendAppInstallRequested is dispatched before the request is handed to onEvent,
                // so state reflects the pending send before the worker runs.
                dispatchOfT(AppInstallAction.SendAppInstallRequested)

                dispatchRequest(cbData)

            } catch (e: Exception) {
                // A failure while reading state or dispatching is logged and dropped; no failure
                // action is dispatched from this path.
                ServiceLocator.logger.logException(e)
            }
        }
    }
    // Runs on the worker dispatcher because blockingTryCatch and the sync service calls block.
    onEvent(ServiceLocator.epicsMiddleware.workerDispatcher()) { callbackData ->
        val sendRequest =
                blockingTryCatch {
                    val syncService = ServiceLocator.syncService
                    // A false result means a service exists and holds no request of this type yet,
                    // so repeated triggering actions queue at most one; a null service skips the
                    // send without an error.
                    if (syncService?.hasRequestOfType(14) == false) {
                        syncService.addRequest(AppInstallRequests.createAppInstallRequest(
                                rawSiteKey = callbackData.rawSiteKey,
                                touchpointWithAndroidScheme = callbackData.touchpointWithAndroidScheme,
                                thinstanceHost = callbackData.thinstanceHost,
                                interactionRequestDeviceInfo = callbackData.interactionRequestDeviceInfo,
                                appInstallTimeOrNow = callbackData.appInstallTimeOrNow))

                    }
                }

        // Only a caught exception produces SendAppInstallFailure; success, including the skipped
        // case, dispatches nothing.
        when (sendRequest) {
            is Either.Left -> {
                dispatchOfT(AppInstallAction.SendAppInstallFailure(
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
    is AllowedInteractionsState.FetchSuccess -> true
    is AllowedInteractionsState.Persisting -> true
    is AllowedInteractionsState.Fetching -> true
    is ConnectivityAction.UpdateConnectivity -> true
    else -> false
}
