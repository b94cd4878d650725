/*
 * Runs the pairing prerequisite checks in order through a StepProcessSequenceViewModel: phone
 * Wi-Fi connection, Wi-Fi signal strength, then server reachability. Each check returns a
 * jdeferred promise that is settled by work posted to a background executor. The sequence's
 * process state drives the errorOccurred and processRunning flags. A successful run emits the next
 * pairing step on nextStepTrigger. Errors from the sequence become ErrorSolutionViewModel
 * instances whose retry command clears the flags and restarts the sequence. The server check also
 * loads setup instruction categories into instructions when an appliance identifier is known.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.CancellableTask
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createWifiErrorItems
import com.telvivel.homeconnect.app.ui2019.pairing.utils.requestSetupInstructionCategories
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel.ProcessState
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessSequenceViewModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.ObservableValue
import ma.bindings.property.Value2
import org.jdeferred.Deferred
import org.jdeferred.DoneCallback
import org.jdeferred.DonePipe
import org.jdeferred.FailCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.functions.Action1
import rx.functions.Func0
import rx.subjects.PublishSubject
import java.util.concurrent.Executor

@Deprecated("")
class RequirementCheckViewModel
/**
 * backgroundTreadExecutor defaults to the application's shared executor service, and every check
 * posts its work to it wrapped in a CancellableTask.
 */
