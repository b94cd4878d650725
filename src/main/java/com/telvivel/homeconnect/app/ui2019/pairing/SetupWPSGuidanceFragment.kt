/*
 * Shows a native pairing step that asks the user to activate WPS on the appliance. It reuses the
 * internal web view fragment but turns off web loading. Tapping Next logs a tracking action and
 * calls clearNextStep on the step view model. That view model is built lazily, from an injected
 * factory or a local one seeded with the navigation argument's vib, and reports steps back through
 * onStepChanged. onStepChanged turns each step into a pairing navigation action, or pops the whole
 * pairing graph to exit. Guidance is started again on every resume.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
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
import org.greenrobot.eventbus.EventBus

@Deprecated("")
class SetupWPSGuidanceFragment(
    private val resourceHelper: ResourceHelper,
    override val trackingManager: TrackingManager,
    private val eventBus: EventBus,
    private val restClient: RestClient,
    actionManager: NotificationActionRouter,
    secureKeyValueStore: SecureKeyValueStore,
    oAuthHandler: OAuthFlowHandler,
    localization: Localization,
    featureToggleProvider: FeatureToggleProvider,
    moduleManager: ApplianceModuleRegistry,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: Account?,
    viewModelProviderFactory: PairingSetupViewModelFactory? = null,
) : InternalWebViewFragment<PairingSteps>(
    resourceHelper,
    eventBus,
    null,
    secureKeyValueStore = secureKeyValueStore,
    oAuthHandler = oAuthHandler,
    actionManager = actionManager,
    trackingManager = trackingManager,
    featureToggleProvider = featureToggleProvider,
    localization = localization,
),
    PairingProgressProvider {
    /**
     * Read lazily from the fragment arguments, so it is only valid once arguments are set; its vib
     * seeds the local factory and is the fallback vib when navigating.
     */
    private val navArgs by navArgs<SetupWPSGuidanceFragmentArgs>()

    /**
     * Re-reads the view model's tracking params on each getInfo call, so callers get current
     * values rather than a snapshot taken at construction.
     */
    private val applianceDataProvider: ApplianceInfoProvider =
        object : ApplianceInfoProvider {
            override fun getInfo(): Map<String, Any> = stepEvents.getTrackingParams()
        }

    override val appliance: ApplianceInfoProvider get() {
        return applianceDataProvider
    }

    /**
     * Inflates without attaching to the container because the fragment machinery attaches the
     * returned view; the layout and string come from one R class, the view ids from another.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view = inflater.inflate(R.layout.fragment_setup_guidance_web, container, false)
        val subtitle = view.findViewById<TextView>(com.telvivel.homeconnect.app.R.id.subtitleTextView)
        subtitle.setText(R.string.setup_wps_activate_ha_wps_subtitle)

        val nextButton = view.findViewById<AppCompatButton>(com.telvivel.homeconnect.app.R.id.nextButton)
        // Tracking runs before clearNextStep, so the logged params reflect the state before the
        // step is cleared.
        nextButton.setOnClickListener {
            trackingManager.trackActionWithData("Tap.Button.Next", stepEvents.getTrackingParams())
            stepEvents.clearNextStep()
        }

        return view
    }

    /**
     * The factory lambda only runs when the view model is first created, which needs an attached
     * activity; reading stepEvents before attach throws.
     */
    override val stepEvents: WpsGuidanceViewModel by viewModels {
        // Falls back to a factory built from this fragment's dependencies when none was injected
        viewModelProviderFactory ?: PairingSetupViewModelFactory(
            application = requireActivity().application,
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            restClient = restClient,
            secureKeyValueStore = secureKeyValueStore,
            oAuthHandler = oAuthHandler,
            binder = subscriptions,
            homeApplianceDiscovery = homeApplianceDiscovery,
            account = account,
            localization = localization,
            moduleManager = moduleManager,
            featureToggleProvider = featureToggleProvider,
            guidanceVib = navArgs.vib,
        )
    }


    override fun onStepChanged(nextStep: PairingSteps?) {
        // With no reachable nav controller the step is dropped. A vib from the discovery result
        // wins over the navigation argument, which is used only when discovery has none.
        val navController = findNavControllerSafely() ?: return
        val vib = stepEvents.discoveryResult?.vib ?: navArgs.vib
        when (nextStep) {
            // Both synchronization routes need the discovery result; when it is null nothing
            // navigates and the step is silently ignored.
            PairingSteps.PAIRING_SYNCHRONIZATION -> stepEvents.discoveryResult?.let {
                navController.navigateSafe(
                    directions = PairingNavDirections.actionToPairingSynchronization(it, false),
                )
            }
            PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> stepEvents.discoveryResult?.let {
                navController.navigateSafe(
                    directions = PairingNavDirections.actionToPairingSynchronizationNew(it, false),
                )
            }
            // Guidance routes get no discovery result, only the chosen vib and false.
            PairingSteps.PAIRING_GUIDANCE_WEB ->
                navController.navigateSafe(
                    directions = PairingNavDirections.actionToPairingGuidanceWebView(null, vib, false),
                )
            PairingSteps.PAIRING_NO_GUIDANCE_FALLBACK ->
                navController.navigateSafe(
                    directions = PairingNavDirections.actionToPairingNoGuidanceFallback(null, vib, false),
                )
            // Builds the route from hotline contact data fetched from the view model at navigation
            // time, plus the current pairing progress.
            PairingSteps.NO_INSTALLATION_MANUAL ->
                navController.navigateSafe(
                    directions = PairingNavDirections.actionToNoInstallationManual(
                        hotlineContactData = stepEvents.getHotlineContactData(),
                        pairingProgress = pairingProgress,
                    ),
                )
            PairingSteps.EXIT_PAIRING -> {
                // Inclusive pop removes the pairing graph itself along with this screen, leaving
                // the flow entirely.
                navController.popBackStack(R.id.pairingNavGraph, true)
            }
            else -> {}
        }
    }

    /**
     * Returning false keeps the base class from loading web content, so only the inflated native
     * layout is shown.
     */
    override fun shouldLoadWebContent(): Boolean = false

    override val screenName: String = "Setup.WPSDigitalLeaflet"

    override fun onResume() {
        super.onResume()
        // Called after super.onResume on every resume, so returning to this screen restarts
        // guidance each time.
        stepEvents.startGuidance()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
