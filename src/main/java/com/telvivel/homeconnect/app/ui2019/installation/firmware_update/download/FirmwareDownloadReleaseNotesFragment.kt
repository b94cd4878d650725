/*
 * Displays a firmware update's release notes for one appliance and lets the user continue to the
 * next step. The view model is created lazily from the navigation argument haIdentifier, using the
 * injected factory when one is supplied. onViewCreated fills in the appliance name and wires the
 * confirm button, while onResume subscribes to the view model's streams. Each stream is produced
 * on the computation scheduler and applied to views on the main thread. The screen name and the
 * tracked appliance are both read from this view model.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.WebView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Shows the release notes of a firmware update: version, download size and description.
 * The confirm button navigates on to the running firmware download.
 */
class FirmwareDownloadReleaseNotesFragment(
    private val resourceHelper: ResourceHelper,
    private val featureToggleProvider: FeatureToggleProvider,
    moduleManager: ApplianceModuleRegistry,
    restClient: RestClient,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: FirmwareDownloadRunningViewModelFactory? = null
) : BaseFragment(), ApplianceHost {

    private val navArgs: FirmwareDownloadRunningFragmentArgs by navArgs()

    /**
     * Built on first access, which happens after navArgs is readable; without an injected factory
     * the default one receives the application, helpers and the appliance identifier from the
     * arguments.
     */
    private val viewModel: FirmwareDownloadConfirmViewModel by viewModels {
        viewModelProviderFactory ?: FirmwareDownloadRunningViewModelFactory(requireActivity().application, resourceHelper, moduleManager, restClient, navArgs.haIdentifier)
    }

    override val appliance: ApplianceInfoProvider?
        get() = viewModel.applianceTracking

    /**
     * With an identifier of X this yields "Firmware.Download.X.ReleaseNotes"; without one it falls
     * back to an empty string.
     */
    override val screenName: String
        get() {
            val haIdentifier = viewModel.haIdentifier
            return if (haIdentifier != null) {
                "Firmware.Download.$haIdentifier.ReleaseNotes"
            } else ""
        }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_firmware_download_release_notes, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The version group is shown only while the version text is non-empty, so an empty version
        // hides it with GONE and frees its layout space.
        subscriptions.trackOn(viewModel.releaseNotesVersionObservable, {
            requireView().findViewById<TextView>(R.id.firmwareDownloadReleaseNotesVersion).text = it
            requireView().findViewById<Group>(R.id.firmwareDownloadReleaseNotesTransactionGroup).visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        subscriptions.trackOn(viewModel.getFormattedDownloadSize(), {
            requireView().findViewById<TextView>(R.id.firmwareDownloadReleaseNotesSize).text = it
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        subscriptions.trackOn(viewModel.releaseNotesDescriptionObservable, {
            requireView().findViewById<WebView>(R.id.firmwareDownloadReleaseNotesWebView).loadHtml(it)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // Null error values are skipped, so the web view only switches to its error display when
        // an actual error arrives.
        subscriptions.trackOn(viewModel.releaseNotesErrorObservable, {
            it?.let {
                requireView().findViewById<WebView>(R.id.firmwareDownloadReleaseNotesWebView).showError(it)
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Keeps the confirm button disabled until the view model reports that release notes are
        // available.
        subscriptions.trackOn(viewModel.releaseNotesAvailable, {
            requireView().findViewById<AppCompatButton>(R.id.firmwareDownloadReleaseNotesConfirmButton).isEnabled = it
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The button's visibility is changed only when this feature toggle is on: it is then
        // hidden for status-only navigation. When the toggle is off, the layout's own visibility
        // is left in place.
        val isShowStatus = featureToggleProvider.getToggleProperty("FEATURETOGGLE.Release.Notes.Optimization").get()
        if (isShowStatus) {
            requireView().findViewById<AppCompatButton>(R.id.firmwareDownloadReleaseNotesConfirmButton).isVisible = !navArgs.showStatusOnly
        }
        requireView().findViewById<TextView>(R.id.firmwareDownloadReleaseNotesModuleDescriptor).text = viewModel.homeApplianceName
        // Passes the same appliance identifier on to the confirm destination. If no nav controller
        // is found, the safe-call chain makes the tap do nothing.
        requireView().findViewById<AppCompatButton>(R.id.firmwareDownloadReleaseNotesConfirmButton).setOnClickListener {
            findNavControllerSafely()?.navigateSafe(FirmwareDownloadReleaseNotesFragmentDirections.actionToConfirm(navArgs.haIdentifier))
        }
    }

    /**
     * Adds no behaviour beyond the base class implementation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
