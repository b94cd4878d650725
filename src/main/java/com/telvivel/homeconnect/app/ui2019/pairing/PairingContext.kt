package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.sapHotlineContactData
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Step source for the pairing screens, plus the tracking parameters and hotline data they share.
 */
interface PairingContext : StepEvents<PairingSteps> {
    /**
     * Reported under the PAIRING_TYPE tracking key.
     */
    val pairingType: String
    /**
     * May be null; tracking then reports "N/A".
     */
    val pseudoVib: String?
    var nextStepSubject: BehaviorSubject<PairingSteps>

    // Once the observer unsubscribes, a fresh subject replaces the old one
    override fun observeSteps(): Observable<PairingSteps> {
        // The replacement subject serves later subscribers only, so a step emitted between
        // unsubscribe and the next subscribe is kept for that next subscriber.
        return nextStepSubject.doOnUnsubscribe {
            nextStepSubject = BehaviorSubject.create<PairingSteps>()
        }
    }

    /**
     * Emits on whichever subject is current; with no subscriber, the BehaviorSubject keeps the
     * step for the next one.
     */
    fun navigateToSapChangeNetwork() {
        nextStepSubject.onNext(PairingSteps.SAP_CHANGE_NETWORK)
    }

    /**
     * Called each time the guidance screen shows; a context that watches nothing keeps this empty.
     */
    fun startGuidance() {}

    /**
     * The step after the guidance; the SAP guidance goes on to the network change.
     */
    fun emitGuidanceStep() = navigateToSapChangeNetwork()

    /**
     * The guidance's Next button: the pending step is the guidance's next one.
     */
    fun clearNextStep() = emitGuidanceStep()

    /**
     * A new map is built on each call, so callers may modify it without affecting later calls.
     */
    fun getTrackingParams(): Map<String, Any> = mutableMapOf<String, Any>(
        Pair(
            "PAIRING_TYPE",
            pairingType
        ),
        Pair(
            "PSEUDO_VIB",
            pseudoVib ?: "N/A"
        )
    )

    /**
     * The SAP hotline data is the default for every context that does not override it.
     */
    fun getHotlineContactData(): HotlineContactData = sapHotlineContactData
}
