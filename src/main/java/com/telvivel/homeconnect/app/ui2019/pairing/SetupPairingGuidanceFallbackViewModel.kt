/*
 * Holds the discovery result for the fallback pairing screen and publishes the next pairing step
 * through an Rx subject. setupPairing gives the pairing flow a callback that reads the current
 * subject and stores any newer result. trackingParams derives its data from whatever result is
 * held.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createDiscoveryCallback
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import rx.Observable
import rx.subjects.BehaviorSubject

class SetupPairingGuidanceFallbackViewModel(
    application: Application,
    private val featureToggleProvider: FeatureToggleProvider,
    private val pairingHandler: PairingFlow,
    homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult?,
    private val trackingUtils: UtilsWrapper
) : BaseViewModel(application), StepEvents<PairingSteps> {
    private var nextStepTrigger = BehaviorSubject.create<PairingSteps>()

    var discoveryResult: HomeApplianceDiscoveryResult? = homeApplianceDiscoveryResult

    // A fresh trigger is created once the observer unsubscribes.
    override fun observeSteps(): Observable<PairingSteps> = nextStepTrigger.doOnUnsubscribe {
        // A BehaviorSubject replays its latest step to each new subscriber, and swapping in a new
        // one keeps a stale step from reaching the next observer. The callback reads the field
        // through a lambda, so it emits into the replacement.
        nextStepTrigger = BehaviorSubject.create()
    }

    fun setupPairing() = pairingHandler.setup(
        createDiscoveryCallback({ nextStepTrigger }, featureToggleProvider) {
            // A newer result replaces the one passed in from navigation, so both the fragment's
            // navigation actions and trackingParams use it.
            discoveryResult = it
        },
        discoveryResult,
    )

    val trackingParams: Map<String, Any>
        get() = discoveryResult?.let { discoveryResult -> trackingUtils.getDiscoveryData(discoveryResult) } ?: mutableMapOf()
}
