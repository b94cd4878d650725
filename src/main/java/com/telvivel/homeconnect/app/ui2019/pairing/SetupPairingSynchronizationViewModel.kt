/*
 * Drives the appliance pairing synchronization screen as three steps run in order by a
 * StepProcessSequenceViewModel: downloading the device description files, initializing the home
 * appliance, and registering it with the back end. Each step method returns a jdeferred promise
 * that the class also keeps in a field, so that pairing listener callbacks, service-state updates
 * and timeouts posted to the main-thread handler can settle it later. Data moves forward through
 * shared fields: step one fills homeApplianceData, pairingPort and the DDF/FMF bytes, step two
 * builds the appliance from them, and step three registers that data and saves the files. The
 * sequence's process state feeds boolean properties and a subject that the UI observes. Navigation
 * is published as PairingSteps values on a BehaviorSubject.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.CancellableTask
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.error.ErrorActionHandler
import com.telvivel.homeconnect.app.ui2019.pairing.error.createErrorViewModel
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createHomeApplianceData
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.app.utils.extensions.rejectIfPending
import com.telvivel.homeconnect.app.utils.extensions.resolveIfPending
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessSequenceViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel.ProcessState
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessListViewModel
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.Scenario
import com.telvivel.homeconnect.hcpservice.ServiceState
import com.telvivel.homeconnect.hcpservice.PairingCompletedResult
import com.telvivel.homeconnect.hcpservice.HCAHubConnectionResult
import java.io.UnsupportedEncodingException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Deferred
import org.jdeferred.DoneCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func0
import rx.functions.Func1
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/**
 * The executor and scheduler default to the application's shared executor service and the RxJava
 * computation scheduler; any others passed in are used for the step work and the state tracking
 * instead.
 */
