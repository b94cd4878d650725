/*
 * Runs the location-permission step of pairing and decides which step comes next. The three text
 * getters pick title, description and button text by whether location permission is already held.
 * The click handlers request permissions, show a locked-permission dialog or skip, and push the
 * chosen step into a subject that the screen reads through observeSteps. Constructor flags shape
 * the routing: followBluetooth adds BLUETOOTH_TURN_ON when Bluetooth is off, and enableSkip
 * controls every move to nextStepFail. Each tap is tracked with the VIB data from trackingParams.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.Manifest
import android.app.Application
import android.text.Spanned
import androidx.fragment.app.FragmentActivity
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.permissions.PermissionIdentifier
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action0
import rx.subjects.BehaviorSubject

/**
 * The next-step targets and the flags come in through the constructor and never change, so one
 * instance always routes the same way.
 */
class PairingStepViewModel(application: Application,
                           private val permissionHandler: PermissionManager,
                           private val trackingManager: TrackingManager,
                           private val resourceHelper: ResourceHelper,
                           private val trackingUtils: UtilsWrapper,
                           private val eventBus: EventBus,
                           private val nextStepSuccess: PairingSteps,
                           private val nextStepFail: PairingSteps,
                           private val enableSkip: Boolean,
                           private val followBluetooth: Boolean,
                           private val vib: String?,
                           private val pseudoVib: String?,
                           private val discoveryResult: HomeApplianceDiscoveryResult?,
                           private val utilsWrapper: PairingPermissionChecker) :
        BaseViewModel(application),
        StepEvents<PairingSteps> {

    /**
     * This is a var because observeSteps swaps it. The callbacks read the property when they fire,
     * so they emit into whichever subject is current at that time. A BehaviorSubject also hands
     * the last step to a subscriber that joins after it was emitted.
     */
    private var nextStepTrigger = BehaviorSubject.create<PairingSteps>()

    // A fresh subject replaces the current one once the observer unsubscribes
    override fun observeSteps(): Observable<PairingSteps> =
            nextStepTrigger.doOnUnsubscribe { nextStepTrigger = BehaviorSubject.create() }

    /**
     * The permission is checked again on every read, so the text switches from the "allow" strings
     * to the "enabling" strings once location access is granted. The two getters below work the
     * same way.
     */
    val locationTitle: String?
        get() = resourceHelper.getString(if (!utilsWrapper.hasLocationPermissions(getApplication())) R.string.pairing_before_you_start_allow_location_title else R.string.pairing_location_permission_title)

    val locationDescription: Spanned?
        get() = resourceHelper.getHtmlString(if (!utilsWrapper.hasLocationPermissions(getApplication())) R.string.pairing_location_permission_description else R.string.pairing_location_enabling_description)

    val locationButtonText: String?
        get() = resourceHelper.getString(if (!utilsWrapper.hasLocationPermissions(getApplication())) R.string.pairing_before_you_start_allow_location_button else R.string.pairing_location_enabling_title)

    fun onEnableLocationClick(activity: FragmentActivity) {
        trackingManager.trackActionWithData("Tap.Button.EnableLocation", trackingParams)
        // The rationale flag is read before the request so the fail branch can compare it with the
        // state after the user answers.
        val isRequestSend = utilsWrapper.shouldShowPermissionRationale(activity)
        // Fine location and Bluetooth are requested together under one identifier. The done and
        // fail callbacks run once the permission manager settles.
        permissionHandler.requestAll(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH), PermissionIdentifier.ACCESS_FINE_LOCATION, true).done { result ->
            getLoggerFor(this@PairingStepViewModel).debug("ACCESS_FINE_LOCATION permission check or request granted with result : {}", result)
            // Even on success, the Bluetooth permission is checked. Without it,
            // LOCATION_PERMISSION is emitted again so the flow stays on this step.
            if (utilsWrapper.hasBluetoothPermissions(getApplication())) {
                // The comparison with false means only an explicit false routes to
                // BLUETOOTH_TURN_ON. Otherwise the flow moves to the success step.
                if (followBluetooth && utilsWrapper.isBluetoothEnabled() == false) {
                    nextStepTrigger.onNext(PairingSteps.BLUETOOTH_TURN_ON)
                } else {
                    nextStepTrigger.onNext(nextStepSuccess)
                }
            } else {
                nextStepTrigger.onNext(PairingSteps.LOCATION_PERMISSION)
            }
        }.fail { error ->
            getLoggerFor(this@PairingStepViewModel).debug("ACCESS_FINE_LOCATION permission check or request fail with error {} ", error)
            // The locked dialog appears only if a rationale was expected both before and after the
            // request. Example: false before and true after leads to the else branch, which moves
            // on only when skipping is enabled.
            if (utilsWrapper.shouldShowPermissionRationale(activity) && isRequestSend) {
                eventBus.post(ShowAlertDialogEvent(CustomAlertDialogData(
                        resourceHelper.getString(R.string.pairing_location_permission_locked_title),
                        resourceHelper.getHtmlString(R.string.pairing_location_permission_locked_description),
                        resourceHelper.getString(R.string.pairing_location_permission_locked_button),
                        object : Action0 {
                            // Confirming the dialog sends the flow back to the location permission
                            // step.
                            override fun call() {
                                nextStepTrigger.onNext(PairingSteps.LOCATION_PERMISSION)
                            }
                        }, resourceHelper.getString(R.string.global_button_cancel), object : Action0 {
                    // Cancelling moves on only when skipping is allowed. Otherwise nothing is
                    // emitted and the screen stays where it is.
                    override fun call() {
                        if (enableSkip) {
                            nextStepTrigger.onNext(nextStepFail)
                        }
                    }
                })))
            } else if (enableSkip) {
                nextStepTrigger.onNext(nextStepFail)
            }
        }
    }

    /**
     * Nothing is emitted when setup is not available, so the screen stays on this step until a
     * later check passes.
     */
    fun onLocationPermissionChecked() {
        if (utilsWrapper.isSetupAvailable(getApplication())) {
            if (followBluetooth && utilsWrapper.isBluetoothEnabled() == false) {
                nextStepTrigger.onNext(PairingSteps.BLUETOOTH_TURN_ON)
            } else {
                nextStepTrigger.onNext(nextStepSuccess)
            }
        }
    }

    /**
     * The tap is always tracked, but the flow only moves on when enableSkip is true.
     */
    fun onSkipLocationClick() {
        trackingManager.trackActionWithData("Tap.Button.SkipLocation", trackingParams)
        if (enableSkip) {
            nextStepTrigger.onNext(nextStepFail)
        }
    }

    /**
     * A new map is built on every read. Example: with a null vib and a null discoveryResult, the
     * result is VIB=N/A and PSEUDO_VIB=N/A. Discovery data is merged last, so any key it shares
     * with these two would overwrite them.
     */
    val trackingParams: Map<String, Any>
        get() {
            val trackingParams: MutableMap<String, Any>? = mutableMapOf()
            trackingParams!!["VIB"] = vib ?: "N/A"
            trackingParams["PSEUDO_VIB"] = pseudoVib ?: "N/A"
            discoveryResult?.let {
                trackingParams.putAll(trackingUtils.getDiscoveryData(it))
            }
            return trackingParams
        }

}
