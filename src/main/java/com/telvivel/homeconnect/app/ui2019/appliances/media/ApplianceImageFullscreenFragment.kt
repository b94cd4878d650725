/*
 * Shows one image file full screen for an appliance and sends back presses to that appliance's
 * details screen. On each resume it loads the file named in the navigation arguments into a
 * TouchImageView through Glide. Pause and resume switch the activity's full screen state and
 * orientation lock. The view model is built lazily from the appliance identifier in the same
 * arguments and supplies the appliance model used for tracking and the screen name.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ActivityOrientation
import com.telvivel.homeconnect.app.widgets.TouchImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File

class ApplianceImageFullscreenFragment(
    homeApplianceModelRepo: HomeApplianceModelRepo,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: ApplianceMediaViewModelFactory? = null
) : ApplianceHost, BaseFragment() {
    /**
     * Supplies haIdentifier, which keys the view model and the back navigation, and uriPath, the
     * file loaded on each resume.
     */
    private val navArgs by navArgs<ApplianceVideoPlayerFragmentArgs>()

    /**
     * The lambda runs only when the view model is first created. A passed factory is used as it
     * is; otherwise one is built from the application, the repo and the appliance identifier.
     */
    private val viewModel by viewModels<ApplianceMediaViewModel> {
        viewModelProviderFactory ?: ApplianceMediaViewModelFactory(
            requireActivity().application,
            homeApplianceModelRepo,
            navArgs.haIdentifier
        )
    }

    override val appliance: ApplianceInfoProvider? get() =
        viewModel.homeApplianceModel?.applianceTracking

    /**
     * Empty while the appliance model is null; a model whose type() gives Oven yields
     * Appliances.Oven.VitoFullScreenImage.
     */
    override val screenName: String get() = viewModel.homeApplianceModel?.let {
        "Appliances.${it.applianceInformation.type()}.VitoFullScreenImage"
    } ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(
            R.layout.fragment_image_fullscreen,
            container,
            false
        )

    /**
     * Leaves full screen, so the action bar and bottom navigation show again once the image is left,
     * and locks landscape before the base pause runs. onResume reverses both after the base resume.
     */
    override fun onPause() {
        hideBottomNavigation()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        showBottomNavigation()
        // The image is loaded again on every resume, so the view shows the file as it is on disk
        // at that moment.
        loadImage(navArgs.uriPath)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackHandler()
    }

    private fun registerBackHandler() {
        // The callback is enabled from the start, so back always opens the appliance details for
        // the same identifier while this view exists. If no nav controller is found, the press
        // does nothing.
        val backPressedListener = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavControllerSafely()?.navigateSafe(
                    ApplianceMediaDirections.actionGlobalApplianceDetailsFragment(navArgs.haIdentifier)
                )
            }
        }
        // Tying the callback to the view lifecycle removes it when the view is destroyed, so
        // re-creating the view does not stack handlers.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedListener)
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

    /**
     * A null or empty path, or a path to a missing file, leaves uri null, and that null is still
     * logged and passed to Glide. When the fragment has no context, only an error is logged.
     */
    private fun loadImage(uriPath: String?) {
        context?.let { notNullContext ->
            val uri = uriPath.takeUnless { it.isNullOrEmpty() }?.let { path ->
                File(path).takeIf { file -> file.exists() }
            }
                ?.toUri()
            getLoggerFor(this).debug("Try to load media file with uri $uri")

            // DiskCacheStrategy.NONE keeps the image out of Glide's disk cache, so a later load
            // reads the file again rather than a copy cached on disk.
            Glide
                .with(notNullContext)
                .load(uri)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(
                            DiskCacheStrategy.NONE
                        )
                )
                .into(requireView().findViewById<TouchImageView>(R.id.fragmentMediaImageView))
        } ?: getLoggerFor(this)
            .error("Failed to load file for uriPath $uriPath because context was null")
    }
}
