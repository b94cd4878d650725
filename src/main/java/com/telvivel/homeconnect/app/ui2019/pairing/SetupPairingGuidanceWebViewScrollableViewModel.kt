/*
 * Loads the pairing setup-instructions URL for a web guidance screen, starts appliance pairing,
 * and reports the next pairing step. Instructions are requested as soon as the view model is
 * built. A successful response fills the `url` binding. A failure emits
 * PAIRING_NO_GUIDANCE_FALLBACK, but only if no discovery result has arrived yet. `setupPairing`
 * hands a discovery callback to the pairing flow; that callback sets `resultReceived` and stores
 * the result. Steps reach the screen through `nextStepTrigger`, exposed by `observeSteps`.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.ContentTypes
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.SetupInstructionsData
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createDiscoveryCallback
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.property.Value2
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import rx.Observable
import rx.subjects.BehaviorSubject

class SetupPairingGuidanceWebViewScrollableViewModel(
    application: Application,
    restClient: RestClient,
    private val featureToggleProvider: FeatureToggleProvider,
    private val pairingHandler: PairingFlow,
    var homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult?,
    guidanceVib: String?,
    private val trackingUtils: UtilsWrapper
) : BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * Set only by the discovery callback; once true, a later instructions failure emits no
     * fallback step.
     */
    private var resultReceived = false
    /**
     * A BehaviorSubject replays its latest step to a new subscriber. It is `var` because
     * `observeSteps` swaps it out.
     */
    private var nextStepTrigger = BehaviorSubject.create<PairingSteps>()
    private val urlBinding = Value2.create<String>()
    private val vib = guidanceVib

    val url: Value2<String>
        get() = urlBinding

    init {
        // The vib comes from `guidanceVib` first, then from the discovered appliance's vib.
        restClient.fetchSetupInstructions(
            guidanceVib ?: homeApplianceDiscoveryResult?.vib ?: "",
            ContentTypes.SetupInstructionCategory.PAIRING
        ).then(DoneCallback<SetupInstructionsData> {
                urlBinding.set(it.url)
            }
        ).fail(FailCallback<Error> {
                // Without guidance and without a discovered appliance, fall back to the plain pairing step
                if (!resultReceived) {
                    nextStepTrigger.onNext(PairingSteps.PAIRING_NO_GUIDANCE_FALLBACK)
                }
            }
        )
    }

    fun setupPairing() {
        // The `{ nextStepTrigger }` lambda reads the field each time it runs, so it reaches
        // whichever subject is current after a swap. The current discovery result is passed in,
        // and the callback then overwrites it.
        pairingHandler.setup(
            createDiscoveryCallback(
                { nextStepTrigger },
                featureToggleProvider
            ) {
                resultReceived = true
                homeApplianceDiscoveryResult = it
            },
            homeApplianceDiscoveryResult
        )
    }

    fun getTrackingProperties(): Map<String, Any> {
        // With `vib` null, PSEUDO_VIB becomes "N/A".
        val props = mutableMapOf<String, Any>(Pair("PSEUDO_VIB", vib ?: "N/A"))
        // Discovery data is added only when a result exists; `putAll` would overwrite PSEUDO_VIB
        // if that key is returned.
        homeApplianceDiscoveryResult?.let { props.putAll(trackingUtils.getDiscoveryData(it)) }
        return props
    }

    override fun observeSteps(): Observable<PairingSteps> {
        // A fresh trigger is needed once the current observer is gone
        return nextStepTrigger.doOnUnsubscribe {
            // The new subject starts empty, so the next observer does not get the step already
            // delivered.
            nextStepTrigger = BehaviorSubject.create()
        }
    }
}
