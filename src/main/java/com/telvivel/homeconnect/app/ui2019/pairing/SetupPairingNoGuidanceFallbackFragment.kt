/*
 * Shows the pairing screen for appliances that have no installation guidance, with an HTML
 * explanation and one button, and turns pairing steps into navigation. A button tap goes to the
 * view model, which emits a PairingSteps value. Each value that reaches onStepChanged is mapped to
 * a navigation action or to leaving the pairing graph. Pairing step handling is set up again on
 * every onResume. The view model is created lazily on first use of stepEvents, so the navigation
 * arguments must be present by then.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R.id as ViewIds
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.BaseProperty

/**
 * Acts as StepHost, progress provider and appliance host for the same view model, which stepEvents
 * exposes.
 */
class SetupPairingNoGuidanceFallbackFragment(
        private val resourceHelper: ResourceHelper,
        private val account: BaseProperty<Account>,
        private val moduleManager: ApplianceModuleRegistry,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        override val trackingManager: TrackingManager,
        private val featureToggleProvider: FeatureToggleProvider,
        viewModelProviderFactory: SetupPairingNoGuidanceFallbackViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost {

    /**
     * Holds qrCodeScanned, guidanceVib and discoveryResult, which are read only when the view
     * model factory is first built.
     */
    private val navArgs: SetupPairingNoGuidanceFallbackFragmentArgs by navArgs()

    /**
     * The lambda runs only on first access: an injected factory wins, otherwise one is built from
     * the activity's application, injected services, subscriptions and nav args, so the fragment
     * must be attached by then.
     */
    private val viewModel by viewModels<SetupPairingNoGuidanceFallbackViewModel> {
        viewModelProviderFactory
                ?: SetupPairingNoGuidanceFallbackViewModelFactory(
                        requireActivity().application,
                        account,
                        homeApplianceDiscovery,
                        trackingManager,
                        subscriptions,
                        moduleManager,
                        featureToggleProvider,
                        navArgs.qrCodeScanned,
                        navArgs.guidanceVib,
                        navArgs.discoveryResult
                )
    }

    /**
     * Does nothing when no nav controller is found, or when nextStep is null or not one of the
     * handled steps.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.let { navController ->
            when (nextStep) {
                PairingSteps.PAIRING_SYNCHRONIZATION -> {
                    // Synchronization needs a discovery result, so with none the whole
                    // pairingNavGraph is popped, inclusive, leaving pairing.
                    stepEvents.homeApplianceDiscoveryResult?.let { discoveryResult ->
                        navController.navigateSafe(
                                SetupPairingNoGuidanceFallbackFragmentDirections.actionToSetupPairingSynchronizationFragment(discoveryResult, false)
                        )
                    } ?: navController.popBackStack(R.id.pairingNavGraph, true)
                }
                // Same rule as the step above, but it targets the new synchronization screen.
                PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> {
                    stepEvents.homeApplianceDiscoveryResult?.let { discoveryResult ->
                        navController.navigateSafe(
                                SetupPairingNoGuidanceFallbackFragmentDirections.actionToSetupPairingSynchronizationNewFragment(discoveryResult, false)
                        )
                    } ?: navController.popBackStack(R.id.pairingNavGraph, true)
                }
                // Unlike the synchronization steps, this passes the discovery result even when it
                // is null.
                PairingSteps.PAIRING_GUIDANCE_FALLBACK -> {
                    navController.navigateSafe(
                            SetupPairingNoGuidanceFallbackFragmentDirections.actionToSetupPairingGuidanceFallbackFragment(stepEvents.homeApplianceDiscoveryResult)
                    )
                }
                // hotlineContactData is rebuilt on each read, so the strings reflect qrCodeScanned
                // at the moment of navigation.
                PairingSteps.NO_INSTALLATION_MANUAL -> {
                    navController.navigateSafe(
                            SetupPairingNoGuidanceFallbackFragmentDirections.actionToSetupNoInstallationManualFragment(stepEvents.hotlineContactData, pairingProgress)
                    )
                }
                PairingSteps.EXIT_PAIRING -> navController.popBackStack(R.id.pairingNavGraph, true)
                else -> Unit
            }
        }
    }

    override val screenName = "Setup.WaitForPairingNoGuidance"

    /**
     * Reading this forces creation of the lazy view model.
     */
    override val stepEvents
        get() = viewModel

    override fun shouldShowNavigation() = false

    /**
     * trackingParams is recomputed on every getInfo call, so it includes any discovery result
     * found later.
     */
    override val appliance = object : ApplianceInfoProvider {
        override fun getInfo(): Map<String, Any> = stepEvents.trackingParams
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setup_pairing_no_guidance_fallback, container, false)
    }

    /**
     * Runs on every resume, so PairingFlow.setup is called again each time the screen returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        stepEvents.subscribeToPairingSteps()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.setup_pairing_fallback_description_label).apply {
            text = resourceHelper.getHtmlString(R.string.setup_pairing_no_guidance_explanation)
        }
        // The tap only notifies the view model; navigation follows when the resulting step reaches
        // onStepChanged.
        requireView().findViewById<AppCompatButton>(R.id.setup_pairing_fallback_no_guide_button).apply {
            setOnClickListener {
                stepEvents.onNoInstallationGuideTapped()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
