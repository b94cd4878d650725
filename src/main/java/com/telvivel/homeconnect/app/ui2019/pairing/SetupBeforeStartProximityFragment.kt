/*
 * Inflates a setup layout and, when its next button is tapped, logs a tracking action and sends
 * the user to one of three pairing destinations. The destination is chosen in order: the location
 * permission screen if required permissions are missing, then the Bluetooth turn-on screen if
 * Bluetooth is reported off, otherwise the requirement check screen. The vib and pseudoVib
 * navigation arguments are forwarded unchanged to whichever destination is picked.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.utils.hasRequiredPermissions
import com.telvivel.homeconnect.app.utils.DevicePermissions

class SetupBeforeStartProximityFragment(override val trackingManager: TrackingManager) :
    BaseFragment(),
    PairingProgressProvider,
    TrackedScreen {

    /**
     * Read lazily from the fragment's arguments, so it is only valid once the fragment has them.
     */
    private val args: SetupBeforeStartProximityFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_setup_before_start_proximity,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button id comes from the app module's R class, not the imported release R used for
        // the layout.
        requireView().findViewById<AppCompatButton>(com.telvivel.homeconnect.app.R.id.next_button).setOnClickListener {
            trackingManager.trackActionByName("Tap.Button.Next")
            // If no nav controller is found, nothing navigates, but the tap has already been
            // tracked.
            findNavControllerSafely()?.navigateSafe(
                if (!hasRequiredPermissions(requireActivity())) {
                    SetupBeforeStartProximityFragmentDirections.toLocationPermissionFragment(
                        args.vib,
                        args.pseudoVib,
                        PairingSteps.REQUIREMENT_CHECK_NEW,
                        PairingSteps.REQUIREMENT_CHECK_NEW,
                        true,
                        true,
                        pairingProgress = pairingProgress
                    )

                } else if (DevicePermissions.getBluetoothEnabled() == false) {
                    SetupBeforeStartProximityFragmentDirections.toBluetoothTurnOnFragment(
                        args.vib,
                        args.pseudoVib,
                        PairingSteps.REQUIREMENT_CHECK_NEW,
                        PairingSteps.REQUIREMENT_CHECK_NEW,
                        true,
                        pairingProgress = pairingProgress
                    )
                } else {
                    SetupBeforeStartProximityFragmentDirections.toRequirementCheckNewFragment(
                        args.vib, args.pseudoVib
                    )
                }
            )
        }
    }

    /**
     * Keeps the navigation UI hidden on this screen.
     */
    override fun shouldShowNavigation() = false

    /**
     * Name this screen reports to tracking.
     */
    override val screenName: String
        get() = "Setup.GetApplianceProximity"
}
