/*
 * Shows the firmware release notes for one appliance and lets the user confirm the download. A
 * lazily built view model, made from the injected factory or from a default one keyed by the
 * navigation argument haIdentifier, supplies the note points, the appliance and the id used in
 * screenName. The confirm button calls confirmDownload. onStepChanged opens the running screen
 * only for the RUNNING step and ignores every other step.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.notes.FirmwareNotesAdapter
import com.telvivel.homeconnect.app.notes.SpacingItemDecoration
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper

class FirmwareDownloadConfirmFragment(
    private val resourceHelper: ResourceHelper,
    moduleManager: ApplianceModuleRegistry,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: FirmwareDownloadViewModelFactory? = null
) : BaseFragment(),
    StepHost<FirmwareDownloadSteps>,
    ApplianceHost {

    private val navArgs: FirmwareDownloadUpdateSettingsFragmentArgs by navArgs()

    /**
     * Returns the same lazy view model, so the first read creates it.
     */
    override val stepEvents get() = stepBaseViewModel
    private val stepBaseViewModel: FirmwareDownloadReleaseNotesViewModel by viewModels {
        // Runs only when the view model is first created; requireActivity throws if the fragment
        // is not attached, and navArgs needs the navigation arguments to be present.
        viewModelProviderFactory ?: FirmwareDownloadViewModelFactory(
            requireActivity().application, resourceHelper, moduleManager, navArgs.haIdentifier
        )
    }

    override fun onStepChanged(nextStep: FirmwareDownloadSteps?) {
        // Without a nav controller the step change is dropped.
        val navController = findNavControllerSafely() ?: return
        when (nextStep) {
            FirmwareDownloadSteps.RUNNING -> navController.navigateSafe(
                FirmwareDownloadConfirmFragmentDirections
                    .actionFirmwareDownloadConfirmFragmentToFirmwareDownloadRunningFragment(
                        navArgs.haIdentifier
                    )
            )
            else -> {
                // no-op
            }
        }
    }

    override val appliance: ApplianceInfoProvider? get() {
        return stepBaseViewModel.applianceTracking
    }

    override val screenName: String get() {
        // Example: haId "X1" gives "Firmware.Download.X1.ConfirmNotes"; a null haIdentifier gives
        // an empty name.
        return stepBaseViewModel.haIdentifier?.let { haId ->
            "Firmware.Download.$haId.ConfirmNotes"
        } ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_firmware_download_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = FirmwareNotesAdapter()
        requireView().findViewById<RecyclerView>(R.id.firmwareDownloadConfirmConfirmNotes).adapter = adapter

        // Added to the RecyclerView inflated for this view, so each new view gets exactly one
        // spacing decoration.
        requireView().findViewById<RecyclerView>(R.id.firmwareDownloadConfirmConfirmNotes)
            .addItemDecoration(SpacingItemDecoration(resourceHelper))
        // The note list is read and submitted once per view creation; null points become empty
        // strings, so each one still gets a row.
        adapter.submitList(stepBaseViewModel.releaseNotePoints.map {
            FirmwareNotesAdapter.NoteListItem(it.orEmpty())
        })
        // Only starts the confirmation in the view model; navigation happens in onStepChanged, and
        // only for RUNNING.
        requireView().findViewById<AppCompatButton>(R.id.firmwareDownloadConfirmButton).setOnClickListener {
            stepBaseViewModel.confirmDownload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
