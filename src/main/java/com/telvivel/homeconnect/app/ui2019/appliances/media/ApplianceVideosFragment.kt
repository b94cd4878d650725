/*
 * Displays an appliance's videos. The view model is built on first use from the navigation
 * argument's appliance identifier, unless a factory is passed in. It supplies the title, subtitle,
 * tile models and a loading flag. On each resume the fragment sets the title and texts, then
 * subscribes to the items and loading streams, which fill the list and choose whether the list or
 * the empty message is shown.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControl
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
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.appliances.settings.ApplianceSettingsViewModelFactory
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Shows the videos of an appliance as a list, or an empty message when there are none.
 */
class ApplianceVideosFragment(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val account: ObservableValue<Account>,
    restClient: RestClient,
    trackingManager: TrackingManager,
    eventBus: EventBus,
    fileManager: FileManager,
    viewModelProviderFactory: ApplianceSettingsViewModelFactory? = null
) : BaseFragment(), ApplianceHost {

    override fun hasBackNavigation(): Boolean = false

    override val trackingManager = trackingManager

    private val args: ApplianceVideosFragmentArgs by navArgs()

    /**
     * Created on first access. A non-null factory passed to the constructor takes precedence;
     * otherwise a default factory is built from the constructor services and args.haIdentifier, so
     * the navigation arguments must be readable at that point.
     */
    private val viewModel: ApplianceVideosVM by viewModels {
        viewModelProviderFactory ?: ApplianceVideosViewModelFactory(
            requireActivity().application,
            resourceHelper,
            account,
            restClient,
            homeApplianceModelRepo,
            eventBus,
            trackingManager,
            fileManager,
            args.haIdentifier
        )
    }

    /**
     * Null until the view model holds a home appliance model.
     */
    override val appliance: ApplianceInfoProvider? get() = viewModel.homeApplianceModel?.applianceTracking

    /**
     * Falls back to an empty string when no model is loaded; for example, a type() of Oven gives
     * Appliances.Oven.RecentlyPrepared.
     */
    override val screenName: String get() =
        viewModel.homeApplianceModel?.let { "Appliances.${it.applianceInformation.type()}.RecentlyPrepared" } ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked, so the settings action bar menu
        // would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliances_settings_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_appliance_videos, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the texts are reapplied and new subscriptions are added each
        // time the fragment returns to the foreground.
        loadContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Needs the view created in onCreateView; requireView throws if this runs before that view
     * exists or after it is destroyed.
     */
    private fun loadContent() {
        setTitle(viewModel.title)
        requireView().findViewById<TextView>(R.id.fragmentApplianceVideosEmptyMessage).text = viewModel.subtitle
        requireView().findViewById<ListControl>(R.id.fragmentApplianceVideosList).setTailingItemText(R.string.appliance_videos_hint_message)

        // The scheduler arguments pass computation() and AndroidSchedulers.mainThread(), so the
        // callback that touches the list view is set to run on the main thread.
        subscriptions.trackOn(viewModel.items,
            { tileModels ->
                requireView().findViewById<ListControl>(R.id.fragmentApplianceVideosList).setItemModels(tileModels)
            },
            Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(viewModel.isLoading.asObservable(),
            {
                // A true flag hides the empty message and shows the list and top divider; a false
                // flag shows only the message.
                requireView().findViewById<TextView>(R.id.fragmentApplianceVideosEmptyMessage).visibility = if (it) View.GONE else View.VISIBLE
                requireView().findViewById<ListControl>(R.id.fragmentApplianceVideosList).visibility = if (it) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.fragmentApplianceVideosTopDivider).visibility = if (it) View.VISIBLE else View.GONE
            },
            Schedulers.computation(), AndroidSchedulers.mainThread()
        )
    }
}
