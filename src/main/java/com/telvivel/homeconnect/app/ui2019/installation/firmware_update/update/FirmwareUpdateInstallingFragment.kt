/*
 * Shows the installing stage of a firmware update for the appliance named by the haIdentifier
 * navigation argument. The view model supplies three observables: the installation image, a list
 * of message strings and the button text. onResume subscribes to all three and writes each value
 * into the view. onViewCreated must run first, because it creates the notes adapter that the
 * message subscription fills and wires the button that leaves the update flow. The screen name and
 * the tracked appliance are read from the same view model.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notes.FirmwareNotesAdapter
import com.telvivel.homeconnect.app.notes.SpacingItemDecoration
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.utils.ResourceHelper
import android.graphics.drawable.Drawable
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FirmwareUpdateInstallingFragment(
    private val resourceHelper: ResourceHelper,
    moduleManager: ApplianceModuleRegistry,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: FirmwareUpdateInstallationViewModelFactory? = null
) : BaseFragment(), ApplianceHost {

    private val navArgs: FirmwareUpdateInstallingFragmentArgs by navArgs()

    /**
     * The lambda runs only on first access of viewModel, so the activity must be attached and the
     * navigation args present by then. An injected factory takes precedence over the default one
     * built from haIdentifier.
     */
    val viewModel: FirmwareUpdateInstallationViewModel by viewModels {
        viewModelProviderFactory ?: FirmwareUpdateInstallationViewModelFactory(
            application = requireActivity().application,
            moduleManager = moduleManager,
            resourceHelper = resourceHelper,
            haIdentifier = navArgs.haIdentifier
        )
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var firmwareUpdateNotesListAdapter: FirmwareNotesAdapter

    override val appliance get() = viewModel.applianceTracking
    /**
     * Recomputed on each read; a group key of "Oven" gives "Firmware.UPDATE.Oven.Installing", and
     * a null key gives an empty string.
     */
    override val screenName get() = viewModel.applianceGroupKey?.let { key -> "Firmware.UPDATE.$key.Installing" } ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_firmware_update_installing, container, false)

    override fun onResume() {
        super.onResume()

        // Subscribed in onResume, so getView() is non-null here; the !! throws if this is ever
        // moved before onCreateView. Work runs on the computation scheduler and results are
        // delivered on the AndroidSchedulers.mainThread() scheduler.
        subscriptions
            .trackOn(
                viewModel.observeInstallationGraphic(),
                Action1<Drawable>(getView()!!.findViewById<ImageView>(R.id.firmwareUpdateInstallingImage)::setImageDrawable),
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )


        // Each emitted message list is wrapped item by item in NoteListItem and submitted as a
        // whole, replacing the adapter's previous list.
        subscriptions
            .trackOn(
                viewModel.observeInstallationMessages(),
                Action1 { items ->
                    firmwareUpdateNotesListAdapter.submitList(items.map {
                        FirmwareNotesAdapter.NoteListItem(it)
                    })
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )

        // Method reference binds to the button found now, so text updates go to the view present
        // at this resume.
        subscriptions
            .trackOn(
                viewModel.getButtonText(),
                Action1<String>(getView()!!.findViewById<AppCompatButton>(R.id.firmwareUpdateInstallingButton)::setText),
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        firmwareUpdateNotesListAdapter = FirmwareNotesAdapter()

        // The same RecyclerView is looked up twice: here to attach the adapter, below to add
        // spacing.
        getView()!!.findViewById<RecyclerView>(R.id.firmwareUpdateInstallingNotes).apply {
            adapter = firmwareUpdateNotesListAdapter
        }

        getView()!!.findViewById<RecyclerView>(R.id.firmwareUpdateInstallingNotes).apply {
            addItemDecoration(SpacingItemDecoration(resourceHelper))
        }

        getView()!!.findViewById<AppCompatButton>(R.id.firmwareUpdateInstallingButton).apply {
            setOnClickListener {
                // Inclusive pop removes the firmware update graph and everything above it; if no
                // nav controller is found, the click does nothing.
                findNavControllerSafely()?.popBackStack(R.id.firmwareUpdateNavGraph, true)
            }
        }
    }
}
