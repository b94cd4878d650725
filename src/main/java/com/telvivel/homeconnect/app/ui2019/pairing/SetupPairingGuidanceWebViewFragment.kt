/*
 * Shows a pairing guidance web page and turns each pairing step reported by its view model into
 * navigation inside the pairing graph. The view model is created lazily from the navigation
 * arguments and the injected services, unless a factory is passed in, and is exposed as stepEvents
 * to the base web view fragment. Pairing setup is triggered on every resume, and step changes
 * either open a synchronization or fallback screen or leave the pairing graph entirely. Tracking
 * data for the appliance is read from the same view model.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.generic_fragments.InternalWebViewFragment
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus

/**
 * The base fragment receives the account's value read once at construction through get(), while
 * the view model factory is given the property itself.
 */
@Deprecated("")
class SetupPairingGuidanceWebViewFragment(
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: BaseProperty<Account>,
    private val moduleManager: ApplianceModuleRegistry,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val oAuthHandler: OAuthFlowHandler,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val restClient: RestClient,
    actionManager: NotificationActionRouter,
    trackingManager: TrackingManager,
    localization: Localization,
    featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: GuidanceWebViewViewModelFactory? = null,
) :
    InternalWebViewFragment<PairingSteps>(
        resourceHelper,
        eventBus,
        account.get(),
        secureKeyValueStore,
        oAuthHandler,
        actionManager,
        trackingManager,
        featureToggleProvider,
        localization,
    ),
    PairingProgressProvider {

    /**
     * Lazily parsed from the fragment arguments, so it can only be read once the fragment has its
     * arguments set.
     */
    private val navArgs by navArgs<SetupPairingGuidanceWebViewFragmentArgs>()

    /**
     * The factory lambda runs only when the view model is first created. A supplied factory wins;
     * otherwise the default one needs an attached activity and the discovery result and guidance
     * vib from the arguments.
     */
    private val viewModel by viewModels<SetupPairingGuidanceWebViewViewModel> {
        viewModelProviderFactory
            ?: GuidanceWebViewViewModelFactory(
                requireActivity().application,
                resourceHelper,
                eventBus,
                account,
                secureKeyValueStore,
                oAuthHandler,
                homeApplianceDiscovery,
                subscriptions,
                moduleManager,
                restClient,
                localization,
                featureToggleProvider,
                navArgs.discoveryResult,
                navArgs.guidanceVib,
            )
    }

    /**
     * Each call reads the view model's current tracking properties rather than a snapshot.
     */
    override val appliance: ApplianceInfoProvider =
        object : ApplianceInfoProvider {
            override fun getInfo(): Map<String, Any> = stepEvents.getTrackingProperties()
        }

    /**
     * Steps are ignored when no nav controller is found or the step is null.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.let { navController ->
            nextStep?.let {
                when (it) {
                    // Both synchronization steps need a discovery result. Without one, popping the
                    // pairing graph inclusively leaves pairing instead of navigating.
                    PairingSteps.PAIRING_SYNCHRONIZATION ->
                        stepEvents.homeApplianceDiscoveryResult?.let { discoveryResult ->
                            navController.navigateSafe(
                                SetupPairingGuidanceWebViewFragmentDirections
                                    .toSynchronizationFragment(discoveryResult, false)
                            )
                        } ?: navController.popBackStack(R.id.pairingNavGraph, true)

                    // Same rule as the step above, but it targets the new synchronization screen.
                    PairingSteps.PAIRING_SYNCHRONIZATION_NEW ->
                        stepEvents.homeApplianceDiscoveryResult?.let { discoveryResult ->
                            navController.navigateSafe(
                                SetupPairingGuidanceWebViewFragmentDirections
                                    .toSynchronizationNewFragment(discoveryResult, false)
                            )
                        } ?: navController.popBackStack(R.id.pairingNavGraph, true)

                    // The discovery result is passed even when null, together with the guidance
                    // vib and the QR scan flag from the arguments.
                    PairingSteps.PAIRING_NO_GUIDANCE_FALLBACK ->
                        navController.navigateSafe(
                            SetupPairingGuidanceWebViewFragmentDirections.toNoGuidanceFallbackFragment(
                                stepEvents.homeApplianceDiscoveryResult,
                                navArgs.guidanceVib,
                                navArgs.qrCodeScanned,
                            )
                        )

                    // The inclusive pop removes the pairing graph itself, not just the screens
                    // above it.
                    PairingSteps.EXIT_PAIRING ->
                        navController.popBackStack(R.id.pairingNavGraph, true)

                    else -> {}
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs again after every return to the foreground, not only on the first display.
        stepEvents.setupPairing()
    }

    override fun shouldShowNavigation(): Boolean {
        return false
    }

    override val screenName get() = "Setup.WaitForPairingGuidance"

    /**
     * The base class and this fragment share this one view model instance through stepEvents.
     */
    override val stepEvents
        get() = viewModel

    /**
     * Only delegates to the base class; no extra teardown happens here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
