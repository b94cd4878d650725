/*
 * Runs the credential-sharing screen of appliance pairing as a sequence of step view models: send
 * the home Wi-Fi credentials to the appliance, and for SAP pairing also reconnect the phone to
 * that Wi-Fi and find the appliance again by discovery. Each step runs a promise built here. The
 * small callback classes in this package receive this view model and settle those promises through
 * its internal fields, so sendCredentials must set credentialsDeferred before they fire.
 * Process-state changes drive the UI flags and, on success, choose the next screen sent through
 * nextStepTrigger. The lateinit SAP connection manager is only used behind isBluetooth checks.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.annotation.SuppressLint
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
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
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.error.PairingErrorListener
import com.telvivel.homeconnect.app.ui2019.pairing.error.WiFiErrorAction
import com.telvivel.homeconnect.app.ui2019.pairing.error.createErrorViewModel
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HomeConnectSapConnectionManager
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.extensions.rejectIfPending
import com.telvivel.homeconnect.app.utils.extensions.resolveIfPending
import com.telvivel.homeconnect.app.widgets.SetupContactDataAlertView
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel.ProcessState
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessListViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessSequenceViewModel
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.HomeApplianceSAPListener
import com.telvivel.homeconnect.hcpservice.NetworkAddress
import com.telvivel.homeconnect.hcpservice.WiFiRegistrationResult
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import org.jdeferred.AlwaysCallback
import org.jdeferred.Deferred
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/** ViewModel for Setup share credentials with Home Appliance screen. */
@Deprecated("")
@Suppress("TooManyFunctions")
class SetupShareCredentialsViewModel(
    application: Application,
    internal val resourceHelper: ResourceHelper,
    userSettings: AppSettings,
    private val eventBus: EventBus,
    private val homeApplianceManager: HomeApplianceManager,
    internal val homeApplianceDiscovery: HomeApplianceDiscovery,
    account: BaseProperty<Account>,
    moduleManager: ApplianceModuleRegistry,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    internal val wifiManager: WifiManager,
    private val connectivityManager: ConnectivityManager,
    private val discoveryResult: HomeApplianceDiscoveryResult,
    private val isBluetooth: Boolean,
    internal val ssid: String,
    internal val password: String,
    internal val ipv4Address: NetworkAddress?,
    internal val ipv6Address: NetworkAddress?,
    private val isDirectSAP: Boolean,
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(application),
    StepEvents<PairingSteps>, PairingErrorListener, HomeApplianceSAPListener {

    /**
     * True only while the step process is in FAILURE; onProcessStateChanged sets it and
     * resetActionState clears it.
     */
    private val errorOccurred: BaseProperty<Boolean> = Value2(false)
    /**
     * False while the process is RUNNING or SUCCESSFUL, true for every other state including null.
     */
    private var canGoBack: BaseProperty<Boolean> = Value2(false)
    /**
     * True only while the process is RUNNING; init reads it once to decide whether to start the
     * sequence.
     */
    private val isLoading: BaseProperty<Boolean> = Value2(false)
    private val actionButtonText: BaseProperty<String?> = Value2()
    /**
     * Turned on by configureActionButtonForHotline and off again by resetActionState on every
     * retry.
     */
    private val actionButtonVisibility: BaseProperty<Boolean> = Value2(false)
    private val stepProcessViewModel: StepProcessListViewModel
    /**
     * Main-looper handler. findHomeAppliance posts the delayed discovery restart on it, and
     * DiscoveryDoneCallback removes that restart.
     */
    internal val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Device label inserted into several step texts through formatResString.
     */
    private val deviceTypeName: String? =
        resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)
    /**
     * Counts failures of all three steps together and is never reset, so retries keep adding to
     * it. The third failure and every later one set up the hotline button. Example: send
     * credentials fails twice, then after a retry reconnect fails once, giving 3.
     */
    private var failureCount = 0
    /**
     * Discovery-result subscription of the running find step; DiscoveryDoneCallback unsubscribes
     * and nulls it.
     */
    internal var discoverySubscription: Subscription? = null
    /**
     * Connection-state subscription from observeApplianceConnection. It is cancelled by the
     * send-credentials failure handler and whenever the send-credentials deferred settles.
     */
    private var applianceConnectionSubscription: Subscription? = null
    /**
     * Written by ApplianceReadyCallback, including null when creation delivered no appliance.
     * setWifiCompleted and shutdownAppliance read it.
     */
    internal var appliance: HomeAppliance? = null
    /**
     * A var because observeSteps swaps in a fresh subject when its subscriber leaves.
     */
    private var nextStepTrigger: BehaviorSubject<PairingSteps> = BehaviorSubject.create()
    /**
     * Set by the pairing flow's onRegisterFlagSet callback.
     */
    private var selectedDiscoveryResult: HomeApplianceDiscoveryResult? = null
    /**
     * Lazy, so the value is fixed at first read. If onRegisterFlagSet has stored a result by then,
     * that result is used; otherwise the constructor's discoveryResult is. A later
     * onRegisterFlagSet no longer changes it.
     */
    val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult by lazy {
        selectedDiscoveryResult ?: discoveryResult
    }
    /**
     * Follows the latest step error through observeStepError; null when there is no error.
     */
    private var wiFiErrorAction: WiFiErrorAction? = null
    /**
     * Set by the pairing flow's onAlreadyPaired; on success it sends the user out of pairing
     * before any other route.
     */
    private var alreadyPaired: Boolean = false
    /**
     * Deferred of the current send-credentials attempt, replaced on each run.
     * ConnectionStateListener rejects it; setWifiCompleted resolves or rejects it. Both lock on
     * it.
     */
    internal var credentialsDeferred: Deferred<Boolean, Error, Float>? = null
    /**
     * Assigned in init only when not Bluetooth, so every access has to sit behind an isBluetooth
     * check.
     */
    private lateinit var homeConnectSapConnectionManager: HomeConnectSapConnectionManager
    /**
     * Null until the third failure; after that, calling it posts the contact-data alert.
     */
    private var hotlineAction: (() -> Unit)? = null
    private var wifiNetworkCallback: ConnectivityManager.NetworkCallback? = null
    private var wifiCheckStarted: Boolean = false
    /**
     * WifiNetworkCallback of the current reconnect step, kept so registerNetworkCallback can
     * register it again after unregisterNetworkCallback.
     */
    private var reconnectNetworkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * True while reconnectNetworkCallback is registered with ConnectivityManager, so each
     * registration is unregistered at most once.
     */
    private var networkCallbackActive: Boolean = false

    init {
        // Bluetooth pairing has only the send-credentials step. SAP adds reconnecting to the home
        // Wi-Fi and finding the appliance again, listed in that order.
        val pairingSteps = if (isBluetooth) {
            listOf(createSendCredentialsStep())
        } else {
            listOf(createSendCredentialsStep(), createReconnectWifiStep(), getFindHADiscoveryProcessViewModel())
        }
        stepProcessViewModel = StepProcessSequenceViewModel(pairingSteps, userSettings)

        // Every process-state change is observed on backgroundScheduler and handled by
        // onProcessStateChanged, which drives the UI flags and routing.
        bindings.trackOn(
            stepProcessViewModel.processState,
            Action1 { state -> onProcessStateChanged(state) },
            backgroundScheduler,
            backgroundScheduler
        )

        val applianceModuleRegistry = moduleManager
        val pairingFlow = PairingFlow(bindings, homeApplianceDiscovery, account, applianceModuleRegistry)
        if (!isBluetooth) {
            // The first callback is NoOpAction. The second runs when the connection is lost: it
            // stops the manager and aborts the step process with a connection-lost error whose
            // data is the manager's Wi-Fi network list.
            homeConnectSapConnectionManager =
                HomeConnectSapConnectionManager(
                    application,
                    resourceHelper,
                    wifiManager,
                    connectivityManager,
                    NoOpAction,
                    {
                        getLoggerFor().warn("HomeConnect disconnected")
                        homeConnectSapConnectionManager.stop()
                        stepProcessViewModel.abort(
                            Error.of(
                                InternalErrorCode.SETUP_HA_CONNECTION_LOST,
                                resourceHelper
                            ).apply { setData(homeConnectSapConnectionManager.getWifiNetworks()) }
                        )
                    }
                )
        }

        // The flow's callbacks record a replacement discovery result and the already-paired flag.
        // Both matter only once the process succeeds.
        pairingFlow
            .setup(
                object : PairingFlow.PairingFlowCallback {
                    override fun onRegisterFlagSet(result: HomeApplianceDiscoveryResult) {
                        selectedDiscoveryResult = result
                    }

                    override fun onAlreadyPaired() {
                        getLoggerFor().info("alreadyPaired")
                        alreadyPaired = true
                    }
                },
                discoveryResult
            )

        // Hides the action button and clears the error and loading flags before the first start.
        resetActionState()
        if (!isLoading.get()) {
            stepProcessViewModel.start()
        }
    }

    /**
     * Unregisters network callbacks and, for SAP pairing, stops the connection manager. On API 23
     * and above it also drops any process binding to a network by passing null to
     * bindProcessToNetwork.
     */
    override fun onCleared() {
        clearReconnectCallback()
        val callback = wifiNetworkCallback
        if (callback != null) {
            wifiNetworkCallback = null
            wifiCheckStarted = false
            connectivityManager.unregisterNetworkCallback(callback)
        }
        if (!isBluetooth) {
            homeConnectSapConnectionManager.stop()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(null)
            }
        }
        super.onCleared()
    }

    fun observeErrorOccurred(): Observable<Boolean> = errorOccurred.observe().distinctUntilChanged()

    fun observeCanGoBack(): Observable<Boolean> = canGoBack.observe()

    fun observeActionButtonText(): Observable<String?> =
        actionButtonText.observe().distinctUntilChanged()

    fun observeActionButtonVisibility(): Observable<Boolean> =
        actionButtonVisibility.observe().distinctUntilChanged()

    fun getWiFiErrorAction(): WiFiErrorAction? = wiFiErrorAction

    fun getStepProcessModel(): StepProcessListViewModel = stepProcessViewModel

    fun getActionButtonLabel(): String? = if (isDirectSAP) {
        resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_button_ok)
    } else {
        resourceHelper.getString(R.string.setup_pairing_alertview_cancel_button_text)
    }

    /**
     * Each distinct step error becomes a details view model. The WiFiErrorAction paired with it is
     * stored as a side effect of the mapping, and a null error clears the stored action, so
     * getWiFiErrorAction follows the latest error.
     */
    fun observeStepError(): Observable<ItemDetailsViewModel?> =
        stepProcessViewModel.error.distinctUntilChanged().map { error: Error? ->
            var detailsViewModel: ItemDetailsViewModel? = null
            if (error != null) {
                val helpDetails =
                    createErrorViewModel(resourceHelper, error, this)
                detailsViewModel = helpDetails.first
                setWiFiErrorAction(helpDetails.second)
            } else {
                setWiFiErrorAction(null)
            }
            detailsViewModel
        }

    /**
     * Find step: it runs findHomeAppliance. Its error carries the home SSID paired with a function
     * that, when invoked, reports whether the phone is not on the shared Wi-Fi, so the answer
     * reflects the moment it is asked.
     */
    private fun getFindHADiscoveryProcessViewModel(): StepProcessItemViewModel {
        return StepProcessItemViewModel(
            {
                findHomeAppliance()
            },
            resourceHelper.getString(R.string.setup_share_credentials_search_ha_running),
            resourceHelper.getString(R.string.setup_share_credentials_search_ha_success),
            resourceHelper.getString(R.string.setup_share_credentials_search_ha_failure),
            null,
            resourceHelper.getString(
                R.string.setup_share_credentials_search_ha_error
            ),
            resourceHelper,
            45000,
            Error
                .of(InternalErrorCode.SETUP_HA_NOT_FOUND_AFTER_SAP, resourceHelper)
                .apply { setData(ssid to { !isConnectedToSharedWifi() }) }
        ) {
            // Failure handler: counts this failure toward the shared total and offers the hotline
            // from the third one on.
            failureCount++
            getLoggerFor().warn("Send credentials is failed the {} time (find HA)", failureCount)
            if (failureCount >= 3) {
                configureActionButtonForHotline()
            }
        }
    }

    /**
     * Reconnect step: it runs reconnectWifi. On failure the handler unregisters and drops the
     * reconnect network callback, so that callback stops reporting, before it counts the failure.
     */
    private fun createReconnectWifiStep(): StepProcessItemViewModel {
        val reconnectError =
            Error.of(InternalErrorCode.SETUP_HOME_WIFI_RECONNECT_NOT_POSSIBLE, resourceHelper)
        return StepProcessItemViewModel(
            { reconnectWifi() },
            resourceHelper.getString(R.string.setup_share_credentials_reconnect_running),
            resourceHelper.getString(R.string.setup_share_credentials_reconnect_to_wifi_wait_description),
            resourceHelper.formatResString(
                R.string.setup_share_credentials_reconnect_success,
                deviceTypeName
            ),
            resourceHelper.getString(R.string.setup_share_credentials_reconnect_failure),
            resourceHelper.formatResString(R.string.setup_share_credentials_reconnect_warning, deviceTypeName),
            resourceHelper.formatResString(R.string.setup_share_credentials_reconnect_error, deviceTypeName),
            resourceHelper,
            45000,
            reconnectError
        ) {
            getLoggerFor().debug("SAP credentials wifi reconnect timeout reached")
            clearReconnectCallback()
            failureCount++
            if (failureCount >= 3) {
                configureActionButtonForHotline()
            }
        }
    }

    /**
     * Send-credentials step: it runs sendCredentials. The failure handler cancels the
     * connection-state subscription before counting the failure.
     */
    private fun createSendCredentialsStep(): StepProcessItemViewModel {

        return StepProcessItemViewModel(
            {
                sendCredentials()
            },
            resourceHelper.formatResString(
                R.string.setup_share_credentials_send_credentials_running,
                deviceTypeName
            ),
            resourceHelper.formatResString(
                R.string.setup_share_credentials_send_credentials_success,
                deviceTypeName
            ),
            resourceHelper.formatResString(
                R.string.setup_share_credentials_send_credentials_connected_failure,
                deviceTypeName
            ),
            null,
            resourceHelper.getString(
                R.string.setup_share_credentials_send_credentials_connected_error
            ),
            resourceHelper,
            45000,
            Error.of(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA, resourceHelper)
        ) {
            applianceConnectionSubscription?.unsubscribe()
            applianceConnectionSubscription = null
            failureCount++
            getLoggerFor().warn("Send credentials is failed the {} time", failureCount)
            if (failureCount >= 3) {
                configureActionButtonForHotline()
            }
        }
    }

    /**
     * Only stores the alert action. Nothing is posted until the view calls the function obtained
     * from getActionButtonCallback.
     */
    private fun configureActionButtonForHotline() {
        actionButtonText.set(resourceHelper.getString(R.string.setup_service_hotline))
        actionButtonVisibility.set(true)
        hotlineAction = {
            val alertBuilder = SetupContactDataAlertView.Builder()
                .setTitle(resourceHelper.getString(R.string.setup_contact_data_alert_view_title))
                .setMessage(resourceHelper.getString(R.string.setup_contact_data_alert_view_message))
            eventBus.post(AlertParams(alertBuilder, "CONTACT_DATA_ALERT_VIEW_TAG"))
        }
    }

    /**
     * Maps each process state to the UI flags. Example: FAILURE gives errorOccurred true,
     * canGoBack true and isLoading false; RUNNING gives false, false and true.
     */
    private fun onProcessStateChanged(processState: ProcessState?) {
        errorOccurred.set(ProcessState.FAILURE == processState)
        canGoBack.set(ProcessState.RUNNING != processState && ProcessState.SUCCESSFUL != processState)
        isLoading.set(ProcessState.RUNNING == processState)

        if (ProcessState.SUCCESSFUL == processState) {
            // The first matching branch wins. Already paired exits; Bluetooth and register-flag
            // results go to synchronization; otherwise the guidance page is shown, in its
            // scrollable form only when the feature toggle is true.
            when {
                alreadyPaired -> nextStepTrigger.onNext(PairingSteps.EXIT_PAIRING)

                isBluetooth -> nextStepTrigger.onNext(PairingSteps.PAIRING_SYNCHRONIZATION)

                homeApplianceDiscoveryResult.isRegisterFlag ->
                    nextStepTrigger.onNext(PairingSteps.PAIRING_SYNCHRONIZATION)

                // Comparing with true makes a null toggle value count as off.
                featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true ->
                    nextStepTrigger.onNext(PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE)

                else ->
                    nextStepTrigger.onNext(PairingSteps.PAIRING_GUIDANCE_WEB)
            }
        }
    }

    /**
     * Sends the user back to the connection step of the current mode (Bluetooth connect or SAP
     * network change), then tracks the tap.
     */
    override fun onRestartPairing() {
        getLoggerFor().info("restartPairing")
        if (isBluetooth) {
            nextStepTrigger.onNext(PairingSteps.BT_CONNECT_TO_APPLIANCE)
        } else {
            nextStepTrigger.onNext(PairingSteps.SAP_CHANGE_NETWORK)
        }
        trackingManager.trackActionWithData("Tap.Button.Restart", getTrackingParams())
    }

    /**
     * Hides the hotline button and the error flag, then reruns the step sequence; failureCount
     * keeps its value.
     */
    override fun onRetry() {
        resetActionState()
        stepProcessViewModel.start()
        trackingManager.trackActionWithData("Tap.Button.Retry", getTrackingParams())
    }

    /**
     * Navigates back to the network credentials input step.
     */
    override fun onContactSupport() {
        getLoggerFor().info("restartNetworkCredentialsStep")
        nextStepTrigger.onNext(PairingSteps.NETWORK_CREDENTIALS_INPUT)
        trackingManager.trackActionWithData("Tap.Button.RestartCredentialsInput", getTrackingParams())
    }

    /**
     * SAP listener callback for the appliance's Wi-Fi registration result. Null, and any result
     * outside the mapped failures, counts as success.
     */
    override fun setWifiCompleted(wiFiRegistrationResult: WiFiRegistrationResult?) {
        val error = toError(wiFiRegistrationResult)
        if (error == null) {
            getLoggerFor().debug("Set wifi completed")
            credentialsDeferred?.let { deferred ->
                synchronized(deferred) {
                    deferred.resolveIfPending(true)
                }
            }

            // On SAP success the appliance stops reporting here, is disconnected and is removed
            // from the manager by the constructor's identifier.
            if (!isBluetooth) {
                appliance?.removeSAPListener(this)
                appliance?.disconnect()
                homeApplianceManager.removeSapAppliance(discoveryResult.identifier)
            }
        } else {
            // The mapped error rejects the current attempt, under the same lock
            // ConnectionStateListener uses.
            getLoggerFor().debug("Set wifi failed with error: {}", error.message)
            credentialsDeferred?.let { deferred ->
                synchronized(deferred) {
                    deferred.rejectIfPending(error)
                }
            }
        }
    }

    fun setWiFiErrorAction(wiFiErrorAction: WiFiErrorAction?) {
        this.wiFiErrorAction = wiFiErrorAction
    }

    /**
     * Resolves the find deferred when a discovered identifier equals the constructor's
     * discoveryResult identifier, but only while the phone's raw SSID, compared without quote
     * stripping, differs from "HomeConnect". A non-matching result leaves the deferred pending.
     */
    internal fun checkDiscoveryMatch(
        deferred: DeferredObject<Boolean, Error, Float>,
        data: HomeApplianceDiscoveryResult
    ) {
        val connectionInfo = wifiManager.connectionInfo
        val original = connectionInfo.ssid
        if ("HomeConnect" != original) {
            if (data.identifier == discoveryResult.identifier) {
                deferred.resolveIfPending(true)
            }
        }
    }

    /**
     * Builds the find-appliance promise. Discovery restarts once after 30 seconds on the main
     * handler, every discovery result is checked through DiscoveryResultCallback, and on
     * resolution DiscoveryDoneCallback removes the restart and the subscription.
     */
    private fun findHomeAppliance(): Promise<Boolean, Error, Float> {
        val deferred = DeferredObject<Boolean, Error, Float>()
        val task = DiscoveryRestartTask(deferred, this)
        handler.postDelayed(task, 30000)
        deferred.getLoggerFor().debug("Going to start the find home appliance promise")
        discoverySubscription = bindings.trackOn(
            HomeApplianceDiscovery.observeResults(),
            DiscoveryResultCallback(deferred, this),
            backgroundScheduler,
            backgroundScheduler
        )
        deferred.done(DiscoveryDoneCallback(task, this))
        return deferred
    }

    /**
     * Builds the send-credentials promise and publishes it in credentialsDeferred for the
     * callbacks that settle it. It creates a Bluetooth or SAP appliance from discoveryResult.
     * ApplianceReadyCallback then watches that appliance's connection, ConnectionStateListener
     * sends the Wi-Fi settings, and setWifiCompleted settles the result.
     */
    private fun sendCredentials(): Promise<Boolean, Error, Float> {
        val deferred = DeferredObject<Boolean, Error, Float>()
        credentialsDeferred = deferred

        if (isBluetooth) {
            // A Bluetooth error shuts the appliance down and routes to the Bluetooth fallback
            // screen; this handler does not settle the deferred.
            CommunicationProxy.getInstance().registerBluetoothViewCallbacks(
                object : BluetoothDiscoveryView {
                    override fun onError(reason: BluetoothViewCallbacks.Error, throwable: Throwable?) {
                        shutdownAppliance()
                        nextStepTrigger.onNext(PairingSteps.BT_CONNECT_FALLBACK)
                    }
                }

            )
            homeApplianceManager.createBluetoothAppliance(discoveryResult)
                .then(ApplianceReadyCallback(deferred, this))
        } else {
            // Started before the appliance is created; it is stopped again in the always callback
            // below and in onCleared.
            homeConnectSapConnectionManager.start()

            homeApplianceManager.createSapAppliance(discoveryResult)
                .then(ApplianceReadyCallback(deferred, this))
        }
        // Runs on resolve and on reject. It ends the connection-state subscription and, for SAP,
        // stops the connection manager and clears the process network binding on API 23 and above.
        deferred.always(object : AlwaysCallback<Boolean, Error> {
            override fun onAlways(state: Promise.State?, resolved: Boolean?, rejected: Error?) {
                applianceConnectionSubscription?.unsubscribe()
                applianceConnectionSubscription = null
                if (!isBluetoothPairing()) {
                    homeConnectSapConnectionManager.stop()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(null)
                    }
                }
            }
        })
        return deferred
    }

    /**
     * Builds the reconnect promise. If the phone is already on the shared Wi-Fi, it resolves true
     * at once; otherwise it registers a WifiNetworkCallback to settle it and tries to join the
     * home network. jdeferred runs a done callback immediately on an already resolved deferred, so
     * the cleanup callback is attached in both cases.
     */
    private fun reconnectWifi(): Promise<Boolean, Error, Float> {
        val deferred = DeferredObject<Boolean, Error, Float>()
        deferred.getLoggerFor().debug("Going to start the wifi reconnect promise")
        if (isConnectedToSharedWifi()) {
            deferred.getLoggerFor().debug("SAP credentials already connected to paired wifi")
            deferred.resolveIfPending(true)
        } else {
            deferred.getLoggerFor().debug("SAP credentials going to start wifi check with location permission")
            wifiCheckStarted = false
            // The callback is marked active and kept so that clearReconnectCallback,
            // unregisterNetworkCallback and registerNetworkCallback can find it.
            val wifiNetworkCallback = WifiNetworkCallback(deferred, this)
            registerWifiCallback(wifiNetworkCallback)
            networkCallbackActive = true
            reconnectNetworkCallback = wifiNetworkCallback
            if (!wifiCheckStarted) {
                tryReconnectToApplianceWiFi()
                wifiCheckStarted = true
            }
        }
        deferred.done(WifiReconnectDoneCallback(deferred, this))
        return deferred
    }

    /**
     * Opens the system Wi-Fi settings from the application context.
     */
    override fun onDismiss() {
        val applicationContext: Application = getApplication()
        val intent = DeviceNetworkUtils.wifiSettingsIntent()
        applicationContext.startActivity(intent)
    }

    /**
     * True only when the supplicant reports COMPLETED and the current SSID, after
     * StringUtils.stripQuotes, equals the shared ssid. A null connectionInfo gives false.
     */
    internal fun isConnectedToSharedWifi(): Boolean {
        val wifiInfo = wifiManager.connectionInfo
        getLoggerFor().verbose("Current WiFi state: ${wifiInfo?.supplicantState} ssid:${wifiInfo?.ssid}")
        return SupplicantState.COMPLETED == wifiInfo?.supplicantState && StringUtils.stripQuotes(wifiInfo?.ssid) == ssid
    }

    /**
     * Only Wi-Fi networks that report internet capability reach the callback.
     */
    private fun registerWifiCallback(callback: ConnectivityManager.NetworkCallback) {
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)
    }

    @SuppressLint("MissingPermission")
    private fun tryReconnectToApplianceWiFi() {
        // Does nothing on API 29 and above; there the step relies on the network callback alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getLoggerFor().debug("tryReconnectToApplianceSetWiFi is not working on Android Q+")
            return
        }

        // Looks for a saved network whose SSID, after stripQuotes, equals the home ssid; the first
        // match is reused.
        val configuredNetworks: List<WifiConfiguration?>? = wifiManager.configuredNetworks
        val homeWifiConfig = configuredNetworks?.find { wifiConfig ->
            StringUtils.stripQuotes(wifiConfig?.SSID) == ssid
        }

        val status: Boolean
        if (homeWifiConfig != null) {
            getLoggerFor()
                .debug("tryReconnectToApplianceSetWiFi previous homeWifiConfig has preSharedKey: ${homeWifiConfig.preSharedKey != null}")
            // WifiConfiguration expects the passphrase inside double quotes, and an existing key
            // is kept. Example: password abc is stored with quotes as "abc".
            if (null == homeWifiConfig.preSharedKey) {
                homeWifiConfig.preSharedKey = String.format("\"%s\"", password)
            }
            var netId: Int = wifiManager.updateNetwork(homeWifiConfig)
            // updateNetwork returns -1 when it fails; the saved networkId is used instead.
            if (netId == -1) {
                netId = homeWifiConfig.networkId
            }
            getLoggerFor().debug("SAP credentials going to reconnect to previously connected WiFi networkId:$netId")
            // Passing true as the second argument asks the system to connect to this network; the
            // result is only logged.
            status = wifiManager.enableNetwork(netId, true)
        } else {
            val newHomeWifiConfig = WifiConfiguration()
            newHomeWifiConfig.SSID = String.format("\"%s\"", ssid)
            newHomeWifiConfig.preSharedKey = String.format("\"%s\"", password)

            // A fresh entry with quoted SSID and passphrase is added, then enabled by the id that
            // addNetwork returns.
            val id: Int = wifiManager.addNetwork(newHomeWifiConfig)
            status = wifiManager.enableNetwork(id, true)
        }
        getLoggerFor().debug("SAP credentials going to reconnect to previously connected WiFi successful? $status")
        // Reassociation is requested whatever the enable status was.
        wifiManager.reassociate()
    }

    /**
     * Unregisters the reconnect callback if it is registered, then always drops the reference, so
     * registerNetworkCallback has nothing left to restore.
     */
    internal fun clearReconnectCallback() {
        if (networkCallbackActive) {
            networkCallbackActive = false
            reconnectNetworkCallback?.let { callback ->
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }
        reconnectNetworkCallback = null
    }

    /**
     * Pauses the reconnect callback but keeps the reference, unlike clearReconnectCallback.
     */
    fun unregisterNetworkCallback() {
        if (networkCallbackActive) {
            networkCallbackActive = false
            reconnectNetworkCallback?.let { callback ->
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }
    }

    /**
     * For SAP pairing only, re-registers the kept reconnect callback when it is not already
     * registered. With no kept callback, nothing happens.
     */
    fun registerNetworkCallback() {
        if (!isBluetooth && !networkCallbackActive) {
            reconnectNetworkCallback?.let { callback ->
                registerWifiCallback(callback)
                networkCallbackActive = true
            }
        }
    }

    /**
     * Copies appliance into a local because a mutable property cannot be smart cast. With no
     * appliance, no subscription is made.
     */
    internal fun observeApplianceConnection() {
        val applianceCallReference = appliance
        if (applianceCallReference != null) {
            val applianceConnectionState = applianceCallReference.connectionState()
            applianceConnectionSubscription = bindings.trackOn(
                applianceConnectionState.observe(),
                ConnectionStateListener(applianceCallReference, this),
                backgroundScheduler,
                backgroundScheduler
            )
        }
    }

    private fun toError(wiFiRegistrationResult: WiFiRegistrationResult?): Error? {
        val errorCode = toInternalErrorCode(wiFiRegistrationResult)
        return if (errorCode != null) {
            Error.of(errorCode, resourceHelper)
        } else {
            null
        }
    }

    /**
     * Maps each failure result to its BT_WIFI_REG code. Null and any other value map to null,
     * which toError passes on and setWifiCompleted treats as success.
     */
    private fun toInternalErrorCode(wiFiRegistrationResult: WiFiRegistrationResult?): InternalErrorCode? =
        when (wiFiRegistrationResult) {
            WiFiRegistrationResult.UNDEFINED -> InternalErrorCode.BT_WIFI_REG_UNDEFINED
            WiFiRegistrationResult.SCAN_FAILED -> InternalErrorCode.BT_WIFI_REG_SCAN_FAILED
            WiFiRegistrationResult.MISSING_INFORMATION -> InternalErrorCode.BT_WIFI_REG_MISSING_INFORMATION
            WiFiRegistrationResult.INVALID_SSID -> InternalErrorCode.BT_WIFI_REG_INVALID_SSID
            WiFiRegistrationResult.PASSPHRASE_CONSTRAINTS_NOT_MET -> InternalErrorCode.BT_WIFI_REG_PASSPHRASE_CONSTRAINTS_NOT_MET
            WiFiRegistrationResult.AUTH_FAILED_WRONG_PASSWORD -> InternalErrorCode.BT_WIFI_REG_AUTH_FAILED_WRONG_PASSWORD
            WiFiRegistrationResult.DHCP_ERROR -> InternalErrorCode.BT_WIFI_REG_DHCP_ERROR
            WiFiRegistrationResult.CONNECT_FAILURE -> InternalErrorCode.BT_WIFI_REG_CONNECT_FAILURE
            WiFiRegistrationResult.LOGIN_FAILED -> InternalErrorCode.BT_WIFI_REG_LOGIN_FAILED
            WiFiRegistrationResult.TIMEOUT -> InternalErrorCode.BT_WIFI_REG_TIMEOUT
            WiFiRegistrationResult.ABORTED -> InternalErrorCode.BT_WIFI_REG_ABORTED
            else -> null
        }

    fun getActionButtonCallback(): (() -> Unit)? = hotlineAction

    /**
     * When the subscriber unsubscribes, a new BehaviorSubject replaces the old one. The next
     * subscriber therefore does not receive the last step that a BehaviorSubject would otherwise
     * replay.
     */
    override fun observeSteps(): Observable<PairingSteps> = nextStepTrigger.doOnUnsubscribe {
        nextStepTrigger = BehaviorSubject.create()
    }

    fun isBluetoothPairing(): Boolean = isBluetooth

    /**
     * When removeSapAppliance returns false, the appliance is shut down. If appliance is null, the
     * Bluetooth client is destroyed instead.
     */
    fun shutdownAppliance() {
        if (!homeApplianceManager.removeSapAppliance(homeApplianceDiscoveryResult.identifier)) {
            appliance?.shutdown() ?: CommunicationProxy.getInstance().destroyBTClient()
        }
    }

    private fun resetActionState() {
        actionButtonText.set(null)
        actionButtonVisibility.set(false)
        errorOccurred.set(false)
        isLoading.set(false)
    }

    /**
     * Tracks the tap, then routes. Bluetooth shuts the appliance down and exits, direct SAP exits,
     * and other SAP pairing returns to the appliance list.
     */
    fun cancelPairing() {
        trackingManager.trackActionWithData("Tap.Button.Cancel", getTrackingParams())

        when {
            isBluetooth -> {
                shutdownAppliance()
                nextStepTrigger.onNext(PairingSteps.EXIT_PAIRING)
            }
            isDirectSAP -> nextStepTrigger.onNext(PairingSteps.EXIT_PAIRING)
            else -> nextStepTrigger.onNext(PairingSteps.APPLIANCES_LIST)
        }
    }

    /**
     * PAIRING_TYPE is BT or SAP. Discovery data is added afterwards, so a key it shares with
     * PAIRING_TYPE would overwrite it.
     */
    fun getTrackingParams(): Map<String, Any> {
        val trackingParams = mutableMapOf<String, Any>(
            "PAIRING_TYPE" to if (isBluetooth) "BT" else "SAP"
        )
        trackingParams.putAll(TrackingHelper.getDiscoveryData(discoveryResult))
        return trackingParams
    }
}
