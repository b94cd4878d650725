/*
 * Handles the buttons of the pairing error screen. Each tap is first tracked with the parameter
 * map from getTrackingParams. It then posts an event on the event bus (email intent or phone
 * dialer), emits a step on nextStepTrigger, or calls the navigator chosen by the given Reason.
 * Steps reach the screen only through observeSteps, which exposes that one BehaviorSubject, so a
 * subscriber also receives the most recent step. Successful activity and permission results feed
 * into the same subject and move the flow to BT_CONNECT_TO_APPLIANCE.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.telvivel.homeconnect.app.event_bus.OpenPhoneDialerEvent
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modal_views.ActivityResultHandler
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.app.utils.EmailUtils
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * This viewModel is responsible for interpreting what kind of error has occurred in the pairing
 * flow and lets the user try again, cancel or contact the service hotline.
 */

class PairingErrorViewModel(application: Application,
                            private val account: Account?,
                            private val eventBus: EventBus,
                            private val trackingManager: TrackingManager,
                            private val reason: Reason?,
                            private val vib: String?,
                            private val discoveryResult: HomeApplianceDiscoveryResult?,
                            private val trackingUtils: UtilsWrapper,
                            private val utilsWrapper: PairingNavigator
                            ) :
        BaseViewModel(application),
        StepEvents<PairingSteps>, ActivityResultHandler {

    /**
     * Every step this class emits goes through this subject, and it replays the last one to each
     * new subscriber.
     */
    private val nextStepTrigger = BehaviorSubject.create<PairingSteps>()
    private val stepObservable : Observable<PairingSteps> = nextStepTrigger

    /**
     * Recomputed on each read: the data of the account's first asset whose fileType matches, or
     * null when there is no account, no assets or no match.
     */
    val hotlineEmail: String?            get() = account?.otherAssets?.firstOrNull { it.fileType == "Service.HomeConnect.Hotline.Email.Address" }?.data
    /**
     * Same lookup as hotlineEmail, using the phone number fileType.
     */
    val hotlinePhone: String?            get() = account?.otherAssets?.firstOrNull { it.fileType == "Service.HomeConnect.Hotline.Phone.Number" }?.data

    private fun advanceToBtConnect() {
        nextStepTrigger.onNext(PairingSteps.BT_CONNECT_TO_APPLIANCE)
    }

    fun getTrackingParams(): Map<String, Any?> {
        // VIB falls back to "N/A", so the key is always present in the tracking data.
        val params = mutableMapOf<String, Any?>("VIB" to (vib ?: "N/A"))
        if (discoveryResult != null)
            // The discovery data is merged after VIB, so a VIB key in it would replace the value
            // set above.
            trackingUtils.getDiscoveryData(discoveryResult).let { params.putAll(it) }

        return params
    }
    fun onEmailClicked() {
        trackingManager.trackActionWithData("Tap.Service.Email", getTrackingParams())
        // The property is copied into a local so it can be smart cast after the null check,
        // because the getter recomputes its value on every read.
        val hotlineEmail = hotlineEmail
        // Without an email asset the tap is only tracked and nothing opens.
        if (hotlineEmail != null) {
            eventBus.post(StartActivityEvent(EmailUtils.createEmailIntent(
                    utilsWrapper.newIntent(),
                    hotlineEmail
            )))
        }
    }

    fun onCancelClicked() {
        trackingManager.trackActionWithData("Tap.Button.Cancel", getTrackingParams())
        nextStepTrigger.onNext(PairingSteps.APPLIANCES_LIST)
    }

    fun onPhoneClicked() {
        trackingManager.trackActionWithData("Tap.Appliance.Phone", getTrackingParams())
        val hotlinePhone = hotlinePhone
        // Without a phone asset the tap is only tracked and no dialer is opened.
        if (hotlinePhone != null) {
            eventBus.post(OpenPhoneDialerEvent(hotlinePhone))
        }
    }

    fun onRetryClicked(fragment: Fragment, fragmentActivity: FragmentActivity) {
        trackingManager.trackActionWithData("Tap.Button.Retry", getTrackingParams())
        // A null reason, or any reason not listed below, only records the tap.
        reason?.let {
            when (it) {
                Reason.REASON_LOCATION_NOT_GRANTED -> {
                    // isAvailable decides between restarting pairing from this fragment and
                    // leaving the screen with navigateUp.
                    if (utilsWrapper.isAvailable(fragmentActivity)) {
                        utilsWrapper.startPairing(fragment)
                    } else{
                        utilsWrapper.navigateUp(fragment)
                    }
                }
                Reason.REASON_LOCATION_OFF -> utilsWrapper.restartActivity(fragmentActivity)
                Reason.REASON_BT_NOT_GRANTED -> utilsWrapper.openSettings(fragment)
                Reason.REASON_BT_OFF -> utilsWrapper.dismiss(fragment)
                else -> {}
            }
        }
    }

    /**
     * All callers get the same subject, so a late subscriber still receives the last emitted step.
     */
    override fun observeSteps(): Observable<PairingSteps>
        = stepObservable

    /**
     *
     * continues to the Bluetooth connect step once one of the enabling requests was confirmed
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK is ignored. With RESULT_OK, only request codes 420 and
        // 421 advance the flow; any other code does nothing.
        if(resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                420, 421 -> {
                    advanceToBtConnect()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The flow advances only when every requested permission is granted. The request code is
        // ignored, and an empty grant array (an interrupted request) counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            advanceToBtConnect()
        }
    }
}
