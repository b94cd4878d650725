/*
 * Runs the requirements-check step of appliance pairing: its view model is built from the injected
 * services and the vib and pseudoVib navigation arguments, unless a ready factory is passed in.
 * The base class gets that same view model both as its step-event source and as its step view
 * model. Each step the view model emits reaches onStepChanged, which turns it into a navigation
 * action.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper

class SetupRequirementCheckNewFragment(
    private val resourceHelper: ResourceHelper,
    private val restClient: RestClient,
    trackingManager: TrackingManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: Account?,
    viewModelProviderFactory: ViewModelFactory? = null
) : SetupHcLoaderWithErrorSolutionFragment(trackingManager) {

    private var applianceModel: ApplianceInfoProvider? = null

    private val navArgs: SetupRequirementCheckNewFragmentArgs by navArgs<SetupRequirementCheckNewFragmentArgs>()

    /**
     * The factory runs lazily on first access, so navArgs and requireActivity are read only after
     * the fragment is attached and has arguments.
     */
    private val viewModel: SetupRequirementCheckNewViewModel by viewModels {
        // A factory passed to the constructor takes precedence, so the navigation arguments and
        // injected services are then not used here.
        viewModelProviderFactory ?: ViewModelFactory(
            requireActivity().application,
            resourceHelper,
            restClient,
            homeApplianceDiscovery,
            account,
            trackingManager,
            navArgs.vib,
            navArgs.pseudoVib
        )
    }

    override val appliance: ApplianceInfoProvider? get() = applianceModel
    override val stepEvents: StepEvents<PairingSteps> get() = viewModel
    override val stepBaseViewModel: SetupRequirementCheckNewViewModel get() = viewModel
    override val screenName: String get() = "Setup.RequirementsCheck"
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStepChanged(nextStep: PairingSteps?) {
        // Without a reachable NavController the step is dropped silently.
        val controller = findNavControllerSafely() ?: return
        when (nextStep) {
            PairingSteps.BRANCHING_MANUAL -> controller.navigateSafe(
                SetupRequirementCheckNewFragmentDirections.actionToSetupBranchingManualFragment()
            )
            PairingSteps.APPLIANCES_LIST -> {

                // The next screen gets the same vib and pseudoVib this screen received, plus the
                // view model's instructions.
                controller.navigateSafe(
                    SetupRequirementCheckNewFragmentDirections.actionToSetupAppliancesListFragment(
                        navArgs.vib,
                        navArgs.pseudoVib,
                        viewModel.instructions
                    )
                )
            }
            PairingSteps.REQUIREMENT_CHECK_NEW -> controller.navigateUp()
            // The inclusive pop removes the whole pairing graph, not just this screen.
            PairingSteps.EXIT_PAIRING -> controller.popBackStack(R.id.pairingNavGraph, true)
            else -> Unit
        }
    }
}
