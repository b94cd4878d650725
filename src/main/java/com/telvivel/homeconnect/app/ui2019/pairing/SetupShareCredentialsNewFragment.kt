/*
 * A pairing-setup screen that builds its view model from navigation arguments and injected
 * services, then turns each pairing step the view model reports into a navigation action. The view
 * model is created lazily through viewModels, from the injected factory when one is given and
 * otherwise from a new factory fed with the nav args. onStepChanged maps each step either to a pop
 * back to an earlier destination on the back stack or to a forward navigation whose generated
 * directions carry the view model's discovery result.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class SetupShareCredentialsNewFragment(
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val homeApplianceManager: HomeApplianceManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val featureToggleProvider: FeatureToggleProvider,
    trackingManager: TrackingManager,
    private val account: Account?,
    viewModelProviderFactory: SetupShareCredentialsNewViewModelFactory? = null
) : SetupHcLoaderWithErrorSolutionFragment(trackingManager) {

    private val navArgs by navArgs<SetupShareCredentialsNewFragmentArgs>()
    private val viewModel by viewModels<SetupShareCredentialsNewViewModel> {
        // The lambda runs only when viewModel is first read, so requireActivity and navArgs must
        // be usable at that moment, which means the fragment must be attached and its arguments
        // set.
        viewModelProviderFactory ?: SetupShareCredentialsNewViewModelFactory(
            requireActivity().application,
            resourceHelper,
            eventBus,
            homeApplianceManager,
            homeApplianceDiscovery,
            account,
            trackingManager,
            featureToggleProvider,
            navArgs.discoveryResult,
            navArgs.isBluetooth,
            navArgs.ssid,
            navArgs.password,
            navArgs.ipv4Address,
            navArgs.ipv6Address
        )
    }

    /**
     * Both overrides return the same view model instance, once as the step event source and once
     * with its concrete type so that resultDiscoveryResult can be reached.
     */
    override val stepEvents: StepEvents<PairingSteps>
        get() = viewModel
    override val stepBaseViewModel: SetupShareCredentialsNewViewModel
        get() = viewModel

    override val screenName: String get() {
        return "Setup.SAP.ShareCredentials"
    }

    /**
     * With Bluetooth, the stack is popped up to and including the BT connect screen. Otherwise the
     * fallback guidance screen is tried first and kept on top. Next comes the scrollable or plain
     * guidance screen, chosen by the toggle. If none of these is on the stack, the whole pairing
     * graph is removed.
     */
    private fun navigateFromShareCredentials(navController: NavController) {
        if (navArgs.isBluetooth) {
            navController.popBackStack(R.id.setupBTConnectToApplianceFragment, true)
        } else {
            // navigate back to the fragment where we came from
            if (!navController.popBackStack(R.id.setupSAPGuidanceFallbackFragment, false)) {
                val guidanceFragment =
                    if (featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() as Boolean) {
                        R.id.setupSAPGuidanceScrollableFragment
                    } else {
                        R.id.setupSAPGuidanceFragment
                    }
                if (!navController.popBackStack(guidanceFragment, false)) {
                    // no guidance screen on the back stack: leave the pairing graph
                    navController.popBackStack(R.id.pairingNavGraph, true)
                }
            }
        }
    }

    private fun navigateFromAppliancesList(navController: NavController) {
        // If neither destination is on the back stack, both pops return false and the stack stays
        // unchanged.
        if (!navController.popBackStack(R.id.setupAppliancesListFragment, false)) {
            navController.popBackStack(R.id.setupBranchingManualFragment, false)
        }
    }

    private fun navigateToPairingGuidance(navController: NavController) {
        val direction =
            if (featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true) {
                ShareCredentialsNewFragmentDirections.actionToPairingGuidanceWebViewScrollable(
                    stepBaseViewModel.resultDiscoveryResult, stepBaseViewModel.resultDiscoveryResult.vib
                )
            } else {
                ShareCredentialsNewFragmentDirections.actionToPairingGuidanceWebView(
                    stepBaseViewModel.resultDiscoveryResult, stepBaseViewModel.resultDiscoveryResult.vib
                )
            }

        navController.navigateSafe(direction)
    }


    override fun onStepChanged(nextStep: PairingSteps?) {
        val navController = findNavControllerSafely()
        // If no nav controller is found or the step is null, the call does nothing.
        if (navController != null && nextStep != null) {
            when (nextStep) {
                PairingSteps.BT_CONNECT_FALLBACK -> {
                    navController.navigateSafe(
                        ShareCredentialsNewFragmentDirections.createBtConnectionFallbackAction(
                            Reason.REASON_BT_LOST
                        )
                    )
                }
                PairingSteps.SHARE_CREDENTIALS_NEW -> {
                    navigateFromShareCredentials(navController)
                }
                PairingSteps.APPLIANCES_LIST -> {
                    navigateFromAppliancesList(navController)
                }
                // Both guidance steps take the same path, so the toggle, not the step, decides
                // whether the scrollable variant is used.
                PairingSteps.PAIRING_GUIDANCE_WEB, PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE -> {
                    navigateToPairingGuidance(navController)
                }
                PairingSteps.SAP_CHANGE_NETWORK -> {
                    // With inclusive set to false, the change-network screen remains as the
                    // visible destination.
                    navController.popBackStack(R.id.setupSAPChangeNetworkFragment, false)
                }
                PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> {
                    // isBluetooth comes from this screen's nav args, while the discovery result
                    // comes from the view model.
                    val direction =
                        ShareCredentialsNewFragmentDirections.actionToPairingSynchronization(
                            stepBaseViewModel.resultDiscoveryResult, navArgs.isBluetooth
                        )
                    navController.navigateSafe(direction)
                }
                PairingSteps.BT_CONNECT_TO_APPLIANCE -> {
                    navController.popBackStack(R.id.setupBTConnectToApplianceFragment, false)
                }
                PairingSteps.NETWORK_CREDENTIALS_INPUT -> {
                    // A plain pop removes only the top destination.
                    navController.popBackStack()
                }
                PairingSteps.EXIT_PAIRING -> {
                    // With inclusive set to true, the pairing graph itself is popped, leaving the
                    // pairing flow entirely.
                    navController.popBackStack(R.id.pairingNavGraph, true)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
