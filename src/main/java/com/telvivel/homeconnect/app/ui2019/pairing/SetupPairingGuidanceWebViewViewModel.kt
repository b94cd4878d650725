/*
 * Shows pairing guidance in the internal web view, pulls the page address from the pairing setup
 * instructions, and drives appliance pairing. `getPromiseForUrl` ignores its argument: it fetches
 * the instructions and chains the superclass page request onto the returned URL. If the fetch
 * fails, it emits PAIRING_NO_GUIDANCE_FALLBACK, unless a discovery result was already received.
 * Unlike the scrollable variant, it builds its own `PairingFlow` from the binder, discovery,
 * account and module registry, and it reads tracking data through the static `TrackingHelper`.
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
import com.telvivel.homeconnect.app.ui2019.generic_fragments.InternalWebViewViewModel
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createDiscoveryCallback
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import org.jdeferred.DonePipe
import org.jdeferred.Promise
import rx.Observable
import rx.subjects.BehaviorSubject

@Deprecated("")
open class SetupPairingGuidanceWebViewViewModel(
    application: Application,
    resourceHelper: ResourceHelper,
    eventBus: EventBus,
    account: BaseProperty<Account>,
    secureKeyValueStore: SecureKeyValueStore,
    oAuthHandler: OAuthFlowHandler,
    homeApplianceDiscovery: HomeApplianceDiscovery,
    binder: BindingManager,
    moduleManager: ApplianceModuleRegistry,
    private val restClient: RestClient,
    private val featureToggleProvider: FeatureToggleProvider,
    localization: Localization,
    open var homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult?,
    private val guidanceVib: String?,
    visitorWrapper: VisitorWrapper = VisitorWrapper()
) : InternalWebViewViewModel<PairingSteps>(
    application,
    resourceHelper,
    eventBus,
    account.get(),
    secureKeyValueStore,
    oAuthHandler,
    featureToggleProvider,
    visitorWrapper,
    localization,
    false,
    true,
    true
) {

    /**
     * Set by the discovery callback in `setupPairing`; it gates the fallback step in
     * `getPromiseForUrl`.
     */
    private var resultReceived = false
    /**
     * A replaying subject, replaced on unsubscribe, so it must stay `var`.
     */
    private var nextStepTrigger = BehaviorSubject.create<PairingSteps>()
    /**
     * Built once per view model; the `account` property is passed whole here, while the superclass
     * receives only its current value.
     */
    private val pairingHandler =
        PairingFlow(binder, homeApplianceDiscovery, account, moduleManager)

    /**
     * The fetch repeats on every page request the superclass makes, so each load asks for the
     * instructions again.
     */
    override fun getPromiseForUrl(url: String): Promise<PageRequest, Error, Float> {
        // The given url is replaced by the one from the setup instructions
        return restClient.fetchSetupInstructions(
            guidanceVib ?: homeApplianceDiscoveryResult?.vib ?: "",
            ContentTypes.SetupInstructionCategory.PAIRING
        )
            .then(DonePipe<SetupInstructionsData, PageRequest, Error, Float> {
                // The piped promise resolves with the superclass's page request for the
                // instructions URL, so errors from either stage reach the same `fail` handler.
                super.getPromiseForUrl(it.url)
            })
            .fail {
                // Once discovery has delivered a result, failures no longer redirect the flow.
                if (!resultReceived) {
                    nextStepTrigger.onNext(PairingSteps.PAIRING_NO_GUIDANCE_FALLBACK)
                }
            }
    }

    open fun setupPairing() {
        // The callback reads `nextStepTrigger` lazily and stores the discovered result, replacing
        // the one passed here.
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

    open fun getTrackingProperties(): Map<String, Any> {
        // PSEUDO_VIB reflects only the guidance vib and never the discovered appliance's vib; when
        // none is given, it is "N/A".
        val props = mutableMapOf<String, Any>(Pair("PSEUDO_VIB", guidanceVib ?: "N/A"))
        homeApplianceDiscoveryResult?.let { props.putAll(TrackingHelper.getDiscoveryData(it)) }
        return props
    }

    override fun observeSteps(): Observable<PairingSteps> {
        return nextStepTrigger.doOnUnsubscribe {
            // Later observers get a fresh subject, with no step replayed from the previous one.
            nextStepTrigger = BehaviorSubject.create()
        }
    }
}
