/*
 * Transfers home Wi-Fi credentials to an appliance during pairing. For the access-point (SAP) path
 * it then waits for the phone to rejoin the home network and find the appliance there. The step
 * runs as a list of deferred actions. Bluetooth uses only the credential transfer, while SAP adds
 * a Wi-Fi reconnect check and a discovery search. Each action posts a subtitle and arms a
 * main-looper timeout that rejects it; when it settles it removes its timers and subscriptions,
 * tracks the outcome and adds to a shared failure counter that shows the hotline button from the
 * third failure. The appliance reports the transfer result through setWifiCompleted, and runStep
 * picks the next pairing screen.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.annotation.SuppressLint
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.bluetooth.discovery.BluetoothDiscoveryView
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.AlertParams
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.pairing.error.PairingErrorListener
import com.telvivel.homeconnect.app.ui2019.pairing.error.WiFiErrorAction
import com.telvivel.homeconnect.app.ui2019.pairing.error.createErrorViewModel
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HomeConnectSapConnectionManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.app.utils.extensions.rejectIfPending
import com.telvivel.homeconnect.app.utils.extensions.resolveIfPending
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.widgets.AlertView
import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.HomeApplianceSAPListener
import com.telvivel.homeconnect.hcpservice.NetworkAddress
import com.telvivel.homeconnect.hcpservice.WiFiRegistrationResult
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks
import org.greenrobot.eventbus.EventBus
import org.jdeferred.AlwaysCallback
import org.jdeferred.Deferred
import org.jdeferred.DoneCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func2
import rx.schedulers.Schedulers
import java.util.Collections

/**
 * The main-looper handler and the computation scheduler are defaults and can be replaced by
 * passing others. All timeouts are posted on the handler, and all appliance and discovery
 * subscriptions run on the scheduler.
 */
class SetupShareCredentialsNewViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val homeApplianceManager: HomeApplianceManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: Account?,
    private val trackingManager: TrackingManager, private val featureToggleProvider: FeatureToggleProvider,
    private val wifiManager: WifiManager,
    private val connectivityManager: ConnectivityManager,
    private val discoveryResult: HomeApplianceDiscoveryResult,
    private val isBluetooth: Boolean,
    private val ssid: String,
    private val password: String,
    private val ipv4Address: NetworkAddress?,
    private val ipv6Address: NetworkAddress?,
    private val trackingUtils: UtilsWrapper,
    private val utilsWrapper: PairingPlatform,
    private val homeConnectSapConnectionManager: HomeConnectSapConnectionManager?,
    private val mainLooperHandler: Handler = Handler(Looper.getMainLooper()),
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : StepBaseViewModel(application), PairingErrorListener, HomeApplianceSAPListener {

    /**
     * Set as a side effect of observeActionButtons and read by cancelStep, so cancelling matches
     * the error buttons currently shown.
     */
    private var errorAction: WiFiErrorAction? = null
    /**
     * Points at the running transfer action. setWifiCompleted and observeApplianceConnection both
     * lock on the promise itself before settling it, so only one of them can settle it.
     */
    private var setupCredentialsPromise: Deferred<Boolean, Error, Unit>? = null
    /**
     * Shared by all three actions and never reset in this class. For example, one failed transfer
     * followed by two failed searches reaches 3 and shows the hotline button.
     */
    private var connectionFailedCount = 0
    /**
     * Assigned when the created appliance future resolves. It is later used to detach the SAP
     * listener, disconnect, or shut the appliance down.
     */
    private var homeAppliance: HomeAppliance? = null
    private var discoverySubscription: Subscription? = null
    private var stateSubscription: Subscription? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Callback created by startWifiConnectionCheck. It is kept so onShow can unregister it,
     * restartIfIdle can register it again, and the reconnect action can drop it once it settles.
     */
    private var lastWifiCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * True only while lastWifiCallback is registered with the connectivity manager. It stops the
     * callback from being registered or unregistered twice.
     */
    private var bindingNetworkCallback: Boolean = false
    private var tryOnceLocation: Boolean = false
    private var discoveredDevice: HomeApplianceDiscoveryResult? = null
    /**
     * Evaluated once, on first read, which happens in runStep through isApplianceAlreadyPaired. If
     * handleDeviceFound has not stored a device by then, the value stays the injected discovery
     * result from that point on.
     */
    val resultDiscoveryResult: HomeApplianceDiscoveryResult by lazy { discoveredDevice ?: discoveryResult }

    /**
     * The base class runs these actions in order: transfer, then reconnect, then find. The
     * Bluetooth list holds only the transfer action and is wrapped in a synchronized list.
     */
    private val stepActions: MutableList<() -> Deferred<Boolean, Error, Unit>> =
        if (isBluetooth) Collections.synchronizedList(mutableListOf({ addSetupCredentialsPromiseToChain() }))
        else mutableListOf(
            { addSetupCredentialsPromiseToChain() },
            { addWlanConnectedPromiseToChain() },
            { addFindApplianceAndConnectPromiseToChain() }
        )

    override fun getStepActions() = stepActions

    /**
     * Releases both network callbacks and, for SAP, stops the connection manager. On Android M and
     * later it also clears any process-wide network binding, so app traffic follows the default
     * network again.
     */
    override fun onCleared() {
        unregisterLastWifiCallback()
        val callback = networkCallback
        if (callback != null) {
            // The field is cleared before unregistering, so a repeated call skips the unregister.
            networkCallback = null
            tryOnceLocation = false
            connectivityManager.unregisterNetworkCallback(callback)
        }
        if (!isBluetooth) {
            homeConnectSapConnectionManager?.stop()
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(null)
            }
        }
        super.onCleared()
    }

    override fun onContactSupport() {
        val builder: AlertView.AlertViewBuilder<*, *> = utilsWrapper.createContactDataAlertView()
            .setTitle(resourceHelper.getString(R.string.setup_contact_data_alert_view_title))
            .setMessage(resourceHelper.getString(R.string.setup_contact_data_alert_view_message))
        // The tag string identifies this alert to whoever handles the posted AlertParams.
        eventBus.post(AlertParams(builder, "CONTACT_DATA_ALERT_VIEW_TAG"))
    }

    override fun observeStepTitle(): Observable<String?> {
        // combineLatest emits only after both subjects have emitted at least once. A null error
        // makes the let return null, so there is no title.
        return Observable.combineLatest(
            getSubtitleSubject(),
            getErrorSubject(),
            Func2 { message: String?, error: Error? ->
                error?.let {
                    // For the listed codes only the code's own message is shown. Otherwise the
                    // current subtitle becomes a prefix, or the raw error message is used when
                    // there is no subtitle yet.
                    when {
                        ErrorUtils.matchesAnyErrorCode(
                            it,
                            InternalErrorCode.SETUP_HOME_WIFI_RECONNECT_NOT_POSSIBLE.value,
                            InternalErrorCode.SETUP_HA_NOT_FOUND_AFTER_SAP.value,
                            InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA.value,
                            InternalErrorCode.BT_WIFI_REG_PASSPHRASE_CONSTRAINTS_NOT_MET.value,
                            InternalErrorCode.BT_WIFI_REG_AUTH_FAILED_WRONG_PASSWORD.value,
                            InternalErrorCode.BT_WIFI_REG_CONNECT_FAILURE.value
                        ) ->
                            resourceHelper.getErrorMessage(it.errorCode)
                        message == null -> it.message
                        else -> resourceHelper.getErrorMessageWithPrefix(it, message)
                    }
                }
            }
        ).distinctUntilChanged()
    }

    /**
     * Chooses the next screen when the step completes. The already-paired check comes first, so a
     * paired appliance exits pairing even over Bluetooth, and for Bluetooth it is then shut down.
     */
    override fun runStep() {
        when {
            isApplianceAlreadyPaired() -> {
                getLoggerFor().warn("Already Paired")
                getNextStepTrigger().onNext(PairingSteps.EXIT_PAIRING)
                if (isBluetooth) {
                    shutdownAppliance()
                }
            }

            isBluetooth ->
                getNextStepTrigger().onNext(PairingSteps.PAIRING_SYNCHRONIZATION_NEW)

            resultDiscoveryResult.isRegisterFlag ->
                getNextStepTrigger().onNext(PairingSteps.PAIRING_SYNCHRONIZATION_NEW)

            // Comparing with true treats a null toggle value as off, which falls through to the
            // plain web guidance.
            featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true ->
                getNextStepTrigger().onNext(PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE)

            else ->
                getNextStepTrigger().onNext(PairingSteps.PAIRING_GUIDANCE_WEB)
        }
    }

    /**
     * distinctUntilChanged skips rebuilding the buttons for the same error. Each build stores the
     * matching action, or null, in errorAction.
     */
    override fun observeActionButtons() =
        getErrorSubject().distinctUntilChanged().map { error ->
            if (error != null) createErrorViewModel(resourceHelper, error, this).let {
                errorAction = it.second
                it.first
            }
            else {
                errorAction = null
                null
            }
        }

    /**
     * Password and network errors go back to credential input. Every other case, including no
     * error at all, returns to this step's own screen.
     */
    override fun cancelStep() = when (errorAction) {
        WiFiErrorAction.REENTER_PASSWORD, WiFiErrorAction.SELECT_NETWORK_AGAIN ->
            getNextStepTrigger().onNext(PairingSteps.NETWORK_CREDENTIALS_INPUT)
        else ->
            getNextStepTrigger().onNext(PairingSteps.SHARE_CREDENTIALS_NEW)
    }

    /**
     * Builds a new map on each call. putAll runs after PAIRING_TYPE is set, so discovery data with
     * the same key would replace it.
     */
    override fun getTrackingParams() = mutableMapOf("PAIRING_TYPE" to if (isBluetooth) "BT" else "SAP" as Any).apply {
        putAll(trackingUtils.getDiscoveryData(discoveryResult))
    }

    /**
     * Unregisters the Wi-Fi callback while the view is showing but keeps the reference, so
     * restartIfIdle can register it again.
     */
    override fun onShow() {
        if (bindingNetworkCallback) {
            bindingNetworkCallback = false
            lastWifiCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        }
    }

    /**
     * Restarts the chain only when it is not running and no error is pending. Independently, for
     * SAP, it re-registers the saved Wi-Fi callback if it is not registered.
     */
    override fun restartIfIdle() {
        if (!getIsRunningSubject().value && getErrorSubject().value == null) {
            startStepProcess()
        }
        if (!isBluetooth && !bindingNetworkCallback) {
            lastWifiCallback?.let {
                registerWifiNetworkCallback(it)
                bindingNetworkCallback = true
            }
        }
    }

    override fun onRetry() {
        startStepProcess()
        trackingManager.trackActionWithData("Tap.Button.Retry", getTrackingParams())
    }

    fun restartNetworkCredentialsStep() {
        getLoggerFor().info("restartNetworkCredentialsStep")
        getNextStepTrigger().onNext(PairingSteps.NETWORK_CREDENTIALS_INPUT)
        trackingManager.trackActionWithData("Tap.Button.RestartCredentialsInput", getTrackingParams())
    }

    override fun onRestartPairing() {
        getLoggerFor().info("restartPairing")
        if (isBluetooth) {
            getNextStepTrigger().onNext(PairingSteps.BT_CONNECT_TO_APPLIANCE)
        } else {
            getNextStepTrigger().onNext(PairingSteps.SAP_CHANGE_NETWORK)
        }
        trackingManager.trackActionWithData("Tap.Button.Restart", getTrackingParams())
    }

    override fun onDismiss() {
        // Opens the system Wi-Fi settings so the user can pick a network by hand.
        getApplication<Application>().startActivity(utilsWrapper.createWifiSettingsIntent())
    }

    override fun startStepProcess() {
        // Discovery is restarted before the chain runs, so the find action sees results produced
        // after the transfer.
        homeApplianceDiscovery.restart()
        super.startStepProcess()
    }

    /**
     * A null or unmapped result produces no error code and counts as success. For example,
     * AUTH_FAILED_WRONG_PASSWORD maps to BT_WIFI_REG_AUTH_FAILED_WRONG_PASSWORD, rejects the
     * transfer, and the title shows that code's message.
     */
    override fun setWifiCompleted(result: WiFiRegistrationResult?) {
        val error = result.toInternalErrorCode()?.let { utilsWrapper.createInternalError(it, resourceHelper) }
        if (error == null) {
            getLoggerFor().verbose("Set wifi completed")
            setupCredentialsPromise?.let { synchronized(it) { it.resolveIfPending(true) } }
            // On SAP success the phone stops listening to the appliance, disconnects from it and
            // drops its SAP entry before the reconnect action runs.
            if (!isBluetooth) {
                homeAppliance?.removeSAPListener(this)
                homeAppliance?.disconnect()
                homeApplianceManager.removeSapAppliance(discoveryResult.identifier)
            }
        } else {
            getLoggerFor().debug("Set wifi failed with error: {}", error.errorCode)
            setupCredentialsPromise?.let { synchronized(it) { it.rejectIfPending(error) } }
        }
    }

    /**
     * Ignores results while the current SSID equals "HomeConnect". Otherwise it resolves only for
     * the identifier of the appliance being paired, and remembers that result for
     * resultDiscoveryResult.
     */
    private fun handleDeviceFound(promise: DeferredObject<Boolean, Error, Unit>, device: HomeApplianceDiscoveryResult) {
        val wifiInfo = wifiManager.connectionInfo
        if ("HomeConnect" != wifiInfo.ssid && device.identifier == discoveryResult.identifier) {
            discoveredDevice = device
            promise.resolveIfPending(true)
        }
    }

    /**
     * Searches for the appliance on the home network. After 30 seconds discovery is restarted
     * once, and after 45 seconds the action is rejected with HA-not-found.
     */
    private fun addFindApplianceAndConnectPromiseToChain(): Deferred<Boolean, Error, Unit> = DeferredObject<Boolean, Error, Unit>().apply {
        getSubtitleSubject().onNext(resourceHelper.getString(R.string.setup_share_credentials_looking_for_appliance_in_wifi))

        val timeoutHandler = Runnable {
            getLoggerFor().verbose("createFindHADiscoveryPromise timeout")
            utilsWrapper.createInternalError(InternalErrorCode.SETUP_HA_NOT_FOUND_AFTER_SAP, resourceHelper).apply {
                // The error carries the target SSID and a lambda that reports, when called,
                // whether the phone is currently off that home Wi-Fi.
                this.setData(ssid to { !isConnectedToHomeWifi() }) }.also { rejectIfPending(it) }
        }

        mainLooperHandler.postDelayed(timeoutHandler, 45000)

        val restartDiscovery = Runnable {
            getLoggerFor().verbose("HA Discovery is restarted while setup")
            homeApplianceDiscovery.restart() }
        mainLooperHandler.postDelayed(restartDiscovery, 30000)

        getLoggerFor().verbose("Going to start the find home appliance promise")
        // Each discovery result is checked on the background scheduler. The subscription is kept
        // so the settle callback can end it.
        discoverySubscription = bindings.trackOn(
            HomeApplianceDiscovery.observeResults(),
            { args -> handleDeviceFound(this, args.value) },
            backgroundScheduler,
            backgroundScheduler
        )
        // Runs on both outcomes. Removing both pending runnables stops a late timeout or restart
        // from firing after the action has already settled.
        always { state: Promise.State, _: Boolean?, reason: Error? ->
            mainLooperHandler.removeCallbacks(timeoutHandler)
            mainLooperHandler.removeCallbacks(restartDiscovery)
            discoverySubscription?.unsubscribe()
            discoverySubscription = null
            if (state == Promise.State.REJECTED) {
                getLoggerFor().info("Find HA Discovery failed $connectionFailedCount times; $reason")
                getSubtitleSubject().onNext(resourceHelper.getString(R.string.setup_share_credentials_search_ha_failure))
                ++connectionFailedCount
                // From the third failure of any action onward, the action button text changes to
                // the service hotline label.
                if (connectionFailedCount >= 3) {
                    postHotlineMessage()
                }
            } else {
                getLoggerFor().info("Find HA Discovery Finished")
            }
            trackingManager.trackAction(trackingUtils.getActionSuccessTrackingData("Check.ShareCredentials.Find", reason, getTrackingParams()))
        }
    }

    private fun addSetupCredentialsPromiseToChain(): Deferred<Boolean, Error, Unit> = DeferredObject<Boolean, Error, Unit>().apply {
        // Stored before sending, because setWifiCompleted may arrive at any point after the
        // appliance listener is added.
        setupCredentialsPromise = this
        getSubtitleSubject().onNext(resourceHelper.getString(R.string.setup_share_credentials_transferring_credentials_to_appliance))

        val timeoutHandler = Runnable {
            getLoggerFor().verbose("createSendCredentialsPromise timeout")
            rejectIfPending(utilsWrapper.createInternalError(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA, resourceHelper))
        }

        // The transfer is rejected with could-not-connect if no result settles it within 45
        // seconds.
        mainLooperHandler.postDelayed(timeoutHandler, 45000)
        sendCredentialsToAppliance(this)

        // Ends the connection-state subscription and, for SAP, the connection manager on both
        // outcomes. The process binding is cleared on success, or on failure once three failures
        // are reached.
        always(AlwaysCallback { state, _, reason ->
            stateSubscription?.unsubscribe()
            stateSubscription = null
            mainLooperHandler.removeCallbacks(timeoutHandler)
            if (!isBluetooth) {
                homeConnectSapConnectionManager?.stop()
            }
            if (state == Promise.State.REJECTED) {
                getLoggerFor().info("Send credentials failed $connectionFailedCount times; $reason")
                getSubtitleSubject().onNext(
                    resourceHelper.formatResString(
                        R.string.setup_share_credentials_send_credentials_connected_failure,
                        resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)
                    )
                )
                ++connectionFailedCount
                if (connectionFailedCount >= 3) {
                    unbindProcessFromNetwork()
                    postHotlineMessage()
                }
            } else {
                getLoggerFor().info("createSendCredentialsPromise FINISHED")
                unbindProcessFromNetwork()
            }
            trackingManager.trackAction(trackingUtils.getActionSuccessTrackingData("Check.ShareCredentials.Send", reason, getTrackingParams()))
        })
    }

    /**
     * Checks that the phone is back on the home Wi-Fi. If it already is, the action resolves at
     * once and no timeout is armed. Otherwise a 45-second timeout and a network callback race to
     * settle it.
     */
    private fun addWlanConnectedPromiseToChain(): Deferred<Boolean, Error, Unit> = DeferredObject<Boolean, Error, Unit>().apply {
        getLoggerFor().verbose("Going to start the wifi reconnect promise")
        var timeoutListener: Runnable? = null
        if (isConnectedToHomeWifi()) {
            getLoggerFor().verbose("SAP credentials already connected to paired wifi")
            resolveIfPending(true)
        } else {
            timeoutListener = Runnable {
                getLoggerFor().verbose("createWifiReconnectPromise timeout")
                rejectIfPending(utilsWrapper.createInternalError(InternalErrorCode.SETUP_HOME_WIFI_RECONNECT_NOT_POSSIBLE, resourceHelper))
            }
            mainLooperHandler.postDelayed(timeoutListener, 45000)
            startWifiConnectionCheck(this)
        }
        // ssidMatch is false when the phone joined some other network than the appliance's. That
        // still resolves, so the chain continues to the find action.
        always { state, ssidMatch, reason ->
            timeoutListener?.let { mainLooperHandler.removeCallbacks(it) }
            if (state == Promise.State.REJECTED) {
                getLoggerFor().info("Wifi reconnect failed $connectionFailedCount times; $reason")
                getSubtitleSubject().onNext(resourceHelper.getString(R.string.setup_share_credentials_reconnect_failure))
                ++connectionFailedCount
                if (connectionFailedCount >= 3) {
                    postHotlineMessage()
                }
            } else {
                getLoggerFor().info("createWifiReconnectPromise ssidMatch: $ssidMatch")
            }
            // The callback is dropped on both outcomes, so later onShow or restartIfIdle calls
            // have nothing to register.
            unregisterLastWifiCallback()
            trackingManager.trackAction(trackingUtils.getActionSuccessTrackingData("Check.ShareCredentials.Reconnect", reason, getTrackingParams()))
        }
    }

    /**
     * Only when the SAP manager held no entry for this identifier does it shut down the held
     * appliance. If no appliance is held, it destroys the Bluetooth client instead.
     */
    private fun shutdownAppliance() {
        if (!homeApplianceManager.removeSapAppliance(resultDiscoveryResult.identifier)) {
            homeAppliance?.shutdown() ?: utilsWrapper.destroyBluetoothClient()
        }
    }

    private fun postHotlineMessage() = getActionButtonTextSubject().onNext(resourceHelper.getString(R.string.setup_service_hotline))

    /**
     * Requires a completed supplicant state and a sanitized SSID equal to the shared one. A null
     * connection info gives false.
     */
    private fun isConnectedToHomeWifi(): Boolean {
        val wifiInfo = wifiManager.connectionInfo
        getLoggerFor().verbose("Current WiFi state: ${wifiInfo?.supplicantState} ssid:${wifiInfo?.ssid}")
        return SupplicantState.COMPLETED == wifiInfo?.supplicantState && (ssid == utilsWrapper.sanitizeSsid(
            wifiInfo.ssid
        ))
    }

    /**
     * Matches each account appliance's productTypeName against the discovery identifier. No
     * account, or a null or empty list, means not paired.
     */
    private fun isApplianceAlreadyPaired(): Boolean {
        return if (account != null && !account.homeAppliances.isNullOrEmpty()) {
            for (device in account.homeAppliances) {
                if (device.productTypeName == resultDiscoveryResult.identifier) {
                    return true
                }
            }
            false
        } else {
            false
        }
    }

    /**
     * Only Wi-Fi networks that declare internet capability trigger the callback.
     */
    private fun registerWifiNetworkCallback(callback: ConnectivityManager.NetworkCallback) {
        connectivityManager.registerNetworkCallback(
            utilsWrapper.createNetworkRequestBuilder()
                .addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            callback
        )
    }

    /**
     * Starts the transport-specific connection. The transfer itself happens in
     * observeApplianceConnection once the appliance reports CONNECTED, and its result comes back
     * through setWifiCompleted because this class is added as the SAP listener.
     */
    private fun sendCredentialsToAppliance(promise: DeferredObject<Boolean, Error, Unit>) {
        val applianceFuture: Promise<HomeAppliance, *, *>
        if (isBluetooth) {
            utilsWrapper.registerBluetoothViewCallbacks(object : BluetoothDiscoveryView {
                // A Bluetooth error abandons this step: the appliance is shut down and pairing
                // moves to the Bluetooth fallback screen.
                override fun onError(reason: BluetoothViewCallbacks.Error, throwable: Throwable?) {
                    shutdownAppliance()
                    getNextStepTrigger().onNext(PairingSteps.BT_CONNECT_FALLBACK)
                }
            })
            applianceFuture = homeApplianceManager.createBluetoothAppliance(discoveryResult)
        } else {
            homeConnectSapConnectionManager?.start {
                getLoggerFor().warn("HomeConnect disconnected")
                homeConnectSapConnectionManager.stop()
                // Rejects whichever chain action is current when the connection drops, not only
                // the transfer. The error carries the Wi-Fi networks from the connection manager.
                getCurrentStepPromise()?.rejectIfPending(utilsWrapper.createInternalError(InternalErrorCode.SETUP_HA_CONNECTION_LOST, resourceHelper).apply {
                    this.setData(homeConnectSapConnectionManager.getWifiNetworks()) })
            }
            applianceFuture = homeApplianceManager.createSapAppliance(discoveryResult)
        }
        applianceFuture.then(DoneCallback { homeAppliance ->
            this@SetupShareCredentialsNewViewModel.homeAppliance = homeAppliance
            // A resolved but null appliance rejects the transfer at once instead of waiting for
            // the timeout.
            if (this@SetupShareCredentialsNewViewModel.homeAppliance == null) {
                getLoggerFor().info("createSendCredentialsPromise HomeAppliance was not initialized or was finalized already")
                promise.rejectIfPending(utilsWrapper.createInternalError(InternalErrorCode.SETUP_HOME_APPLIANCE_NOT_CREATED, resourceHelper))
            } else {
                observeApplianceConnection(this@SetupShareCredentialsNewViewModel.homeAppliance!!)
                this@SetupShareCredentialsNewViewModel.homeAppliance!!.addSAPListener(this)
            }
        })
    }

    /**
     * Every CONNECTED emission sends the settings again. A true return only logs, because success
     * is reported later through setWifiCompleted, while a false return rejects the transfer.
     */
    private fun observeApplianceConnection(homeAppliance: HomeAppliance) {
        stateSubscription = bindings.trackOn(
            homeAppliance.connectionState().observe(),
            { connectionState: ConnectionState ->
                getLoggerFor().debug("SAPHomeAppliance connection state is changed to {}", connectionState)
                if (connectionState == ConnectionState.CONNECTED) {
                    getLoggerFor().debug("Going to send ssid {} to home appliance", ssid)
                    val result = homeAppliance.setWifiSettings(
                        listOf(
                            utilsWrapper.createWifiSettings(ssid, password, ipv4Address, ipv6Address)
                        )
                    )
                    if (result) {
                        getLoggerFor().verbose("Credentials sent to home appliance")
                    } else {
                        setupCredentialsPromise?.let {
                            synchronized(it) {
                                it.rejectIfPending(utilsWrapper.createInternalError(InternalErrorCode.SETUP_CHECK_WIFI_CREDENTIALS_FAILED, resourceHelper))
                            }
                        }
                    }
                }
            }, backgroundScheduler, backgroundScheduler
        )
    }

    /**
     * Maps each listed registration failure to its matching internal code. Null and any value not
     * listed give null, which setWifiCompleted treats as success.
     */
    private fun WiFiRegistrationResult?.toInternalErrorCode(): InternalErrorCode? {
        if (this != null) {
            when (this) {
                WiFiRegistrationResult.UNDEFINED -> return InternalErrorCode.BT_WIFI_REG_UNDEFINED
                WiFiRegistrationResult.SCAN_FAILED -> return InternalErrorCode.BT_WIFI_REG_SCAN_FAILED
                WiFiRegistrationResult.MISSING_INFORMATION -> return InternalErrorCode.BT_WIFI_REG_MISSING_INFORMATION
                WiFiRegistrationResult.INVALID_SSID -> return InternalErrorCode.BT_WIFI_REG_INVALID_SSID
                WiFiRegistrationResult.PASSPHRASE_CONSTRAINTS_NOT_MET -> return InternalErrorCode.BT_WIFI_REG_PASSPHRASE_CONSTRAINTS_NOT_MET
                WiFiRegistrationResult.AUTH_FAILED_WRONG_PASSWORD -> return InternalErrorCode.BT_WIFI_REG_AUTH_FAILED_WRONG_PASSWORD
                WiFiRegistrationResult.DHCP_ERROR -> return InternalErrorCode.BT_WIFI_REG_DHCP_ERROR
                WiFiRegistrationResult.CONNECT_FAILURE -> return InternalErrorCode.BT_WIFI_REG_CONNECT_FAILURE
                WiFiRegistrationResult.LOGIN_FAILED -> return InternalErrorCode.BT_WIFI_REG_LOGIN_FAILED
                WiFiRegistrationResult.TIMEOUT -> return InternalErrorCode.BT_WIFI_REG_TIMEOUT
                WiFiRegistrationResult.ABORTED -> return InternalErrorCode.BT_WIFI_REG_ABORTED
                else -> {}
            }
        }
        return null
    }

    /**
     * Before Android Q it rejoins the home network directly. It reuses a saved configuration with
     * a matching sanitized SSID or adds a new one, enables it while disabling the others, and then
     * reassociates. On Q and later it only logs. The enable result is only logged.
     */
    @SuppressLint("MissingPermission")
    private fun tryReconnectToApplianceSetWiFi() {
        if (utilsWrapper.getSdkVersion() >= android.os.Build.VERSION_CODES.Q) {
            getLoggerFor().verbose("tryReconnectToApplianceSetWiFi is not working on Android Q+")
        } else {
            val configuredNetworks = wifiManager.configuredNetworks
            var homeWifiConfig: WifiConfiguration? = null
            if (configuredNetworks != null) {
                for (wifiConfig in configuredNetworks) {
                    if (ssid == utilsWrapper.sanitizeSsid(wifiConfig?.SSID)) {
                        homeWifiConfig = wifiConfig
                        break
                    }
                }
            }
            val result: Boolean
            if (homeWifiConfig != null) {
                getLoggerFor().verbose("tryReconnectToApplianceSetWiFi previous homeWifiConfig.preSharedKey:" +
                    if (homeWifiConfig.preSharedKey == null) "null" else "<hidden>")
                if (homeWifiConfig.preSharedKey == null) {
                    // WifiConfiguration expects an ASCII passphrase wrapped in double quotes. A
                    // saved key is kept unchanged.
                    homeWifiConfig.preSharedKey = String.format("\"%s\"", password)
                }
                var netId = wifiManager.updateNetwork(homeWifiConfig)
                // updateNetwork returns -1 on failure, so the saved configuration's own id is used
                // instead.
                if (netId == -1) {
                    netId = homeWifiConfig.networkId
                }
                getLoggerFor().verbose("SAP credentials going to reconnect to previously connected WiFi networkId:$netId")
                result = wifiManager.enableNetwork(netId, true)
            } else {
                val wifiConfig = utilsWrapper.createWifiConfiguration().apply {
                    SSID = java.lang.String.format("\"%s\"", ssid)
                    preSharedKey = java.lang.String.format("\"%s\"", password)
                }
                val netId = wifiManager.addNetwork(wifiConfig)
                result = wifiManager.enableNetwork(netId, true)
            }
            getLoggerFor().verbose("SAP credentials going to reconnect to previously connected WiFi successful? $result")
            wifiManager.reassociate()
        }
    }

    /**
     * Only SAP clears the binding, and only on M and later where bindProcessToNetwork exists.
     */
    private fun unbindProcessFromNetwork() {
        if (!isBluetooth && utilsWrapper.getSdkVersion() >= android.os.Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null)
        }
    }

    /**
     * The reference is dropped even when it was not registered, so the next check starts with a
     * fresh callback.
     */
    private fun unregisterLastWifiCallback() {
        if (bindingNetworkCallback) {
            bindingNetworkCallback = false
            lastWifiCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        }
        lastWifiCallback = null
    }

    /**
     * Registers the callback first and then attempts the reconnect. The callback settles the
     * promise even when the system joins a network without that attempt.
     */
    private fun startWifiConnectionCheck(promise: DeferredObject<Boolean, Error, Unit>) {
        getLoggerFor().verbose("SAP credentials going to start wifi check with location permission")
        tryOnceLocation = false

        lastWifiCallback = object : ConnectivityManager.NetworkCallback() {
            // Home Wi-Fi resolves true, and any other network except "HomeConnect" resolves false.
            // While the phone is still on "HomeConnect" the action keeps waiting for a later
            // callback or the timeout.
            override fun onAvailable(network: Network) {
                if (isConnectedToHomeWifi()) {
                    getLoggerFor().verbose("SAP credentials connected to paired wifi")
                    promise.resolveIfPending(true)
                } else if ("HomeConnect" != utilsWrapper.sanitizeSsid(wifiManager.connectionInfo.ssid)) {
                    getLoggerFor().warn("Connected to Wifi but not the one that was shared to Appliance: " + wifiManager.connectionInfo.ssid)
                    promise.resolveIfPending(false)
                }
            }

            override fun onUnavailable() {
                getLoggerFor().warn("Connected to Wifi onUnavailable")
                super.onUnavailable()
            }
        }

        registerWifiNetworkCallback(lastWifiCallback!!)
        bindingNetworkCallback = true

        // Since the flag was just cleared, the reconnect attempt runs once on each call to this
        // method.
        if (!tryOnceLocation) {
            tryReconnectToApplianceSetWiFi()
            tryOnceLocation = true
        }
    }
}
