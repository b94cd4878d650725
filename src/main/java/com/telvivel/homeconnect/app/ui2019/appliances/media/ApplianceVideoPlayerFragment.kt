/*
 * Plays a video full screen for an appliance. On each resume the FullScreenVideoView receives the
 * uriPath from the navigation arguments and starts playback. Pause and resume switch the
 * activity's full screen state and orientation lock. The view model is created lazily from the
 * appliance identifier and supplies the appliance model used for tracking and the screen name.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity
import com.telvivel.homeconnect.app.ui2019.widgets.media.FullScreenVideoView
import com.telvivel.homeconnect.app.utils.ActivityOrientation

class ApplianceVideoPlayerFragment(
    homeApplianceModelRepo: HomeApplianceModelRepo,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: ApplianceViewModelFactory? = null
) : ApplianceHost, BaseFragment() {
    private val navArgs by navArgs<ApplianceVideoPlayerFragmentArgs>()

    /**
     * The lambda runs only when the view model is first created. A passed factory takes
     * precedence; otherwise one is built from the application, the repo and navArgs.haIdentifier.
     */
    private val viewModel by viewModels<ApplianceViewModel> {
        viewModelProviderFactory ?: ApplianceViewModelFactory(
            requireActivity().application,
            homeApplianceModelRepo,
            navArgs.haIdentifier
        )
    }

    override val appliance: ApplianceInfoProvider? get() =
        viewModel.homeApplianceModel?.applianceTracking

    /**
     * Empty while the appliance model is null; for a type() of Oven it gives
     * Appliances.Oven.VitoFullScreenVideo.
     */
    override val screenName: String get() = viewModel.homeApplianceModel?.let {
        "Appliances.${it.applianceInformation.type()}.VitoFullScreenVideo"
    } ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(
            R.layout.fragment_appliance_video_player,
            container,
            false
        )

    /**
     * Leaves full screen, so the action bar and bottom navigation show again once the player is
     * left, and locks landscape before the base pause runs.
     */
    override fun onPause() {
        hideBottomNavigation()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The uri is set before startPlayback on every resume, so each return to this fragment
        // sets the argument's video again and starts it.
        with(requireView()) {
            findViewById<FullScreenVideoView>(R.id.fullScreenVideoView).setVideoUri(navArgs.uriPath)
            findViewById<FullScreenVideoView>(R.id.fullScreenVideoView).startPlayback()
        }
        // Runs after playback has started and shows the player full screen, without action bar and
        // bottom navigation, with reverse portrait locked.
        showBottomNavigation()
    }

    private fun hideBottomNavigation() {
        (requireActivity() as BottomNavigationActivity).let {
            it.clearFullScreen()
            ActivityOrientation.lockLandscape(it)
        }
    }

    private fun showBottomNavigation() {
        (requireActivity() as BottomNavigationActivity).let {
            it.getNavigationState()
            ActivityOrientation.lockReversePortrait(it)
        }
    }
}
