/*
 * Shows the appliance dashboard: a recycler view of cards plus an add-appliance message and
 * button, all driven by AppliancesDashViewModel. The constructor takes every service the view
 * model needs. The view model is built lazily on first use, either from an injected factory or
 * from a new factory given those services and the preselected appliance id from the navigation
 * arguments. Views are inflated in onCreateView, the recycler gets its adapter in onViewCreated,
 * and view-model streams are bound to views on every onResume through the base class's
 * subscriptions. onPause tells the view model to pause, and the add-appliance command is reachable
 * both from the action-bar menu and from the button.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash

import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import android.widget.TextView
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.ApplianceSelectorItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.DashStatusItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.GuidedRecipeMonitoringItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.MediaLastItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.MonitoringItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.NotificationItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.ProgramTileItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.QuickActionsItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.SmartHygieneMonitoringItem
import com.telvivel.homeconnect.app.ui2019.appliances.documents.ApplianceDocumentsHelper
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackingIdProvider
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsAdapter
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.SettingsNavigationItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.TitleViewItem
import com.telvivel.homeconnect.app.utils.ResourceHelper


import ma.bindings.property.ObservableValue

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Lint's ValidFragment check is suppressed because the class has only a constructor with
 * parameters. The default fragment instantiation needs a no-argument constructor and cannot call
 * it, so whatever creates this fragment must pass all these services.
 */
