/*
 * Backs a deprecated LAN guidance screen that shows setup instructions in the inherited internal
 * web view and signals the next pairing step through an Rx subject. When a page is loaded, it
 * first fetches the LAN setup instructions for guidanceVib from the REST client, then loads the
 * returned url through the parent's page loading. If the fetch fails, NO_INSTALLATION_MANUAL is
 * pushed to the step subject. Screens read steps through observeSteps, which replaces the subject
 * once a subscriber leaves. The pairing handler is created once, while the object is constructed.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.ContentTypes
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modal_views.generic.models.PageRequest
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
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import org.greenrobot.eventbus.EventBus
import org.jdeferred.DonePipe
import org.jdeferred.Promise
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * featureToggleProvider is overridden here and also forwarded to the parent, and visitorWrapper
 * falls back to a new VisitorWrapper when none is given.
 */
@Deprecated("")
open class SetupLanWpsViewModel(
    application: Application,
    resourceHelper: ResourceHelper,
    eventBus: EventBus,
    private val restClient: RestClient,
    secureKeyValueStore: SecureKeyValueStore,
    oAuthHandler: OAuthFlowHandler,
    binder: BindingManager,
    homeApplianceDiscovery: HomeApplianceDiscovery,
    account: Account?,
    localization: Localization,
    moduleManager: ApplianceModuleRegistry,
    override val featureToggleProvider: FeatureToggleProvider,
    private val guidanceVib: String,
    visitorWrapper: VisitorWrapper = VisitorWrapper()
) : InternalWebViewViewModel<PairingSteps>(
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
    true
),
    StepEvents<PairingSteps>,
    SetupLanWpsGuidanceViewModelBase {

    /**
     * Starts as null, and nothing in this class assigns it.
     */
    override var discoveryResult: HomeApplianceDiscoveryResult? = null
    /**
     * The getter returns guidanceVib each time, so the instructions request always uses the value
     * given at construction.
     */
    override val pseudoVib: String
        get() = guidanceVib
    override val pairingType: String = "LAN"
    override val pairingSteps: PairingSteps = PairingSteps.PAIRING_GUIDANCE_WEB
    /**
     * Declared as var so observeSteps can replace it. A BehaviorSubject replays its latest step to
     * a new subscriber: for example, NO_INSTALLATION_MANUAL emitted before someone subscribes
     * still reaches them.
     */
    override var nextStepSubject: BehaviorSubject<PairingSteps> = BehaviorSubject.create<PairingSteps>()
    /**
     * Built in a property initializer, so it runs during construction. It uses the constructor
     * arguments directly, and the deprecation warning on the call is suppressed.
     */
    override val pairingHandler: PairingFlow =
        @Suppress("DEPRECATION")
        this.createPairingHandler(
            featureToggleProvider,
            homeApplianceDiscovery,
            account,
            binder, moduleManager
        )

    // Hands out the trigger and replaces it with a fresh subject once the subscriber leaves
    override fun observeSteps(): Observable<PairingSteps> =
        nextStepSubject.doOnUnsubscribe {
            // The observable already handed out keeps the old subject. Later observeSteps calls
            // and later onNext calls in getPromiseForUrl use the new one.
            nextStepSubject = BehaviorSubject.create()
        }

    /**
     * Chains two promises. The first fetches the instructions, and the DonePipe turns the url they
     * contain into the parent's page request, whose promise becomes the result.
     */
    override fun getPromiseForUrl(url: String): Promise<PageRequest, Error, Float> {
        return restClient.fetchSetupInstructions(pseudoVib, ContentTypes.SetupInstructionCategory.LAN)
            .then(DonePipe<SetupInstructionsData, PageRequest, Error, Float> { setupInstructionsData ->
                super.getPromiseForUrl(setupInstructionsData.url)
            })
            .fail { error ->
                nextStepSubject.onNext(PairingSteps.NO_INSTALLATION_MANUAL)
            }
    }
}