constructor(application: Application,
            private val resourceHelper: ResourceHelper,
            userSettings: AppSettings,
            private val connectivityManager: ConnectivityManager?,
            private val wifiManager: WifiManager?,
            private val restClient: RestClient,
            private val trackingManager: TrackingManager,
            private val homeApplianceDiscovery: HomeApplianceDiscovery,
            private val account: Account?,
            private val vib: String?,
            private val pseudoVib: String?,
            private val backgroundTreadExecutor: Executor = com.telvivel.homeconnect.app.HomeConnectApplication.getExecutorService())
    : BaseViewModel(application), StepEvents<PairingSteps> {

    // Stays null until checkServerConnection loads instruction categories, which happens only when
    // pseudoVib or vib is non-null and that request succeeds.
    private var instructions: Array<String>? = null

    // Set to true by the Wi-Fi connection check when it rejects with an error, and by that step's
    // callback; cleared only by resetButtonFlags.
    private val actionButtonVisibility: Value2<Boolean> = Value2(false)
    // errorOccurred and processRunning mirror the FAILURE and RUNNING states of the sequence, and
    // observeRetryVisibility combines the two.
    private val errorOccurred: Value2<Boolean> = Value2(false)
    private val processRunning: Value2<Boolean> = Value2(false)

    private val smartphoneLabel: String? = resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)
    private val stepProcessViewModel: StepProcessSequenceViewModel
    // As a PublishSubject it replays nothing, so a subscriber only receives steps emitted after it
    // subscribes.
    private val nextStepTrigger: PublishSubject<PairingSteps> = PublishSubject.create<PairingSteps>()
    private val nextStep: Observable<PairingSteps>
        get() = nextStepTrigger

    init {
        // The list order fixes the order of the checks, and tracking processState here routes
        // every state change into updateProcessState.
        stepProcessViewModel = StepProcessSequenceViewModel(listOf(createWifiConnectionStep(), createWifiStrengthStep(), createServerConnectionStep()), userSettings)
        bindings.track(stepProcessViewModel.processState, Action1<ProcessState> { this.updateProcessState(it) })
    }

    fun getInstructions(): Array<String>? {
        return instructions
    }

    fun setInstructions(instructions: Array<String>?) {
        this.instructions = instructions
    }

    // The server-time response is discarded because the fetch only proves the server is reachable;
    // success and failure are both tracked, the failure with its error code.
    private fun checkServerConnection(): Promise<Boolean, Error, Float> {
        val deferred = DeferredObject<Boolean, Error, Float>()
        backgroundTreadExecutor.execute(CancellableTask({
            restClient.fetchServerTime().then(DoneCallback {
                trackingManager.trackAction(TrackingHelper.getActionSuccessTrackingData("Check.ServerConnection"))
                //the response itself is not used, the call only checks the connection between app and server
                deferred.resolve(true)
            }).fail(FailCallback { error ->
                trackingManager.trackAction(TrackingHelper.getActionSuccessTrackingData("Check.ServerConnection", error.errorCode))
                deferred.reject(error)
            })
        }))

        // This pipe runs only if the connection check resolved, so a server rejection reaches the
        // step unchanged. A failed instruction request is turned back into success by
        // WifiConnectionFailPipe, which means the step still passes, only without instructions.
        return deferred.then(DonePipe<Boolean, Boolean, Error, Float> { res ->
            val applianceVib = pseudoVib ?: vib
            if(applianceVib != null){
                requestSetupInstructionCategories(restClient, applianceVib)
                        .then({ instructionsList ->
                            setInstructions(instructionsList.toTypedArray())
                            DeferredObject<Boolean, Error, Float>().resolve(res)
                        }, WifiConnectionFailPipe(res))
            } else {
                DeferredObject<Boolean, Error, Float>().resolve(res)
            }
        })
    }

    // Rejects with SETUP_NOT_CONNECTED_TO_HOME_WIFI when there is no ConnectivityManager or no
    // Wi-Fi connection. It also rejects, with a helper-network error, when the phone is joined to
    // the network named HomeConnect.
    private fun checkWifiConnection(): Promise<Boolean, Error, Float> {
        val deferred = DeferredObject<Boolean, Error, Float>()

        backgroundTreadExecutor.execute(CancellableTask({
            if(connectivityManager == null) {
                //reject if no connectivityManager available
                deferred.reject(Error.of(InternalErrorCode.SETUP_NOT_CONNECTED_TO_HOME_WIFI, resourceHelper))
            } else {
                val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

                // connected stays null only while getNetworkInfo returns null, so the loop waits
                // for the info to appear. A non-null but disconnected info ends the loop at once
                // with false. With a 50 ms sleep and a 5000 ms deadline, that is roughly 100 polls
                // at most.
                if(wifiInfo == null || !wifiInfo.isConnected) {
                    //wait until the wifi network info is available
                    var connected: Boolean?
                    // Polling ends with the Wi-Fi connection step's 5000 ms timeout.
                    val deadline = System.currentTimeMillis() + 5000
                    do {
                        getLoggerFor(this).info("Connection to Wifi not yet found")
                        connected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected
                        Thread.sleep(50)
                    } while(connected == null && System.currentTimeMillis() < deadline)
                    completeDeferred(deferred, connected == true, Error.of(InternalErrorCode.SETUP_NOT_CONNECTED_TO_HOME_WIFI, resourceHelper))
                } else {
                    // The SSID is compared with its quotes stripped, so a reported value of
                    // "HomeConnect" in quotes still counts as the helper network and rejects.
                    val ssid = wifiManager?.connectionInfo?.ssid
                    completeDeferred(deferred, "HomeConnect" != StringUtils.stripQuotes(ssid),
                            Error.of(InternalErrorCode.SETUP_REQUIREMENT_CHECK_HELPER_NETWORK_CONNECTED, resourceHelper))
                }
            }
            // Tracks the result with any error code attached. It shows the action button only on a
            // rejection that carries an error, since a resolution passes success == true.
            deferred.always { _, success, error ->
                trackingManager.trackAction(TrackingHelper.getActionSuccessTrackingData("Check.PersonalWiFiConnection", error?.errorCode))
                if (success != true && error != null) {
                    enableActionButton()
                }
            }
        }))

        return deferred.promise()
    }

    // calculateSignalLevel with 100 levels yields 0 to 99, and only a level above 30 counts as
    // strong. For example, 31 is strong and 30 is weak. A null wifiManager or connectionInfo gives
    // false.
    private fun isWifiSignalStrong(): Boolean {
        var wifiStrong = false
        wifiManager?.connectionInfo?.let { wifiInfo ->
            if (WifiManager.calculateSignalLevel(wifiInfo.rssi, 100) > 30) {
                wifiStrong = true
            }
        }
        return wifiStrong
    }

    // This check never rejects: a weak signal resolves with false, and the weak-signal code
    // appears only in the tracked action.
    private fun checkWifiStrength(): Promise<Boolean, Error, Float> {
        val deferred = DeferredObject<Boolean, Error, Float>()

        backgroundTreadExecutor.execute(CancellableTask({
            val error = if (isWifiSignalStrong()) {
                deferred.resolve(true)
                null
            } else {
                deferred.resolve(false)
                InternalErrorCode.SETUP_WIFI_STRENGTH_WEAK.value
            }
            trackingManager.trackAction(TrackingHelper.getActionSuccessTrackingData("Check.PersonalWiFiSignal", error))
        }))

        return deferred.promise()
    }

    private fun enableActionButton() {
        actionButtonVisibility.set(true)
    }

    // The first matching rule wins. The weak-signal code gets its own text, and three server-side
    // codes share the server-communication text.
    private fun getErrorExplanation(error: Error?): String? {
        return when {
            ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_WIFI_STRENGTH_WEAK.value) -> {
                //weak wifi signal
                resourceHelper.getString(R.string.error_explanation_weak_wifi_signal)
            }
            ErrorUtils.matchesAnyErrorCode(error, HCADomainErrorCode.ICORE_UNEXPECTED_ERROR.value, HCADomainErrorCode.BACKEND_NOT_AVAILABLE.value, HCADomainErrorCode.TOO_MANY_APPLIANCES.value) -> {
                //Check cloud connection
                resourceHelper.getString(R.string.error_explanation_server_communication)
            }
            else -> {
                // Any other error falls back to its own message, and a null error yields null.
                error?.message
            }
        }
    }

    // The arguments follow the same positions as the Wi-Fi connection step: 10000 sits where that
    // step passes its 5000 ms timeout, followed by the error to report in that case. There is no
    // completion callback.
    private fun createServerConnectionStep(): StepProcessItemViewModel {
        return StepProcessItemViewModel(
                Func0{ checkServerConnection()},
                resourceHelper.getString(R.string.setup_requirement_check_hca_connection_running),
                resourceHelper.getString(R.string.setup_requirement_check_hca_connection_success),
                resourceHelper.getString(R.string.setup_requirement_check_hca_connection_failure),
                null,
                resourceHelper.getString(R.string.setup_requirement_check_hca_connection_error),
                resourceHelper,
                10000,
                Error.ofHcaDomain(624, null, resourceHelper),
                null
        )
    }

    private fun createRetryButtonModel(): Command {
        // Restarts the whole sequence with start(), not retry(). The command returns null because
        // it has no observable to hand back.
        return FunctionCommand(Func0<Observable<*>> {
            resetButtonFlags()
            stepProcessViewModel.start()
            trackingManager.trackActionByName("Tap.Button.Retry")
            null
        })
    }

    private fun getRetryButtonText(): String? {
        return resourceHelper.getString(R.string.setup_retry_button)
    }

    // The smartphone label is formatted into the success, failure and error texts, and the error
    // text uses it twice. The callback enables the action button.
    private fun createWifiConnectionStep(): StepProcessItemViewModel {
        return StepProcessItemViewModel(
                Func0{ checkWifiConnection() },
                resourceHelper.getString(R.string.setup_requirement_check_wifi_connection_running),
                resourceHelper.formatResString(R.string.setup_requirement_check_wifi_connection_success, smartphoneLabel),
                resourceHelper.formatResString(R.string.setup_requirement_check_wifi_connection_failure, smartphoneLabel),
                null,
                resourceHelper.formatResString(R.string.setup_requirement_check_wifi_connection_error, smartphoneLabel, smartphoneLabel),
                resourceHelper,
                5000,
                Error.of(InternalErrorCode.SETUP_NOT_CONNECTED_TO_HOME_WIFI, resourceHelper),
                Func0{ this.enableActionButton() }
        )
    }

    private fun createWifiStrengthStep(): StepProcessItemViewModel {
        // Passes null for the failure text and supplies a warning text instead. It relies on the
        // constructor's defaults for the timeout, error and callback.
        return StepProcessItemViewModel(
                Func0{ checkWifiStrength() },
                resourceHelper.getString(R.string.setup_requirement_check_wifi_strength_running),
                resourceHelper.getString(R.string.setup_requirement_check_wifi_strength_success),
                null,
                resourceHelper.getString(R.string.setup_requirement_check_wifi_strength_warning),
                resourceHelper.formatResString(R.string.setup_requirement_check_wifi_strength_error, smartphoneLabel),
                resourceHelper
        )
    }


    // Example: FAILURE sets errorOccurred to true and processRunning to false. RUNNING does the
    // reverse. SUCCESSFUL clears both flags and emits a step.
    private fun updateProcessState(processState: ProcessState) {
        errorOccurred.set(ProcessState.FAILURE == processState)
        processRunning.set(processState == ProcessState.RUNNING)
        if (ProcessState.SUCCESSFUL == processState) {
            // BRANCHING_MANUAL requires no vib, no pseudoVib, a non-null account, and no unpaired
            // discovery results for that account. A null account always leads to APPLIANCES_LIST.
            if(vib == null && pseudoVib == null
                    && (account != null && homeApplianceDiscovery.getUnpairedResults(account).isEmpty())){
                nextStepTrigger.onNext(PairingSteps.BRANCHING_MANUAL)
            } else {
                nextStepTrigger.onNext(PairingSteps.APPLIANCES_LIST)
            }
        }
    }

    // Resolves with true when the condition holds and otherwise rejects with the supplied error,
    // so the promise never resolves with false.
    private fun completeDeferred(deferred: Deferred<Boolean, Error, Float>, condition: Boolean, error: Error) {
        if(condition) {
            deferred.resolve(true)
        } else {
            deferred.reject(error)
        }
    }

    // Clears all three flags. Both retry paths and stopChecks call this before touching the
    // sequence.
    private fun resetButtonFlags() {
        actionButtonVisibility.set(false)
        errorOccurred.set(false)
        processRunning.set(false)
    }

    // distinctUntilChanged suppresses repeated sets of the same value, such as resetButtonFlags
    // writing false again.
    fun observeActionButtonVisibility(): Observable<Boolean> {
        return actionButtonVisibility.observe().distinctUntilChanged()
    }

    override fun observeSteps(): Observable<PairingSteps> {
        return nextStep
    }

    fun observeErrorOccurred(): Observable<Boolean> {
        return errorOccurred.observe().distinctUntilChanged()
    }

    fun observeErrorViewModel(): Observable<ErrorSolutionViewModel?> {
        return stepProcessViewModel.error
                .distinctUntilChanged()
                .map{
                    // A null error maps to a null view model. Each distinct error builds a fresh
                    // view model with its own retry command and the non-null Wi-Fi error items.
                    it?.let { ErrorSolutionViewModel(resourceHelper, getErrorExplanation(it), null, null, createWifiErrorItems(it, resourceHelper, null).filterNotNull(), getRetryButtonText(), createRetryButtonModel(), null, null, false) }
                }
    }

    fun getProcessViewModel(): StepProcessSequenceViewModel {
        return stepProcessViewModel
    }

    // The flags are cleared before the sequence is stopped.
    fun stopChecks() {
        resetButtonFlags()
        stepProcessViewModel.stop()
    }


    fun observeRetryVisibility(): Observable<Boolean> {
        // True only while an error is shown and no check is running, because the running flag is
        // inverted before being combined with AND.
        return RxUtils.andAllOf(errorOccurred.observe(), processRunning.observe().map(InvertBoolean)).distinctUntilChanged()
    }

    fun retryChecks() {
        // Clears the three flags, then asks the sequence to retry rather than start over.
        resetButtonFlags()
        if (!processRunning.get()) {
            stepProcessViewModel.retry()
        }
    }
}
