/*
 * Shows SAP setup instructions in an internal web view and reports a pairing step when the
 * instructions cannot be loaded. getPromiseForUrl ignores its url argument: it fetches SAP
 * instruction data for guidanceVib, then hands the url from that data to the superclass loader. A
 * failed fetch emits NO_INSTALLATION_MANUAL on the subject returned by observeSteps.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.ContentTypes.SetupInstructionCategory
import com.telvivel.homeconnect.app.modal_views.generic.models.PageRequest
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.SetupInstructionsData
import com.telvivel.homeconnect.app.tracking.VisitorWrapper
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.generic_fragments.InternalWebViewViewModel
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.ui2019.pairing.PairingSteps.NO_INSTALLATION_MANUAL
import com.telvivel.homeconnect.app.utils.ResourceHelper

import org.greenrobot.eventbus.EventBus
import org.jdeferred.DonePipe
import org.jdeferred.Promise
import rx.Observable
import rx.subjects.BehaviorSubject

@Deprecated(message = "")
open class SapInstructionsViewModel(
        application: Application,
        resourceHelper: ResourceHelper,
        eventBus: EventBus,
        private val restClient: RestClient,
        secureKeyValueStore: SecureKeyValueStore,
        oAuthHandler: OAuthFlowHandler,
        localization: Localization,
        featureToggleProvider: FeatureToggleProvider,
        private val guidanceVib: String,
        visitorWrapper: VisitorWrapper = VisitorWrapper()) :
        InternalWebViewViewModel<PairingSteps>(
                application, resourceHelper, eventBus, null, secureKeyValueStore,
                oAuthHandler, featureToggleProvider, visitorWrapper, localization,
                false, true, true), StepEvents<PairingSteps>, PairingContext {

    /**
     * pseudoVib is simply guidanceVib, so the fetch below is keyed by the VIB given to the
     * constructor.
     */
    override val pseudoVib: String
        get() = guidanceVib
    override val pairingType = "SAP"

    /**
     * Replaced with a new subject on unsubscribe, so a later observer does not get a stale
     * NO_INSTALLATION_MANUAL replayed.
     */
    override var nextStepSubject: BehaviorSubject<PairingSteps> = BehaviorSubject.create()

    /**
     * The url parameter is not used; the page url always comes from the fetched
     * SetupInstructionsData, and the returned promise resolves with the page request produced by
     * the superclass.
     */
    override fun getPromiseForUrl(url: String): Promise<PageRequest, Error, Float> = restClient
            .fetchSetupInstructions(pseudoVib, SetupInstructionCategory.SAP)
            .then(DonePipe<SetupInstructionsData, PageRequest, Error, Float> { data ->
                super.getPromiseForUrl(data.url)
            })
            .fail {
                // This runs on the failure of the fetch, and also on a failure passed along from
                // the piped superclass promise.
                nextStepSubject.onNext(NO_INSTALLATION_MANUAL)
            }

    /**
     * Same replace-on-unsubscribe pattern as the other pairing view models, so each new observer
     * starts without the last step.
     */
    override fun observeSteps(): Observable<PairingSteps> =
            nextStepSubject.doOnUnsubscribe { nextStepSubject = BehaviorSubject.create() }
}