@Deprecated("")
class SetupPairingSynchronizationViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val dao: DatabaseManager,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    private val secureKeyValueStore: SecureKeyValueStore,
    userSettings: AppSettings,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val fileManager: FileManager,
    private val account: Account?,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val trackingUtils: UtilsWrapper,
    private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult,
    private val isBluetooth: Boolean,
    private val backgroundTreadExecutor: Executor = com.telvivel.homeconnect.app.HomeConnectApplication.getExecutorService(),
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(application), StepEvents<PairingSteps>, PairingCallbacks {

    /**
     * Read by the retry handler: when set, the step sequence is stopped before it is started
     * again, and the flag is cleared there through setCleanupInProgress.
     */
    private var cleanupInProgress = false
    /**
     * Counts failed back-end registrations in step three; it is never reset in this class and is
     * added to failureCount for the error screen.
     */
    private var retryCount = 0
    /**
     * Both arrays are filled by the step-one download and used twice later: decoded to text for
     * the appliance in step two, and written to files after registration in step three.
     */
    private var ddfBytes: ByteArray? = null
    private var fmfBytes: ByteArray? = null
    /**
     * Registration port from the discovery result, set in step one for network pairing and passed
     * to getOrCreateAppliance in step two; it stays 0 for Bluetooth unless setRegistrationPort is
     * called.
     */
    private var pairingPort = 0
    /**
     * Reset to zero whenever the download step succeeds, and exposed through getRetryCount and
     * setRetryCount.
     */
    private var failureCount = 0
    private var homeAppliance: HomeAppliance? = null
    private var homeApplianceData: HomeApplianceData? = null
    /**
     * Each step keeps its promise here so that callbacks arriving outside the step method (service
     * states, pairing and hub results, timeouts) can settle it; each is replaced when its step
     * starts again.
     */
    private var ddfDeferred: Deferred<Boolean, Error, Unit>? = null
    private var haInitDeferred: Deferred<Boolean, Error, Unit>? = null
    /**
     * Never handed to the step sequence; it only guards the pairing start in
     * onServiceStateChanged.
     */
    private var connectDeferred: Deferred<Boolean, Error, Unit>? = null
    private var hubDeferred: Deferred<Boolean, Error, Unit>? = null
    /**
     * Service-state subscription of the network appliance in step two, released when that step
     * settles.
     */
    private var applianceSubscription: Subscription? = null
    private var timeoutRunnable: Runnable? = null
    /**
     * Assigned only through setHubSubscription and released when step three settles.
     */
    private var hubSubscription: Subscription? = null
    private lateinit var stateBinding: ma.bindings.widget.CommandBinder
    /**
     * errorOccurred and runningState follow the sequence state, actionButtonVisibility is raised
     * by abortPairing, and disableAllStepFlags clears all three.
     */
    private val actionButtonVisibility: ma.bindings.property.BaseProperty<Boolean> = ma.bindings.property.Value2(false)
    private val errorOccurred: ma.bindings.property.BaseProperty<Boolean> = ma.bindings.property.Value2(false)
    private val runningState: ma.bindings.property.BaseProperty<Boolean> = ma.bindings.property.Value2(false)
    /**
     * Starts with false, then receives true for each sequence state that is neither RUNNING nor
     * SUCCESSFUL.
     */
    private lateinit var runningSubject: BehaviorSubject<Boolean>
    /**
     * All step timeouts are posted here, so they fire on the main thread; each step's always
     * callback removes its own.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private val pairingHelper = PairingSupport()
    private lateinit var stepProcessViewModel: StepProcessListViewModel
    /**
     * Navigation target for the screen, replaced with a fresh subject whenever a subscriber from
     * observeSteps unsubscribes.
     */
    private lateinit var pairingSteps: BehaviorSubject<PairingSteps>

    init {

        // Keeps the base class bindings so getModelBindings returns them unless setModelBindings
        // replaces them.
        stateBinding = bindings

        runningSubject = BehaviorSubject.create(false)

        // The list order is the run order, and each later step reads fields written by the one
        // before it.
        stepProcessViewModel = StepProcessSequenceViewModel(
            listOf(
                createDdfDownloadStep(),
                createHaInitStep(),
                createHaRegistrationStep()
            ), userSettings
        )

        pairingSteps = BehaviorSubject.create()

        // Routes each sequence state into onStepProcessStateChanged through the base bindings,
        // using the background scheduler.
        bindings.trackOn(
            stepProcessViewModel.processState,
            Action1 { state -> onStepProcessStateChanged(state) },
            backgroundScheduler, backgroundScheduler
        )

        // For Bluetooth pairing, a device search starts on the shared CommunicationProxy as soon
        // as the view model is built, before any step runs.
        if (isBluetooth) {
            com.telvivel.homeconnect.hcpservice.CommunicationProxy.getInstance().searchForDevices()
        }
    }

    /**
     * Step one resolves with true once both downloaded byte arrays are stored, and fails on a
     * missing account or address, on a download error, or after one minute.
     */
    private fun startDdfDownload(): Promise<Boolean, Error, Unit> {

        val promise = DeferredObject<Boolean, Error, Unit>()

        // The timeout rejects through ddfDeferred, which is assigned to this promise before the
        // method returns and so long before the minute passes.
        val timeoutRunnable = Runnable {
            val error = Error.of(InternalErrorCode.RESOURCE_UNAVAILABLE, resourceHelper)
            handleDownloadError(error)
        }
        uiHandler.postDelayed(timeoutRunnable, TimeUnit.MINUTES.toMillis(1))

        // The checks, the database write and the request start run on the background executor,
        // wrapped in CancellableTask.
        backgroundTreadExecutor.execute(CancellableTask(Action0 {

            val discoveryAddresses = homeApplianceDiscoveryResult.addresses
            val discoveryAccount = account
            // Both pairing types need an address list and an account: a discovery result with null
            // addresses fails here even over Bluetooth.
            if (discoveryAddresses == null || discoveryAccount == null) {
                getLoggerFor(promise).warn(
                    "There is no account available or the result {} contains no addresses.",
                    homeApplianceDiscoveryResult)
                promise.rejectIfPending(Error.of(InternalErrorCode.PAIRING_NO_LOCAL_ADDRESS_IN_DISCOVERY,
                    resourceHelper))
                return@Action0
            }

            val localDiscoveryAddress = discoveryAddresses.firstOrNull()
            // Only network pairing needs an address; over Bluetooth an empty list passes, and a
            // null address goes into createHomeApplianceData.
            if (!isBluetooth && localDiscoveryAddress == null) {
                getLoggerFor(promise).warn(
                    "The MDNS discovery result {} does not provide addresses.",
                    homeApplianceDiscoveryResult)
                promise.rejectIfPending(Error.of(InternalErrorCode.PAIRING_NO_LOCAL_ADDRESS_IN_DISCOVERY,
                    resourceHelper))
                return@Action0
            }

            getLoggerFor(promise).debug("downloadDeviceDescription in Pairing")
            val applianceData =
                createHomeApplianceData(homeApplianceDiscoveryResult, localDiscoveryAddress, discoveryAccount)

            // Only network pairing writes the appliance data to the database, calls
            // clearHomeAppliances on the account and takes the port from the discovery's regport.
            if (!isBluetooth) {
                dao.daoSession.homeApplianceDataDao.insertOrReplace(applianceData)
                discoveryAccount.clearHomeAppliances()
                setRegistrationPort(homeApplianceDiscoveryResult.regport)
            }

            // The download completes asynchronously, so homeApplianceData is assigned before it
            // starts, ahead of the done or fail callback and of the steps that follow.
            homeApplianceData = applianceData
            restClient.fetchImages(applianceData.applianceName, applianceData.ddfVersion)
                .done { descriptions ->
                    getLoggerFor(promise).debug("DDF/FMF download finished")
                    // The result is read by position: index 0 holds the DDF and index 1 the FMF.
                    ddfBytes = descriptions[0]
                    fmfBytes = descriptions[1]
                    promise.resolveIfPending(true)
                }
                .fail { error ->
                    handleDownloadError(error)
                }

        }))

        // jdeferred calls always on both success and failure, and at once if the promise is
        // already settled, so registering it after the task is queued still runs it; error is null
        // on success.
        promise.always { _, _, error ->
            uiHandler.removeCallbacks(timeoutRunnable)
            if (error == null) {
                // Only a successful download resets failureCount; a failure leaves it unchanged.
                failureCount = 0
            }
            trackingManager.trackAction(trackingUtils.getActionSuccessTrackingData("Check.HASynchronisation.Step1", error,
                getTrackingProperties()))
        }

        ddfDeferred = promise
        return promise
    }

    /**
     * The running and failure texts of step one are formatted with the smartphone device-type
     * string.
     */
    private fun createDdfDownloadStep(): StepProcessItemViewModel {
        val ddfDownloadStep = StepProcessItemViewModel(
            Func0 { startDdfDownload() },
            resourceHelper.formatResString(R.string.setup_ha_synchronization_ddf_download_running,
                resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)),
            resourceHelper.getString(R.string.setup_ha_synchronization_ddf_download_success),
            resourceHelper.formatResString(R.string.setup_ha_synchronization_ddf_download_failure,
                resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)),
            null,
            resourceHelper.getString(R.string.setup_ha_synchronization_ddf_download_error),
            resourceHelper
        )
        return ddfDownloadStep
    }

    /**
     * All texts of step two take the smartphone device-type string except the plain error text.
     */
    private fun createHaInitStep(): StepProcessItemViewModel {
        val haInitializationStep = StepProcessItemViewModel(
            Func0 { startHaInitialization() },
            resourceHelper.formatResString(R.string.setup_ha_synchronization_ha_initialization_running,
                resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)),
            resourceHelper.formatResString(R.string.setup_ha_synchronization_ha_initialization_success,
                resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)),
            resourceHelper.formatResString(R.string.setup_ha_synchronization_ha_initialization_failure,
                resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)),
            null,
            resourceHelper.getString(R.string.setup_ha_synchronization_ha_initialization_error),
            resourceHelper
        )
        return haInitializationStep
    }

    /**
     * Step three uses only unformatted strings.
     */
    private fun createHaRegistrationStep(): StepProcessItemViewModel {
        val haRegistrationStep = StepProcessItemViewModel(
            Func0 { startHcaRegistration() },
            resourceHelper.getString(R.string.setup_ha_synchronization_ha_registration_running),
            resourceHelper.getString(R.string.setup_ha_synchronization_ha_registration_success),
            resourceHelper.getString(R.string.setup_ha_synchronization_ha_registration_failure),
            null,
            resourceHelper.getString(R.string.setup_ha_synchronization_ha_registration_error),
            resourceHelper
        )
        return haRegistrationStep
    }

    /**
     * Runs for each state of the step sequence. For example, FAILURE sets errorOccurred true and
     * runningState false and sends true on runningSubject; SUCCESSFUL sends false and, with the
     * progress toggle exactly true, ends pairing with PAIRING_FINAL.
     */
    private fun onStepProcessStateChanged(processState: ProcessState) {

        // update the error and running flags
        errorOccurred.set(ProcessState.FAILURE == processState)
        runningState.set(ProcessState.RUNNING == processState)

        val running = ProcessState.RUNNING != processState
                && ProcessState.SUCCESSFUL != processState
        runningSubject.onNext(running)

        // Discard the pairing appliance and complete pairing
        if (ProcessState.SUCCESSFUL == processState
            && featureToggleProvider.getToggleProperty("FeatureToggle.Pairing.Progress").get() == true) {
            trackingManager.trackActionWithData("Setup.Pairing.Done", getTrackingProperties())
            disposeHomeAppliance()
            pairingSteps.onNext(PairingSteps.PAIRING_FINAL)
        }
    }

    /**
     * Step two creates the home appliance, over Bluetooth through createBluetoothAppliance and
     * otherwise from the step-one data and the DDF/FMF text; it resolves when pairingCompleted
     * reports SUCCESS or the service state reaches DATA_MODEL_AVAILABLE.
     */
    private fun startHaInitialization(): Promise<Boolean, Error, Unit> {

        val promise = DeferredObject<Boolean, Error, Unit>()
        // Rejects through the haInitDeferred field, which holds this promise once the method
        // returns.
        val errorOccurredRunnable = Runnable {
            getHaInitDeferred().rejectIfPending(Error.of(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA,
                resourceHelper))
        }
        // A fresh connectDeferred for each attempt lets onServiceStateChanged start pairing again
        // after a retry.
        connectDeferred = DeferredObject()

        // fail if the appliance does not connect in time
        uiHandler.postDelayed(errorOccurredRunnable,
            TimeUnit.MINUTES.toMillis(2) + TimeUnit.SECONDS.toMillis(5))

        if (isBluetooth) {
            // Without an account no Bluetooth appliance is created, and the step fails with a
            // login-required error.
            if (account != null) {
                val promiseHelper = homeApplianceManager.createBluetoothAppliance(homeApplianceDiscoveryResult)
                // The appliance arrives later; it is stored only after the listener is added and
                // pairing is started, and a null result fails the step.
                promiseHelper.then(DoneCallback<HomeAppliance> {
                    if (it != null) {
                        it.addPairingListener(this)
                        it.startPairing()
                        homeAppliance = it
                    } else {
                        promise.rejectIfPending(Error.of(InternalErrorCode.SETUP_HOME_APPLIANCE_NOT_CREATED,
                            resourceHelper))
                    }
                })
            } else {
                getLoggerFor(promise).error("Cannot instantiate HomeAppliance, because the account object was set to null. Maybe Pairing was canceled by the User")
                promise.rejectIfPending(
                    Error.of(
                        InternalErrorCode.ACTION_REQUIRES_LOGIN,
                        resourceHelper
                    )
                )
            }
        } else {
            val data = homeApplianceData
            if (data != null) {
                try {
                    // Kotlin's String(ByteArray) decodes as UTF-8; a missing array becomes null
                    // text rather than failing here.
                    val homeApplianceDdfData = ddfBytes?.let { String(it) }
                    val homeApplianceFmfData = fmfBytes?.let { String(it) }
                    getLoggerFor(promise).debug("Instantiate Home Appliance")
                    // Uses the credentials-exchange scenario and the port from step one; the
                    // manager may hand back an appliance it already holds for the same data.
                    val appliance = this.homeApplianceManager.getOrCreateAppliance(
                        data,
                        Scenario.CREDENTIALS_EXCHANGE,
                        pairingPort,
                        homeApplianceDdfData,
                        homeApplianceFmfData
                    )
                    if (appliance != null) {
                        appliance.addPairingListener(this)
                        homeAppliance = appliance

                        // Service-state changes drive onServiceStateChanged until this step
                        // settles and the subscription is dropped.
                        applianceSubscription = bindings.trackOn(
                            appliance.serviceState().observe(),
                            Action1 { serviceState ->
                                onServiceStateChanged(
                                    serviceState
                                )
                            },
                            backgroundScheduler,
                            backgroundScheduler
                        )
                    } else {
                        getLoggerFor(promise).error("Cannot instantiate HomeAppliance with HomeApplianceManager")
                        promise.rejectIfPending(Error.of(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA,
                            resourceHelper))
                    }

                } catch (exception: UnsupportedEncodingException) {
                    getLoggerFor(promise).warn("Parsing ddf failed with error {}", exception.message)
                    val error = Error.of(InternalErrorCode.UNSUPPORTED_ENCODING, resourceHelper)
                    error.setTitleResource(R.string.error_ddf_loading_failed_title)
                    error.setMessageResource(R.string.error_ddf_loading_failed_message)
                    promise.rejectIfPending(error)
                }
            } else {
                getLoggerFor(promise).error("Cannot instantiate HomeAppliance, because the HomeApplianceData object was set to null. Maybe Pairing was canceled by the User")
                promise.rejectIfPending(
                    Error.of(
                        InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA,
                        resourceHelper
                    )
                )
            }
        }

        // Runs once the step settles and clears the timeout and the service-state subscription in
        // every case.
        promise.always { _, _, error ->
            uiHandler.removeCallbacks(errorOccurredRunnable)
            applianceSubscription?.unsubscribe()
            applianceSubscription = null

            // Only failed network attempts discard the appliance; a Bluetooth appliance is kept
            // when the step fails.
            if (error != null && !isBluetooth) {
                // discard the home appliance created for this attempt
                homeAppliance?.shutdown()
                homeAppliance = null
                homeApplianceManager.removeSapAppliance(homeApplianceDiscoveryResult.identifier)
            }
            trackingManager.trackAction(trackingUtils.getActionSuccessTrackingData("Check.HASynchronisation.Step2", error,
                getTrackingProperties()))
        }

        haInitDeferred = promise
        return promise
    }

    /**
     * Step three registers the step-one appliance data with the back end and saves the DDF/FMF
     * when that call succeeds, but the step resolves only when hubCycleCompleted reports a hub
     * connection; a failed call, missing data or the timeout rejects it.
     */
    private fun startHcaRegistration(): Promise<Boolean, Error, Unit> {

        val promise = DeferredObject<Boolean, Error, Unit>()
        // Rejects through hubDeferred, which holds this promise by the time the timeout fires.
        val homeConnectErrorRunnable = Runnable { getHubDeferred().rejectIfPending(Error.of(
            InternalErrorCode.HA_CONNECTION_TO_HUB_TIMED_OUT, resourceHelper)) }

        // Time out the hub connection after one minute.
        uiHandler.postDelayed(homeConnectErrorRunnable, TimeUnit.MINUTES.toMillis(1))

        backgroundTreadExecutor.execute(CancellableTask(object : Action0 {
            override fun call() {
                val data = homeApplianceData
                if (data != null) {

                    getLoggerFor(promise).debug("Registering home appliance at hca.")
                    restClient.registerAppliance(data)
                        .fail { error ->
                            // Show the action button once more than 3 attempts have failed.
                            if (retryCount++ >= 3) {
                                // retryCount is compared before it is incremented: the first three
                                // failures move it from 0 to 3, the fourth sees 3 and calls
                                // abortPairing, and so does every later failure.
                                abortPairing()
                            }
                            getLoggerFor(promise).error("Registered Home Appliance failed at HCA. error: $error")

                            // An ICORE_UNEXPECTED_ERROR code gets a pairing-specific message
                            // before the error is passed on.
                            if (ErrorUtils.matchesAnyErrorCode(error, HCADomainErrorCode.ICORE_UNEXPECTED_ERROR.value)) {
                                error.setMessageResource(R.string.pairing_synchronization_icore_error_message)
                            }

                            // The rejection goes to hubDeferred rather than the local promise;
                            // both refer to the same object unless setHubDeferred replaced it.
                            getHubDeferred().rejectIfPending(error)
                        }
                        .done {
                            getLoggerFor(promise).debug("Registered Home Appliance successfully at HCA.")
                            // A successful call does not settle the step; the files are saved and
                            // the step waits for the hub result or the timeout.
                            saveDdfAndFmf()
                        }
                } else {
                    getLoggerFor(promise).error("registerHaPromise - Cannot register HomeAppliance, because the HomeApplianceData object was set to null. Maybe Pairing was canceled by the User")
                    // Missing appliance data fails the step as a possibly cancelled pairing.
                    getHubDeferred().rejectIfPending(
                        Error.of(
                            InternalErrorCode.PAIRING_POSSIBLY_CANCELED,
                            resourceHelper
                        )
                    )
                }
            }
        }))

        // Clears the hub timeout and any hub subscription set through setHubSubscription, then
        // tracks step three with the error, or null on success.
        promise.always { _, _, error ->
            uiHandler.removeCallbacks(homeConnectErrorRunnable)
            hubSubscription?.unsubscribe()
            hubSubscription = null
            trackingManager.trackAction(trackingUtils.getActionSuccessTrackingData("Check.HASynchronisation.Step3", error,
                getTrackingProperties()))
        }

        hubDeferred = promise
        return promise
    }


    /**
     * PAIRING_TYPE is BT or SAP, then every discovery-data entry is added; because putAll runs
     * afterwards, an entry with the same key would replace PAIRING_TYPE.
     */
    private fun getAnalyticsParameters(): Map<String, Any> =
        mutableMapOf<String, Any>("PAIRING_TYPE" to if (isBluetooth) "BT" else "SAP").apply {
            putAll(trackingUtils.getDiscoveryData(homeApplianceDiscoveryResult))
        }

    /**
     * A failed or timed-out DDF/FMF download fails the download step.
     */
    private fun handleDownloadError(error: Error) {
        // Called both from the one-minute timeout and from a failed download, and both reject the
        // same deferred.
        ddfDeferred.rejectIfPending(error)
    }

    /**
     * Stores the downloaded DDF and FMF for the registered appliance.
     */
    private fun saveDdfAndFmf() {
        // Without appliance data nothing is written, and each file is saved only if its bytes
        // exist.
        val data = homeApplianceData ?: return
        ddfBytes?.let { fileManager.saveDeviceFile(data, it, "DeviceDescription.xml") }
        fmfBytes?.let { fileManager.saveDeviceFile(data, it, "FeatureMapping.xml") }
    }

    /**
     * Discards the appliance created for this pairing.
     */
    private fun disposeHomeAppliance() {
        // Runs for both pairing types and removes the entry by the discovery identifier even when
        // no appliance is held.
        homeAppliance?.shutdown()
        homeAppliance = null
        homeApplianceManager.removeSapAppliance(homeApplianceDiscoveryResult.identifier)
    }

    /**
     * Removes the appliance's registration from the back end.
     */
    private fun deregister() {
        // Does nothing before step one has stored the appliance data.
        homeApplianceData?.let { restClient.removeRegistration(it) }
    }

    /**
     * Service states of the appliance of step 2: a service that waits for pairing is paired now
     * (once per attempt, connectDeferred marks it), a paired one (data model available) ends the
     * step, an error state fails it.
     */
    private fun onServiceStateChanged(serviceState: ServiceState?) {
        // A null state falls to the else branch and is ignored.
        when (serviceState) {
            // isPending == true treats a null connectDeferred as not pending, so no pairing starts
            // in that case.
            ServiceState.SOFT_ACCESS_POINT, ServiceState.CREDENTIALS_EXCHANGE, ServiceState.NO_CREDENTIALS ->
                if (connectDeferred?.isPending == true) {
                    connectDeferred.resolveIfPending(true)
                    homeAppliance?.startPairing()
                }
            ServiceState.DATA_MODEL_AVAILABLE -> haInitDeferred.resolveIfPending(true)
            ServiceState.ERROR, ServiceState.SHUTDOWN ->
                haInitDeferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA, resourceHelper))
            else -> Unit
        }
    }

    override fun pairingCompleted(pairingCompletedResult: PairingCompletedResult?) {
        // Any other result, including null, fails step two with the connect error.
        if (pairingCompletedResult == PairingCompletedResult.SUCCESS) {
            haInitDeferred.resolveIfPending(true)
        } else {
            haInitDeferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA, resourceHelper))
        }
    }

    /**
     * Step 3 ends when the appliance reports its connection to the hub.
     */
    override fun hubCycleCompleted(hcaHubConnectionResult: HCAHubConnectionResult?) {
        // Both an existing and a new hub connection count as success; any other result, null
        // included, fails with the timed-out code.
        if (hcaHubConnectionResult == HCAHubConnectionResult.ALREADY_CONNECTED
            || hcaHubConnectionResult == HCAHubConnectionResult.NEW_HUB_CONNECTED) {
            hubDeferred.resolveIfPending(true)
        } else {
            hubDeferred.rejectIfPending(Error.of(InternalErrorCode.HA_CONNECTION_TO_HUB_TIMED_OUT, resourceHelper))
        }
    }

    /**
     * Resets the UI flags before a retry or restart so that the busy, error and action-button
     * observers start again from false.
     */
    private fun disableAllStepFlags() {
        actionButtonVisibility.set(false)
        errorOccurred.set(false)
        runningState.set(false)
    }

    /**
     * The overrides below read and write the same fields the steps use, so a setter here changes
     * what a running step or callback sees.
     */
    override fun setHaInitDeferred(underTest: Deferred<Boolean, Error, Unit>?) { haInitDeferred = underTest }
    override fun setHomeApplianceData(underTest: HomeApplianceData?) { homeApplianceData = underTest }
    override fun setRegistrationPort(underTest: Int) { pairingPort = underTest }
    override fun getHomeApplianceModuleRepository(): ApplianceModuleRegistry = moduleManager
    override fun getDdfDeferred(): Deferred<Boolean, Error, Unit>? = ddfDeferred
    /**
     * Writes failureCount, not retryCount, and getRetryCount reads the same field, so the
     * registration counter is reachable only inside this class.
     */
    override fun setRetryCount(underTest: Int) { failureCount = underTest }
    override fun getPairingTracker(): UtilsWrapper = trackingUtils
    override fun getHandler(): Handler = uiHandler
    override fun getResourceHelper(): ResourceHelper = resourceHelper
    /**
     * Returns the field set through setTimeoutRunnable; the download timeout in startDdfDownload
     * is a local of the same name and is not stored here.
     */
    override fun getTimeoutRunnable(): Runnable? = timeoutRunnable
    override fun setHomeAppliance(underTest: HomeAppliance?) { homeAppliance = underTest }
    fun getTrackingProperties(): Map<String, Any> = getAnalyticsParameters()
    override fun getHomeApplianceDiscovery(): HomeApplianceDiscovery = homeApplianceDiscovery
    /**
     * distinctUntilChanged passes on only changes, so setting the same value twice emits once.
     */
    fun observeActionButtonVisible(): Observable<Boolean> = actionButtonVisibility.observe().distinctUntilChanged()
    override fun getFileManager(): FileManager = fileManager
    fun getRunningSubject(): BehaviorSubject<Boolean> = runningSubject
    override fun getEventBus(): EventBus = eventBus
    override fun getHomeApplianceManager(): HomeApplianceManager = homeApplianceManager
    fun observeErrorOccurred(): Observable<Boolean> = errorOccurred.observe().distinctUntilChanged()

    /**
     * Ends pairing without waiting on the progress toggle. It discards the pairing appliance (the
     * appliance stays registered), and moves on to the basic settings.
     */
    fun finishPairingToBasicSettings() {
        // discard the pairing appliance and continue with the basic settings
        trackingManager.trackActionWithData("Setup.Pairing.Done", getTrackingProperties())
        disposeHomeAppliance()
        pairingSteps.onNext(PairingSteps.FIRST_BASIC_SETTINGS)
    }

    /**
     * With the progress toggle exactly true this emits a single false; otherwise it combines the
     * negated error and running flags with RxUtils.andAllOf and drops repeated values.
     */
    fun observeStepBusy(): Observable<Boolean> {
        return if (featureToggleProvider.getToggleProperty("FeatureToggle.Pairing.Progress").get() == true) {
            Observable.just(false)
        } else {
            RxUtils.andAllOf(
                errorOccurred.observe().not(),
                runningState.observe().not()
            )
                .distinctUntilChanged()
        }
    }

    override fun getModelBindings(): ma.bindings.widget.CommandBinder = stateBinding
    /**
     * A BehaviorSubject replays its latest step to each new subscriber, so swapping in a fresh
     * subject on unsubscribe keeps the next observer from receiving an old navigation step.
     */
    override fun observeSteps(): Observable<PairingSteps> = pairingSteps.doOnUnsubscribe { pairingSteps = BehaviorSubject.create() }
    /**
     * Only shows the action button and leaves the step states as they are; registration failures
     * call it from the fourth failure on.
     */
    override fun abortPairing() {
        actionButtonVisibility.set(true)
    }
    override fun getDiscoveryResult(): HomeApplianceDiscoveryResult = homeApplianceDiscoveryResult
    fun getStepProcessViewModelState(): StepProcessListViewModel = stepProcessViewModel
    /**
     * Does the same clean-up as the error screen's close action, without tracking: the appliance
     * is discarded, its registration removed, and EXIT_PAIRING sent.
     */
    fun cancelPairing() {
        disposeHomeAppliance()
        deregister()
        pairingSteps.onNext(PairingSteps.EXIT_PAIRING)
    }
    override fun setCleanupInProgress(underTest: Boolean) { cleanupInProgress = underTest }
    /**
     * Returns the current subject; after an unsubscribe replaces it, references taken earlier
     * still point at the old one.
     */
    override fun getNextStepTrigger(): BehaviorSubject<PairingSteps> = pairingSteps

    /**
     * True only while the sequence state is SUCCESSFUL; with the progress toggle exactly true, a
     * single false.
     */
    fun observeStepProgress(): Observable<Boolean> {
        return if (featureToggleProvider.getToggleProperty("FeatureToggle.Pairing.Progress").get() == true) {
            Observable.just(false)
        } else {
            stepProcessViewModel.processState
                .map(ProcessSuccessPredicate)
                .distinctUntilChanged()
        }
    }

    /**
     * Replaces the navigation subject, so subscribers of the previous one receive no further
     * steps.
     */
    override fun setPairingSteps(underTest: BehaviorSubject<PairingSteps>) { pairingSteps = underTest }
    override fun isBluetoothPairing(): Boolean = isBluetooth

    override fun getFeatureToggles(): FeatureToggleProvider = featureToggleProvider
    override fun getApplianceSubscription(): Subscription? = applianceSubscription
    override fun getPairingErrorFactory(): PairingSupport = pairingHelper
    override fun getScheduler(): Scheduler = backgroundScheduler
    override fun setHubSubscription(underTest: Subscription?) { hubSubscription = underTest }
    override fun setDdfDeferred(underTest: Deferred<Boolean, Error, Unit>?) { ddfDeferred = underTest }
    override fun getHaInitDeferred(): Deferred<Boolean, Error, Unit>? = haInitDeferred
    override fun getRestClient(): RestClient = restClient
    override fun getHomeAppliance(): HomeAppliance? = homeAppliance
    override fun getDdfBytes(): ByteArray? = ddfBytes
    override fun getSecureKeyValueStore(): SecureKeyValueStore = secureKeyValueStore
    override fun setFmfBytes(underTest: ByteArray?) { fmfBytes = underTest }
    override fun setConnectDeferred(underTest: Deferred<Boolean, Error, Unit>?) { connectDeferred = underTest }
    override fun getDaoProvider(): DatabaseManager = dao
    override fun isCleanupInProgress(): Boolean = cleanupInProgress
    override fun getFmfBytes(): ByteArray? = fmfBytes
    override fun getRetryCount(): Int = failureCount
    override fun setTimeoutRunnable(underTest: Runnable?) { timeoutRunnable = underTest }
    override fun getHomeApplianceData(): HomeApplianceData? = homeApplianceData
    override fun getHubSubscription(): Subscription? = hubSubscription
    override fun setDdfBytes(underTest: ByteArray?) { ddfBytes = underTest }
    override fun getConnectDeferred(): Deferred<Boolean, Error, Unit>? = connectDeferred
    override fun setApplianceSubscription(underTest: Subscription?) { applianceSubscription = underTest }
    override fun getPairingPort(): Int = pairingPort
    override fun getHubDeferred(): Deferred<Boolean, Error, Unit>? = hubDeferred
    override fun setHubDeferred(underTest: Deferred<Boolean, Error, Unit>?) { hubDeferred = underTest }

    fun setModelBindings(underTest: ma.bindings.widget.CommandBinder) { stateBinding = underTest }

    /**
     * Each distinct sequence error becomes an error screen model whose actions retry the steps,
     * close pairing, or restart from an earlier pairing step.
     */
    fun observeErrorViewModel(): Observable<ErrorSolutionViewModel?> {
        return stepProcessViewModel.error
            .distinctUntilChanged()
            .map(Func1<Error?, ErrorSolutionViewModel?> { error ->
                if (error != null) {
                    // The attempt count passed is failureCount plus retryCount; for example 0
                    // after a successful download plus 2 failed registrations gives 2.
                    createErrorViewModel(
                        resourceHelper,
                        error,
                        failureCount + retryCount,
                        object : ErrorActionHandler {
                            override fun onRetry() {
                                disableAllStepFlags()
                                // When cleanup is flagged, the flag is cleared and the sequence
                                // stopped before it starts again.
                                if (isCleanupInProgress()) {
                                    setCleanupInProgress(false)
                                    stepProcessViewModel.stop()
                                }
                                stepProcessViewModel.start()
                                trackingManager.trackActionWithData("Tap.Button.Retry", getTrackingProperties())
                            }

                            // Discards the appliance and removes its registration before leaving
                            // pairing.
                            override fun close() {
                                disposeHomeAppliance()
                                deregister()
                                pairingSteps.onNext(PairingSteps.EXIT_PAIRING)
                                trackingManager.trackActionWithData("Tap.Button.Cancel", getTrackingProperties())
                            }

                            // Goes back to the connect step for Bluetooth or to the web guidance
                            // step for network pairing and removes the registration; unlike close,
                            // it does not dispose of the appliance.
                            override fun onRestart() {
                                if (isBluetooth) pairingSteps.onNext(PairingSteps.BT_CONNECT_TO_APPLIANCE)
                                else pairingSteps.onNext(PairingSteps.PAIRING_GUIDANCE_WEB)
                                deregister()
                                trackingManager.trackActionWithData("Tap.Button.Restart", getTrackingProperties())
                            }
                        })
                } else {
                    // A cleared error emits null instead of a view model.
                    null
                }
            })
    }

    /**
     * runningState is cleared just before the check, so retry runs unless
     * onStepProcessStateChanged sets it to true again in between on the background scheduler.
     */
    fun restartPairing() {
        disableAllStepFlags()
        if (!runningState.get()) {
            stepProcessViewModel.retry()
        }
    }
}
