/*
 * Runs the location-permission screen of the appliance pairing flow and turns the next pairing
 * step into a navigation action. Navigation arguments feed the PairingStepViewModel factory and
 * also supply the vib, pseudoVib and step values passed on to later destinations. onResume fills
 * the screen texts from the view model, and the button listeners forward clicks to it.
 * onStepChanged receives the next PairingSteps value and maps it to a destination or a back-stack
 * pop. When hasRequiredPermissions is true, the navigate helpers pop up to an earlier setup screen
 * and slide out to the right; otherwise they navigate plainly.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.app.ui2019.pairing.utils.hasRequiredPermissions
import com.telvivel.homeconnect.app.ui2019.pairing.utils.openAppSettings
import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.ensureLocationEnabled
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

/**
 * All collaborators come in through the constructor; viewModelProviderFactory is optional, and
 * when it is null a default StepsViewModelFactory is built from the navigation arguments.
 */
class SetupLocationPermissionFragment(
    override val trackingManager: TrackingManager,
    private val permissionHandler: PermissionManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    viewModelProviderFactory: StepsViewModelFactory? = null
) :
    BaseFragment(),
    StepHost<PairingSteps>,
    PairingProgressProvider,
    ApplianceHost {

    private val args: SetupLocationPermissionFragmentArgs by navArgs()

    /**
     * The factory lambda runs only on the first read of viewModel, so that read must come after
     * the fragment is attached; requireActivity and navArgs both need that.
     */
    private val viewModel: PairingStepViewModel by viewModels {
        // Use the provided factory or create the default one
        viewModelProviderFactory ?: StepsViewModelFactory(
            requireActivity().application,
            permissionHandler,
            trackingManager,
            resourceHelper,
            eventBus,
            args.nextStepSuccess,
            args.nextStepFail,
            args.enableSkip,
            args.followBluetooth,
            args.vib,
            args.pseudoVib,
            args.discoveryResult
        )
    }

    /**
     * Hands the view model itself out as the step event source, so step handling and this fragment
     * share one instance.
     */
    override val stepEvents get() = viewModel

    /**
     * Nullable; it is forwarded unchanged to the Bluetooth turn-on destination.
     */
    override val pairingProgress: PairingProgress?
        get() = args.pairingProgress

    val trackingManagerForScreen: TrackingManager
        get() = trackingManager

    /** Provides appliance info from this fragment's ViewModel. */
    private val applianceInfo = object : ApplianceInfoProvider {
        // trackingParams is read on every getInfo call rather than captured once, so callers see
        // the view model's current values.
        override fun getInfo() = viewModel.trackingParams
    }

    override val appliance: ApplianceInfoProvider
        get() = applianceInfo

    override fun onStepChanged(nextStep: PairingSteps?) {
        // If no NavController can be found, the block is skipped and the step change is dropped
        // without any navigation.
        findNavControllerSafely()?.let { navController ->
            when (nextStep) {
                // Both the Bluetooth and the location step lead to the same requirement check
                // screen.
                PairingSteps.AP_SU_12_ENABLE_BLUETOOTH, PairingSteps.AP_SU_14_ENABLE_LOCATION -> {
                    navigateToProximity(navController)
                }
                PairingSteps.AP_FLOWS_1 -> {
                    // Passes null as the first argument and only the vib from this screen's
                    // arguments.
                    navController.navigateSafe(SetupLocationPermissionFragmentDirections.toSAPConnectToAppliance(null, args.vib))
                }
                PairingSteps.AP_FLOWS_4 -> {
                    navController.navigateSafe(SetupLocationPermissionFragmentDirections.toSAPConnectToApplianceNew(null, args.vib))
                }

                PairingSteps.SAP_SU_12_BT -> {
                    navigateToStepsWithoutProximity(navController)
                }

                PairingSteps.ShowGuidanceOverlay, PairingSteps.SAP_SU_12 -> {
                    navigateToGuidance(navController)
                }

                PairingSteps.SAP_SU_Q_12 -> {
                    navigateToConnectionMethod(navController)
                }
                PairingSteps.SAP_SU_12_BT_SHORT -> {
                    navigateToStepsWithProximity(navController)
                }
                PairingSteps.SAP_SU_14 -> {
                    // When the rationale check is true, the app settings screen is opened;
                    // otherwise ensureLocationEnabled is used. No navigation happens in either
                    // branch.
                    if (DevicePermissions.shouldShowLocationRationale(requireActivity())) {
                        openAppSettings(this)
                    } else {
                        ensureLocationEnabled(requireActivity())
                    }
                }
                // Leave the whole pairing graph
                PairingSteps.SAP_SU_1 ->{
                    // inclusive = true also removes the pairing graph's own entry, so the whole
                    // flow is left in one step.
                    navController.popBackStack(R.id.pairingNavGraph, true)
                }
                // Default - navigate back
                null -> {
                    // A null step and every step not listed above both pop just one entry,
                    // returning to the previous screen.
                    navController.popBackStack()
                }

                else -> { navController.popBackStack() }
            }
        }
    }

    /**
     * With permissions granted, popUpTo on setupBeforeStartProximityFragment with inclusive =
     * false keeps that screen on the stack and removes the entries above it, this one included.
     */
    private fun navigateToProximity(navController: androidx.navigation.NavController) {
        val action = SetupLocationPermissionFragmentDirections.toSetupRequirementCheckNew(
            vib = args.vib,
            pseudoVib = args.pseudoVib
        )

        val activity = requireActivity()
        if (hasRequiredPermissions(activity)) {
            val builder = NavOptions.Builder()
            val popUpToDestination = R.id.setupBeforeStartProximityFragment

            val options = builder
                .setPopUpTo(popUpToDestination, false)
                .setExitAnim(R.anim.slide_out_right)
                .build()
            navController.navigateSafe(action , navOptions = options)
        } else {
            navController.navigateSafe(action)
        }
    }

    /**
     * Goes to the Bluetooth connect screen, passing only vib.
     */
    private fun navigateToStepsWithoutProximity(navController: androidx.navigation.NavController) {
        val action = SetupLocationPermissionFragmentDirections.toBTConnectToAppliance(vib = args.vib)

        val activity = requireActivity()
        if (hasRequiredPermissions(activity)) {
            val builder = NavOptions.Builder()

            // The pop target depends on where the failure path was meant to go. For example,
            // nextStepFail = STEPS pops back to setupAppliancesListFragment. Any unlisted value
            // gives -1.
            val popUpToDestination = when (args.nextStepFail) {
                PairingSteps.ShowSAPConnectionAssistanceFragment -> R.id.setupConnectionMethodFragment
                PairingSteps.STEPS -> R.id.setupAppliancesListFragment
                PairingSteps.SAP_SU_20_1 -> R.id.setupBranchingManualFragment
                else -> -1
            }

            val options = builder
                .setPopUpTo(popUpToDestination, false)
                .setExitAnim(R.anim.slide_out_right)
                .build()
            navController.navigateSafe(action , navOptions = options)
        } else {
            navController.navigateSafe(action)
        }
    }

    /**
     * Unlike the other helpers, this forwards all step arguments and pairingProgress, so the next
     * screen can continue the same success and fail routing.
     */
    private fun navigateToStepsWithProximity(navController: androidx.navigation.NavController) {
        val action =
            SetupLocationPermissionFragmentDirections.toBluetoothTurnOn(
                vib = args.vib,
                pseudoVib = args.pseudoVib,
                nextStepSuccess = args.nextStepSuccess,
                nextStepFail = args.nextStepFail,
                enableSkip = args.enableSkip,
                pairingProgress = pairingProgress
            )
        val activity = requireActivity()
        if (hasRequiredPermissions(activity)) {
            val builder = NavOptions.Builder()

            // The same mapping as in navigateToStepsWithoutProximity, plus two more steps that pop
            // back to the proximity screen.
            val popUpToDestination = when (args.nextStepFail) {
                PairingSteps.ShowSAPConnectionAssistanceFragment -> R.id.setupConnectionMethodFragment
                PairingSteps.STEPS -> R.id.setupAppliancesListFragment
                PairingSteps.SAP_SU_20_1 -> R.id.setupBranchingManualFragment
                PairingSteps.AP_SU_12_ENABLE_BLUETOOTH,
                PairingSteps.AP_SA_FINISH -> {
                    R.id.setupBeforeStartProximityFragment
                }

                else -> -1
            }

            val options = builder
                .setPopUpTo(popUpToDestination, false)
                .setExitAnim(R.anim.slide_out_right)
                .build()
            navController.navigateSafe(action , navOptions = options)
        } else {
            navController.navigateSafe(action)
        }
    }

    private fun navigateToGuidance(navController: androidx.navigation.NavController) {
        // With no vib the fallback guidance is used and the toggle is not read. Because of the ==
        // true comparison, a null or false property picks the non-scrollable screen.
        val action = args.vib?.let { vibModel ->
            val scrollable = featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true
            if (scrollable) {
                SetupLocationPermissionFragmentDirections.toSAPGuidanceScrollable(vibModel)
            } else {
                SetupLocationPermissionFragmentDirections.toSAPGuidance(vibModel)
            }
        } ?: SetupLocationPermissionFragmentDirections.toSAPGuidanceFallback()

        val activity = requireActivity()
        if (hasRequiredPermissions(activity)) {
            val builder = NavOptions.Builder()
            val popUpToDestination = R.id.setupConnectionMethodFragment
            val options = builder
                .setPopUpTo(popUpToDestination, false)
                .setExitAnim(R.anim.slide_out_right)
                .build()
            navController.navigateSafe(action, navOptions = options)
        } else {
            navController.navigateSafe(action)
        }
    }

    /**
     * Goes to the same fallback guidance destination as navigateToGuidance does when vib is null,
     * using the same pop target.
     */
    private fun navigateToConnectionMethod(navController: androidx.navigation.NavController) {
        val action = SetupLocationPermissionFragmentDirections.toSAPGuidanceFallback()
        val activity = requireActivity()
        if (hasRequiredPermissions(activity)) {
            val builder = NavOptions.Builder()
            val popUpToDestination = R.id.setupConnectionMethodFragment
            val options = builder
                .setPopUpTo(popUpToDestination, false)
                .setExitAnim(R.anim.slide_out_right)
                .build()
            navController.navigateSafe(action, navOptions = options)
        } else {
            navController.navigateSafe(action)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_setup_location_permission, container, false)

    /**
     * Runs on every resume, including a return from the settings screen, so the texts are reloaded
     * and the permission check runs again.
     */
    override fun onResume() {
        super.onResume()

        // The texts are set before onLocationPermissionChecked is called, so they are in place
        // before any step change that call may trigger.
        requireView().findViewById<TextView>(R.id.setupLocationPermissionTitle).text = viewModel.locationTitle
        requireView().findViewById<TextView>(R.id.setupLocationPermissionDescription).text = viewModel.locationDescription
        requireView().findViewById<AppCompatButton>(R.id.setupLocationPermissionAllowButton).text =  viewModel.locationButtonText

        viewModel.onLocationPermissionChecked()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // GONE also removes the button from the layout, so no empty gap is left when skipping is
        // disabled.
        requireView().findViewById<AppCompatButton>(R.id.setupLocationPermissionSkipButton).visibility = if (args.enableSkip) View.VISIBLE else View.GONE

        // The activity is passed at click time because the view model needs it to handle the
        // enable action.
        requireView().findViewById<AppCompatButton>(R.id.setupLocationPermissionAllowButton).setOnClickListener {
            viewModel.onEnableLocationClick(requireActivity())
        }

        requireView().findViewById<AppCompatButton>(R.id.setupLocationPermissionSkipButton).setOnClickListener {
            viewModel.onSkipLocationClick()
        }
    }

    /**
     * This screen turns off the shared navigation UI.
     */
    override fun shouldShowNavigation(): Boolean = false

    /**
     * A fixed screen name, independent of the arguments or the current step.
     */
    override val screenName: String get() = "Setup.AllowLocation"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
