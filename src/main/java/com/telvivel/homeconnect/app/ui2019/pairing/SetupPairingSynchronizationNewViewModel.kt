/*
 * Runs the pairing synchronisation as three deferred actions that getStepActions hands to
 * StepBaseViewModel, which pushes subtitle and error subjects and triggers the next step. Each
 * action creates a DeferredObject and posts a timeout Runnable on a main-looper Handler. The
 * action removes that Runnable in the deferred's always block, where it also counts failures and
 * tracks the outcome. State moves forward through fields: the download writes homeApplianceData,
 * ddfBytes and fmfBytes, the initialisation reads them and stores homeAppliance, and registration
 * needs both. Service-state updates and the pairing callback settle initDeferred from outside the
 * action that created it.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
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
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.pairing.error.ErrorActionHandler
import com.telvivel.homeconnect.app.ui2019.pairing.error.createErrorViewModel
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HomeAppliancePairingCallbacks
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createHomeApplianceData
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.app.utils.extensions.rejectIfPending
import com.telvivel.homeconnect.app.utils.extensions.resolveIfPending
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.PairingCompletedResult
import com.telvivel.homeconnect.hcpservice.Scenario
import com.telvivel.homeconnect.hcpservice.ServiceState
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Deferred
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * The synchronisation step after the credentials were shared: downloads the appliance's
 * descriptions (DDF and FMF), brings up the appliance connection and pairs with it, then
 * registers the appliance with the back end. The three actions run in
 * order through [StepBaseViewModel]; a failed action is retried from itself.
 */
class SetupPairingSynchronizationNewViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val dao: DatabaseManager,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    @Suppress("unused") private val secureKeyValueStore: SecureKeyValueStore,
    @Suppress("unused") private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    @Suppress("unused") private val moduleManager: ApplianceModuleRegistry,
    private val fileManager: FileManager,
    private val account: Account?,
    @Suppress("unused") private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val trackingUtils: UtilsWrapper,
    @Suppress("unused") private val pairingSupport: PairingSupport,
    private val discoveryResult: HomeApplianceDiscoveryResult,
    private val isBluetooth: Boolean,
) : StepBaseViewModel(application), ErrorActionHandler, HomeAppliancePairingCallbacks {

    /**
     * Used only for the per-action timeouts. Each action removes its own Runnable in always, so a
     * settled action leaves no timeout pending.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Starts false and is only ever set to true, when a registration failure raises failureCount
     * above 3. Failures of the download and initialisation actions also add to that count, and
     * nothing here sets the subject back to false.
     */
    private val additionalGroup = BehaviorSubject.create(false)
    private var homeApplianceData: HomeApplianceData? = null
    private var homeAppliance: HomeAppliance? = null
    private var ddfBytes: ByteArray? = null
    private var fmfBytes: ByteArray? = null
    /**
     * The deferred of the current initialisation attempt. onServiceStateChanged and
     * pairingCompleted settle it through this field, which is why initializeAppliance stores it
     * before any appliance is followed.
     */
    private var initDeferred: Deferred<Boolean, Error, Unit>? = null
    /**
     * Subscription to the followed appliance's service state. The initialisation's always block
     * and onCleared end it.
     */
    private var stateSubscription: Subscription? = null
    /**
     * Cleared at the start of every initialisation attempt. It makes startPairing run once per
     * attempt, and it stops an INITIALIZED state from resolving before pairing was started.
     */
    private var pairingStarted = false
    /**
     * Shared by all three actions. A successful download resets it to 0, and a failed download,
     * initialisation or registration adds one. It is passed to createErrorViewModel and compared
     * with 3 after a registration failure.
     */
    private var failureCount = 0

    /**
     * The order is the run order, and later actions read fields written by earlier ones. Each
     * lambda builds a new deferred and a new timeout every time it is invoked, so a retried action
     * never reuses an old deferred.
     */
    private val stepActions: MutableList<() -> Deferred<Boolean, Error, Unit>> = mutableListOf(
        { downloadDescriptions() },
        { initializeAppliance() },
        { registerAppliance() }
    )

    /**
     * Returns the same mutable list instance on every call, so anything that changes the list
     * changes the actions the base class runs.
     */
    override fun getStepActions() = stepActions

    /**
     * True once registration failed more than three times: the fragment then shows the additional
     * group (the contact and restart options) in place of the progress.
     */
    fun showAdditionalGroup(): Observable<Boolean> = additionalGroup.distinctUntilChanged()

    /**
     * The subtitle is whatever text the running action last pushed. distinctUntilChanged skips the
     * repeat when the same action is started again.
     */
    override fun observeStepTitle(): Observable<String?> = getSubtitleSubject().distinctUntilChanged()

    /**
     * Each distinct error becomes an error view that carries the current failureCount and this
     * model as its action handler, so onRetry, onRestart and close below serve its buttons. A null
     * error maps to null.
     */
    override fun observeActionButtons(): Observable<ItemDetailsViewModel?> =
        getErrorSubject().distinctUntilChanged().map { error ->
            error?.let { createErrorViewModel(resourceHelper, it, failureCount, this) }
        }

    /**
     * PAIRING_TYPE is put first as BT or SAP according to isBluetooth, and the discovery data is
     * merged in afterwards. A discovery entry with the same key would therefore replace it.
     */
    override fun getTrackingParams(): Map<String, Any> =
        mutableMapOf<String, Any>("PAIRING_TYPE" to if (isBluetooth) "BT" else "SAP").apply {
            putAll(trackingUtils.getDiscoveryData(discoveryResult))
        }

    /**
     * All actions done: the appliance stays registered, its pairing appliance is discarded (the
     * account's appliance comes with the account's reload), and the flow goes on to the basic
     * settings (or straight to the end with the progress toggle on).
     */
    override fun runStep() {
        trackingManager.trackActionWithData("Setup.Pairing.Done", getTrackingParams())
        disposeHomeAppliance()
        // The toggle value is compared with true, so a null value counts as off and the flow goes
        // to the basic settings.
        if (featureToggleProvider.getToggleProperty("FeatureToggle.Pairing.Progress").get() == true) {
            getNextStepTrigger().onNext(PairingSteps.PAIRING_FINAL)
        } else {
            getNextStepTrigger().onNext(PairingSteps.FIRST_BASIC_SETTINGS)
        }
    }

    /**
     * Back press: pairing is abandoned, the half-paired appliance discarded.
     */
    override fun cancelStep() {
        disposeHomeAppliance()
        getNextStepTrigger().onNext(PairingSteps.EXIT_PAIRING)
    }

    /**
     * The retry is tracked before the step process restarts, using the same parameters as every
     * other event of this model.
     */
    override fun onRetry() {
        trackingManager.trackActionWithData("Tap.Button.Retry", getTrackingParams())
        startStepProcess()
    }

    override fun onRestart() {
        trackingManager.trackActionWithData("Tap.Button.Restart", getTrackingParams())
        disposeHomeAppliance()
        // The branch order matters. Bluetooth always returns to the connect screen whatever the
        // scrollable toggle says. Only network pairing reads that toggle, and a null value counts
        // as off.
        getNextStepTrigger().onNext(
            when {
                isBluetooth -> PairingSteps.BT_CONNECT_TO_APPLIANCE
                featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true ->
                    PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE
                else -> PairingSteps.PAIRING_GUIDANCE_WEB
            }
        )
    }

    /**
     * The close button of the error view behaves exactly like a back press: it disposes the
     * appliance and exits pairing.
     */
    override fun close() = cancelStep()

    /**
     * Detaches this model from the appliance's state stream and pairing callbacks. Shutting the
     * appliance down is left to runStep, cancelStep and onRestart.
     */
    override fun onCleared() {
        stateSubscription?.unsubscribe()
        homeAppliance?.removePairingListener(this)
        super.onCleared()
    }

    /**
     * Action 1: the appliance data from the discovery, then its DDF and FMF from the back end.
     */
    private fun downloadDescriptions(): Deferred<Boolean, Error, Unit> {
        val deferred = DeferredObject<Boolean, Error, Unit>()
        getSubtitleSubject().onNext(resourceHelper.formatResString(R.string.setup_ha_synchronization_ddf_download_running,
            resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)))
        val currentAccount = account
        // Only the first discovery address is used. A null list and an empty list both give null.
        val address = discoveryResult.addresses?.firstOrNull()
        // A missing account always fails the action. A missing address fails it only for network
        // pairing, because Bluetooth goes on with a null address. This early return comes before
        // the always block, so it neither counts a failure nor tracks the step.
        if (currentAccount == null || (!isBluetooth && address == null)) {
            deferred.rejectIfPending(Error.of(InternalErrorCode.PAIRING_NO_LOCAL_ADDRESS_IN_DISCOVERY, resourceHelper))
            return deferred
        }
        val timeout = Runnable { deferred.rejectIfPending(Error.of(InternalErrorCode.RESOURCE_UNAVAILABLE, resourceHelper)) }
        // Fails the action after 60,000 ms if the download has not settled it first.
        uiHandler.postDelayed(timeout, TimeUnit.MINUTES.toMillis(1))

        // Kept in a field because initialisation and registration read this data. For Bluetooth,
        // the address passed here may be null.
        val data = createHomeApplianceData(discoveryResult, address, currentAccount)
        homeApplianceData = data
        try {
            // A null ddfVersion is sent as 0.
            restClient.fetchImages(data.applianceName, data.ddfVersion ?: 0)
                .done { descriptions ->
                    ddfBytes = descriptions.getOrNull(0)
                    fmfBytes = descriptions.getOrNull(1)
                    deferred.resolveIfPending(true)
                }
                .fail { error -> deferred.rejectIfPending(error) }
        } catch (exception: RuntimeException) {
            // A REST member that is not implemented throws; the step then fails like a failed download.
            getLoggerFor(this).error("DDF/FMF download failed: {}", exception.message)
            deferred.rejectIfPending(Error.of(InternalErrorCode.RESOURCE_UNAVAILABLE, resourceHelper))
        }

        // Example: two earlier initialisation failures leave failureCount at 2. A successful
        // download sets it back to 0, while a failed or timed-out one makes it 3.
        deferred.always { _, _, error ->
            uiHandler.removeCallbacks(timeout)
            if (error == null) failureCount = 0 else failureCount++
            trackingManager.trackAction(trackingUtils.getActionSuccessTrackingData("Check.HASynchronisation.Step1", error,
                getTrackingParams()))
        }
        return deferred
    }

    /**
     * Action 2: the appliance object (from the descriptions, or the Bluetooth pairing appliance),
     * then pairing with it. Done when the appliance reports a completed pairing or an initialised
     * service.
     */
    private fun initializeAppliance(): Deferred<Boolean, Error, Unit> {
        val deferred = DeferredObject<Boolean, Error, Unit>()
        // Stored before any appliance is followed, so state changes and pairing callbacks from
        // this attempt settle this deferred.
        initDeferred = deferred
        pairingStarted = false
        getSubtitleSubject().onNext(resourceHelper.formatResString(R.string.setup_ha_synchronization_ha_initialization_running,
            resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)))
        val timeout = Runnable {
            deferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA, resourceHelper))
        }
        // 2 minutes plus 5 seconds, 125,000 ms in all. Bluetooth pairing can take longer than the
        // one-minute timeouts of the other actions.
        uiHandler.postDelayed(timeout, TimeUnit.MINUTES.toMillis(2) + TimeUnit.SECONDS.toMillis(5))

        if (isBluetooth) {
            homeApplianceManager.createBluetoothAppliance(discoveryResult).done { appliance ->
                if (appliance != null) followAppliance(appliance)
                else deferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_HOME_APPLIANCE_NOT_CREATED, resourceHelper))
            }
        } else {
            val data = homeApplianceData
            // With no homeApplianceData, for example when the download never assigned it,
            // appliance stays null and the action fails. The descriptions are decoded with the
            // platform default charset, and missing bytes are passed as null.
            val appliance = data?.let {
                homeApplianceManager.getOrCreateAppliance(it, Scenario.CREDENTIALS_EXCHANGE, discoveryResult.regport,
                    ddfBytes?.let { bytes -> String(bytes) }, fmfBytes?.let { bytes -> String(bytes) })
            }
            if (appliance != null) followAppliance(appliance)
            else deferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA, resourceHelper))
        }

        // Any failure, the timeout included, ends the state subscription and adds one to
        // failureCount. Network pairing also disposes the appliance so the next attempt builds a
        // new one, while the Bluetooth appliance is kept.
        deferred.always { _, _, error ->
            uiHandler.removeCallbacks(timeout)
            stateSubscription?.unsubscribe()
            stateSubscription = null
            if (error != null) {
                failureCount++
                if (!isBluetooth) disposeHomeAppliance()
            }
            trackingManager.trackAction(trackingUtils.getActionSuccessTrackingData("Check.HASynchronisation.Step2", error,
                getTrackingParams()))
        }
        return deferred
    }

    /**
     * The listener is added before the state subscription, so pairingCompleted can settle
     * initDeferred as well as the state stream. State values are delivered on the computation
     * scheduler, not on the main thread.
     */
    private fun followAppliance(appliance: HomeAppliance) {
        homeAppliance = appliance
        appliance.addPairingListener(this)
        stateSubscription = bindings.trackOn(
            appliance.serviceState().observe(),
            Action1 { state -> onServiceStateChanged(appliance, state) },
            Schedulers.computation(), Schedulers.computation()
        )
    }

    /**
     * A service that is up but not paired yet is paired now; a paired one (its data model
     * available) ends the action; an error state fails it.
     */
    private fun onServiceStateChanged(appliance: HomeAppliance, state: ServiceState?) {
        getLoggerFor(this).debug("serviceState {}", state)
        // Trace for network pairing: CREDENTIALS_EXCHANGE sets pairingStarted and calls
        // startPairing, a repeat of it does nothing, and a later INITIALIZED or
        // DATA_MODEL_AVAILABLE resolves the action. An INITIALIZED seen before any waiting state
        // is ignored.
        when (state) {
            ServiceState.SOFT_ACCESS_POINT, ServiceState.CREDENTIALS_EXCHANGE, ServiceState.NO_CREDENTIALS,
            ServiceState.BLUETOOTH_PAIRING -> if (!pairingStarted) {
                pairingStarted = true
                appliance.startPairing()
            }
            ServiceState.DATA_MODEL_AVAILABLE -> initDeferred.resolveIfPending(true)
            ServiceState.INITIALIZED -> if (pairingStarted) initDeferred.resolveIfPending(true)
            ServiceState.ERROR, ServiceState.SHUTDOWN ->
                initDeferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA, resourceHelper))
            else -> Unit
        }
    }

    /**
     * Any result other than SUCCESS, null included, fails the initialisation with the same error
     * as its timeout.
     */
    override fun pairingCompleted(pairingCompletedResult: PairingCompletedResult?) {
        getLoggerFor(this).info("pairingCompleted {}", pairingCompletedResult)
        if (pairingCompletedResult == PairingCompletedResult.SUCCESS) {
            initDeferred.resolveIfPending(true)
        } else {
            initDeferred.rejectIfPending(Error.of(InternalErrorCode.SETUP_COULD_NOT_CONNECT_TO_HA, resourceHelper))
        }
    }

    /**
     * Action 3: the appliance is registered with the back end; then its descriptions are stored.
     */
    private fun registerAppliance(): Deferred<Boolean, Error, Unit> {
        val deferred = DeferredObject<Boolean, Error, Unit>()
        getSubtitleSubject().onNext(resourceHelper.getString(R.string.setup_ha_synchronization_ha_registration_running))
        val data = homeApplianceData
        val appliance = homeAppliance
        // Either field is null when an earlier action failed or the appliance was disposed.
        // Registration then fails at once and posts no timeout.
        if (data == null || appliance == null) {
            deferred.rejectIfPending(Error.of(InternalErrorCode.PAIRING_POSSIBLY_CANCELED, resourceHelper))
            return deferred
        }
        val timeout = Runnable { deferred.rejectIfPending(Error.of(InternalErrorCode.HA_CONNECTION_TO_HUB_TIMED_OUT, resourceHelper)) }
        uiHandler.postDelayed(timeout, TimeUnit.MINUTES.toMillis(1))

        // A RuntimeException from the call becomes an already rejected deferred, so the done and
        // fail handlers below treat both kinds of failure the same way.
        val registration = try {
            restClient.registerAppliance(data)
        } catch (exception: RuntimeException) {
            getLoggerFor(this).error("registration failed: {}", exception.message)
            DeferredObject<Any, Error, Float>().reject(Error.of(InternalErrorCode.PAIRING_RESOURCE_UNAVAILABLE, resourceHelper))
        }
        registration
            .done {
                // The data is persisted only after the back end accepted the registration. The
                // descriptions are then written as DeviceDescription.xml and FeatureMapping.xml,
                // and a missing byte array skips its file.
                dao.daoSession.homeApplianceDataDao.insertOrReplace(data)
                ddfBytes?.let { fileManager.saveDeviceFile(data, it, "DeviceDescription.xml") }
                fmfBytes?.let { fileManager.saveDeviceFile(data, it, "FeatureMapping.xml") }
                deferred.resolveIfPending(true)
            }
            .fail { error ->
                if (ErrorUtils.matchesAnyErrorCode(error, HCADomainErrorCode.ICORE_UNEXPECTED_ERROR.value)) {
                    error.setMessageResource(R.string.pairing_synchronization_icore_error_message)
                }
                deferred.rejectIfPending(error)
            }

        deferred.always { _, _, error ->
            uiHandler.removeCallbacks(timeout)
            // Example: failureCount is 3 after earlier failures, so another registration failure
            // makes it 4, which is above 3 and shows the additional group. A successful
            // registration leaves the count as it was.
            if (error != null && ++failureCount > 3) {
                additionalGroup.onNext(true)
            }
            trackingManager.trackAction(trackingUtils.getActionSuccessTrackingData("Check.HASynchronisation.Step3", error,
                getTrackingParams()))
        }
        return deferred
    }

    /**
     * The listener is removed before shutdown, so this model gets no further pairing callbacks.
     * removeSapAppliance runs with the discovery identifier even when no appliance is held.
     */
    private fun disposeHomeAppliance() {
        homeAppliance?.removePairingListener(this)
        homeAppliance?.shutdown()
        homeAppliance = null
        homeApplianceManager.removeSapAppliance(discoveryResult.identifier)
    }
}
