/*
 * Runs a two-step soft-access-point pairing sequence: it first waits for a discovery result
 * flagged as SAP, then creates an appliance from that result and waits until it reports CONNECTED.
 * Each step returns a jdeferred promise, and the sequence's process state feeds updateStepState,
 * which sets isRunning and canGoBack and emits the next pairing step through the subject behind
 * observeSteps. Shared mutable state ties the steps together: discoveryResult is written by
 * discovery and read by the connect step and tracking, and retry and timeout runnables sit on one
 * main-thread Handler until a promise settles. Errors from the sequence become
 * ErrorSolutionViewModel items whose actions either retry or emit another pairing step.
 * HomeConnectSapConnectionManager aborts the sequence with a connection-lost error when its
 * onDisconnected callback fires.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import rx.functions.Func0
import android.app.Application
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HomeConnectSapConnectionManager
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createConnectionErrorItems
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createConnectionLostItems
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.app.utils.extensions.resolveIfPending
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessListViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessSequenceViewModel
import com.telvivel.homeconnect.hcpservice.ConnectionError
import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.ErrorState
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.ServiceState
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.event.Event2
import ma.bindings.property.BaseProperty
import ma.bindings.property.ObservableValue
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * This step may take a while until we get informations about the HomeAppliance running on the SoftAP.
 */
