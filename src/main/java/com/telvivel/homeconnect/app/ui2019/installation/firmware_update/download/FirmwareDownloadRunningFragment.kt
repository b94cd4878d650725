/*
 * Shows the progress of a firmware download for one appliance. onViewCreated wires the notes list,
 * the optional release notes entry and the close button. Then, on each resume, the fragment
 * subscribes to the status view model's graphic, descriptions and button text. Each of these is
 * worked on the computation scheduler and delivered on the main thread. The view model also
 * supplies the appliance and screen name used for tracking, and the notes adapter must exist
 * before onResume pushes lists into it.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notes.FirmwareNotesAdapter
import com.telvivel.homeconnect.app.notes.SpacingItemDecoration
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import android.graphics.drawable.Drawable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class FirmwareDownloadRunningFragment(
        private val resourceHelper: ResourceHelper,
        private val featureToggleProvider: FeatureToggleProvider,
        moduleManager: ApplianceModuleRegistry,
        override val trackingManager: TrackingManager,
        viewModelProviderFactory: FirmwareDownloadStatusViewModelFactory? = null
) : BaseFragment(), ApplianceHost {

    private val navArgs by navArgs<FirmwareDownloadRunningFragmentArgs>()

    /**
     * The factory lambda runs only on first access to the view model, so navArgs and
     * requireActivity are read then, not at construction. A factory passed to the constructor
     * takes precedence over building one from haIdentifier.
     */
    private val firmwareDownloadViewModel by viewModels<FirmwareDownloadStatusViewModel>{
        val result = viewModelProviderFactory
            ?: FirmwareDownloadStatusViewModelFactory(
                requireActivity().application,
                moduleManager,
                resourceHelper,
                navArgs.haIdentifier
            )
        result
    }

    private lateinit var firmwareUpdateNotesListAdapter: FirmwareNotesAdapter

    override val appliance: ApplianceInfoProvider? get() {
        return firmwareDownloadViewModel.applianceTracking
    }

    /**
     * Yields an empty name when the view model has no haIdentifier; for an identifier X it yields
     * "Firmware.Download.X.Running".
     */
    override val screenName: String get() {
        val haIdentifier = firmwareDownloadViewModel.haIdentifier
        return if(haIdentifier == null){
            ""
        } else{
            "Firmware.Download.${haIdentifier}.Running"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_firmware_download_runnig, container, false)
    }

    /**
     * The three subscriptions are registered again on every resume and tracked in the
     * subscriptions owned by BaseFragment, so views are looked up freshly each time.
     */
    override fun onResume() {
        super.onResume()
        //update status with new information
        val firmwareImage: ImageView = requireView().findViewById(R.id.firmwareDownloadRunningImage)

        subscriptions.trackOn(firmwareDownloadViewModel.graphic, Action1<Drawable>(firmwareImage::setImageDrawable), Schedulers.computation(), AndroidSchedulers.mainThread())
        // Each description string becomes one NoteListItem, and the whole list is submitted,
        // replacing whatever the adapter held.
        subscriptions.trackOn(firmwareDownloadViewModel.descriptions, Action1 {
            firmwareUpdateNotesListAdapter.submitList(it.map { FirmwareNotesAdapter.NoteListItem(it) })
        },Schedulers.computation(), AndroidSchedulers.mainThread())

        val button: AppCompatButton = requireView().findViewById(R.id.firmwareDownloadRunningButton)

        subscriptions.trackOn(
            firmwareDownloadViewModel.buttonText,
            Action1<String>(button::setText),
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only with the toggle on does this code set the release notes entry's visibility: visible
        // when showStatusOnly is true, gone otherwise. Tapping it opens release notes with the
        // same identifier and flag. With the toggle off, the layout keeps its inflated visibility
        // and gets no click handler.
        if (featureToggleProvider.getToggleProperty("FEATURETOGGLE.Release.Notes.Optimization").get()) {
            val releaseNotesLayout: ConstraintLayout = requireView().findViewById(R.id.releaseNotesLayout)
            releaseNotesLayout.visibility =  if(navArgs.showStatusOnly) View.VISIBLE else View.GONE
            releaseNotesLayout.setOnClickListener {
                findNavControllerSafely()?.navigateSafe(
                    FirmwareDownloadDirections.actionToReleaseNotesFragment(
                        navArgs.haIdentifier,
                        navArgs.showStatusOnly
                    )
                )
            }
        }
        // Assigned here, before onResume runs, so the lateinit adapter exists when the
        // descriptions subscription calls submitList.
        firmwareUpdateNotesListAdapter = FirmwareNotesAdapter()
        val firmwareDownloadRunningNotes: RecyclerView = requireView().findViewById(R.id.firmwareDownloadRunningNotes)
        firmwareDownloadRunningNotes.adapter = firmwareUpdateNotesListAdapter
        val itemDecoration = SpacingItemDecoration(resourceHelper)
        firmwareDownloadRunningNotes.addItemDecoration(itemDecoration)

            // Closes the whole download flow by popping the back stack up to and including the
            // firmwareDownloadNavGraph destination. This does nothing if no nav controller is
            // found.
            requireView().findViewById<AppCompatButton>(R.id.firmwareDownloadRunningButton).setOnClickListener {
                findNavControllerSafely()?.popBackStack(R.id.firmwareDownloadNavGraph, true)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
