/*
 * Handles the continue step of pairing. A tap is tracked and then FIRST_BASIC_SETTINGS is pushed
 * into a BehaviorSubject, which the screen reads through observeSteps. Because a BehaviorSubject
 * replays its latest value, a subscriber that arrives after the tap still receives the step.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import rx.Observable
import rx.subjects.BehaviorSubject

class PairingContinueViewModel(
    application: Application,
    private val trackingManager: TrackingManager,
    private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult,
    private val isBluetooth: Boolean,
    private val trackingUtils: UtilsWrapper
) :
    BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * This is a var because observeSteps replaces it; each emission goes into whichever subject is
     * current when onContinueClicked runs.
     */
    private var nextStepTrigger = BehaviorSubject.create<PairingSteps>()

    fun onContinueClicked() {
        trackingManager.trackActionWithData("Tap.Button.Continue", getTrackingParams())
        nextStepTrigger.onNext(PairingSteps.FIRST_BASIC_SETTINGS)
    }

    fun getTrackingParams(): Map<String, Any> {
        // The map starts with PAIRING_TYPE set to BT or SAP. If the discovery data also holds
        // PAIRING_TYPE, putAll overwrites that first entry.
        val params = mutableMapOf<String, Any>(
            Pair(
                "PAIRING_TYPE",
                if (isBluetooth) "BT" else "SAP"
            )
        )
        params.putAll(trackingUtils.getDiscoveryData(homeApplianceDiscoveryResult))
        return params
    }

    // Once the observer unsubscribes, a fresh subject replaces the old one
    override fun observeSteps(): Observable<PairingSteps> {
        return nextStepTrigger.doOnUnsubscribe {
            nextStepTrigger =
                BehaviorSubject.create<PairingSteps>()
        }
    }
}
