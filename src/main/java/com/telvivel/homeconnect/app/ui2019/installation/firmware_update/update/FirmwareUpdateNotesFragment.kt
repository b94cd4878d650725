/*
 * Shows the firmware installation notes for one appliance as a list and lets the user confirm the
 * update. The view model comes from the injected factory, or else from a factory built from the
 * application, resource helper, module registry and the appliance id in the navigation arguments.
 * It supplies the notes, the updateAllowed stream that enables the confirm button, and the
 * tracking data and group key used for screen naming. The confirm click is handed to the view
 * model, and onStepChanged turns each step it is given into a navigation action.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.notes.FirmwareNotesAdapter
import com.telvivel.homeconnect.app.notes.SpacingItemDecoration
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import androidx.recyclerview.widget.RecyclerView

class FirmwareUpdateNotesFragment(
        private val resourceHelper: ResourceHelper,
        moduleManager: ApplianceModuleRegistry,
        override val trackingManager: TrackingManager,
        viewModelProviderFactory: FirmwareUpdateNotesViewModelFactory? = null
) : BaseFragment(), StepHost<FirmwareUpdateSteps>, ApplianceHost {
    /**
     * Looked up through requireView on every access, so reading it before onCreateView or after
     * the view is destroyed throws IllegalStateException.
     */
    private val firmwareUpdateNotesConfirmButton: View get() = requireView().findViewById(R.id.firmwareUpdateNotesConfirmButton)
    private val firmwareUpdateNotesList: RecyclerView get() = requireView().findViewById(R.id.firmwareUpdateNotesList)

    private val navArgs: FirmwareUpdateNotesFragmentArgs by navArgs()
    /**
     * An injected factory takes precedence; otherwise one is built on first access, which needs
     * the fragment attached to an activity and its navigation arguments present.
     */
    private val viewModelLazy: FirmwareUpdateNotesViewModel by viewModels {
        viewModelProviderFactory ?: FirmwareUpdateNotesViewModelFactory(requireActivity().application, resourceHelper, moduleManager, navArgs.haIdentifier)
    }

    override fun onStepChanged(nextStep: FirmwareUpdateSteps?) {
        val safeBuilder = findNavControllerSafely()
        when (nextStep) {
            FirmwareUpdateSteps.CONFIRM -> safeBuilder?.navigateSafe(FirmwareUpdateNotesFragmentDirections.toFirmwareUpdateConfirm(navArgs.haIdentifier))
            FirmwareUpdateSteps.INSTALLING -> safeBuilder?.navigateSafe(FirmwareUpdateNotesFragmentDirections.toFirmwareUpdateInstalling(navArgs.haIdentifier))
            // The inclusive pop removes the whole firmware update graph, so the flow is left
            // entirely rather than moving to another screen.
            FirmwareUpdateSteps.NO_UPDATE -> safeBuilder?.popBackStack(R.id.firmwareUpdateNavGraph, true)
            FirmwareUpdateSteps.NOT_POSSIBLE -> safeBuilder?.navigateSafe(FirmwareUpdateNotesFragmentDirections.toFirmwareUpdateNotPossible(navArgs.haIdentifier))
            else -> {}
        }
    }

    override val appliance: ApplianceInfoProvider? get() {
        return stepEvents.applianceTracking
    }

    /**
     * A group key of "Oven" gives "Firmware.UPDATE.Oven.Notes"; a null key gives an empty string
     * through orEmpty.
     */
    override val screenName: String get() {
        return stepEvents.applianceGroupKey?.let {
            "Firmware.UPDATE.$it.Notes"
        }.orEmpty()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_firmware_update_notes, container, false)
    }

    /**
     * Subscribed in onResume so the button state follows the view model each time the screen comes
     * back. Values are computed off the main thread and then handed to the scheduler from AndroidSchedulers.mainThread()
     * before the view is touched.
     */
    override fun onResume() {
        super.onResume()

        subscriptions.trackOn(stepEvents.updateAllowed, {
            // Only an explicit true enables the button; false or null disables it.
            firmwareUpdateNotesConfirmButton.isEnabled = it == true
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = FirmwareNotesAdapter()
        firmwareUpdateNotesList.adapter = adapter
        firmwareUpdateNotesList.addItemDecoration(SpacingItemDecoration(resourceHelper))
        // Null notes become empty strings, so each entry still gets its own row.
        adapter.submitList(stepEvents.installationNotes.map { FirmwareNotesAdapter.NoteListItem(it.orEmpty()) })

        firmwareUpdateNotesConfirmButton.setOnClickListener {
            // The click only informs the view model; any navigation comes later through
            // onStepChanged.
            stepEvents.allowSoftwareUpdate()
        }
    }

    /**
     * Each read goes through the viewModels delegate, so the first read creates the view model or
     * returns the one already held for this fragment.
     */
    override val stepEvents: FirmwareUpdateNotesViewModel get() {
        return viewModelLazy
    }

}
