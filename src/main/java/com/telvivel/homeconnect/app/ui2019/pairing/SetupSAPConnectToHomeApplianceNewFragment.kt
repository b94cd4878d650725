/*
 * Hosts the pairing step that connects to an appliance's hotspot, and turns the pairing steps
 * reported by its view model into navigation. The view model is built lazily. It comes from the
 * injected factory when one is given, or else from a factory fed the services and the vib
 * navigation argument. onStepChanged reads the view model's discovery result and connection state
 * to choose where to go next.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class SetupSAPConnectToHomeApplianceNewFragment(
    private val resourceHelper: ResourceHelper,
    trackingManager: TrackingManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    private val eventBus: EventBus,
    viewModelProviderFactory: SetupSAPConnectViewModelFactory? = null
) : SetupHcLoaderWithErrorSolutionFragment(trackingManager) {

    /**
     * Only the default factory reads navArgs.vib, so an injected factory never touches the
     * navigation arguments here. Both delegates are lazy, so navArgs being declared below this one
     * is fine: it is resolved on first access.
     */
    override val stepBaseViewModel: SetupSAPConnectToHomeApplianceNewViewModel by viewModels {
        viewModelProviderFactory ?: SetupSAPConnectViewModelFactory(
            requireActivity().application,
            resourceHelper,
            trackingManager,
            homeApplianceDiscovery,
            homeApplianceManager,
            eventBus,
            navArgs.vib
        )
    }

    private val navArgs by navArgs<SetupSAPConnectToHomeApplianceNewFragmentArgs>()

    override val screenName: String
        get() = "Setup.SAPConnectToHotspot"

    override val stepEvents: StepEvents<PairingSteps>
        get() = stepBaseViewModel

    /**
     * Does nothing when no nav controller is found. Steps not matched below, null included, are
     * ignored.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.let { navController ->

            val vib = stepBaseViewModel.discoveryResult

            when {
                // Credentials input needs the discovery result. While it is still null this step
                // is ignored rather than navigating without it.
                nextStep == PairingSteps.NETWORK_CREDENTIALS_INPUT && vib != null ->
                    navController.navigateSafe(
                        SetupSAPConnectToHomeApplianceNewFragmentDirections.actionToSetupNetworkCredentialsInputFragment(
                            vib,
                            false,
                            navArgs.previousConnectedSSID
                        )
                    )
                nextStep == PairingSteps.SAP_CHANGE_NETWORK -> navController.navigateUp()
                // popBackStack returns false when the connection method screen is not on the back
                // stack. Only then does navigateUp run as a fallback.
                nextStep == PairingSteps.SAP_CONNECTION_METHOD -> navController.popBackStack(
                    R.id.setupConnectionMethodFragment,
                    false
                ) || navController.navigateUp()
                nextStep == PairingSteps.SAP_CONNECT_TO_HA_NEW -> {
                    if(stepBaseViewModel.isConnectedToHomeConnect()) {
                        // When already connected, removes the change network screen and everything
                        // above it (inclusive). Otherwise it just goes back one screen.
                        navController.popBackStack(R.id.setupSAPChangeNetworkFragment, true)
                    } else {
                        navController.navigateUp()
                    }
                }
            }
        }
    }

}
