/*
 * Shows a setup guide layout before pairing. When Next is tapped, it tracks the tap and navigates
 * to the Wi-Fi step, passing on the vib and pseudoVib navigation arguments it received unchanged.
 * The screen has no other interaction.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R as AppR
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe

class SetupBeforeStartGuideFragment(override val trackingManager: TrackingManager) :
    BaseFragment(), PairingProgressProvider, TrackedScreen {

    /**
     * Read lazily, at the moment the Next button is tapped.
     */
    private val args: SetupBeforeStartGuideFragmentArgs by navArgs()

    override fun shouldShowNavigation(): Boolean {
        return false
    }

    override val screenName: String get() {
        return "Setup.GetPrintedGuide"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setup_before_start_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(AppR.id.setupBeforeStartGuideNext).setOnClickListener {
            // Tracking happens before navigation, so the tap is recorded even when no nav
            // controller is found.
            trackingManager.trackActionByName("Tap.Button.Next")
            // With no nav controller the safe call skips navigation and the screen stays put.
            findNavControllerSafely()?.navigateSafe(
                SetupBeforeStartGuideDirections.toWiFiDirections(
                    vib = args.vib,
                    pseudoVib = args.pseudoVib
                )
            )
        }
    }
}
