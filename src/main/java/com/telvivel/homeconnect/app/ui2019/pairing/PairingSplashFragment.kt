/*
 * A view-less splash screen that turns pairing step events into navigation. The PairingViewModel
 * is exposed through StepHost as the source of step events. When it reports a next step,
 * onStepChanged picks the matching navigation action and passes along parts of the navigation
 * arguments, such as vib, pseudoVib and discoveryResult. The same arguments also feed the view
 * model factory, so both the view model and the navigation depend on them. A feature toggle
 * decides which connect-to-appliance variant follows the location permission step.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe

/**
 * featureToggleProvider is always required, because onStepChanged reads a toggle from it even when
 * a factory is injected.
 */
class PairingSplashFragment(
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: GuidanceViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps> {

    /**
     * Resolved lazily from the fragment's arguments, so it is read only when the view model is
     * first created and in step callbacks.
     */
    private val navArgs by navArgs<PairingSplashFragmentArgs>()

    // Without an injected factory, one is built from the navigation arguments
    private val stepBaseViewModel: PairingViewModel by viewModels {
        viewModelProviderFactory
            ?: GuidanceViewModelFactory(
                requireActivity().application,
                featureToggleProvider,
                navArgs.discoveryResult,
                navArgs.vib,
                navArgs.pseudoVib,
                navArgs.skipDemoAppliances
            )
    }

    override fun shouldShowNavigation() = false

    override fun hasBackNavigation() = true

    /**
     * viewModels is lazy, so the first read of stepEvents is what creates the view model.
     */
    override val stepEvents get() = stepBaseViewModel

    override fun onStepChanged(nextStep: PairingSteps?) {
        // If no NavController is found, the step change is dropped without any navigation.
        val navController = findNavControllerSafely() ?: return
        when (nextStep) {
            PairingSteps.BEFORE_YOU_START_GUIDE -> navController.navigateSafe(
                PairingSplashFragmentDirections.actionToSetupBeforeStartGuideFragment(
                    navArgs.vib,
                    navArgs.pseudoVib
                )
            )
            // Both SAP variants pass no previous SSID. The vib is taken from the discovery result,
            // so it is null when there is none.
            PairingSteps.SAP_CONNECT_TO_HA -> navController.navigateSafe(
                PairingSplashFragmentDirections.actionToSetupSAPConnectToHomeApplianceFragment(
                    previousConnectedSSID = null,
                    vib = navArgs.discoveryResult?.vib
                )
            )
            PairingSteps.SAP_CONNECT_TO_HA_NEW -> navController.navigateSafe(
                PairingSplashFragmentDirections.actionToSetupSAPConnectToHomeApplianceNewFragment(
                    previousConnectedSSID = null,
                    vib = navArgs.discoveryResult?.vib
                )
            )
            // Takes the first non-null vib in this order. For example, with no discovery result
            // and a pseudoVib set, the pseudoVib is used. If both are null, navArgs.vib is used.
            PairingSteps.BT_CONNECT_TO_APPLIANCE -> navController.navigateSafe(
                PairingSplashFragmentDirections.actionToSetupBTConnectToApplianceFragment(
                    vib = navArgs.discoveryResult?.vib ?: navArgs.pseudoVib
                    ?: navArgs.vib,
                    discoveryResult = navArgs.discoveryResult
                )
            )
            PairingSteps.SETUP_DEMO_APPLIANCE_SELECTION -> navController.navigateSafe(
                PairingSplashFragmentDirections.actionToSetupDemoApplianceSelectionFragment()
            )
            // The permission screen is given its follow-up steps. On success it goes to
            // SAP_CONNECT_TO_HA_NEW when the toggle value is true, and to SAP_CONNECT_TO_HA
            // otherwise. On failure it goes to EXIT_PAIRING.
            PairingSteps.LOCATION_PERMISSION -> navController.navigateSafe(
                PairingSplashFragmentDirections.actionToSetupLocationPermissionFragment(
                    vib = navArgs.discoveryResult?.vib,
                    pseudoVib = null,
                    nextStepSuccess = if (featureToggleProvider.getToggleProperty("FeatureToggle.Bluetooth.Connection.Progress").get()) PairingSteps.SAP_CONNECT_TO_HA_NEW else PairingSteps.SAP_CONNECT_TO_HA,
                    nextStepFail = PairingSteps.EXIT_PAIRING,
                    pairingProgress = null
                )
            )
            // Synchronization needs a discovery result; without one the controller's popBackStack() is called
            // instead of navigating.
            PairingSteps.PAIRING_SYNCHRONIZATION -> navArgs.discoveryResult?.let { discoveryResult ->
                navController.navigateSafe(
                    PairingSplashFragmentDirections.actionToSetupPairingSynchronizationFragment(
                        discoveryResult,
                        false
                    )
                )
            } ?: navController.popBackStack()
            // Same rule as the older synchronization step: no discovery result means no
            // navigation, only popBackStack().
            PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> navArgs.discoveryResult?.let { discoveryResult ->
                navController.navigateSafe(
                    PairingSplashFragmentDirections.actionToSetupPairingSynchronizationNewFragment(
                        discoveryResult,
                        false
                    )
                )
            } ?: navController.popBackStack()

            else ->
                navController.navigateUp()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates an empty splash layout without attaching it to the container, because the
        // fragment manager adds it later.
        return inflater.inflate(R.layout.fragment_empty_splash, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
