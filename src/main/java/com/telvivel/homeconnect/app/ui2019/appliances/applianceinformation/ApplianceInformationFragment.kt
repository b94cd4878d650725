/*
 * Shows an information screen for one appliance, chosen by the haIdentifier navigation argument.
 * The view model is created lazily, either from an injected factory or from a default one built
 * from the constructor dependencies and that argument. The adapter is attached to the recycler
 * view in onViewCreated. Each onResume then fills fixed labels and group visibility straight from
 * the presenter. It also subscribes to streams for the version, the RED labels and the settings
 * list, doing the work on the computation scheduler and writing views on the main thread.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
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
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsAdapter
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.SettingsNavigationItem
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * The factory parameter is optional: when it is null, the viewModels lambda builds a default
 * ApplianceInformationViewModelFactory instead.
 */
class ApplianceInformationFragment(
    moduleManager: ApplianceModuleRegistry,
    resourceHelper: ResourceHelper,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: ApplianceInformationViewModelFactory? = null
) : BaseFragment(), ApplianceHost {

    /**
     * Read from the fragment arguments through fromBundle, so a missing or null haIdentifier
     * throws on first access.
     */
    private val args: ApplianceInformationFragmentArgs by navArgs()

    /**
     * Created on first access; the lambda calls requireActivity() and reads args, so it must not
     * run before the fragment is attached.
     */
    private val viewModel: ApplianceInformationViewModel by viewModels {
        viewModelProviderFactory ?: ApplianceInformationViewModelFactory(
            requireActivity().application, resourceHelper, moduleManager, trackingManager, args.haIdentifier
        )
    }

    override val appliance: ApplianceInfoProvider?
        get() = viewModel.applianceTracking

    /**
     * For example, if type() returns "Oven", the name is "Appliances.Oven.ApplianceInformation";
     * with no model info it is an empty string.
     */
    override val screenName: String
        get() = viewModel
            .applianceInformationProvider
            .getApplianceModelInfo()
            ?.let { "Appliances.${it.type()}.ApplianceInformation" }
            ?: ""

    /**
     * Created once with the fragment, so the same adapter is attached again whenever the view is
     * recreated.
     */
    private val adapter = ControlsAdapter<ControlsRecyclerItem>(
        SettingsNavigationItem.factory
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu below would not be invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliance_information_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_appliance_information, container, false)

    override fun onResume() {
        super.onResume()
        // Binding here rather than in onViewCreated re-reads the presenter each time the screen
        // returns to the foreground.
        bindInformation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is attached before onResume runs bindInformation, so the list submitted
        // there has somewhere to go.
        requireView().findViewById<RecyclerView>(R.id.fragmentApplianceInformationSettingsNavigationRecyclerView).adapter = adapter
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindInformation() {
        viewModel.applianceInformationProvider.run {
            // Each label takes a model-info field directly; when getApplianceModelInfo() returns
            // null, the label text is set to null.
            requireView().findViewById<TextView>(R.id.fragmentApplianceInformationLabelENumberData).text = getApplianceModelInfo()?.iconUrl
            requireView().findViewById<TextView>(R.id.fragmentApplianceInformationLabelZNumberData).text = getApplianceModelInfo()?.language
            requireView().findViewById<TextView>(R.id.fragmentApplianceInformationLabelFDNumberData).text = getApplianceModelInfo()?.firmware
            requireView().findViewById<TextView>(R.id.fragmentApplianceInformationLabelSerialData).text = getApplianceModelInfo()?.displayName

            // Views may only be touched on the main thread, so the stream is subscribed on
            // computation and its result is delivered on mainThread.
            subscriptions.trackOn(
                observeVersion(),
                Action1 { requireView().findViewById<TextView>(R.id.fragmentApplianceInformationLabelVersionData).text = it },
                Schedulers.computation(),
                rx.android.schedulers.AndroidSchedulers.mainThread()
            )
            subscriptions.trackOn(
                observeRedLabels(),
                Action1 { requireView().findViewById<TextView>(R.id.fragmentApplianceInformationLabelREDData).text = it },
                Schedulers.computation(),
                rx.android.schedulers.AndroidSchedulers.mainThread()
            )

            // A group is VISIBLE only when the presenter reports the matching data; otherwise it
            // is GONE, so it also takes no layout space.
            requireView().findViewById<Group>(R.id.fragmentApplianceInformationENumberGroup).apply {
                visibility = if (hasProductInfo()) View.VISIBLE else View.GONE
            }
            requireView().findViewById<Group>(R.id.fragmentApplianceInformationZNumberGroup).apply {
                visibility = if (hasServiceText()) View.VISIBLE else View.GONE
            }
            requireView().findViewById<Group>(R.id.fragmentApplianceInformationFDNumberGroup).apply {
                visibility = if (hasDeviceNote()) View.VISIBLE else View.GONE
            }
            requireView().findViewById<Group>(R.id.fragmentApplianceInformationSerialGroup).apply {
                visibility = if (hasWarningText()) View.VISIBLE else View.GONE
            }

            // Unlike the fixed groups above, the version and RED groups follow streams, so their
            // visibility can change while the screen is shown.
            subscriptions.trackOn(
                observeHasVersion(),
                Action1 { visible ->
                    requireView().findViewById<Group>(R.id.fragmentApplianceInformationVersionGroup).visibility = if (visible) View.VISIBLE else View.GONE
                },
                Schedulers.computation(),
                rx.android.schedulers.AndroidSchedulers.mainThread()
            )
            subscriptions.trackOn(
                observeHasRedLabels(),
                Action1 { visible ->
                    requireView().findViewById<Group>(R.id.fragmentApplianceInformationREDGroup).visibility = if (visible) View.VISIBLE else View.GONE
                },
                Schedulers.computation(),
                rx.android.schedulers.AndroidSchedulers.mainThread()
            )
        }

        // distinctUntilChanged skips a list equal to the previous one, so the adapter is not
        // handed the same items twice in a row.
        subscriptions.trackOn(
            viewModel.information.distinctUntilChanged(),
            adapter::submitList,
            Schedulers.computation(),
            rx.android.schedulers.AndroidSchedulers.mainThread()
        )
    }
}