@Deprecated("")
class SetupSAPConnectToHomeApplianceViewModel(
        application: Application,
        resourceHelper: ResourceHelper,
        userSettings: AppSettings,
        trackingManager: TrackingManager,
        homeApplianceDiscovery: HomeApplianceDiscovery,
        homeApplianceManager: HomeApplianceManager,
        eventBus: EventBus,
        trackingUtils: UtilsWrapper,
        wifiManager: WifiManager,
        connectivityManager: ConnectivityManager,
        guidanceVib: String?,
        backgroundScheduler: Scheduler = Schedulers.computation()
) :
        BaseViewModel(application),
        StepEvents<PairingSteps> {

    private val resourceHelper = resourceHelper
    private val trackingManager = trackingManager
    private val homeApplianceDiscovery = homeApplianceDiscovery
    private val homeApplianceManager = homeApplianceManager
    private val eventBus = eventBus
    private val trackingUtils = trackingUtils
    /**
     * Used only as a tracking property; a null value is reported as "N/A" by
     * getTrackingProperties.
     */
    private val pseudoVib = guidanceVib

    /**
     * Passed as both scheduler arguments of every trackOn call in this class; it defaults to the
     * RxJava computation scheduler.
     */
    private val backgroundScheduler: Scheduler = backgroundScheduler
    /**
     * All retry and timeout runnables are posted here, so removeCallbacks works only with this
     * same Handler and the same Runnable instances that were posted.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Written by awaitSapDiscovery or through setDiscoveryResult. If it is still null when the
     * connect step runs, that step rejects at once with SETUP_HOME_APPLIANCE_NOT_CREATED. It also
     * seeds the tracking data and gives shutdownConnection the identifier to remove.
     */
    private var discoveryResult: HomeApplianceDiscoveryResult? = null
    /**
     * Unsubscribed when discovery resolves or when the discovery step's extra callback runs;
     * releaseSubscriptions does not touch it.
     */
    private var discoverySubscription: Subscription? = null
    /**
     * Set once createSapAppliance succeeds. The retry runnable, the timeout runnable and
     * shutdownConnection all read it.
     */
    private var homeAppliance: HomeAppliance? = null
    /**
     * The three appliance subscriptions are each unsubscribed before being replaced, so repeated
     * connect runs do not stack handlers; releaseSubscriptions unbinds all three together.
     */
    private var serviceStateSubscription: Subscription? = null
    private var connectionStateSubscription: Subscription? = null
    private var connectionErrorSubscription: Subscription? = null

    //counter for connection attempts
    private var connectionAttempts: Int = 0
    /**
     * Set to true only in the CONNECTED handler. The connect timeout reads it to choose between
     * its two error codes.
     */
    private var connectionEstablished: Boolean = false

    //retry main state
    private val isRunning: BaseProperty<Boolean> = Value2(false)
    /**
     * False while the sequence is RUNNING, SUCCESSFUL or WARNING; it is exposed read-only through
     * canGoBackProperty.
     */
    private var canGoBack: BaseProperty<Boolean> = Value2(false)

    /**
     * Discovery is listed before connect because the connect step needs the discoveryResult that
     * discovery stores.
     */
    private val stepProcessViewModel: StepProcessListViewModel =
            StepProcessSequenceViewModel(
                    listOf(createDiscoveryStep(), createConnectStep()),
                    userSettings)

    /**
     * A BehaviorSubject replays its latest value, so an observer that subscribes to observeSteps
     * late still receives the last step emitted.
     */
    private val nextStepTrigger: rx.subjects.BehaviorSubject<PairingSteps> = rx.subjects.BehaviorSubject.create()
    /**
     * Exposed as a plain Observable so that callers cannot push steps themselves.
     */
    private val nextSteps: Observable<PairingSteps> = nextStepTrigger

    //Connection to Home Connect holder item
    private lateinit var homeConnectSapConnectionManager: HomeConnectSapConnectionManager

    init {
        // Every process-state change of the sequence goes to updateStepState; that is how success
        // leads to the next pairing step.
        bindings.trackOn(
                stepProcessViewModel.processState,
                Action1<StepProcessItemViewModel.ProcessState>
                {
                    updateStepState(it)
                },
                backgroundScheduler,
                backgroundScheduler)

        // onConnected does nothing. onDisconnected stops the manager, aborts the sequence with
        // SETUP_HA_CONNECTION_LOST and tracks that code. The lambda can refer to the lateinit
        // field because the callback only runs after this assignment has completed.
        homeConnectSapConnectionManager = HomeConnectSapConnectionManager(
                application,
                this.resourceHelper,
                wifiManager,
                connectivityManager,
                onConnected = { },
                onDisconnected = {
                    getLoggerFor(this).error("HomeConnect disconnected")
                    homeConnectSapConnectionManager.stop()
                    val errorCode =
                            InternalErrorCode.SETUP_HA_CONNECTION_LOST
                    stepProcessViewModel.abort(
                            Error.of(errorCode, this.resourceHelper)
                    )
                    trackSapConnectionCheck(errorCode.value)
                }
        )
    }

    private var counter: Int = 0

    /**
     * Retries the connection on each real connection error and rejects after too many. It is wired
     * up once per successful createSapAppliance in connectSapAppliance.
     */
    private fun monitorConnectionErrors(
            deferred: DeferredObject<Boolean, Error, Float>,
            sapHomeAppliance: HomeAppliance,
            retry: Runnable,
            timeout: Runnable) {
        // Drops the handler from an earlier run so that a single error is not counted twice.
        connectionErrorSubscription?.unsubscribe()
        connectionErrorSubscription = bindings.trackOn(sapHomeAppliance.connectionError().observe(),
                Action1<ConnectionError> { connectionError ->
                    when (connectionError) {
                        // These two values do not count as failures and leave the attempt counter
                        // unchanged.
                        ConnectionError.NONE, ConnectionError.UNDEFINED -> {
                        }
                        else -> {
                            // Post-increment: the check uses the count before this error, so ten
                            // failures each schedule a retry and the eleventh rejects. The counter
                            // is reset for each run of the connect step.
                            if (connectionAttempts++ < 10) {
                                getLoggerFor(this).info("(Re-)scheduling an SAP connection attempt for HA! connectionError  : {}", connectionError)
                                // The retry calls homeAppliance.connect() again after 2000 ms on
                                // the main thread.
                                mainHandler.postDelayed(retry, 2000)
                            } else {
                                getLoggerFor(this).debug("Failed to connect to home appliance more than 10 times")
                                // Removing the timeout stops it from rejecting again 90 s after
                                // the start, and removing the retry cancels a connect that may
                                // still be queued.
                                mainHandler.removeCallbacks(timeout)
                                mainHandler.removeCallbacks(retry)
                                releaseSubscriptions()
                                deferred.reject(
                                        Error.ofConnection(connectionError, resourceHelper)
                                )
                            }

                            // This check runs after the counter has been incremented, whether the
                            // error led to a retry or a rejection. On the first error the count
                            // becomes 1, and on the fourth it becomes 4, which is greater than 3.
                            // The dialog therefore appears from the fourth error onward, on each
                            // later error, and only while the phone is on the Home Connect network
                            // and mobile data is in use alongside it.
                            if (homeConnectSapConnectionManager.isConnectedToHomeConnect()) {
                                if (DeviceNetworkUtils.isMobileDataUsedAlongsideNetworks(getApplication())
                                        && connectionAttempts > 3) {
                                    getLoggerFor(this).error("Mobile connection and wifi are connected at the same time.")
                                    showMobileDataDialog()
                                }
                            }
                        }
                    }
                },
                backgroundScheduler,
                backgroundScheduler)
    }

    /**
     * Reacts to the appliance's service state. SOFT_ACCESS_POINT triggers a connect each time it
     * is emitted. ERROR cancels the given runnables, drops all three subscriptions and rejects
     * with the appliance's current error state. Every other state is ignored.
     */
    private fun monitorServiceState(
            deferred: DeferredObject<Boolean, Error, Float>,
            homeAppliance: HomeAppliance,
            cancellables: List<Runnable>) {
        serviceStateSubscription?.unsubscribe()
        serviceStateSubscription =
                bindings.trackOn(homeAppliance.serviceState().observe(),
                        Action1<ServiceState>
                        { serviceState ->
                            getLoggerFor(this).verbose("homeAppliance.state changed:{}", serviceState)
                            when (serviceState) {
                                ServiceState.SOFT_ACCESS_POINT -> {
                                    getLoggerFor(this).info(
                                            "Trying to connect while in {} state ",
                                            ServiceState.SOFT_ACCESS_POINT
                                    )
                                    homeAppliance.connect()
                                }
                                ServiceState.ERROR -> {
                                    // The list holds the connect step's timeout and retry, so
                                    // neither can fire after this rejection.
                                    cancellables.forEach { mainHandler.removeCallbacks(it) }
                                    releaseSubscriptions()
                                    deferred.reject(
                                            Error.ofErrorState(
                                                    homeAppliance.errorState()
                                                            .get() as ErrorState,
                                                    resourceHelper
                                            )
                                    )
                                }
                                else -> {}
                            }
                        },
                        backgroundScheduler,
                        backgroundScheduler)
    }

    /**
     * Builds a two-button alert and hands it to the UI over the EventBus. The first button posts a
     * StartActivityEvent that opens the data-usage settings, and the second button only closes the
     * dialog.
     */
    private fun showMobileDataDialog() {
        val dialog = CustomAlertDialogData(
                resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_title),
                resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_message),
                resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_button_to_settings),
                {eventBus.post(StartActivityEvent(DeviceNetworkUtils.dataUsageSettingsIntent()))},
                resourceHelper.getString(R.string.setup_ha_mobiledata_enabled_button_ok),
                {
                    // do nothing
                }
                )
        eventBus.post(ShowAlertDialogEvent(dialog))
    }

    /**
     * Sends a "Check.SAP.HAConnection" action, where a null error code is passed on a successful
     * check. Discovery data is copied first when a result exists, and then PAIRING_TYPE and
     * PSEUDO_VIB are added on top, overwriting any equal keys.
     */
    private fun trackSapConnectionCheck(errorCode: Int?) {
        val data = discoveryResult
                ?.let { trackingUtils.getDiscoveryData(it).toMutableMap() } ?: mutableMapOf()

        data.putAll(getTrackingProperties())

        val trackingData = trackingUtils.getActionSuccessTrackingData(
                "Check.SAP.HAConnection",
                errorCode,
                data)
        trackingManager.trackAction(trackingData)
    }

    /**
     * Unbinds the service-state, connection-state and connection-error subscriptions but not the
     * discovery one.
     */
    private fun releaseSubscriptions() {
        bindings.unbind(serviceStateSubscription)
        bindings.unbind(connectionStateSubscription)
        bindings.unbind(connectionErrorSubscription)
    }

    /**
     * Resolves at once if a SAP discovery result is already known. Otherwise it subscribes to
     * discovery updates and schedules a single discovery restart after 30 s. jdeferred runs always
     * callbacks that are added after the promise has settled right away, so the cleanup and
     * tracking below also run for the immediate-resolve path.
     */
    private fun awaitSapDiscovery(): Promise<Boolean, Error, Float> {
        val done = DeferredObject<Boolean, Error, Float>()

        val discoveryResults = homeApplianceDiscovery.discoveredResults
        // Null entries are skipped, and the first result with the SAP flag wins.
        val sapResult: HomeApplianceDiscoveryResult? = discoveryResults
                .firstOrNull { r -> r?.isSap() == true }

        val retry: Runnable = Runnable {
            getLoggerFor(done).verbose("Restarting HA discovery")
            homeApplianceDiscovery.restart()
        }

        if (sapResult != null) {
            this.discoveryResult = sapResult
            getLoggerFor(done).verbose("Found HA discovery result with SAP flag set, continuing...")
            done.resolve(true)
        } else {
            getLoggerFor(done).verbose("No HA discovery result with SAP flag available, registering foundOrUpdate subscription.")
            // Posted once, not repeated; the always block removes it if the promise settles first.
            mainHandler.postDelayed(retry, 30000)
            observeDiscovery(done)
        }

        done.always { state, _, error ->
            mainHandler.removeCallbacks(retry)

            // On rejection the discovery subscription is left in place, and the step's extra
            // callback is what drops it.
            if (state == Promise.State.REJECTED) {
                if (DeviceNetworkUtils.isMobileDataUsedAlongsideNetworks(getApplication())) {
                    getLoggerFor(done).error("Mobile connection and wifi are connected at the same time.")
                    showMobileDataDialog()
                }
                getLoggerFor(done).debug(
                        "Waiting for SAP HA connection failed with error code {}",
                        error?.errorCode
                )

            } else {
                getLoggerFor(done).info("Got SAP HA connection.")
                discoverySubscription?.unsubscribe()
                discoverySubscription = null
            }
            // Tracks on both outcomes, with a null code on success.
            trackSapConnectionCheck(error?.errorCode)
        }

        return done
    }


    /**
     * Creates the SAP appliance from discoveryResult and resolves when it reports CONNECTED. It
     * rejects on a service ERROR, after the eleventh connection error, if creation fails, if no
     * discovery result exists, or after 90 s. The attempt counter is reset on every run, so each
     * connect step starts again from 0.
     */
    private fun connectSapAppliance(): Promise<Boolean, Error, Float> {
        val deferred = DeferredObject<Boolean, Error, Float>()
        connectionAttempts = 0
        val retry: Runnable = Runnable {
            getLoggerFor(deferred).info(
                    "Trying to connect while in {} state for the {} time",
                    ServiceState.SOFT_ACCESS_POINT,
                    connectionAttempts
            )
            homeAppliance?.connect()
        }

        // If an appliance exists but never connected, the step fails with
        // SETUP_COULD_NOT_CONNECT_TO_HA; if none was created, it fails with
        // SETUP_HOME_APPLIANCE_NOT_CREATED.
        val timeout: Runnable = Runnable {
            mainHandler.removeCallbacks(retry)
            releaseSubscriptions()

            if (homeAppliance != null && !connectionEstablished) {
                val appl: HomeAppliance? = homeAppliance
                val serviceState: ServiceState? = appl?.serviceState()?.get()

                getLoggerFor(deferred).debug(
                        "HomeAppliance is not connected. ServiceState is {}",
                        serviceState
                )

                deferred.reject(
                        Error.of(
                                InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA,
                                resourceHelper
                        )
                )
            } else {
                deferred.reject(
                        Error.of(
                                InternalErrorCode.SETUP_HOME_APPLIANCE_NOT_CREATED,
                                resourceHelper
                        )
                )
            }
        }

        // This is the overall deadline for the connect step, 90000 ms after it starts.
        mainHandler.postDelayed(timeout, 90000)

        //connect HomeAppliance
        discoveryResult?.let {
            homeApplianceManager
                    .createSapAppliance(it)
                    .done { sapHomeAppliance ->
                        // Define which cancel tasks should be cancelled when connection was successful.
                        homeAppliance = sapHomeAppliance
                        // All three monitors share the same deferred, so whichever event settles
                        // it first decides the result.
                        monitorServiceState(deferred, sapHomeAppliance, listOf(timeout, retry))

                        monitorConnectionErrors(deferred, sapHomeAppliance, retry, timeout)

                        // Wait for connection state.
                        observeConnectionState(deferred, sapHomeAppliance, listOf(timeout, retry))
                    }.fail { error ->
                        mainHandler.removeCallbacks(timeout)
                        // Creation failed, so no appliance exists; the timeout is removed and the
                        // creation error is passed through unchanged.
                        deferred.reject(error)
                    }
        } ?: run {
            // Without a discovery result there is nothing to create the appliance from.
            deferred.reject(
                    Error.of(
                            InternalErrorCode.SETUP_HOME_APPLIANCE_NOT_CREATED, resourceHelper
                    )
            )
        }

        // Tracks a "Check.SAP.HABinding" action for every outcome, using a null error code on
        // success and the same data layout as trackSapConnectionCheck.
        deferred.always { _, _, error ->
            val errorCode = error?.errorCode
            val data = getDiscoveryResult()
                    ?.let { trackingUtils.getDiscoveryData(it).toMutableMap() } ?: mutableMapOf()

            data.putAll(getTrackingProperties())

            val trackingData = trackingUtils.getActionSuccessTrackingData(
                    "Check.SAP.HABinding",
                    errorCode,
                    data)
            trackingManager.trackAction(trackingData)
        }
        return deferred
    }

    /**
     * Wraps connectSapAppliance as the second step together with its running, success and failure
     * texts.
     */
    private fun createConnectStep(): StepProcessItemViewModel {
        return StepProcessItemViewModel(
                {
                    return@StepProcessItemViewModel connectSapAppliance()
                },
                resourceHelper.getString(R.string.new_setup_network_credentials_ha_binding_running),
                resourceHelper.getString(R.string.new_setup_network_credentials_ha_binding_success),
                resourceHelper.getString(R.string.new_setup_network_credentials_ha_binding_failure),
                null,
                null,
                resourceHelper
        )
    }

    /**
     * Wraps awaitSapDiscovery as the first step. Unlike the connect step, it also passes 45000L, a
     * SETUP_DID_NOT_RECEIVE_HA_DISCOVERY error, and a callback that drops the discovery
     * subscription and tracks that same error code.
     */
    private fun createDiscoveryStep(): StepProcessItemViewModel {
        return StepProcessItemViewModel(
                {
                    return@StepProcessItemViewModel awaitSapDiscovery()
                },
                resourceHelper.getString(R.string.new_setup_network_credentials_ha_connection_running),
                resourceHelper.getString(R.string.new_setup_network_credentials_ha_connection_success),
                resourceHelper.getString(R.string.new_setup_network_credentials_ha_connection_failure),
                null,
                null,
                resourceHelper,
                45000L,
                Error.of(
                        InternalErrorCode.SETUP_DID_NOT_RECEIVE_HA_DISCOVERY,
                        resourceHelper
                ),
                {
                    discoverySubscription?.unsubscribe()
                    discoverySubscription = null

                    trackSapConnectionCheck(InternalErrorCode.SETUP_DID_NOT_RECEIVE_HA_DISCOVERY.value)
                }
        )
    }

    /**
     * Builds the action for the error screen's button, checking the conditions in order.
     * Connection lost moves to SAP_CHANGE_NETWORK when the phone is not on the Home Connect
     * network; otherwise it restarts both the sequence and the manager. A missing discovery or a
     * failed connect shuts the connection down and moves to SAP_CONNECTION_METHOD. Any other error
     * restarts the sequence. Every branch then tracks "Tap.Button.Retry".
     */
    private fun createErrorAction(error: Error): Command {
        return FunctionCommand(Func0<Observable<*>> {
            when {
                // This branch is checked first, so an error that matches several codes is treated
                // as a lost connection.
                ErrorUtils.matchesAnyErrorCode(
                        error,
                        InternalErrorCode.SETUP_HA_CONNECTION_LOST.value
                ) -> {
                    if (!homeConnectSapConnectionManager.isConnectedToHomeConnect()) {
                        nextStepTrigger.onNext(PairingSteps.SAP_CHANGE_NETWORK)
                    } else {
                        stepProcessViewModel.stop()
                        stepProcessViewModel.retry()
                        homeConnectSapConnectionManager.start()
                    }
                }
                ErrorUtils.matchesAnyErrorCode(
                        error,
                        InternalErrorCode.SETUP_DID_NOT_RECEIVE_HA_DISCOVERY.value
                ) || ErrorUtils.matchesAnyErrorCode(
                        error,
                        InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA.value
                ) -> {
                    // Shuts the appliance down and removes it before leaving for another pairing
                    // method.
                    shutdownConnection()
                    nextStepTrigger.onNext(PairingSteps.SAP_CONNECTION_METHOD)
                }
                else -> {
                    stepProcessViewModel.stop()
                    stepProcessViewModel.retry()
                }
            }

            trackingManager.trackActionWithData(
                    "Tap.Button.Retry",
                    getTrackingProperties()
            )
            null
        })
    }

    /**
     * Uses the same code grouping as the second branch of createErrorAction. The two codes that
     * lead to SAP_CONNECTION_METHOD get "start pairing again", and every other error gets the
     * retry label.
     */
    private fun getErrorButtonTextFor(error: Error): String? {
        return when {
            ErrorUtils.matchesAnyErrorCode(
                    error,
                    InternalErrorCode.SETUP_DID_NOT_RECEIVE_HA_DISCOVERY.value
            ) || ErrorUtils.matchesAnyErrorCode(
                    error,
                    InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA.value
            ) -> {
                resourceHelper.getString(R.string.error_solution_action_start_pairing_again)
            }
            else -> {
                resourceHelper.getString(R.string.setup_retry_button)
            }
        }
    }

    /**
     * Called on the background scheduler for each process-state change. Every state other than
     * RUNNING, SUCCESSFUL or WARNING lets the user go back.
     */
    private fun updateStepState(it: StepProcessItemViewModel.ProcessState) {
        isRunning.set(it == StepProcessItemViewModel.ProcessState.RUNNING)
        canGoBack.set(!(StepProcessItemViewModel.ProcessState.RUNNING == it ||
                StepProcessItemViewModel.ProcessState.SUCCESSFUL == it ||
                StepProcessItemViewModel.ProcessState.WARNING == it))

        when (it) {
            StepProcessItemViewModel.ProcessState.SUCCESSFUL -> {
                // Each SUCCESSFUL emission pushes NETWORK_CREDENTIALS_INPUT again.
                nextStepTrigger.onNext(PairingSteps.NETWORK_CREDENTIALS_INPUT)
            }
            else -> {
                //NO-OP
            }
        }
    }

    /**
     * Waits for CONNECTED and ignores every other connection state.
     */
    private fun observeConnectionState(deferred: DeferredObject<Boolean, Error, Float>,
                                       sapHomeAppliance: HomeAppliance,
                                       cancelRunnableList: List<Runnable>) {
        connectionStateSubscription?.unsubscribe()
        connectionStateSubscription =
                bindings.trackOn(sapHomeAppliance.connectionState().observe(),
                        Action1<ConnectionState>
                        { connectionState ->
                            getLoggerFor(this).verbose("homeAppliance.connectionState changed:{}", connectionState)
                            when (connectionState)
                            {
                                ConnectionState.CONNECTED ->
                                    deferred.resolveIfPending(true) {
                                        releaseSubscriptions()
                                        connectionEstablished = true
                                        cancelRunnableList.forEach({mainHandler.removeCallbacks(it)})
                                    }
                                else -> {
                                    //no-op
                                }
                            }
                        },
                        backgroundScheduler,
                        backgroundScheduler)
    }

    /**
     * Listens to the static discovery result stream and stores and resolves on each result that
     * has the SAP flag; results without it are ignored.
     */
    private fun observeDiscovery(deferred: DeferredObject<Boolean, Error, Float>) {
        discoverySubscription?.unsubscribe()
        discoverySubscription = bindings.trackOn(
                HomeApplianceDiscovery.observeResults(),
                Action1<Event2<HomeApplianceDiscoveryResult>>
                { args ->
                    if (args.value.isSap()) {
                        getLoggerFor(this).verbose("Found/Updated HA discovery result with SAP flag set, continuing...")
                        setDiscoveryResult(args.value)
                        deferred.resolve(true)
                    }
                },
                backgroundScheduler,
                backgroundScheduler)
    }

    fun setDiscoveryResult(discoveryResult: HomeApplianceDiscoveryResult?) {
        this.discoveryResult = discoveryResult
    }

    /**
     * Added to every tracked action of this step.
     */
    fun getTrackingProperties(): Map<String, Any> {
        return mapOf(
                Pair("PAIRING_TYPE", "SAP"),
                Pair("PSEUDO_VIB", pseudoVib ?: "N/A"))
    }

    override fun observeSteps(): Observable<PairingSteps> {
        return nextSteps
    }

    fun getDiscoveryResult(): HomeApplianceDiscoveryResult? {
        return discoveryResult
    }

    /**
     * Callers get a read-only view, so only updateStepState changes the value.
     */
    fun canGoBackProperty(): ObservableValue<Boolean> {
        return canGoBack.readOnlyProperty()
    }

    /**
     * distinctUntilChanged stops an unchanged error from rebuilding the view model, and a null
     * error maps to null so the error view clears. The connection-error items depend on whether
     * the manager currently sees the Home Connect network, and filterNotNull drops the null
     * entries from both item lists.
     */
    fun getErrorStepObservable(): Observable<ItemDetailsViewModel?> {
        return stepProcessViewModel
                .getError()
                .distinctUntilChanged()
                .map {
                    return@map if (it != null) {
                        ErrorSolutionViewModel(
                                resourceHelper,
                                it.message,
                                null,
                                null,
                                createConnectionErrorItems(
                                        it,
                                        this.resourceHelper,
                                        homeConnectSapConnectionManager.hasHomeConnectNetwork()
                                ).filterNotNull(),
                                this.getErrorButtonTextFor(it),
                                this.createErrorAction(it),
                                createConnectionLostItems(it, resourceHelper).filterNotNull(),
                                null,
                                false
                        )
                    } else {
                        null
                    }
                }
    }

    fun getStepProcessViewModel(): StepProcessListViewModel {
        return stepProcessViewModel
    }

    /**
     * Each part is skipped when its value is null; removal uses the identifier of the stored
     * discovery result.
     */
    fun shutdownConnection() {
        homeAppliance?.shutdown()
        discoveryResult?.let { homeApplianceManager.removeSapAppliance(it.getIdentifier()) }
    }

    fun isSapConnected(): Boolean {
        return homeConnectSapConnectionManager.isConnectedToHomeConnect()
    }

    /**
     * The counter is reset here as well as in connectSapAppliance. The sequence is started only
     * when it is not already running, but the connection manager is always restarted.
     */
    fun restartSapConnection() {
        connectionAttempts = 0
        if (!isRunning.get()) {
            stepProcessViewModel.start()
        }
        homeConnectSapConnectionManager.start()
    }

    /**
     * Stops only the network manager; pending promises and posted runnables are left as they are.
     */
    fun stopSapConnection() {
        homeConnectSapConnectionManager.stop()
    }
}