@SuppressLint("ValidFragment")
class ApplianceDashFragment(
        private val homeApplianceModelRepo: HomeApplianceModelRepo,
        private val resourceHelper: ResourceHelper,
        private val fileManager: FileManager,
        private val dao: DatabaseManager,
        private val eventBus: EventBus,
        private val account: ObservableValue<Account>,
        private val restClient: RestClient,
        override val trackingManager: TrackingManager,
        private val actionManager: NotificationActionRouter,
        private val globalNotificationManager: ScopedNotificationFeed,
        private val permissionHandler: PermissionManager,
        private val secureKeyValueStore: SecureKeyValueStore,
        private val userSettings: AppSettings,
        private val featureToggleProvider: FeatureToggleProvider,
        internal val moduleManager: ApplianceModuleRegistry,
        private val backendService: HubBackendProvider,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        private val homeApplianceManager: HomeApplianceManager,
        private val applianceDocumentsHelper: ApplianceDocumentsHelper,
        viewModelProviderFactory: AppliancesDashViewModelFactory? = null) : BaseFragment(), ApplianceHost, TrackingIdProvider {

    /**
     * Read lazily from the fragment's arguments bundle on first access, and navArgs throws if the
     * fragment has no arguments. Only preselectedHomeApplianceId is used, and only when the
     * fallback view model factory is built.
     */
    private val navArgs : ApplianceDashFragmentArgs by navArgs()

    /**
     * The factory lambda runs only on the first access to viewModel, so that access must come once
     * the fragment is attached, because the lambda calls requireActivity() and reads navArgs. A
     * non-null viewModelProviderFactory replaces the whole construction, and then neither the
     * services nor the nav args are read here.
     */
    private val viewModel: AppliancesDashViewModel by viewModels(factoryProducer = {viewModelProviderFactory ?: AppliancesDashViewModelFactory(
            requireActivity().application,
            homeApplianceModelRepo,
            resourceHelper,
            fileManager,
            dao,
            eventBus,
            account,
            restClient,
            trackingManager,
            navArgs.preselectedHomeApplianceId,
            actionManager,
            globalNotificationManager,
            permissionHandler,
            secureKeyValueStore,
            userSettings,
            featureToggleProvider,
            moduleManager,
            backendService,
            homeApplianceDiscovery,
            homeApplianceManager,
            applianceDocumentsHelper
    )})

    /**
     * Held by the fragment rather than the view, so the same adapter is attached again to each new
     * recycler view in onViewCreated. It gets one factory or view-type entry for each card class
     * listed.
     */
    private val applianceAdapter = ControlsAdapter<ControlsRecyclerItem>(
            SettingsNavigationItem.factory,
            DashStatusItem.viewType,
            ApplianceSelectorItem.viewType,
            NotificationItem.viewType,
            MonitoringItem.itemFactory,
            GuidedRecipeMonitoringItem.viewType,
            SmartHygieneMonitoringItem.itemFactory,
            QuickActionsItem.itemFactory,
            TitleViewItem.factory,
            ProgramTileItem.itemFactory,
            MediaLastItem.itemFactory
    )

    override fun hasBackNavigation(): Boolean = true

    /**
     * These ApplianceHost and TrackingIdProvider members delegate to the view model, so reading
     * any of them creates it if needed, with the same attach requirement as above.
     */
    override val appliance get() = viewModel.selectedApplianceModel()

    override val screenName get() = viewModel.screenName()

    override fun getIdObservable() = viewModel.applianceIdObservable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked, and the add-appliance action would
        // not appear in the action bar.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The inflated menu supplies actionbar_add_appliance_action, which is handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.appliances_dash_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_appliances_dash, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The menu action runs the same command the on-screen button is bound to and returns true
        // to mark the item handled. Any other item falls through to the base class.
        if (item.itemId == R.id.actionbar_add_appliance_action) {
            viewModel.addApplianceCommand().execute(); return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Pairs with onResume: each resume binds the observers again, and each pause calls pause()
        // on the view model before the base class pauses.
        viewModel.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Bindings are made on each resume rather than once in onViewCreated, so they run again
        // after every pause. Each action looks its view up with requireView(), which throws if no
        // view exists when the action runs.
        bindObservers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turning off child and padding clipping lets cards draw outside their own bounds and into
        // the list's padding area.
        requireView().findViewById<RecyclerView>(R.id.fragment_appliances_recycler_view).clipChildren = false
        requireView().findViewById<RecyclerView>(R.id.fragment_appliances_recycler_view).clipToPadding = false
        // The adapter stays empty here; dash items reach it only once bindApplianceRecycler
        // subscribes on resume.
        requireView().findViewById<RecyclerView>(R.id.fragment_appliances_recycler_view).adapter = applianceAdapter
    }

    private fun bindObservers() {
        bindApplianceAddViews()
        bindApplianceRecycler()
    }

    /**
     * Each stream goes to trackOn with the computation scheduler and the Android main-thread
     * scheduler. Every action here touches views, which Android allows only on the main thread.
     */
    private fun bindApplianceAddViews() {
        // Main message sentence configuration
        subscriptions.trackOn(
                viewModel.addApplianceDescription(),
                Action1 { requireView().findViewById<TextView>(R.id.fragment_appliances_dash_add_appliance_description).text = it },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )
        // The icon is set as the description text's top compound drawable, with the other three
        // sides cleared, and it is sized by its intrinsic bounds.
        subscriptions.trackOn(
                viewModel.addApplianceIcon(),
                Action1 { requireView().findViewById<TextView>(R.id.fragment_appliances_dash_add_appliance_description)
                        .setCompoundDrawablesWithIntrinsicBounds(null, it, null, null) },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )
        // Add click button configuration
        subscriptions.trackOn(
                viewModel.addApplianceButtonText(),
                Action1 { requireView().findViewById<Button>(R.id.fragment_appliances_dash_add_appliance_button).text = it },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )
        // Add click button configuration
        subscriptions.bindCommand(
                viewModel.addApplianceCommand(),
                requireView().findViewById<Button>(R.id.fragment_appliances_dash_add_appliance_button))
        // One boolean controls both the description and the button, so they are shown or hidden
        // together.
        subscriptions.trackOn(
                viewModel.addApplianceVisible(),
                Action1 {
                    // true gives VISIBLE and false gives GONE, not INVISIBLE, so hidden views take
                    // no layout space.
                    val visibility = if (it) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.fragment_appliances_dash_add_appliance_description).visibility = visibility
                    requireView().findViewById<Button>(R.id.fragment_appliances_dash_add_appliance_button).visibility = visibility
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )
    }

    /**
     * distinctUntilChanged drops any emission equal to the one before it. For lists [A, B]
     * followed by an equal [A, B], submitList runs only once, while a changed list such as [A, B,
     * C] is passed on.
     */
    private fun bindApplianceRecycler() {
        // Adapter configuration on ready appliances
        subscriptions.trackOn(
                viewModel.dashItems().distinctUntilChanged(),
                Action1(applianceAdapter::submitList),
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )
    }

}
