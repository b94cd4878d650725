/*
 * Drives the scrollable LAN guidance step. On construction it asks the REST client for LAN setup
 * instructions for the guidance vib, publishes the manual URL on success and pushes
 * NO_INSTALLATION_MANUAL into nextStepSubject on failure. The rest of its behaviour comes from the
 * SetupLanWpsGuidanceViewModelBase defaults, which it calls explicitly. This class supplies
 * pairingType, pairingSteps, pseudoVib and the injected pairing handler and feature toggles.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.ContentTypes
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import ma.bindings.property.Value2
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Pairing view model for LAN setup via WPS; the guidance content is looked up by the vib passed
 * in, not by a discovered appliance.
 */
class SetupLANGuidanceScrollableViewModel(
    application: Application,
    restClient: RestClient,
    override val featureToggleProvider: FeatureToggleProvider,
    override val pairingHandler: PairingFlow,
    private val guidanceVib: String
) : BaseViewModel(application), SetupLanWpsGuidanceViewModelBase {
    /**
     * Starts as null; this class never sets it, so any value comes from outside.
     */
    override var discoveryResult: HomeApplianceDiscoveryResult? = null

    /**
     * A fixed string returned as pairingType, so every instance reports the same value.
     */
    private val connectionType = "LAN"
    /**
     * Kept as a property so that pairingSteps returns the same step on every read.
     */
    private val startStep = PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE

    /**
     * Declared above init so it is already assigned when init registers the fail callback.
     * BehaviorSubject.create() starts empty, so subscribers get nothing until a step is emitted.
     */
    override var nextStepSubject: BehaviorSubject<PairingSteps> = BehaviorSubject.create()

    /**
     * Declared before init so the success callback never writes to a property that is not yet
     * assigned.
     */
    val installationManualUrl: Value2<String> = Value2.create()

    /**
     * Runs during construction, so the fetch starts before any observer subscribes;
     * nextStepSubject is a BehaviorSubject so a failure emitted early still reaches a later
     * subscriber.
     */
    init {
        // Without setup instructions the flow moves on to the no-manual step
        restClient.fetchSetupInstructions(
            pseudoVib,
            ContentTypes.SetupInstructionCategory.LAN,
        ).then {
            // installationManualUrl stays unset until the request succeeds.
            installationManualUrl.set(it.url)
        }.fail {
            // Only the failure path emits. A successful fetch sets the URL and leaves
            // nextStepSubject untouched.
            nextStepSubject.onNext(PairingSteps.NO_INSTALLATION_MANUAL)
        }
    }

    /**
     * Read inside init, which is safe because it only returns the constructor parameter
     * guidanceVib.
     */
    override val pseudoVib: String
        get() = guidanceVib

    override fun startGuidance() {
        // Both supertypes declare this member, so the interface version has to be named
        // explicitly.
        super<SetupLanWpsGuidanceViewModelBase>.startGuidance()
    }

    /**
     * Returns connectionType, so the value is always "LAN".
     */
    override val pairingType: String
        get() = connectionType

    override fun getTrackingParams(): Map<String, Any> =
        super<SetupLanWpsGuidanceViewModelBase>.getTrackingParams()

    override fun observeSteps(): Observable<PairingSteps> {
        return super<SetupLanWpsGuidanceViewModelBase>.observeSteps()
    }

    /**
     * Always the scrollable web guidance step, whatever the discovery result.
     */
    override val pairingSteps: PairingSteps get() = startStep

    override fun clearNextStep() {
        super<SetupLanWpsGuidanceViewModelBase>.clearNextStep()
    }

    /**
     * Forwards all five arguments unchanged to the interface default. The constructor already
     * receives a pairingHandler.
     */
    @Deprecated("PairingHandler should be injected to ViewModel")
    override fun createPairingHandler(
        featureToggleProvider: FeatureToggleProvider,
        homeApplianceDiscovery: HomeApplianceDiscovery,
        account: Account?,
        binder: BindingManager,
        moduleManager: ApplianceModuleRegistry
    ): PairingFlow {
        return super<SetupLanWpsGuidanceViewModelBase>.createPairingHandler(
            featureToggleProvider,
            homeApplianceDiscovery,
            account,
            binder,
            moduleManager
        )
    }

    /**
     * Hotline data comes straight from the interface default, with no change for LAN.
     */
    override fun getHotlineContactData(): HotlineContactData {
        return super<SetupLanWpsGuidanceViewModelBase>.getHotlineContactData()
    }
}
