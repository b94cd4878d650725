/*
 * Checks the setup requirements before appliance pairing and then picks the next pairing step. It
 * does this through a list of deferred-returning actions that it hands to StepBaseViewModel via
 * getStepActions: start the device search, confirm home Wi-Fi, probe the backend, fetch setup
 * instructions, then pause. All timeouts and delayed resolutions are posted on one main-looper
 * handler. Failed checks push a subtitle into the subtitle subject, and the error subject drives
 * both the step title and an error panel with a retry command. runStep then decides between the
 * appliance list and manual branching, based on identifiers, discovery results and permissions.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import rx.functions.Func0
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.CancellableTask
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.ErrorDomainCode
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createWifiErrorItems
import com.telvivel.homeconnect.app.ui2019.pairing.utils.hasRequiredPermissions
import com.telvivel.homeconnect.app.ui2019.pairing.utils.initializeAndSearchForDevices
import com.telvivel.homeconnect.app.ui2019.pairing.utils.requestSetupInstructionCategories
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils
import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.extensions.rejectIfPending
import com.telvivel.homeconnect.app.utils.extensions.resolveIfPending
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.jdeferred.Deferred
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.functions.Func2
import java.util.concurrent.Executor

/**
 * When both identifiers are given, pseudoVib takes precedence over vib for the instruction lookup.
 * runStep treats the step as identifier-less only when both are null. The executor defaults to the
 * application's shared executor service and can be swapped, for example for a synchronous one.
 */
