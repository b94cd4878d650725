/*
 * Holds the state of the LAN fallback pairing. setupPairing hands pairingHandler a discovery
 * callback that emits steps into nextStepTrigger and stores the discovery result. observeSteps
 * exposes that subject, and because it is a BehaviorSubject, a late subscriber still receives the
 * latest step.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createDiscoveryCallback
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import rx.Observable
import rx.subjects.BehaviorSubject

class SetupLANGuidanceFallbackViewModel(
    application: Application,
    private val featureToggleProvider: FeatureToggleProvider,
    private val pairingHandler: PairingFlow,
) : BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * Stays null until the discovery callback delivers a result; until then the fragment cannot
     * navigate to synchronization.
     */
    var discoveryResult: HomeApplianceDiscoveryResult? = null

    private var nextStepTrigger = BehaviorSubject.create<PairingSteps>()

    fun setupPairing() {
        pairingHandler.setup(
            createDiscoveryCallback(
                { nextStepTrigger },
                featureToggleProvider,
                { discoveryResult = it }
            )
        )
    }

    val pairingExtras: Map<String, Any>
        get() = mapOf(
            "PAIRING_TYPE" to "LAN"
        )

    /**
     * Replacing the subject also drops the last step, so a later observer does not replay it.
     */
    override fun observeSteps(): Observable<PairingSteps> {
        // A fresh trigger replaces the old one once the observer unsubscribes
        return nextStepTrigger.doOnUnsubscribe { nextStepTrigger = BehaviorSubject.create<PairingSteps>() }
    }
}
