/*
 * Supplies the WPS variant of the LAN setup guidance screen: a fixed pairing type label and step,
 * a pairing flow passed in rather than built, and a WPS instructions URL fetched as soon as the
 * view model is constructed. Most overrides only forward to the inherited implementations. A
 * failed fetch pushes NO_INSTALLATION_MANUAL into nextStepSubject.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.ContentTypes
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.SetupInstructionsData
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import ma.bindings.property.Value2
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import rx.Observable
import rx.subjects.BehaviorSubject

class SetupLanWpsGuidanceViewModel(
    application: Application,
    restClient: RestClient,
    override val featureToggleProvider: FeatureToggleProvider,
    override val pairingHandler: PairingFlow,
    private val guidanceVib: String,
) : BaseViewModel(application), SetupLanWpsGuidanceViewModelBase {

    override var discoveryResult: HomeApplianceDiscoveryResult? = null

    private val wpsLabel = "WPS"
    private val pairingStep = PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE
    /**
     * The constructor's guidanceVib is returned here, and it is the key for the WPS instructions
     * fetch below.
     */
    override val pseudoVib: String
        get() = guidanceVib

    override val pairingType get() = wpsLabel
    override val pairingSteps get() = pairingStep

    /**
     * This is declared before urlProperty, so it is already initialized if the fetch's fail
     * callback runs during construction. A BehaviorSubject also hands the latest step to
     * subscribers that attach later.
     */
    override var nextStepSubject: BehaviorSubject<PairingSteps> = BehaviorSubject.create()

    /**
     * This override and the four that follow only call the inherited versions and add no
     * WPS-specific behaviour.
     */
    override fun startGuidance() {
        super.startGuidance()
    }
    override fun getTrackingParams() = super.getTrackingParams()
    override fun getHotlineContactData(): HotlineContactData {
        return super.getHotlineContactData()
    }

    override fun observeSteps(): Observable<PairingSteps> = super.observeSteps()

    override fun clearNextStep() = super.clearNextStep()


    // Loads the WPS setup instructions URL; without one the flow moves on to the no-manual step
    val urlProperty = Value2.create<String>().apply {
        // set is called only from the success callback, so urlProperty gets a URL only when the
        // fetch succeeds.
        restClient.fetchSetupInstructions(pseudoVib, ContentTypes.SetupInstructionCategory.WPS)
            .then(DoneCallback<SetupInstructionsData> { _url -> set(_url.url) })
            .fail(FailCallback<Error> { nextStepSubject.onNext(PairingSteps.NO_INSTALLATION_MANUAL) })
    }
    /**
     * This still forwards to the inherited builder, while the pairingHandler used by this class
     * comes from the constructor.
     */
    @Deprecated(message = "PairingHandler should be injected to ViewModel")
    override fun createPairingHandler(
        featureToggleProvider: FeatureToggleProvider,
        homeApplianceDiscovery: HomeApplianceDiscovery,
        account: Account?,
        binder: BindingManager,
        moduleManager: ApplianceModuleRegistry,
    ): PairingFlow {
        return super.createPairingHandler(
            featureToggleProvider,
            homeApplianceDiscovery,
            account,
            binder,
            moduleManager
        )
    }
}
