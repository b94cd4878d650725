/*
 * Shows the control screen for an appliance with cooking zones: a section tab bar, the zone
 * container, notifications, a monitoring view, a control panel with program, option and command
 * rows, favorite editing and, behind a feature toggle, a burn-protection hint. The constructor
 * receives every dependency, and the view model is built lazily from them and the navigation
 * arguments. On each resume, bindViewModel subscribes the views to view-model observables through
 * subscriptions.trackOn, passing a background scheduler and, for view updates, the Android
 * main-thread scheduler. onPause empties the control panel and detaches its listener, and
 * bindMcpControl attaches it again; the panel reports item taps through onDataChanged, which opens
 * the detailed control screen.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.zones

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlViewModelFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionAlertViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionHintView
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.ApplianceMcpControlProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackingIdProvider
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.MonitoringView
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerView
import com.telvivel.homeconnect.app.ui2019.widgets.tabbar.TabBar
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ZoneContainerView
import com.telvivel.homeconnect.app.widgets.alertview.DataListener
import com.telvivel.homeconnect.app.widgets.mcp.ListItem
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridItem
import com.telvivel.homeconnect.app.widgets.mcp.McpProgramsItem
import com.telvivel.homeconnect.app.widgets.viewmodels.CookingZonesViewModel
import com.telvivel.homeconnect.app.commandvalidation.text.ControlPanelController
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * The fragment takes its dependencies through a non-default constructor, which lint flags for
 * fragments, hence the suppression; an optional view-model factory and a background scheduler can
 * be passed in, with computation() as the scheduler default.
 */
