/*
 * Shows a pairing fallback screen for the Reason passed in the navigation arguments, inflating
 * that reason's layout into a container and wiring its buttons. Taps, activity results and
 * permission results go to a PairingErrorViewModel, which picks the next PairingSteps and reports
 * it back through onStepChanged; that method then pops the back stack to the matching destination.
 * onResume leaves the screen on its own once the location problem behind the reason is gone. Back
 * press and the retry button both lead back toward the Bluetooth connect screen.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R as AppR
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.pairing.error.FallbackModel
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.app.ui2019.pairing.error.fallbackFor
import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class SetupBTConnectionFallbackFragment(
    override val trackingManager: TrackingManager,
    val resourceHelper: ResourceHelper?,
    val account: Account?,
    val homeApplianceManager: HomeApplianceManager,
    val eventBus: EventBus,
    viewModelProviderFactory: ErrorPairingViewModelFactory? = null
) : BaseFragment(),
    StepHost<PairingSteps>,
    PairingProgressProvider,
    TrackedScreen,
    BackPressHandler {

    /**
     * Supplies reason, vib and discoveryResult; read lazily, so it is only touched once the
     * fragment has its arguments.
     */
    private val navArgs: SetupBTConnectionFallbackFragmentArgs by navArgs()

    /**
     * A factory passed to the constructor replaces the default one entirely, and in that case the
     * navigation arguments are not read here at all.
     */
    override val stepEvents: PairingErrorViewModel by viewModels {
        viewModelProviderFactory ?: ErrorPairingViewModelFactory(
            requireActivity().application,
            account,
            eventBus,
            trackingManager,
            navArgs.reason,
            navArgs.vib,
            navArgs.discoveryResult
        )
    }

    override fun shouldShowNavigation(): Boolean {
        return false
    }

    /**
     * Bluetooth off and not granted share one tracking name, and both location reasons share
     * another. The when has no else branch, so a new Reason value needs its own branch here.
     */
    override val screenName: String get() =
        when (navArgs.reason) {
            Reason.REASON_BT_OFF -> "Setup.TurnOnBluetooth"
            Reason.REASON_BT_NOT_GRANTED -> "Setup.TurnOnBluetooth"
            Reason.REASON_LOCATION_OFF -> "Setup.TurnOnLocation"
            Reason.REASON_LOCATION_NOT_GRANTED -> "Setup.TurnOnLocation"
            Reason.REASON_BT_LOST -> "Setup.BluetoothLost"
            Reason.REASON_WRONG_FIRMWARE -> "Setup.BluetoothSecurityFailed"
        }


    /**
     * Inclusive pop, so the connect-to-appliance screen is removed as well and the user lands on
     * the screen before it.
     */
    override fun onBackPressed() {
        findNavControllerSafely()?.popBackStack(R.id.setupBTConnectToApplianceFragment, true)
    }

    // ------------------------------------------------------------------------------------
    // START ---------------------------- Lifecycle ---------------------------- START
    // ------------------------------------------------------------------------------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        View.inflate(context, R.layout.fragment_setup_bluetooth_pairing_fallback, null)

    /**
     * Passed on unchanged; the fragment does not look at request codes itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        stepEvents.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        stepEvents.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // showReason calls requireView, so it must run after the view exists.
        showReason(navArgs.reason)
    }

    override fun onResume() {
        super.onResume()

        // Navigates back once location is enabled or the location permission has been granted
        if ((navArgs.reason == Reason.REASON_LOCATION_OFF && DevicePermissions.isLocationEnabled(requireContext())) ||
            (navArgs.reason == Reason.REASON_LOCATION_NOT_GRANTED && DevicePermissions.hasLocationPermission(requireActivity()))
        ) {
            // A single pop returns to the previous screen. Bluetooth reasons are not rechecked
            // here, so they leave only through step events or the buttons.
            findNavControllerSafely()?.popBackStack()
        }
    }
    // ------------------------------------------------------------------------------------
    // END ------------------------------ Lifecycle ------------------------------ END
    // ------------------------------------------------------------------------------------

    override fun onStepChanged(nextStep: PairingSteps?) {
        // With no nav controller or a null step, nothing happens.
        val navController = findNavControllerSafely()

        if (navController != null && nextStep != null) {
            when (nextStep) {
                PairingSteps.PairingDiscoveryFlow -> {
                    // popBackStack returns false when the appliances list is not on the stack, and
                    // only then does the manual branching screen become the target. Both pops keep
                    // their target visible.
                    if (!navController.popBackStack(R.id.setupAppliancesListFragment, false)) {
                        navController.popBackStack(R.id.setupBranchingManualFragment, false)
                    }
                }
                // Success removes only this fallback screen.
                PairingSteps.PairingSuccessFlow -> navController.popBackStack()
                // Error pops the whole pairing graph inclusively, which leaves pairing altogether.
                PairingSteps.PairingErrorFlow -> navController.popBackStack(R.id.pairingNavGraph, true)
                else -> {
                    // NOP
                }
            }
        }
    }

    private fun showReason(reason: Reason?) {
        val reasonContainer = requireView().findViewById<LinearLayout>(AppR.id.bluetoothPairingFallbackContainer)
        // Clearing the container first stops a second call from stacking a second layout under the
        // first.
        reasonContainer.removeAllViews()
        // A null reason falls back to the wrong-firmware layout, which shows the hotline buttons.
        val fallbackReasonModel = fallbackFor(reason ?: Reason.REASON_WRONG_FIRMWARE)
        reasonContainer.let { linearLayout ->
            val inflatedView =
                View.inflate(context, fallbackReasonModel.layout, linearLayout)
            inflatedView.bindReasonText(fallbackReasonModel)

            // Each layout must contain the view ids that its chosen binder looks up.
            when (fallbackReasonModel.reason) {
                Reason.REASON_LOCATION_NOT_GRANTED,
                Reason.REASON_BT_OFF,
                Reason.REASON_LOCATION_OFF,
                Reason.REASON_BT_NOT_GRANTED -> inflatedView.bindFallbackButtons(
                    fallbackReasonModel
                )
                Reason.REASON_WRONG_FIRMWARE -> inflatedView.bindHotlineButtons()
                Reason.REASON_BT_LOST -> inflatedView.bindRetryButton()
            }
        }
    }

    /**
     * The action text comes from the model. Retry receives both the fragment and the activity, so
     * the view model can start its follow-up from either one.
     */
    private fun View.bindFallbackButtons(fallbackReasonModel: FallbackModel) {
        findViewById<TextView>(AppR.id.bluetoothPairingFallbackAction).apply {
            setText(fallbackReasonModel.positiveButtonText)
            setOnClickListener { stepEvents.onRetryClicked(this@SetupBTConnectionFallbackFragment, requireActivity()) }
        }
        findViewById<TextView>(AppR.id.bluetoothPairingFallbackCancel).setOnClickListener { stepEvents.onCancelClicked() }
    }

    /**
     * The phone and mail labels come from the view model, not from the fallback model.
     */
    private fun View.bindHotlineButtons() {
        findViewById<AppCompatButton>(AppR.id.bluetoothPairingHotlinePhone).apply {
            setText(stepEvents.hotlinePhone)
            setOnClickListener { stepEvents.onPhoneClicked() }
        }

        findViewById<AppCompatButton>(AppR.id.bluetoothPairingHotlineMail).apply {
            setText(stepEvents.hotlineEmail)
            setOnClickListener { stepEvents.onEmailClicked() }
        }
    }

    /**
     * Unlike back press, this pop is not inclusive, so the connect screen is shown again. The tap
     * is tracked with the view model's parameters before navigating.
     */
    private fun View.bindRetryButton() {
        findViewById<AppCompatButton>(AppR.id.bluetoothPairingRetry).setOnClickListener {
            trackingManager.trackActionWithData(
                "Tap.Button.Retry",
                stepEvents.getTrackingParams()
            )

            findNavControllerSafely()
                ?.popBackStack(R.id.setupBTConnectToApplianceFragment, false)
        }
    }

    /**
     * Title, description and image are resource ids taken from the fallback model.
     */
    private fun View.bindReasonText(fallbackReasonModel: FallbackModel) {
        findViewById<TextView>(AppR.id.bluetoothPairingTitle).setText(fallbackReasonModel.title)
        findViewById<TextView>(AppR.id.bluetoothPairingDescription).setText(fallbackReasonModel.description)
        findViewById<ImageView>(AppR.id.bluetoothPairingImage).setImageResource(fallbackReasonModel.image)
    }
}