class SetupRequirementCheckNewViewModel(
        application: Application,
        private val resourceHelper: ResourceHelper,
        private val connectivityManager: ConnectivityManager,
        private val wifiManager: WifiManager,
        private val restClient: RestClient,
        private val trackingManager: TrackingManager,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        private val account: Account?,
        private val vib: String?,
        private val pseudoVib: String?,
        private val backgroundTreadExecutor: Executor = com.telvivel.homeconnect.app.HomeConnectApplication.getExecutorService()
) : StepBaseViewModel(application) {

    /**
     * Set only by a successful checkServerConnection, and left untouched by a failed or timed-out
     * lookup.
     */
    var instructions: Array<String>? = null
    /**
     * Bound to the main looper, so every timeout and delayed resolution runs on the main thread,
     * even when it is posted from an executor task.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val smartphoneText = resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)

    /**
     * Function references rather than deferreds, so each call creates a fresh Deferred, which lets
     * a retry run the checks again. setPromiseChains can replace this default order.
     */
    private var promiseChains: MutableList<() -> Deferred<Boolean, Error, Unit>> =
        mutableListOf(
            ::runPairingSetup,
            ::checkWifiConnection,
            ::checkHcaAvailable,
            ::checkServerConnection,
            ::checkAfterDelay
        )

    /**
     * Never rejects. It resolves true when the categories arrive or when there is no identifier to
     * look up. It resolves false on a failed request or when nothing has answered after 10
     * seconds.
     */
    private fun checkServerConnection() = DeferredObject<Boolean, Error, Unit>().also { promise ->
        val vibString = pseudoVib ?: vib
        // pseudoVib ?: vib means a present pseudoVib hides vib even when vib is also set.
        if (vibString != null) {
            backgroundTreadExecutor.execute(CancellableTask {
                // A missing answer does not block the setup, it only resolves as false
                val timeoutHandler = Runnable { promise.resolveIfPending(false) }
                handler.postDelayed(timeoutHandler, 10_000)
                requestSetupInstructionCategories(
                    restClient, vibString
                ).then { instructionsList ->
                    instructions = instructionsList.toTypedArray()
                    // The timeout is removed before resolving so a late timeout cannot race the
                    // real answer; resolveIfPending is still used in case it already fired.
                    handler.removeCallbacks(timeoutHandler)
                    promise.resolveIfPending(true)
                }.fail {
                    handler.removeCallbacks(timeoutHandler)
                    promise.resolveIfPending(false)
                }
            })
        } else {
            promise.resolveIfPending(true)
        }
    }

    /**
     * Uses fetchServerTime as a reachability probe. It resolves true on any answer, rejects with
     * the request's own error on failure, and rejects with a backend-not-available error after 10
     * seconds of silence.
     */
    private fun checkHcaAvailable(): Deferred<Boolean, Error, Unit> {

        val checkHcaAvailablePromise = DeferredObject<Boolean, Error, Unit>()

        backgroundTreadExecutor.execute(CancellableTask {

            val timeoutHandler = Runnable {
                // Error code relative to the HCA domain
                checkHcaAvailablePromise.rejectIfPending(
                    Error.ofHcaDomain(
                        HCADomainErrorCode.BACKEND_NOT_AVAILABLE.value - ErrorDomainCode.HCA_DOMAIN.value * 1000,
                        null,
                        resourceHelper
                    )
                )
            }
            handler.postDelayed(timeoutHandler, 10_000)

            restClient.fetchServerTime().then {
                trackingManager.trackAction(TrackingHelper.getActionSuccessTrackingData("Check.ServerConnection"))
                handler.removeCallbacks(timeoutHandler)
                checkHcaAvailablePromise.resolveIfPending(true)
            }.fail {
                // Failures go through the same success-tracking helper, told apart only by the
                // attached error code.
                trackingManager.trackAction(TrackingHelper.getActionSuccessTrackingData("Check.ServerConnection", it.errorCode))
                handler.removeCallbacks(timeoutHandler)
                checkHcaAvailablePromise.rejectIfPending(it)
            }
        })

        // Runs once the promise settles, whichever path settled it. A rejection sets the HCA
        // failure subtitle, which observeStepTitle later merges with the error.
        checkHcaAvailablePromise.always { state: Promise.State?, _: Boolean?, rejection: Error? ->
            if (state == Promise.State.REJECTED) {
                getLoggerFor(checkHcaAvailablePromise).info("checkHCAAvailablePromise failed ; $rejection")
                getSubtitleSubject().onNext(
                    resourceHelper.getString(R.string.setup_requirement_check_hca_connection_failure)
                )
            } else {
                getLoggerFor(checkHcaAvailablePromise).info("checkHCAAvailablePromise FINISHED")
            }
        }

        return checkHcaAvailablePromise
    }

    /**
     * Rejects at once when Wi-Fi is switched off. Otherwise it waits up to 5 seconds for a Wi-Fi
     * network with internet capability and checks that the network is not the appliance's helper
     * network.
     */
    private fun checkWifiConnection(): Deferred<Boolean, Error, Unit> {

        val checkWifiConnectedPromise = DeferredObject<Boolean, Error, Unit>()
        // Declared outside the branch so the always handler can clean up. Both stay null when
        // Wi-Fi is disabled, and the handler then skips unregistering and callback removal.
        var networkCallback: ConnectivityManager.NetworkCallback? = null
        var timeoutRunnable: Runnable? = null

        if (!wifiManager.isWifiEnabled) {
            checkWifiConnectedPromise.rejectIfPending(
                Error.of(InternalErrorCode.SETUP_NOT_CONNECTED_TO_HOME_WIFI, resourceHelper)
            )
        } else {

            timeoutRunnable = Runnable {
                checkWifiConnectedPromise.rejectIfPending(
                    Error.of(InternalErrorCode.SETUP_NOT_CONNECTED_TO_HOME_WIFI, resourceHelper)
                )
            }
            networkCallback = object : ConnectivityManager.NetworkCallback() {

                // May be called for several networks. Only the first settlement counts, because
                // both paths go through the IfPending helpers.
                override fun onAvailable(network: Network) {
                    // Android reports SSIDs wrapped in double quotes, so the quotes are stripped
                    // before comparing with the literal name.
                    val connectedWifiSsid = wifiManager.connectionInfo?.ssid
                    // Being connected to the appliance's own network does not count as home Wi-Fi
                    if ("HomeConnect" != StringUtils.stripQuotes(connectedWifiSsid)) {
                        checkWifiConnectedPromise.resolveIfPending(true)
                    } else {
                        checkWifiConnectedPromise.rejectIfPending(
                            Error.of(InternalErrorCode.SETUP_REQUIREMENT_CHECK_HELPER_NETWORK_CONNECTED, resourceHelper)
                        )
                    }
                }

                override fun onUnavailable() {
                    checkWifiConnectedPromise.rejectIfPending(
                        Error.of(InternalErrorCode.SETUP_NOT_CONNECTED_TO_HOME_WIFI, resourceHelper)
                    )
                }
            }

            // The request limits matches to Wi-Fi transport with internet capability. A
            // mobile-data-only connection therefore never reaches onAvailable and ends in the
            // timeout rejection.
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build(),
                networkCallback
            )
            // If no callback settles the promise within 5000 ms, it is rejected as not connected
            // to home Wi-Fi.
            handler.postDelayed(timeoutRunnable, 5000)
        }

        checkWifiConnectedPromise.always { state, _, rejection ->
            networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
            timeoutRunnable?.let { handler.removeCallbacks(it) }

            if (state == Promise.State.REJECTED) {
                getLoggerFor(checkWifiConnectedPromise).info("checkWifiConnection failed ; $rejection")
                getSubtitleSubject().onNext(
                    resourceHelper.formatResString(
                        R.string.setup_requirement_check_wifi_connection_failure,
                        smartphoneText
                    )
                )
            } else {
                getLoggerFor(checkWifiConnectedPromise).info("checkWifiConnection FINISHED")
            }

            // Tracked on every outcome. On success rejection is null, so no error code is
            // attached.
            trackingManager.trackAction(TrackingHelper.getActionSuccessTrackingData("Check.PersonalWiFiConnection", rejection?.errorCode))
        }

        return checkWifiConnectedPromise
    }

    /**
     * Chooses the explanation text for the error panel. Server errors get one shared
     * server-communication text, and the helper-network error reuses its own title. Not-connected
     * errors return null, which leaves the explanation empty because the Wi-Fi error items cover
     * them. Anything else falls back to the error message.
     */
    private fun explainError(error: Error?): String? = when {
        ErrorUtils.matchesAnyErrorCode(error, 
            HCADomainErrorCode.ICORE_UNEXPECTED_ERROR.value,
            HCADomainErrorCode.BACKEND_NOT_AVAILABLE.value,
            HCADomainErrorCode.TOO_MANY_APPLIANCES.value
        ) -> resourceHelper.getString(R.string.error_explanation_server_communication)

        ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_REQUIREMENT_CHECK_HELPER_NETWORK_CONNECTED.value) -> {
            error?.title
        }

        ErrorUtils.matchesAnyErrorCode(error, 
            InternalErrorCode.NOT_CONNECTED_TO_INTERNET.value,
            InternalErrorCode.SETUP_NOT_CONNECTED_TO_HOME_WIFI.value
        ) -> null

        else -> error?.message
    }

    /**
     * Returns null instead of an Observable, so the command only performs its side effects:
     * tracking and opening the system Wi-Fi settings.
     */
    private fun createGoToWifiSettingsAction(): Command = FunctionCommand(Func0<Observable<*>> {
        trackingManager.trackActionByName("Tap.Button.GoToDeviceWifiSettings")
        getApplication<Application>().startActivity(DeviceNetworkUtils.wifiSettingsIntent())
        null
    })

    private fun createRetryAction(): Command =
        FunctionCommand(Func0<Observable<*>> {
            // Goes through the overridden startStepProcess, so the retry also restarts appliance
            // discovery.
            startStepProcess()
            trackingManager.trackActionByName("Tap.Button.Retry")
            null
        })

    private fun getRetryButtonText() = resourceHelper.getString(R.string.setup_retry_button)

    /**
     * A fixed 2 second pause that always resolves true and never rejects.
     */
    private fun checkAfterDelay(): Deferred<Boolean, Error, Unit> {
        val promise = DeferredObject<Boolean, Error, Unit>()
        handler.postDelayed({ promise.resolveIfPending(true) }, 2000)
        return promise
    }

    /**
     * Resolves immediately after starting the search, without waiting for any devices to be found.
     */
    private fun runPairingSetup(): Deferred<Boolean, Error, Unit> {
        val promise = DeferredObject<Boolean, Error, Unit>()
        initializeAndSearchForDevices(getApplication<Application>())
        promise.resolveIfPending(true)

        return promise
    }

    fun setPromiseChains(promiseChains: List<() -> Deferred<Boolean, Error, Unit>>) {
        // Copied into a new list, so later changes to the caller's list do not affect this view
        // model.
        this.promiseChains = promiseChains.toMutableList()
    }

    override fun observeNotRunning(): Observable<Boolean> =
        Observable.just(true)


    /**
     * combineLatest emits only after both subjects have emitted at least once. No error gives a
     * null title. The no-internet error ignores the subtitle. With no subtitle, the error title is
     * used. Otherwise the subtitle prefixes the error message.
     */
    override fun observeStepTitle(): Observable<String?> =
        Observable.combineLatest(
            getSubtitleSubject(),
            getErrorSubject(),
            Func2 { sub: String?, error: Error? ->
                when {
                    error == null -> null
                    ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.NOT_CONNECTED_TO_INTERNET.value) -> {
                        resourceHelper.getErrorDisplayText(error)
                    }
                    sub == null -> error.title
                    else -> resourceHelper.getErrorMessageWithPrefix(error, sub)
                }
            })
            .distinctUntilChanged()

    override fun runStep() {
        // Takes the discovery-based path only when there is no identifier, an account is present,
        // and discovery holds no unpaired results for that account. With a null account the code
        // falls through to the appliance list.
        if (vib == null && pseudoVib == null && account !== null && homeApplianceDiscovery.getUnpairedResults(
                account
            ).isEmpty()
        ) {
            if (hasRequiredPermissions(getApplication<Application>()) &&
                DevicePermissions.getBluetoothEnabled() != false
            ) {
                getNextStepTrigger().onNext(PairingSteps.APPLIANCES_LIST)
            } else {
                getNextStepTrigger().onNext(PairingSteps.BRANCHING_MANUAL)
            }
        } else {
            getNextStepTrigger().onNext(PairingSteps.APPLIANCES_LIST)
        }
    }

    /**
     * distinctUntilChanged rebuilds the error panel only when the error changes, and a cleared
     * error yields null, which removes the panel.
     */
    override fun observeActionButtons(): Observable<ItemDetailsViewModel?> =

        getErrorSubject()
            .distinctUntilChanged()
            .map<ItemDetailsViewModel?> { error: Error? ->
                when (error) {
                    null -> null
                    else -> ErrorSolutionViewModel(
                        resourceHelper,
                        explainError(error),
                        explanationItems = createWifiErrorItems(error, resourceHelper, createGoToWifiSettingsAction()).filterNotNull(),
                        solutionActionLabel = getRetryButtonText(),
                        solutionActionCommand = createRetryAction()
                    )
                }
            }

    override fun getStepActions() = promiseChains

    /**
     * Tears down the Bluetooth client and re-triggers this same requirement-check step rather than
     * leaving pairing.
     */
    override fun cancelStep() {
        CommunicationProxy.getInstance().destroyBTClient()
        getNextStepTrigger().onNext(PairingSteps.REQUIREMENT_CHECK_NEW)
    }

    override fun startStepProcess() {
        // Restarting discovery first means the checks and the later unpaired-results lookup in
        // runStep work from a fresh search.
        homeApplianceDiscovery.restart()
        super.startStepProcess()
    }
}