@SuppressLint("ValidFragment")
class ApplianceZoneControlFragment internal constructor(
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: ObservableValue<Account>,
    private val fileManager: FileManager,
    private val dao: DatabaseManager,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val actionManager: NotificationActionRouter,
    private val globalNotificationManager: ScopedNotificationFeed,
    override val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val restClient: RestClient,
    private val viewModelProviderFactory: ApplianceControlViewModelFactory? = null,
    private val backgroundScheduler: Scheduler = Schedulers.computation(),
    private val featureToggleProvider: FeatureToggleProvider
) :
    BaseFragment(),
    DataListener,
    ApplianceHost,
    TrackingIdProvider {

    /**
     * Supplies haIdentifier, sectionId and favoriteId to the view-model factory below; reading it
     * needs the fragment's navigation arguments to be set.
     */
    private val args: ApplianceZoneControlFragmentArgs by navArgs()

    /**
     * Built in onCreate because it needs a context; onPause, bindMcpControl and the add*Item
     * helpers all use it, so none of them may run before onCreate.
     */
    private lateinit var multiControlPanel: ControlPanelController

    /**
     * Created on first access: an injected factory wins, otherwise one is built from the
     * constructor dependencies and nav args; requireActivity means that first access must happen
     * while the fragment is attached.
     */
    private val applianceZoneControlViewModel: ApplianceControlViewModel by viewModels {
        viewModelProviderFactory
            ?: ApplianceControlViewModelFactory(
                requireActivity(),
                resourceHelper,
                eventBus,
                account,
                fileManager,
                dao,
                homeApplianceModelRepo,
                restClient,
                args.haIdentifier,
                args.sectionId,
                actionManager,
                globalNotificationManager,
                featureToggleProvider,
                true,
                args.favoriteId,
                trackingManager
            )
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Null until the view model has a home appliance model; otherwise its tracking info is exposed
     * to ApplianceHost users.
     */
    override val appliance: ApplianceInfoProvider?
        get() {
            return applianceZoneControlViewModel.getHomeApplianceModel()?.applianceTracking
        }

    /**
     * For an appliance type of, say, Oven this yields "Appliances.Oven.Control"; with no model
     * loaded it yields the empty string.
     */
    override val screenName: String get() = applianceZoneControlViewModel.getHomeApplianceModel()?.let { "Appliances.${it.applianceInformation.type()}.Control" }.orEmpty()

    /**
     * Exposes the view model's tracking-state stream unchanged as the tracking id source.
     */
    override fun getIdObservable(): Observable<String?> = applianceZoneControlViewModel.observeTrackingState().map { it }

    /**
     * Called by the control panel once bindMcpControl has set this fragment as its listener; the
     * tapped item's identifier and the appliance type become the navigation arguments.
     */
    override fun onDataChanged(item: ListItem<*>) {
        applianceZoneControlViewModel.applianceType?.let {
            val action = ApplianceZoneControlFragmentDirections.toApplianceMcpControl(
                it,
                item.identifier
            )
            findNavController().navigateSafe(action)
        }
            ?: run {
                // Without an appliance type nothing is opened; the tap only produces a warning
                // log.
                getLoggerFor(this)
                    .warn("Tried opening the MCP complex view for an appliance without having the identifier. It's possible, that the appliance was just removed form the account.")
            }
    }

    /**
     * Clearing data needs no reaction on this screen.
     */
    override fun onDataCleared() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked.
        setHasOptionsMenu(true)
        multiControlPanel = ControlPanelController(requireContext(), resourceHelper)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliances_zone_control_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_appliance_zone_control, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The favorite icon calls setEditNameMode() with no argument, whereas the edit button in
     * bindFavoriteEdit passes true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.appBarFavoriteIcon) {
            applianceZoneControlViewModel.getFavoritePrograms().setEditNameMode()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the panel and removing the listener stops item taps from navigating while
        // paused; bindMcpControl sets the listener again on the next resume.
        multiControlPanel.clearAll()
        multiControlPanel.listener = null
    }

    /**
     * Every property of the favorite item is recomputed from the favorite-programs state each time
     * the menu is prepared: visibility follows isBusy, enabled follows the edit-name-mode flag,
     * and icon and title come from resource ids. bindFavoriteEdit triggers this by invalidating
     * the menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.appBarFavoriteIcon)?.let { item ->
            item.isVisible = applianceZoneControlViewModel.getFavoritePrograms().isBusy().get()
            item.setIcon(resourceHelper.getDrawableById(applianceZoneControlViewModel.getFavoritePrograms().getIconResId()))
            item.title = resourceHelper.getString(applianceZoneControlViewModel.getFavoritePrograms().getTextResId())
            item.isEnabled = applianceZoneControlViewModel.getFavoritePrograms().getEditNameModeFlag().get()
        }
    }

    override fun onResume() {
        super.onResume()
        // Binding happens on every resume, not once per view, so each return to the foreground
        // subscribes the views again.
        bindViewModel()
    }

    private fun bindViewModel() {
        bindTabBar()
        bindZoneContainer()
        bindNotifications()
        bindMonitoringView()
        bindMcpControl()
        bindFavoriteEdit()

        // The burn-protection views are bound only while this toggle reads true when the screen
        // resumes.
        if (featureToggleProvider.getToggleProperty("FeatureToggle.Smart.Oven.Burn.Protection").get()) {
            bindBurnProtection()
        }
    }

    /**
     * Four subscriptions connect the tab bar both ways: the section list, tab-bar visibility and
     * the selected tab flow from the view model to the view, while the user's selection flows from
     * the view back to the view model.
     */
    private fun bindTabBar() {
        subscriptions.trackOn(applianceZoneControlViewModel.getSectionTabs(),
                           Action1 {
                               val tabBar = requireView().findViewById<TabBar>(R.id.fragmentApplianceZoneControlTabBar)
                               tabBar.setSectionItems(it)
                           },
                           backgroundScheduler,
                           AndroidSchedulers.mainThread())

        // The tab bar can report a null selection; it is dropped so the view model only receives
        // real section ids.
        val tabBarObservable = requireView().findViewById<TabBar>(R.id.fragmentApplianceZoneControlTabBar).observeSelectedSectionId().filter { it != null }

        // Both schedulers are background ones because the action touches only the view model, not
        // a view.
        subscriptions.trackOn(tabBarObservable,
                           Action1 {
                               applianceZoneControlViewModel.setSelectedSectionId(it)
                           },
                           backgroundScheduler,
                           backgroundScheduler)

        subscriptions.trackOn(applianceZoneControlViewModel.observeHasMultipleSections(),
                           Action1 {
                               // With a single section the tab bar is hidden.
                               requireView().findViewById<TabBar>(R.id.fragmentApplianceZoneControlTabBar).isVisible = it
                           },
                           backgroundScheduler,
                           AndroidSchedulers.mainThread())

        subscriptions.trackOn(applianceZoneControlViewModel.getSelectedSectionTabObservable(),
                           Action1 {
                               requireView().findViewById<TabBar>(R.id.fragmentApplianceZoneControlTabBar).selectSection(it)
                           },
                           backgroundScheduler,
                           AndroidSchedulers.mainThread())
    }

    /**
     * When the view model has no info box, nothing is bound here, and the hint and icon keep
     * whatever state the layout gives them.
     */
    private fun bindBurnProtection() {
        applianceZoneControlViewModel.infoBox?.let { infoBoxViewModel ->

            requireView().findViewById<BurnProtectionHintView>(R.id.fragmentApplianceZoneControlBurnProtectionHintView).viewModel = infoBoxViewModel

            // distinctUntilChanged avoids toggling the hint's visibility for repeated equal
            // values.
            subscriptions.trackOn(
                applianceZoneControlViewModel.observeDishesAvailable().distinctUntilChanged(),
                Action1 {
                    requireView().findViewById<BurnProtectionHintView>(R.id.fragmentApplianceZoneControlBurnProtectionHintView).isVisible = it
                },
                backgroundScheduler,
                AndroidSchedulers.mainThread()
            )

            subscriptions.trackOn(
                applianceZoneControlViewModel.observeBurnProtectedDishes().distinctUntilChanged(),
                Action1 {
                    // The info icon is visible only while the observed burn-protected-dishes value
                    // is true.
                    requireView().findViewById<AppCompatImageView>(R.id.fragmentApplianceZoneControlBurnProtectionIcon).isVisible = it
                },
                backgroundScheduler,
                AndroidSchedulers.mainThread()
            )

            // A tap first records a tracking action with the constructor's tracking context, then
            // asks for the alert dialog through the event bus.
            requireView().findViewById<AppCompatImageView>(R.id.fragmentApplianceZoneControlBurnProtectionIcon).setOnClickListener {
                trackingManager.trackActionWithData(
                    "Tap.Button.BurnProtectionInfo",
                    trackingContext
                )
                eventBus.post(ShowAlertDialogEvent(BurnProtectionAlertViewModel()))
            }
        }
    }

    private fun bindFavoriteEdit() {
        // Turns on name-editing mode for favorites; the button's visibility is driven by the
        // favorite-mode subscription below.
        requireView().findViewById<AppCompatImageView>(R.id.fragmentApplianceZoneControlFavoriteEdit).setOnClickListener { applianceZoneControlViewModel.getFavoritePrograms().setEditNameMode(true) }

        subscriptions.trackOn(applianceZoneControlViewModel.observeFavoriteMode().distinctUntilChanged(),
                           Action1 {
                               requireView().findViewById<AppCompatImageView>(R.id.fragmentApplianceZoneControlFavoriteEdit).isVisible = it
                           },
                           backgroundScheduler,
                           AndroidSchedulers.mainThread())

        // Rebuild the options menu whenever one of the favorite states changes.
        subscriptions.trackOn(Observable.combineLatest(applianceZoneControlViewModel.getFavoritePrograms().isBusy().observe().distinctUntilChanged(),
                                                    applianceZoneControlViewModel.getFavoritePrograms().getEditNameModeFlag().observe().distinctUntilChanged(),
                                                    applianceZoneControlViewModel.getFavoritePrograms().isSelectionEnabled().distinctUntilChanged()) { _, _, _ -> },
                           Action1 {
                               // activity?. skips the invalidation when the fragment is no longer
                               // attached to an activity.
                               activity?.invalidateOptionsMenu()
                           },
                           backgroundScheduler,
                           AndroidSchedulers.mainThread())
    }

    /**
     * These bindings use Schedulers.computation() directly, so an injected backgroundScheduler
     * does not apply to them.
     */
    private fun bindNotifications() {
        subscriptions.trackOn(
            applianceZoneControlViewModel.observeNotificationsLoading().distinctUntilChanged(),
            Action1 {
                // The notifications list is visible only while the loading stream emits true.
                requireView().findViewById<NotificationRecyclerView>(R.id.fragmentApplianceZoneControlNotificationsView).isVisible = it
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            applianceZoneControlViewModel.observeNotifications().distinctUntilChanged(),
            Action1 {
                requireView().findViewById<NotificationRecyclerView>(R.id.fragmentApplianceZoneControlNotificationsView).setNotifications(it)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            applianceZoneControlViewModel.observeHasNotifications().distinctUntilChanged(),
            Action1 {
                // The list is expanded when the view model reports that notifications exist, and
                // collapsed otherwise.
                requireView().findViewById<NotificationRecyclerView>(R.id.fragmentApplianceZoneControlNotificationsView).setExpanded(it)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * Binds only when a home appliance model with a view-model observable exists; emissions that
     * are not CookingZonesViewModel are ignored, so the container keeps its last model.
     */
    private fun bindZoneContainer() {
        applianceZoneControlViewModel.getHomeApplianceModel()?.apply {
            this.homeApplianceViewModelObservable?.let { observable ->
                subscriptions.trackOn(observable,
                                   Action1 {
                                       if (it is CookingZonesViewModel<*>) {
                                           requireView().findViewById<ZoneContainerView>(R.id.fragmentApplianceZoneControlZoneContainer).setViewModel(it)
                                       }
                                   },
                                   Schedulers.computation(),
                                   AndroidSchedulers.mainThread())
            }
        }
    }

    private fun bindMonitoringView() {
        applianceZoneControlViewModel.getMonitoringView()?.let {
            // The view is looked up once, before subscribing, and the same reference is updated on
            // every display-state emission.
            val monitoringView = requireView().findViewById<MonitoringView>(R.id.fragmentApplianceZoneControlMonitoringView)
            subscriptions.trackOn(it.displayState,
                               Action1 { monitoringView.setModel(it) },
                               Schedulers.computation(),
                               AndroidSchedulers.mainThread())
        }
    }

    private fun bindMcpControl() {
        // Clears any previous selection before the panel is filled again from the provider's
        // streams.
        multiControlPanel.deselect()
        // The adapter is cast to ApplianceMcpControlProvider; an adapter of another type would
        // throw here.
        applianceZoneControlViewModel.getMcpControlAdapter()?.let {
            (it as ApplianceMcpControlProvider).let { provider ->
                provider.favoritePrograms = applianceZoneControlViewModel.getFavoritePrograms()

                subscriptions.trackOn(provider.programItem,
                                   Action1 { item -> addProgramItem(item) },
                                   Schedulers.computation(),
                                   AndroidSchedulers.mainThread())

                subscriptions.trackOn(provider.optionsItems,
                                   Action1 { addOptionItems(it) },
                                   backgroundScheduler,
                                   AndroidSchedulers.mainThread())

                subscriptions.trackOn(provider.commandsItem,
                                   Action1 { item -> addCommandsItem(item) },
                                   backgroundScheduler,
                                   AndroidSchedulers.mainThread())
            }
        }
        // Set even when the adapter is null, so the panel can always report taps to onDataChanged
        // after a resume.
        multiControlPanel.listener = this
    }

    /**
     * Replaces the commands row with the view the panel builds for this item; for example, a null
     * item yields no view, leaving the container empty and GONE.
     */
    private fun addCommandsItem(commandsItem: CommandGridItem?) {
        val commandsContainer = requireView().findViewById<FrameLayout>(R.id.fragmentApplianceZoneControlCommandsItem)
        // Emptying first keeps only one commands view in the container when new items arrive.
        commandsContainer.removeAllViews()
        commandsContainer.visibility =
            multiControlPanel
                .setSecondaryItem(commandsItem)
                .also { commandsItemView ->
                    if (commandsItemView != null) {
                        (commandsItemView.layoutParams as ViewGroup.MarginLayoutParams).width = MATCH_PARENT
                        commandsContainer.addView(commandsItemView)
                    }
                }
                .let { if (it == null) GONE else VISIBLE }
    }

    /**
     * A null or empty list hides the options container without calling the panel at all; otherwise
     * each view the panel returns is stretched to full width and added in list order.
     */
    private fun addOptionItems(optionItems: List<ListItem<*>>?) {
        val optionsContainer = requireView().findViewById<LinearLayout>(R.id.fragmentApplianceZoneControlItemsOptions)
        optionsContainer.removeAllViews()
        optionsContainer.visibility =
            if (optionItems.isNullOrEmpty()) {
                GONE
            } else {
                multiControlPanel
                    .replaceItems(optionItems)
                    .forEach { optionView ->
                        (optionView.layoutParams as LinearLayout.LayoutParams).width = MATCH_PARENT
                        optionsContainer.addView(optionView)
                    }
                VISIBLE
            }
        // The divider shares the options container's visibility; with three options it shows, and
        // with none it is hidden.
        requireView().findViewById<View>(R.id.fragmentApplianceZoneControlItemsCommandDivider).isVisible = optionsContainer.isVisible
    }

    /**
     * Works like addCommandsItem but fills the panel's primary slot, which requires
     * FrameLayout.LayoutParams on the returned view.
     */
    private fun addProgramItem(programsItem: McpProgramsItem<*>?) {
        val programContainer = requireView().findViewById<FrameLayout>(R.id.fragmentApplianceZoneControlProgramItems)
        programContainer.removeAllViews()
        programContainer.visibility =
            multiControlPanel
                .setPrimaryItem(programsItem)
                .also { programsItemView ->
                    if (programsItemView != null) {
                        (programsItemView.layoutParams as FrameLayout.LayoutParams).width = MATCH_PARENT
                        programContainer.addView(programsItemView)
                    }
                }
                .let { if (it == null) GONE else VISIBLE }
        // The program divider is shown only while the program container is visible.
        requireView().findViewById<View>(R.id.fragmentApplianceZoneControlProgramItemsDivider).isVisible = programContainer.isVisible
    }
}
