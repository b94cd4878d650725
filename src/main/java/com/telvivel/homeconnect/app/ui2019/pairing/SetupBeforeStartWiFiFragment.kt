/*
 * Inflates a setup layout and, when its next button is tapped, logs a tracking action and
 * navigates to the action that PairingDirections builds from the vib and pseudoVib arguments.
 * Unlike the proximity screen, it checks no permission or Bluetooth state before navigating.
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

class SetupBeforeStartWiFiFragment(override val trackingManager: TrackingManager) :
    BaseFragment(),
    PairingProgressProvider,
    TrackedScreen {

    private val args: SetupBeforeStartWiFiFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setup_before_start_wifi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatButton>(com.telvivel.homeconnect.app.R.id.next_button).setOnClickListener {
            trackingManager.trackActionByName("Tap.Button.Next")
            // If no nav controller is found, the tap is tracked but no navigation happens.
            findNavControllerSafely()?.navigateSafe(
                PairingDirections.createAction(
                    args.vib,
                    args.pseudoVib
                )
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
        get() = "Setup.GetWifiCredentials"
}
