/*
 * Runs the pairing step that asks the user to turn Bluetooth on, and turns view model step events
 * into navigation. The fragment builds its view model from the navigation arguments unless a
 * factory is passed in. It wires the enable and skip buttons to the view model and asks it to
 * re-check Bluetooth on every resume. The view model reports the next pairing step through
 * onStepChanged, which navigates forward, requests Bluetooth again, leaves the pairing graph or
 * goes up. When Bluetooth is already on, forward navigation also pops the back stack down to an
 * earlier screen.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.app.utils.DevicePermissions

/**
 * Step 'Bluetooth enabled' in pairing process.
 *
 * - The `enableSkip` argument tells to show the 'skip' button.
 */
class SetupBluetoothTurnOnFragment(
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: BluetoothTurnOnViewModelFactory? = null,
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost {

    private val navArgs: SetupBluetoothTurnOnFragmentArgs by navArgs()
    private val viewModel by viewModels<BluetoothTurnOnViewModel> {
        // A passed-in factory wins; otherwise the factory is built from the nav args, which are
        // read lazily on the first access to viewModel.
        viewModelProviderFactory ?: BluetoothTurnOnViewModelFactory(
            requireActivity().application,
            trackingManager,
            navArgs.nextStepSuccess,
            navArgs.nextStepFail,
            navArgs.enableSkip,
            navArgs.vib,
            navArgs.pseudoVib,
            navArgs.discoveryResult
        )
    }
    /**
     * getInfo asks the view model on every call, so the tracking properties reflect its state at
     * that moment, not at fragment creation.
     */
    private val applianceModelSource = object : ApplianceInfoProvider {
        override fun getInfo() = viewModel.getTrackingProperties()
    }

    override val appliance: ApplianceInfoProvider
        get() = applianceModelSource
    override val pairingProgress: PairingProgress?
        get() = navArgs.pairingProgress
    override val stepEvents: BluetoothTurnOnViewModel
        get() = viewModel
    override val screenName = "Setup.AllowBluetooth"
    override fun shouldShowNavigation() = false

    /**
     * Does nothing when no NavController is found. Both requirement-check steps lead to the same
     * screen, EXIT_PAIRING pops the whole pairing graph inclusively, and null or any unlisted step
     * navigates up.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        val navController = findNavControllerSafely() ?: return
        when (nextStep) {
            PairingSteps.REQUIREMENT_CHECK,
            PairingSteps.REQUIREMENT_CHECK_NEW -> navigateToProximityFragment(navController)
            PairingSteps.BT_CONNECT_TO_APPLIANCE -> navigateToNextStep(navController)
            PairingSteps.BLUETOOTH_TURN_ON ->
                DevicePermissions.requestEnableBluetooth(requireActivity())
            PairingSteps.EXIT_PAIRING -> navController.popBackStack(R.id.pairingNavGraph, true)
            else -> navController.navigateUp()
        }
    }

    private fun navigateToNextStep(navController: NavController) {
        // Uses pseudoVib when vib is null.
        val nextFragmentDirections = SetupBluetoothTurnOnFragmentDirections
            .actionToSetupBTConnectToAppliance(navArgs.vib ?: navArgs.pseudoVib)
        // Comparing with true treats a null result like Bluetooth off, so the plain navigation
        // without popping is used.
        if (DevicePermissions.getBluetoothEnabled() == true) {
            // The pop target follows the fail step. For example, nextStepFail E_NUMBER pops down
            // to setupENumberFragment and keeps it, because inclusive is false. Any other step
            // yields -1.
            val popUpToId = when (navArgs.nextStepFail) {
                PairingSteps.APPLIANCES_LIST -> R.id.setupAppliancesListFragment
                PairingSteps.BRANCHING_MANUAL -> R.id.setupBranchingManualFragment
                PairingSteps.SAP_CONNECTION_METHOD -> R.id.setupConnectionMethodFragment
                PairingSteps.E_NUMBER -> R.id.setupENumberFragment
                else -> -1
            }
            val navOptions = NavOptions.Builder().setPopUpTo(popUpToId, false)
                .setExitAnim(R.anim.slide_out_right)
                .build()
            navController.navigateSafe(
                nextFragmentDirections,
                navOptions
            )
        } else {
            navController.navigateSafe(nextFragmentDirections)
        }
    }

    private fun navigateToProximityFragment(navController: NavController) {
        // Unlike navigateToNextStep, vib and pseudoVib are passed as separate arguments rather
        // than merged.
        val nextFragmentDirections = SetupBluetoothTurnOnFragmentDirections
            .actionToSetupRequirementCheckNew(navArgs.vib, navArgs.pseudoVib)
        // Same null handling as in navigateToNextStep: only a definite true pops down to
        // setupBeforeStartProximityFragment.
        if (DevicePermissions.getBluetoothEnabled() == true) {
            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.setupBeforeStartProximityFragment, false)
                .setExitAnim(R.anim.slide_out_right)
                .build()

            navController.navigateSafe(
                nextFragmentDirections,
                navOptions
            )
        } else {
            navController.navigateSafe(nextFragmentDirections)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setup_bluetooth_turn_on, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user comes back from the system Bluetooth
        // prompt, so the flow can move on without another tap.
        viewModel.proceedIfBluetoothOn()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val skipButton =
            requireView().findViewById<Button>(R.id.setupBluetoothTurnOnSkipButton)
        // GONE rather than INVISIBLE, so a hidden skip button takes no layout space.
        skipButton.visibility = if (navArgs.enableSkip) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatButton>(R.id.setupBluetoothTurnOnEnableButton)
            .setOnClickListener {
            viewModel.onEnableBluetoothClicked()
        }
        skipButton.setOnClickListener {
            viewModel.onSkipBluetoothClicked()
        }
    }
}
