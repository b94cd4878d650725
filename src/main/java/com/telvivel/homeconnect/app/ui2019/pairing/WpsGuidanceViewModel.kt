/*
 * Shows WPS setup instructions in the inherited internal web view. Instead of loading the URL it
 * is given, getPromiseForUrl first fetches setup instructions for pseudoVib from the REST client,
 * then passes the returned URL to the parent's loader. If that chain fails, the screen emits
 * NO_INSTALLATION_MANUAL on nextStepSubject. observeSteps exposes that subject and replaces it
 * with a fresh one when its subscriber leaves. The other overrides supply fixed values (pairing
 * type, step, VIB) and a pairing handler built once from constructor arguments.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.ContentTypes
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modal_views.generic.models.PageRequest
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.SetupInstructionsData
import com.telvivel.homeconnect.app.tracking.VisitorWrapper
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.generic_fragments.InternalWebViewViewModel
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import org.greenrobot.eventbus.EventBus
import org.jdeferred.DonePipe
import org.jdeferred.FailCallback
import org.jdeferred.Promise
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * This viewModel is responsible for displaying a guidance webpage.
 */
@Deprecated("")
open class WpsGuidanceViewModel
(application: Application,
         resourceHelper: ResourceHelper,
         eventBus: EventBus,
         restClient: RestClient,
         secureKeyValueStore: SecureKeyValueStore,
         oAuthHandler: OAuthFlowHandler,
         binder: BindingManager,
         homeApplianceDiscovery: HomeApplianceDiscovery,
         account: Account?,
         localization: Localization,
         moduleManager: ApplianceModuleRegistry,
         featureToggleProvider: FeatureToggleProvider,
         guidanceVib: String?,
         visitorWrapper: VisitorWrapper = VisitorWrapper()) :
        InternalWebViewViewModel<PairingSteps>(
                application,
                resourceHelper,
                eventBus,
                null,
                secureKeyValueStore,
                oAuthHandler,
                featureToggleProvider,
                visitorWrapper,
                localization,
                false,
                true,
                true),
        StepEvents<PairingSteps>,
        SetupLanWpsGuidanceViewModelBase {

    // Mutable, and null until it is assigned from outside this class.
    override var discoveryResult: HomeApplianceDiscoveryResult? = null

    override val pairingType = "WPS"

    // Constructor parameters are not properties, so the argument is redeclared here. It must stay
    // above pairingHandler, because that initializer reads this.featureToggleProvider and would
    // get null if this line ran later.
    override val featureToggleProvider = featureToggleProvider

    private val restClient = restClient

    // May be null and is passed to the setup instruction fetch unchanged.
    override val pseudoVib: String? = guidanceVib

    override val pairingSteps: PairingSteps = PairingSteps.PAIRING_GUIDANCE_WEB

    override var nextStepSubject: BehaviorSubject<PairingSteps> = BehaviorSubject.create()

    // Once the subscriber unsubscribes, the subject is replaced. The next observeSteps call then
    // does not get the last step replayed by the old BehaviorSubject.
    override fun observeSteps(): Observable<PairingSteps>
        = nextStepSubject.doOnUnsubscribe { nextStepSubject = BehaviorSubject.create() }

    override val pairingHandler: PairingFlow = createPairingHandler(this.featureToggleProvider, homeApplianceDiscovery, account,
                binder, moduleManager)

    // The url argument is not used. The fail callback is attached to the piped promise, so it runs
    // when either the instruction fetch or the parent's page request fails.
    override fun getPromiseForUrl(url : String): Promise<PageRequest, Error, Float> {
        return restClient.fetchSetupInstructions(
            pseudoVib, ContentTypes.SetupInstructionCategory.WPS
        ).then(DonePipe<SetupInstructionsData, PageRequest, Error, Float> {
                super.getPromiseForUrl(it.url)
            })
            .fail(FailCallback<Error> {
                // The rejection still reaches callers of the returned promise; this callback only
                // adds the step.
                nextStepSubject.onNext(PairingSteps.NO_INSTALLATION_MANUAL)
            })
    }

}
