/*
 * A deprecated pairing screen that shows SAP setup guidance in the internal web view and moves the
 * user on to the next pairing step. The fragment owns a SapInstructionsViewModel, built from the
 * injected dependencies and the vib navigation argument, which supplies tracking parameters and
 * hotline contact data. Tapping Next tracks the tap and then clears the view model's next step.
 * Step changes reach onStepChanged, which opens the no-installation-manual or change-network
 * screen, or pops the back stack.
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
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.generic_fragments.InternalWebViewFragment
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

@Deprecated("")
class SetupSAPGuidanceFragment(
    resourceHelper: ResourceHelper,
    private val pairingTrackingManager: TrackingManager,
    private val pairingEventBus: EventBus,
    private val restClient: RestClient,
    actionManager: NotificationActionRouter,
    secureKeyValueStore: SecureKeyValueStore,
    oAuthHandler: OAuthFlowHandler,
    localization: Localization,
    featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: SapInstructionsViewModelFactory? = null
) : InternalWebViewFragment<PairingSteps>(resourceHelper, pairingEventBus, null, secureKeyValueStore = secureKeyValueStore,oAuthHandler = oAuthHandler, actionManager = actionManager, trackingManager = pairingTrackingManager, featureToggleProvider = featureToggleProvider, localization = localization),
    PairingProgressProvider {

    /**
     * Read lazily from the fragment's arguments; vib is used both to build the view model and to
     * forward to the change-network screen, so the fragment must be launched with these arguments
     * present.
     */
    private val navArgs: SetupSAPGuidanceFragmentArgs by navArgs()

    /**
     * getInfo returns the view model's tracking parameters at the moment it is called, so the
     * appliance info follows the view model's current state.
     */
    private val applianceModelProvider = object : ApplianceInfoProvider {
        override fun getInfo(): Map<String, Any> = stepEvents.getTrackingParams()
    }
    override val appliance: ApplianceInfoProvider
        get() = applianceModelProvider

    override val trackingManager: TrackingManager
        get() = pairingTrackingManager

    override val screenName: String
        get() = "Setup.SAPDigitalLeaflet"

    // Without a supplied factory, one is built from the injected dependencies.
    override val stepEvents: SapInstructionsViewModel by viewModels {
        // viewModels creates the model on first access, scoped to this fragment, and
        // requireActivity throws if the fragment is not yet attached, so stepEvents must not be
        // read before attachment.
        viewModelProviderFactory ?: SapInstructionsViewModelFactory(
            requireActivity().application,
            resourceHelper,
            pairingEventBus,
            restClient,
            secureKeyValueStore,
            oAuthHandler,
            localization,
            featureToggleProvider,
            navArgs.vib
        )
    }

    /**
     * If there is no nav controller, nothing happens; otherwise a null step and any step other
     * than the two handled below both pop the back stack.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.apply {
            if (nextStep != null) {
                when (nextStep) {
                    // The hotline data is read from the view model at navigation time, so the
                    // target screen gets the current values.
                    PairingSteps.NO_INSTALLATION_MANUAL -> navigateSafe(
                        SetupSapGuidanceDirections.toSetupSapToNoInstallationManualAction(
                            hotlineContactData = stepEvents.getHotlineContactData(),
                            pairingProgress = pairingProgress
                        )
                    )

                    // The same vib this screen received is passed on unchanged.
                    PairingSteps.SAP_CHANGE_NETWORK -> navigateSafe(SetupSapGuidanceDirections.toSetupSapToChangeNetworkAction(vib = navArgs.vib))
                    else -> popBackStack()
                }
            } else {
                popBackStack()
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view = inflater.inflate(R.layout.fragment_setup_guidance_web, container, false)

        view.findViewById<TextView>(R.id.setupGuidanceSubtitle).setText(R.string.setup_sap_start_ha_wifi_subtitle)
        // The tap is tracked with the current parameters before clearNextStep runs, so the tracked
        // data reflects the state before the step is cleared.
        view.findViewById<AppCompatButton>(R.id.setupGuidanceNextButton).setOnClickListener {
            trackingManager.trackActionWithData("Tap.Button.Next", stepEvents.getTrackingParams()
            )
            stepEvents.clearNextStep()
        }
        return view
    }

    override fun shouldShowNavigation(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
