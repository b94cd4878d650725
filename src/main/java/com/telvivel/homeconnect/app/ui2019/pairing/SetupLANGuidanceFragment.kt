/*
 * Shows a setup guidance screen for connecting an appliance by Ethernet, inside a web-view
 * fragment, and moves the pairing flow on according to the steps its view model reports. The view
 * model is built lazily: it comes from the injected factory when one is given, and otherwise from
 * a new PairingViewModelFactory that gets the constructor's services and the vib navigation
 * argument. Each resume calls startGuidance. Tapping Next records a tracking event and calls
 * clearNextStep. onStepChanged turns each step it receives into a navigation action or ignores it.
 * Tracking parameters come from that same view model through parameterProvider, which is exposed
 * as appliance.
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
open class SetupLANGuidanceFragment(
    private val resourceHelper: ResourceHelper,
    override val trackingManager: TrackingManager,
    private val eventBus: EventBus,
    private val restClient: RestClient,
    actionManager: NotificationActionRouter,
    secureKeyValueStore: SecureKeyValueStore,
    oAuthHandler: OAuthFlowHandler,
    featureToggleProvider: FeatureToggleProvider,
    localization: Localization,
    moduleManager: ApplianceModuleRegistry,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: Account?,
    viewModelProviderFactory: PairingViewModelFactory? = null
) :
    InternalWebViewFragment<PairingSteps>(
        resourceHelper = resourceHelper,
        eventBus = eventBus,
        null,
        secureKeyValueStore = secureKeyValueStore,
        oAuthHandler = oAuthHandler,
        actionManager = actionManager,
        trackingManager = trackingManager,
        featureToggleProvider = featureToggleProvider,
        localization = localization,
    ), PairingProgressProvider {

    /**
     * getTrackingParams is called on every getInfo call, so callers get the view model's
     * parameters at that moment, not a copy taken when the fragment was built.
     */
    private val parameterProvider = object : ApplianceInfoProvider {
        override fun getInfo(): Map<String, Any> = stepEvents.getTrackingParams()
    }

    override val appliance: ApplianceInfoProvider
        get() = parameterProvider

    override fun shouldShowNavigation() = false

    override val screenName = "Setup.LANDigitalLeaflet"

    private val navArgs: SetupLANGuidanceFragmentArgs by navArgs()

    /**
     * Built on first access. When no factory was injected, requireActivity throws if the fragment
     * is not attached, and navArgs.vib needs the fragment's arguments to be present. So first use
     * must come after attach.
     */
    private val viewModel: SetupLanWpsViewModel by viewModels {
        viewModelProviderFactory ?: run {
            val application = requireActivity().application
            PairingViewModelFactory(
                application,
                resourceHelper,
                eventBus,
                restClient,
                secureKeyValueStore,
                oAuthHandler,
                subscriptions,
                homeApplianceDiscovery = homeApplianceDiscovery,
                account = account,
                localization = localization,
                moduleManager = moduleManager,
                featureToggleProvider = featureToggleProvider,
                guidanceVib = navArgs.vib
            )
        }
    }
    /**
     * Returns the same instance as viewModel, so reading stepEvents also triggers the lazy
     * creation above.
     */
    override val stepEvents: SetupLanWpsViewModel
        get() = viewModel

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {

        val rootView: View =
            inflater.inflate(R.layout.fragment_setup_guidance_web, container, false)

        // The subtitle is always set to the Ethernet connection text, whatever content the web
        // view loads.
        rootView.findViewById<TextView>(R.id.guidanceSubtitle).setText(R.string.setup_lan_connect_ha_ethernet_subtitle)

        val buttonNext = rootView.findViewById<AppCompatButton>(R.id.guidanceNextButton)
        // The tap is tracked with the view model's parameters before clearNextStep runs, so the
        // event records the state as it was when the button was pressed.
        buttonNext.setOnClickListener {
            trackingManager.trackActionWithData("Tap.Button.Next", stepEvents.getTrackingParams()
            )
            stepEvents.clearNextStep()
        }

        return rootView
    }


    override fun onStepChanged(nextStep: PairingSteps?) {
        val navController = this.findNavControllerSafely()
        // With no navigation controller or a null step, the call does nothing, and that step is
        // not kept for later.
        if (navController != null && nextStep != null) {
            when (nextStep) {
                PairingSteps.PAIRING_SYNCHRONIZATION -> {
                    val discoveryResult = stepEvents.discoveryResult

                    // Navigation happens only when a discovery result exists. Otherwise this
                    // synchronization step is silently ignored, and so is the one below.
                    if (discoveryResult != null) {
                        navController.navigateSafe(
                            PairingDirections2.toPairingSynchronization(discoveryResult, isBluetooth = false)
                        )

                    }
                }
                PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> {
                    val discoveryResult = stepEvents.discoveryResult

                    if (discoveryResult != null) {
                        navController.navigateSafe(
                            PairingDirections2.toPairingSynchronizationNew(discoveryResult, isBluetooth = false)
                        )
                    }
                }
                // The vib prefers the discovered appliance's value and falls back to the
                // navigation argument. For example, with no discovery result yet, navArgs.vib is
                // used and discoveryResult is passed as null.
                PairingSteps.PAIRING_GUIDANCE_WEB -> {
                    navController.navigateSafe(
                        PairingDirections2.toPairingGuidanceWebView(
                            discoveryResult = stepEvents.discoveryResult,
                            guidanceVib = stepEvents.discoveryResult?.vib ?: navArgs.vib,
                            qrCodeScanned = false
                        )
                    )
                }
                PairingSteps.PAIRING_NO_GUIDANCE_FALLBACK ->
                    navController.navigateSafe(
                        PairingDirections2.toPairingNoGuidanceFallback(
                            discoveryResult = stepEvents.discoveryResult,
                            guidanceVib = stepEvents.discoveryResult?.vib ?: navArgs.vib,
                            qrCodeScanned = false
                        )
                    )
                // The hotline contact data and the current pairingProgress are passed along, so
                // the manual-less screen can show both.
                PairingSteps.NO_INSTALLATION_MANUAL -> navController.navigateSafe(
                    PairingDirections2.toNoInstallationManual(stepEvents.getHotlineContactData(), pairingProgress)
                )

                // Pops up to and including the pairing navigation graph, which leaves the whole
                // pairing flow rather than just this screen.
                PairingSteps.EXIT_PAIRING -> navController.popBackStack(
                    R.id.pairingNavGraph,
                    true
                )
                else -> Unit
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a screen that was on top, so guidance
        // restarts each time the fragment becomes visible again.
        stepEvents.startGuidance()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
