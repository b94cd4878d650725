/*
 * Runs one SAP pairing step in two stages: it waits for a discovery result flagged as SAP, then
 * has the appliance manager build a local appliance from it and waits until that appliance reports
 * CONNECTED. Both stages are deferred factories in promiseChainDeferredList, handed to the base
 * class through getStepActions; the first stage stores discoveryResult and the second reads it.
 * Runnables posted to a main-looper handler enforce the timeouts (45 s for discovery, 90 s for
 * connecting) and schedule reconnects. RxJava subscriptions to service state, connection error and
 * connection state settle the second stage. Errors are turned into a title and a retry panel, and
 * onCleared shuts down and removes the created appliance.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HomeConnectSapConnectionManager
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createConnectionErrorItems
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createWifiErrorItems
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils
import com.telvivel.homeconnect.app.utils.extensions.rejectIfPending
import com.telvivel.homeconnect.app.utils.extensions.resolveIfPending
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import com.telvivel.homeconnect.hcpservice.ConnectionError
import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.ServiceState
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Deferred
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func0
import rx.schedulers.Schedulers

/**
 * Pairing step that waits for a discovery result of the appliance with the SAP flag set and
 * then creates and connects the local [HomeAppliance].
 */
class SetupSAPConnectToHomeApplianceNewViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    private val eventBus: EventBus,
    private val trackingUtils: UtilsWrapper,
    wifiManager: WifiManager,
    connectivityManager: ConnectivityManager,
    private val guidanceVib: String?,
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : StepBaseViewModel(application) {

    /**
     * Every timeout and reconnect runnable in this class is posted to this handler and removed
     * from it, so removeCallbacks here cancels only those posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The discovery result of the appliance with the SAP flag set.
     */
    var discoveryResult: HomeApplianceDiscoveryResult? = null

    /**
     * The subscription to the discovery results.
     */
    private var discoverySubscription: Subscription? = null

    /**
     * The local HomeAppliance.
     */
    private var homeAppliance: HomeAppliance? = null
    /**
     * Each of these subscriptions to the local appliance is unsubscribed before it is replaced,
     * and unsubscribeAll unbinds all three once createAndBindHomeAppliance settles.
     */
    private var serviceStateSubscription: Subscription? = null
    private var connectionStateSubscription: Subscription? = null
    private var connectionErrorSubscription: Subscription? = null

    /**
     * Connection Attempts made from this class.
     */
    private var connectionAttempts: Int = 0

    /**
     * Set once the [HomeAppliance] reports a connected [ConnectionState].
     */
    private var connected = false

    /**
     * Manages the connection to the HomeConnect network of the [HomeAppliance].
     */
    private lateinit var homeConnectSapConnectionManager: HomeConnectSapConnectionManager

    private var attemptCounter: Int = 0

    /**
     * Each lambda builds a fresh deferred when it is invoked. Discovery is listed first because
     * createAndBindHomeAppliance rejects at once when no discoveryResult has been stored.
     */
    private val promiseChainDeferredList: MutableList<() -> Deferred<Boolean, Error, Unit>> =
        mutableListOf(
            { waitForSapDiscovery() },
            { createAndBindHomeAppliance() })

    /**
     * Returns the mutable list instance itself, with both stage factories in their listed order.
     */
    override fun getStepActions() = promiseChainDeferredList

    init {
        // The manager's loss callback calls onConnectionManagerConnectionLost, which rejects the
        // current stage promise. Its success callback does nothing.
        homeConnectSapConnectionManager = HomeConnectSapConnectionManager(
            application,
            resourceHelper,
            wifiManager,
            connectivityManager,
            {
                // nothing to do on success
            },
            {
                onConnectionManagerConnectionLost()
            })

        attemptCounter = 0

        // Sets the initial progress label: the "connection running" string followed by two dots.
        getProgressLabelSubject().onNext(resourceHelper.getString(R.string.new_setup_network_credentials_ha_connection_running) + "..")
    }

    /**
     * Creates the [HomeAppliance] out of the provided result from [HomeApplianceDiscovery]
     *
     * 1. Add timeout
     * 2. Manage [ServiceState]
     * 3. Manage [ConnectionError]
     * 4. Manage [ConnectionState]
     * 5. Prepare [homeAppliance] for next steps.
     */
    private fun createAndBindHomeAppliance(): Deferred<Boolean, Error, Unit> {

        val deferred = DeferredObject<Boolean, Error, Unit>()
        // The count restarts for each binding run, so the ten-retry limit in
        // subscribeToConnectionError applies to this run only.
        connectionAttempts = 0

        // This local helper is called only by reconnectTimeout. It logs the current attempt count
        // and calls connect on the appliance when one has been created.
        fun connect() {

            deferred.getLoggerFor().info("Trying to connect while in {} state for the {} time", ServiceState.SOFT_ACCESS_POINT, connectionAttempts)
            homeAppliance?.connect()
        }

        val reconnectTimeout = Runnable {
            connect()
        }

        // This is the overall guard. It cancels any pending reconnect, then rejects with
        // COULD_NOT_CONNECT when an appliance exists but never connected. Otherwise it rejects
        // with HOME_APPLIANCE_NOT_CREATED, for example when createSapAppliance has not delivered
        // within the time limit.
        val connectTimeout = Runnable {
            handler.removeCallbacks(reconnectTimeout)

            deferred.getLoggerFor().debug("createAndBindHomeAppliance timeout")

            if (homeAppliance != null && !connected) {
                deferred.getLoggerFor().error("HomeAppliance is not connected. ServiceState is {}", homeAppliance?.serviceState()?.get())
                deferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA, resourceHelper))
            } else {
                deferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_HOME_APPLIANCE_NOT_CREATED, resourceHelper))
            }
        }

        // The guard is posted before creation starts, so a creation that never completes still
        // ends in a rejection after 90000 ms.
        handler.postDelayed(connectTimeout, 90000)

        val result = discoveryResult
        // Rejects right away when no discovery result is stored, or when the done/fail chain
        // evaluates to null. Otherwise, on success the appliance is kept and the three
        // subscriptions are wired up; on failure the creation error is passed through unchanged.
        if (result == null ||
            homeApplianceManager.createSapAppliance(result).done { sapHomeAppliance ->
                this.homeAppliance = sapHomeAppliance

                // Both runnables are passed in, so an ERROR service state can cancel the connect
                // guard and any queued reconnect before it rejects.
                subscribeToServiceState(deferred, sapHomeAppliance, listOf(connectTimeout, reconnectTimeout))

                subscribeToConnectionError(deferred, sapHomeAppliance, reconnectTimeout, connectTimeout)

                setConnectionStateSubscription(deferred, sapHomeAppliance, listOf(connectTimeout, reconnectTimeout))

            }.fail { error ->
                deferred.rejectIfPending(
                    error
                )
            } == null
        ) {

            deferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_HOME_APPLIANCE_NOT_CREATED, resourceHelper))
        }

        // jdeferred also runs always callbacks that are added after the deferred has settled, so
        // the immediate rejection above reaches this cleanup too. It unbinds the appliance
        // subscriptions, shows the binding-failure subtitle on rejection, and tracks
        // Check.SAP.HABinding; the error code is null on success.
        deferred.always { state, _, error ->
            unsubscribeAll()

            if (state == Promise.State.REJECTED) {
                deferred.getLoggerFor().error("createAndBindHomeAppliance FAILED $error")
                getSubtitleSubject().onNext(resourceHelper.getString(R.string.new_setup_network_credentials_ha_binding_failure))
            } else
                deferred.getLoggerFor().info("createAndBindHomeAppliance FINISHED")

            trackEvent("Check.SAP.HABinding", error?.errorCode)
        }
        return deferred
    }

    private fun setConnectionStateSubscription(deferred: DeferredObject<Boolean, Error, Unit>, sapHomeAppliance: HomeAppliance, cancelRunnableList: List<Runnable>) {

        connectionStateSubscription?.unsubscribe()
        // Only CONNECTED matters here. The block given to resolveIfPending sets connected, which
        // cancelStep and the connect guard read, and removes both timers. Values are observed and
        // delivered on backgroundScheduler.
        connectionStateSubscription = bindings.trackOn(sapHomeAppliance.connectionState().observe(), { connectionState ->
            getLoggerFor().debug("homeAppliance.connectionState changed:{}", connectionState)

            if (ConnectionState.CONNECTED == connectionState) {
                deferred.resolveIfPending(true) {
                    connected = true
                    cancelRunnableList.forEach(handler::removeCallbacks)
                }
            }
        }, backgroundScheduler, backgroundScheduler)
    }

    private fun subscribeToServiceState(deferred: DeferredObject<Boolean, Error, Unit>, homeAppliance: HomeAppliance, cancelRunnableList: List<Runnable>) {

        serviceStateSubscription?.unsubscribe()
        // SOFT_ACCESS_POINT calls connect every time it is reported, independently of the
        // reconnect runnable. ERROR removes both timers and rejects with an error built from the
        // appliance's current errorState. All other states are ignored.
        serviceStateSubscription = bindings.trackOn(homeAppliance.serviceState().observe(), { serviceState ->
            getLoggerFor().debug("homeAppliance.state changed:{}", serviceState)

            when (serviceState) {

                ServiceState.SOFT_ACCESS_POINT -> {
                    getLoggerFor().info("Trying to connect while in {} state ", ServiceState.SOFT_ACCESS_POINT)
                    homeAppliance.connect()
                }


                ServiceState.ERROR -> {
                    cancelRunnableList.forEach(handler::removeCallbacks)
                    deferred.rejectIfPending(Error.ofErrorState(homeAppliance.errorState().get(), resourceHelper))
                }

                else -> {
                    // ignore
                }
            }
        }, backgroundScheduler, backgroundScheduler)
    }

    private fun subscribeToConnectionError(deferred: DeferredObject<Boolean, Error, Unit>, homeAppliance: HomeAppliance, reconnectTimeout: Runnable, connectTimeout: Runnable) {

        connectionErrorSubscription?.unsubscribe()

        // NONE and UNDEFINED are treated as no error. Every other value goes through the retry
        // counter and then the mobile-data check below.
        connectionErrorSubscription = bindings.trackOn(homeAppliance.connectionError().observe(), { connectionError ->
            when (connectionError) {

                ConnectionError.NONE, ConnectionError.UNDEFINED -> {
                    // ignore
                }

                else -> {

                    // The counter is compared first and then incremented. Values 0 through 9 each
                    // schedule a reconnect 2000 ms later, giving ten retries. The eleventh error
                    // cancels both timers and rejects with a connection error.
                    if (connectionAttempts++ < 10) {
                        getLoggerFor().info("(Re-)scheduling an SAP connection attempt for HA! connectionError  : {}", connectionError)
                        handler.postDelayed(reconnectTimeout, 2_000)
                    } else {
                        getLoggerFor().error("Failed to connect to home appliance more than 10 times")
                        handler.removeCallbacks(connectTimeout)
                        handler.removeCallbacks(reconnectTimeout)
                        deferred.rejectIfPending(
                            Error.ofConnection(connectionError, resourceHelper)
                        )
                    }

                    // By this point connectionAttempts has already been incremented. The dialog
                    // can therefore first appear on the fourth error (3 becomes 4, and 4 > 3). It
                    // is offered again on each later error while HomeConnect is connected and
                    // mobile data is in use alongside other networks.
                    if (homeConnectSapConnectionManager.isConnectedToHomeConnect() &&
                        DeviceNetworkUtils.isMobileDataUsedAlongsideNetworks(getApplication()) &&
                        connectionAttempts > 3
                    ) {
                        getLoggerFor().warn("Mobile connection and wifi are connected at the same time.")
                        showMobileDataDialog()
                    }
                }

            }
        }, backgroundScheduler, backgroundScheduler)
    }

    /**
     * These two codes get no explanation text; for them observeStepTitle shows the error title
     * taken from the resources. Every other error shows its message.
     */
    private fun getErrorText(error: Error): String? =
        if (ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_DID_NOT_RECEIVE_HA_DISCOVERY.value, InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA.value))
            null
        else
            error.message

    /**
     * The two codes that createRetryAction sends to SAP_CONNECTION_METHOD get the "start pairing
     * again" label. Every other error gets the plain retry label.
     */
    private fun getRetryButtonText(error: Error): String? =
        if (!ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_DID_NOT_RECEIVE_HA_DISCOVERY.value) &&
            !ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA.value)
        )
            resourceHelper.getString(R.string.setup_retry_button)
        else
            resourceHelper.getString(R.string.error_solution_action_start_pairing_again)

    /**
     * A lost connection reruns the step and restarts the manager when HomeConnect is still
     * connected, and otherwise moves to SAP_CHANGE_NETWORK. The missing-discovery and
     * could-not-connect codes move to SAP_CONNECTION_METHOD. Any other error reruns the step. The
     * tap is tracked in every branch, and the function returns null.
     */
    private fun createRetryAction(error: Error): Command =
        FunctionCommand(Func0<Observable<*>> {
            if (ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_HA_CONNECTION_LOST.value)) {
                if (!homeConnectSapConnectionManager.isConnectedToHomeConnect()) {
                    getNextStepTrigger().onNext(PairingSteps.SAP_CHANGE_NETWORK)
                } else {
                    startStepProcess()
                    homeConnectSapConnectionManager.start()
                }
            } else if (!ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_DID_NOT_RECEIVE_HA_DISCOVERY.value) &&
                !ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA.value)
            ) {
                startStepProcess()
            } else {
                getNextStepTrigger().onNext(PairingSteps.SAP_CONNECTION_METHOD)
            }
            trackingManager.trackActionWithData("Tap.Button.Retry", getTrackingParams())
            null
        })

    /**
     * Wait to receive a [HomeApplianceDiscoveryResult] with the SAP flag set.
     */
    private fun waitForSapDiscovery(): Deferred<Boolean, Error, Unit> {

        val deferred = DeferredObject<Boolean, Error, Unit>()

        // Posted only when no SAP result is known yet. It rejects with
        // DID_NOT_RECEIVE_HA_DISCOVERY 45000 ms after posting.
        val timeout = Runnable {

            deferred.getLoggerFor().debug("waitForDiscovery timeout")
            deferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_DID_NOT_RECEIVE_HA_DISCOVERY, resourceHelper))

        }

        // Restarts discovery once at 30000 ms, which leaves 15 s before the timeout rejects.
        val rediscoveryRunnable = Runnable {
            deferred.getLoggerFor().debug("Restarting HA discovery")
            homeApplianceDiscovery.restart()
        }

        // Results the discovery service already holds are checked first, and an SAP-flagged one
        // resolves the stage at once. Only when none exists are both timers posted and a
        // subscription opened for new or updated results.
        fun resolveOrSubscribeDiscoveryResult() {

            val result = homeApplianceDiscovery.discoveredResults.firstOrNull { result -> result != null && result.isSap }
            if (result != null) {
                discoveryResult = result
                deferred.getLoggerFor().debug("Found HA discovery result with SAP flag set, continuing...")
                deferred.resolveIfPending(true)
            } else {
                deferred.getLoggerFor().debug("No HA discovery result with SAP flag available, registering foundOrUpdate subscription.")
                handler.postDelayed(rediscoveryRunnable, 30000)
                handler.postDelayed(timeout, 45000)
                subscribeToDiscoveryResults(deferred)
            }

        }

        resolveOrSubscribeDiscoveryResult()

        // Runs on either outcome. Removing runnables that were never posted changes nothing. On
        // rejection it offers the mobile-data dialog when mobile data is in use alongside other
        // networks, and shows the connection-failure subtitle. The discovery subscription is
        // dropped and Check.SAP.HAConnection is tracked.
        deferred.always { state, _, error ->
            handler.removeCallbacks(rediscoveryRunnable)
            handler.removeCallbacks(timeout)
            if (state == Promise.State.REJECTED) {
                if (DeviceNetworkUtils.isMobileDataUsedAlongsideNetworks(getApplication())) {
                    deferred.getLoggerFor().warn("Mobile connection and wifi are connected at the same time.")
                    showMobileDataDialog()
                }
                getSubtitleSubject().onNext(resourceHelper.getString(R.string.new_setup_network_credentials_ha_connection_failure))
                deferred.getLoggerFor().error("Waiting for SAP HA connection failed with error code {}", error?.errorCode)
            } else {
                deferred.getLoggerFor().info("Got SAP HA connection.")
            }
            discoverySubscription?.unsubscribe()
            discoverySubscription = null
            trackEvent("Check.SAP.HAConnection", error?.errorCode)
        }
        return deferred
    }

    /**
     * If we have no current [HomeApplianceDiscoveryResult] set, register to receive one.
     */
    private fun subscribeToDiscoveryResults(deferred: DeferredObject<Boolean, Error, Unit>) {
        discoverySubscription?.unsubscribe()
        // Listens to the results stream exposed on the HomeApplianceDiscovery type itself. Results
        // without the SAP flag are skipped; an SAP-flagged result is stored as discoveryResult and
        // resolves the stage.
        discoverySubscription = bindings.trackOn(HomeApplianceDiscovery.observeResults(), { args ->
            if (args.value.isSap) {
                getLoggerFor().debug("Found/Updated HA discovery result with SAP flag set, continuing...")
                discoveryResult = args.value
                deferred.resolveIfPending(true)
            }
        }, backgroundScheduler, backgroundScheduler)
    }

    /**
     * Reports the connection manager's current state for callers outside the class.
     */
    fun isConnectedToHomeConnect(): Boolean = homeConnectSapConnectionManager.isConnectedToHomeConnect()

    /**
     * This step's own action is to trigger NETWORK_CREDENTIALS_INPUT as the next pairing step.
     */
    override fun runStep() {
        getNextStepTrigger().onNext(PairingSteps.NETWORK_CREDENTIALS_INPUT)
    }

    /**
     * Resets the retry counter and starts the connection manager, which onDetach stops again.
     */
    override fun onHide() {
        connectionAttempts = 0
        homeConnectSapConnectionManager.start()
    }

    override fun onDetach() {
        homeConnectSapConnectionManager.stop()
    }

    /**
     * Discovery is restarted before the base class starts the step, including reruns from the
     * retry command.
     */
    override fun startStepProcess() {
        homeApplianceDiscovery.restart()
        super.startStepProcess()
    }

    override fun cancelStep() {
        // Only a step that never connected goes back to the connect step.
        if (!connected)
            getNextStepTrigger().onNext(PairingSteps.SAP_CONNECT_TO_HA_NEW)

    }

    /**
     * A null guidanceVib is reported as "N/A". trackEvent adds these entries after the discovery
     * data, so they overwrite any equal keys.
     */
    override fun getTrackingParams(): Map<String, Any> =
        mapOf(
            "PAIRING_TYPE" to "SAP",
            "PSEUDO_VIB" to (guidanceVib ?: "N/A")
        )

    override fun observeStepTitle(): Observable<String?> {
        // combineLatest emits only after both subjects have emitted. A null error yields a null
        // title. The two discovery/connect codes use the resource error title. Otherwise the error
        // message is shown, prefixed with the subtitle when one is set. Repeated titles are
        // suppressed.
        return Observable.combineLatest(getSubtitleSubject(), getErrorSubject()) { subtitle: String?, error: Error? ->
            error?.let {
                when {
                    ErrorUtils.matchesAnyErrorCode(it, 
                        InternalErrorCode.SETUP_DID_NOT_RECEIVE_HA_DISCOVERY.value,
                        InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA.value
                    ) -> {
                        resourceHelper.getErrorTitle(it.errorCode)
                    }
                    subtitle == null -> it.message
                    else -> resourceHelper.getErrorMessageWithPrefix(it, subtitle)
                }
            }
        }.distinctUntilChanged()
    }

    /**
     * Each distinct error yields a panel, and a null error yields null. The explanation items
     * depend on whether a HomeConnect network exists, and null items are filtered from both item
     * lists.
     */
    override fun observeActionButtons(): Observable<ItemDetailsViewModel?> =
        getErrorSubject().distinctUntilChanged().map<ItemDetailsViewModel?> { error ->
            error?.let {
                ErrorSolutionViewModel(
                    resourceHelper,
                    explanationTextLabel = getErrorText(it),
                    explanationItems = createConnectionErrorItems(it, resourceHelper, homeConnectSapConnectionManager.hasHomeConnectNetwork()).filterNotNull(),
                    solutionActionLabel = getRetryButtonText(it),
                    solutionActionCommand = createRetryAction(it),
                    causeItems = createWifiErrorItems(it, resourceHelper, null).filterNotNull()
                )
            }
        }

    /**
     * Asks the user to turn off mobile data, offering a shortcut to the data usage settings.
     */
    private fun showMobileDataDialog() {

        // The settings action posts a StartActivityEvent carrying the data usage settings intent;
        // the OK action is an empty lambda.
        val mobileDataDialog =
            CustomAlertDialogData(
                resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_title),
                resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_message),
                resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_button_to_settings),
                { eventBus.post(StartActivityEvent(DeviceNetworkUtils.dataUsageSettingsIntent())) },
                resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_button_ok),
                {}
            )

        eventBus.post(ShowAlertDialogEvent(mobileDataDialog))
    }

    /**
     * Stops the manager, then rejects whichever stage promise is current with HA_CONNECTION_LOST.
     * The retry command handles that code through its first branch.
     */
    private fun onConnectionManagerConnectionLost() {
        getLoggerFor().warn("HomeConnect disconnected")
        homeConnectSapConnectionManager.stop()

        getCurrentStepPromise()?.rejectIfPending(
            Error.of(
                InternalErrorCode.SETUP_HA_CONNECTION_LOST,
                resourceHelper
            )
        )
    }

    private fun trackEvent(actionKey: String, errorCode: Int?) {

        // Starts from the discovery tracking data when a result is stored, and from an empty map
        // otherwise, then adds the step parameters on top.
        val trackingData = discoveryResult?.let { trackingUtils.getDiscoveryData(it).toMutableMap() } ?: mutableMapOf()
        trackingData.putAll(getTrackingParams())
        trackingManager.trackAction(
            trackingUtils.getActionSuccessTrackingData(
                actionKey,
                errorCode,
                trackingData
            )
        )
    }

    /**
     * Shuts down the created appliance and removes the SAP appliance keyed by the stored result's
     * identifier. Each action is skipped when its value is null.
     */
    override fun onCleared() {
        getLoggerFor().debug("onCleared")

        homeAppliance?.shutdown()
        discoveryResult?.let {
            homeApplianceManager.removeSapAppliance(it.identifier)
        }

        super.onCleared()
    }

    /**
     * Unsubscription of all listeners from the [HomeAppliance].
     */
    private fun unsubscribeAll() {
        // Unbinds through bindings only; the three fields keep their references until a
        // resubscription replaces them.
        bindings.unbind(serviceStateSubscription)
        bindings.unbind(connectionStateSubscription)
        bindings.unbind(connectionErrorSubscription)
    }
}
