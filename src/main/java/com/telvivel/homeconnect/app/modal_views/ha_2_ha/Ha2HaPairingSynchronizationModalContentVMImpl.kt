/*
 * Drives a modal that shows progress while one home appliance pairs with another, deriving its
 * texts, colours and flags from a single pairing state. The state is built from two sources: a
 * locally set error or a connection error reported by the appliance, and a completion flag. Most
 * view-model observables map that state. initialize reads the target identifier from the
 * controller, and it must run before startPairing. startPairing registers this object as a
 * device-management listener and asks the appliance to pair. assistedPairingCompleted marks
 * success and unregisters the listener.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modal_views.AbstractModalView
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ObjectUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.ConnectionError
import com.telvivel.homeconnect.hcpservice.ConnectionType
import com.telvivel.homeconnect.hcpservice.HomeApplianceDeviceManagementListener
import ma.bindings.property.ObservableValue
import ma.bindings.property.Value2
import rx.Observable
import rx.functions.Func1

public class Ha2HaPairingSynchronizationModalContentVMImpl(
    context: Context?, resourceHelper: ResourceHelper?,
    private val homeApplianceModel: HomeApplianceModel
) : AbstractModalView(context, resourceHelper), Ha2HaPairingContract, HomeApplianceDeviceManagementListener {

    // Models

    private var applianceIdentifier: ObservableValue<String>? = null
    /**
     * Set only when the start request is refused. In getErrorObservable it takes precedence over
     * any connection error the appliance reports.
     */
    private val pairingError = Value2.create<Error>()
    /**
     * Starts false and is set true only by assistedPairingCompleted. Once true, the state becomes
     * SUCCESSFUL unless an error is also present.
     */
    private val pairingCompleted = Value2.create(false)

    private fun getRunningDescription(): String? {
        return resources.getString(R.string.settings_homeappliance_homeappliance_pairing_sync_running_description)
    }

    private fun getErrorObservable(): Observable<Error?> {
        // combineLatest waits until both sources have emitted. Connection errors other than the
        // two assisted-pairing failures map to null and are filtered out, so this stream emits
        // only real errors and may emit nothing at all.
        return Observable.combineLatest(
            pairingError.observe(),
            homeApplianceModel.base.connectionError().observe(),
            { currentPairingError: Error?, connectionError: ConnectionError? ->
                if (currentPairingError != null) {
                    currentPairingError
                } else if (ObjectUtils.equalsAny(
                        connectionError, ConnectionError.ASSISTED_PAIRING_FAILED,
                        ConnectionError.ASSISTED_PAIRING_FAILED_INCONSISTENT
                    )
                ) {
                    // A failed assisted pairing is reported as an error as well
                    Error.ofConnection(connectionError, resources)
                } else null
            }
        ).filter { error: Error? -> error != null }
    }

    private fun getErrorTitle(): String? {
        return resources.getString(R.string.settings_homeappliance_homeappliance_pairing_sync_error_title)
    }

    private fun getConfirmText(): String? {
        return resources.getString(R.string.settings_homeappliance_homeappliance_pairing_sync_confirm)
    }

    private fun getHideText(): String? {
        return resources.getString(R.string.settings_homeappliance_homeappliance_pairing_sync_hide)
    }

    private fun getSuccessTitle(): String? {
        return resources.getString(R.string.settings_homeappliance_homeappliance_pairing_sync_success_title)
    }

    /**
     * Each call builds a new chain, so each subscriber subscribes to the sources separately. For
     * example, with no error and the flag false the state is RUNNING. When the flag turns true it
     * becomes SUCCESSFUL. Any later error gives ERROR, because the error is checked first.
     */
    private fun getPairingState(): Observable<PairingState?> {
        return Observable.combineLatest(
            getErrorObservable().startWith(null as Error?), pairingCompleted.observe(),
            { currentPairingError: Error?, isCompleted: Boolean? ->
                if (currentPairingError != null) {
                    return@combineLatest PairingState.PAIRING_STATE_ERROR
                } else if (true == isCompleted) {
                    return@combineLatest PairingState.PAIRING_STATE_SUCCESSFUL
                }
                PairingState.PAIRING_STATE_RUNNING
            }
        // Running, error and success states are emitted
        ).filter { state: PairingState? -> state != null }
    }

    private fun getSuccessDescription(): String? {
        return resources.getString(R.string.settings_homeappliance_homeappliance_pairing_sync_success_description)
    }

    private fun getRunningTitle(): String? {
        return resources.getString(R.string.settings_homeappliance_homeappliance_pairing_sync_running_title)
    }

    // View model

    fun isAssistedPairingAvailable(): Observable<Boolean?> {
        return Observable.just(false)
    }

    /**
     * Emits a title string chosen by state rather than an appliance name. A null state falls back
     * to the running title.
     */
    override val applianceName: Observable<String?> get() {
        return getPairingState().map { pairingState: PairingState? ->
            when (pairingState) {
                PairingState.PAIRING_STATE_RUNNING -> return@map getRunningTitle()
                PairingState.PAIRING_STATE_SUCCESSFUL -> return@map getSuccessTitle()
                PairingState.PAIRING_STATE_ERROR -> return@map getErrorTitle()
                else -> return@map getRunningTitle()
            }
        }
    }

    /**
     * Emits a description for running and success. It emits null on error, when the error text
     * comes from getErrorMessage instead.
     */
    override val pairingTitle: Observable<String?> get() {
        return getPairingState().map { pairingState: PairingState? ->
            when (pairingState) {
                PairingState.PAIRING_STATE_RUNNING -> return@map getRunningDescription()
                PairingState.PAIRING_STATE_SUCCESSFUL -> return@map getSuccessDescription()
                PairingState.PAIRING_STATE_ERROR -> return@map null
                else -> return@map getRunningDescription()
            }
        }
    }

    override val pairingMessage: Observable<String?> get() {
        return getSubtitleText()
    }

    override val isErrorVisible: Observable<Boolean> get() {
        return getPairingState().map { pairingState: PairingState? -> pairingState == PairingState.PAIRING_STATE_ERROR }
    }

    override fun getTitleText(): Observable<String?> {
        return Observable.just(null)
    }

    /**
     * Offers the hide label while pairing runs and the confirm label in every other state. A
     * missing string becomes an empty string, so subscribers never receive null.
     */
    override fun getSubtitleText(): Observable<String?> {
        return getPairingState()
            .map { pairingState: PairingState? ->
                if (pairingState == PairingState.PAIRING_STATE_RUNNING) {
                    return@map getHideText()
                } else {
                    return@map getConfirmText()
                }
            }.map { subtitle: String? -> subtitle ?: "" }
    }


    override fun isLeftEnabled(): Observable<Boolean?> {
        return Observable.just(true)
    }

    override fun isRightEnabled(): Observable<Boolean?> {
        return Observable.just(false)
    }

    val isHideEnabled: Observable<Boolean?>
        get() = Observable.just(true)
    /**
     * This is true only while the pairing state is RUNNING.
     */
    override val isPairingInProgress: Observable<Boolean>
        get() = getPairingState().map { state: PairingState? -> state == PairingState.PAIRING_STATE_RUNNING }

    override val isSynchronizationActive: Observable<Boolean>
        get() {
        // This is true only while the pairing state is RUNNING, as above.
        return getPairingState().map({state->state==PairingState.PAIRING_STATE_RUNNING})
    }

    override val isPairingSuccessful: Observable<Boolean> get() {
        return getPairingState().map { state: PairingState? -> state == PairingState.PAIRING_STATE_SUCCESSFUL }
    }

    /**
     * The step is the pairing state: running, successful or failed.
     */
    override val pairingStepIndex: Observable<Int>
        get() = getPairingState().map { state: PairingState? -> state!!.ordinal }

    override val pairableApplianceCount: Observable<Int>
        get() = Observable.just(100)

    override fun getLeftText(): Observable<String?> {
        // Re-formats the pairing title each time the appliance name changes. The !! throws if
        // observeName returns null.
        return homeApplianceModel.applianceInformation.observeName()!!.map { haName: String? ->
            resources.formatResString(
                R.string.settings_homeappliance_homeappliance_pairing_title,
                haName
            )
        }
    }

    val subtitle: Observable<String?>
        get() = Observable.just(null)

    // Pairing

    fun getErrorMessage(): Observable<String?> {
        // Maps each non-null error to its message, which may itself be null.
        return getErrorObservable().map(Func1 { error: Error? -> error?.message })
    }

    override fun startPairing() {
        // A null or empty identifier only logs a warning. Nothing is registered and no state
        // changes, so the modal keeps showing RUNNING.
        if (!TextUtils.isEmpty(applianceIdentifier?.get())) {
            // The listener is registered before the request, so a completion callback that arrives
            // during the request still reaches this object.
            homeApplianceModel.base.addDeviceManagementListener(this)
            if (!homeApplianceModel.base.startPairingOtherHomeAppliance(applianceIdentifier?.get())) {
                // A refused start sets the local error. That switches the state to ERROR and the
                // tint to the warning colour.
                pairingError.set(
                    Error.of(
                        InternalErrorCode.HA_TO_HA_START_PAIRING_FAILED,
                        resources
                    )
                )
            }
        } else {
            getLoggerFor(this).warn("Can not pair other HomeAppliance with empty identifier")
        }
    }

    override fun assistedPairingCompleted() {
        pairingCompleted.set(true)
        // The listener is removed on a background executor rather than inline within the callback,
        // so pairingCompleted is already true before removal happens.
        AsyncTask.execute {
            homeApplianceModel.base.removeDeviceManagementListener(this)
        }
    }

    fun getTintColor(): Observable<Int?> {
        // Uses the warning colour only in the error state and the primary colour for running and
        // success.
        return getPairingState().map { pairingState: PairingState? ->
            resources.getColorInt(
                if (pairingState == PairingState.PAIRING_STATE_ERROR
                ) R.attr.warningColor else R.attr.primaryColor
            )
        }
    }

    override fun initialize() {
        super.initialize()
        // The identifier is taken from the controller's getEmail observable only when the
        // controller is a Ha2HaPairingModalViewModel. Otherwise it stays null, and startPairing
        // only logs.
        val self = controller?.get() as? Ha2HaPairingModalViewModel
        if (self != null) {
            applianceIdentifier = self.getEmail()
        }
    }

    override fun backEnabledSource(): Observable<Boolean> = Observable.just(true)
    override fun closeEnabledSource(): Observable<Boolean> = Observable.just(true)

    /**
     * Connection, deregistration and deletion events are ignored. Only assistedPairingCompleted
     * affects this modal's state.
     */
    override fun connectionEstablished(
        connectionType: ConnectionType?, activeConnectionType: ConnectionType?,
        uri: String?
    ) {
    }

    override fun deregisterCompleted() {
    }

    override fun deleteRegistration() {
    }

    /**
     * Declaration order defines the indices emitted by pairingStepIndex.
     */
    enum class PairingState {
        PAIRING_STATE_RUNNING,
        PAIRING_STATE_SUCCESSFUL,
        PAIRING_STATE_ERROR
    }
}
