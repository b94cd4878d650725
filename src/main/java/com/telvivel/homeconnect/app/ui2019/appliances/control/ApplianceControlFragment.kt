/*
 * Shows the control screen for one appliance and keeps its views in step with
 * ApplianceControlViewModel, which comes from the injected factory or is built from the navigation
 * arguments. On every resume, bindObservables subscribes view callbacks to the view model's
 * streams: the tab bar, key visual, notifications, monitoring display, control panel, favorite
 * editing and, behind a feature toggle, the burn protection hint. The ControlPanelController
 * created in onCreate turns the provider's program, option and command items into views, which are
 * placed into three containers. The fragment registers itself as that controller's DataListener,
 * so a changed list item opens a detail destination. onPause clears the controller and detaches
 * the listener, and onResume binds everything again.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R as AppR
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.commandvalidation.text.ControlPanelController
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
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
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerView
import com.telvivel.homeconnect.app.ui2019.widgets.tabbar.TabBar
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.alertview.DataListener
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridItem
import com.telvivel.homeconnect.app.widgets.mcp.ListItem
import com.telvivel.homeconnect.app.widgets.mcp.McpProgramsItem

import com.bumptech.glide.Glide

import ma.bindings.property.ObservableValue

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Every collaborator comes in through the constructor, which is why lint's ValidFragment check is
 * suppressed. The system cannot recreate this fragment through a no-argument constructor, so
 * whatever instantiates it has to supply all of these values.
 */
@SuppressLint("ValidFragment")
class ApplianceControlFragment(
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: ObservableValue<Account>,
    private val fileManager: FileManager,
    private val dao: DatabaseManager,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val actionManager: NotificationActionRouter,
    private val restClient: RestClient,
    override val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val featureToggleProvider: FeatureToggleProvider,
    private val backgroundScheduler: Scheduler = Schedulers.computation(),
    // When null, a factory is built from the navigation arguments
    private val viewModelProviderFactory: ApplianceControlViewModelFactory? = null,
    private val globalNotificationManager: ScopedNotificationFeed
) : BaseFragment(), DataListener, ApplianceHost, TrackingIdProvider {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * The navigation arguments are read lazily. They are used only when no
     * viewModelProviderFactory was injected.
     */
    private val navArgsLazy: ApplianceControlFragmentArgs by navArgs()
    /**
     * The view model is scoped to this fragment and created on first access, for example from
     * onPrepareOptionsMenu or bindObservables. The fallback factory calls requireActivity(), so
     * that first access must come after the fragment is attached.
     */
    private val applianceControlViewModel: ApplianceControlViewModel by viewModels {
        viewModelProviderFactory
                ?: ApplianceControlViewModelFactory(requireActivity(), resourceHelper, eventBus, account,
                        fileManager, dao, homeApplianceModelRepo, restClient, navArgsLazy.haIdentifier,
                        navArgsLazy.sectionId, actionManager, globalNotificationManager, featureToggleProvider, navArgsLazy.cameFromDash, navArgsLazy.favoriteId, trackingManager)
    }

    /**
     * This is assigned once in onCreate and reused across pause and resume cycles. Touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var multiControlPanel: ControlPanelController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        setHasOptionsMenu(true)
        multiControlPanel = ControlPanelController(requireContext(), resourceHelper)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliances_control_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_appliance_control, container, false)
    }

    /**
     * The favorite icon uses the no-argument setEditNameMode, while the edit button in
     * bindFavoriteEdit passes true. The click is reported as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.appBarFavoriteIcon -> {
                applianceControlViewModel.getFavoritePrograms().setEditNameMode()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // The controller is emptied and loses its listener, so no onDataChanged navigation can
        // start while the fragment is paused. bindMcpPanel registers the listener again on the
        // next resume.
        multiControlPanel.clearAll()
        multiControlPanel.setListener(null)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val menuItem = menu.findItem(R.id.appBarFavoriteIcon)
        // findItem returns null when the inflated menu has no such item. In that case nothing is
        // changed.
        if (menuItem != null) {
            // Visibility follows isBusy, and enabled follows the edit-name flag. The icon and
            // title come from resource ids supplied by the favorite programs. bindFavoriteEdit
            // invalidates the menu whenever these flags change, which makes this method run again.
            menuItem.isVisible = applianceControlViewModel.getFavoritePrograms().isBusy().get()
            menuItem.setIcon(resourceHelper.getDrawableById(applianceControlViewModel.getFavoritePrograms().getIconResId()))
            menuItem.setTitle(resourceHelper.getString(applianceControlViewModel.getFavoritePrograms().getTextResId()))
            menuItem.isEnabled = applianceControlViewModel.getFavoritePrograms().getEditNameModeFlag().get()
        }
    }

    /**
     * Binds the tab bar in both directions. Section lists and the selected section flow from the
     * view model into the bar, and user selections flow from the bar back into the view model.
     */
    private fun bindTabBar() {
        val result = applianceControlViewModel.getSectionTabs()
        subscriptions.trackOn(
            result,
            Action1 { tabBarItems ->
                val tabBar = view!!.findViewById<TabBar>(AppR.id.fragmentApplianceControlTabBar)

                tabBar.setSectionItems(tabBarItems)
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )
        // Null selections are dropped, so setSelectedSectionId only ever receives a real section
        // id.
        val applianceSelectionFlow = view!!.findViewById<TabBar>(AppR.id.fragmentApplianceControlTabBar).observeSelectedSectionId().filter { it != null }

        // Both schedulers here are backgroundScheduler. The callback only forwards the id to the
        // view model and touches no view.
        subscriptions.trackOn(
            applianceSelectionFlow,
            Action1 { text ->
                applianceControlViewModel.setSelectedSectionId(text)
            },
            backgroundScheduler,
            backgroundScheduler
        )

        // The bar is hidden when the view model reports a single section, and shown again as soon
        // as it reports several.
        subscriptions.trackOn(applianceControlViewModel.observeHasMultipleSections(),
            Action1<Boolean> { sow ->
                view!!.findViewById<HorizontalScrollView>(AppR.id.fragmentApplianceControlTabBar).visibility = if (sow) View.VISIBLE else View.GONE
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )

        // Selection pushed from the view model is applied to the bar. This keeps the highlighted
        // tab consistent with the view model's state.
        subscriptions.trackOn(applianceControlViewModel.getSelectedSectionTabObservable(),
            Action1 { item -> view!!.findViewById<TabBar>(AppR.id.fragmentApplianceControlTabBar).selectSection(item) },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * When infoBox is null, nothing in this method runs. The hint view then keeps no view model,
     * and the icon keeps no click listener.
     */
    private fun bindBurnProtectionHint() {
        applianceControlViewModel.infoBox?.let { viewModel ->
            view!!.findViewById<BurnProtectionHintView>(AppR.id.fragmentApplianceControlBurnProtectionHintView).viewModel = viewModel

            // The hint view's visibility follows whether dishes are available. The icon's
            // visibility is driven separately by the burn-protected-dishes flag below.
            subscriptions.trackOn(applianceControlViewModel.observeDishesAvailable().asObservable(),
                Action1<Boolean> { sow ->
                    view!!.findViewById<BurnProtectionHintView>(AppR.id.fragmentApplianceControlBurnProtectionHintView).visibility = if (sow) View.VISIBLE else View.GONE
                },
                backgroundScheduler,
                AndroidSchedulers.mainThread()
            )
            subscriptions.trackOn(applianceControlViewModel.observeBurnProtectedDishes().asObservable(),
                Action1<Boolean> { sow ->
                    view!!.findViewById<AppCompatImageView>(AppR.id.fragmentApplianceControlBurnProtectionIcon).visibility = if (sow) View.VISIBLE else View.GONE
                },
                backgroundScheduler,
                AndroidSchedulers.mainThread()
            )
            // A tap records a tracking action together with the injected trackingContext. It then
            // posts a ShowAlertDialogEvent with a new BurnProtectionAlertViewModel to the event
            // bus, so whichever subscriber handles that event displays the alert.
            view!!.findViewById<AppCompatImageView>(AppR.id.fragmentApplianceControlBurnProtectionIcon).setOnClickListener {
                trackingManager.trackActionWithData("Tap.Button.BurnProtectionInfo", trackingContext)
                eventBus.post(ShowAlertDialogEvent(BurnProtectionAlertViewModel()))
            }
        }
    }

    private fun bindFavoriteEdit() {
        // The edit button is shown only while favorite mode is on, and pressing it forces
        // edit-name mode on.
        view!!.findViewById<AppCompatImageView>(AppR.id.fragmentApplianceControlFavoriteEdit).setOnClickListener {
            applianceControlViewModel.getFavoritePrograms().setEditNameMode(true)
        }
        subscriptions.trackOn(applianceControlViewModel.observeFavoriteMode().asObservable(),
            Action1<Boolean> { sow ->
                view!!.findViewById<AppCompatImageView>(AppR.id.fragmentApplianceControlFavoriteEdit).visibility = if (sow) View.VISIBLE else View.GONE
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )
        // Rebuild the options menu whenever the favorite state changes
        subscriptions.trackOn(Observable.combineLatest(
            applianceControlViewModel.getFavoritePrograms().isBusy().observe().asObservable(),
            applianceControlViewModel.getFavoritePrograms().getEditNameModeFlag().observe().asObservable(),
            applianceControlViewModel.getFavoritePrograms().isSelectionEnabled().asObservable(),
            { _, _, _ -> }
        ), Action1 {
            // The combiner discards all three values because only the fact of a change matters
            // here. combineLatest emits only after each of the three sources has emitted once.
            // Using activity?. skips the call when the fragment is detached.
            activity?.invalidateOptionsMenu()
        }, backgroundScheduler, AndroidSchedulers.mainThread())
        subscriptions.trackOn(applianceControlViewModel.getFavoritePrograms().getHeaderLabelId(), Action1 { labelId ->
            view!!.findViewById<ImageView>(AppR.id.header).run {
                // A non-null label id is passed to setColorFilter and the header is made visible.
                // A null value hides the header.
                visibility = if (null != labelId) {
                    setColorFilter(labelId)
                    View.VISIBLE
                } else View.GONE
            }
        }, backgroundScheduler, AndroidSchedulers.mainThread())
    }

    private fun bindKeyVisual() {
        // This visibility is read once per bind from isRemoteControlEnabled. It is not observed,
        // so a later change shows up only after the next resume.
        view!!.findViewById<TextView>(AppR.id.fragmentApplianceControlKeyVisualDemoBadge).visibility = if (applianceControlViewModel.isRemoteControlEnabled()) View.VISIBLE else View.GONE
        subscriptions.trackOn(applianceControlViewModel.observeImageUri(),
            Action1<Uri?> { sow ->
                if (sow != null) {
                    // Glide ties the load to this fragment's lifecycle. A null Uri clears the
                    // drawable instead, so a previous appliance image is not left on screen.
                    Glide.with(this)
                        .load(sow)
                        .into(view!!.findViewById<AppCompatImageView>(AppR.id.fragmentApplianceControlKeyVisual))
                } else {
                    view!!.findViewById<AppCompatImageView>(AppR.id.fragmentApplianceControlKeyVisual).setImageDrawable(null)
                }
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )

        // The brand mark's visibility follows isShareAvailable. Its drawable comes separately from
        // the image stream below.
        subscriptions.trackOn(applianceControlViewModel.isShareAvailable().asObservable(),
            Action1<Boolean> { sow ->
                view!!.findViewById<AppCompatImageView>(AppR.id.fragmentApplianceControlBrandMark).visibility = if(sow) View.VISIBLE else View.GONE
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(applianceControlViewModel.image, Action1<Drawable?> { item -> view!!.findViewById<AppCompatImageView>(AppR.id.fragmentApplianceControlBrandMark).setImageDrawable(item) }, backgroundScheduler, AndroidSchedulers.mainThread())

        // The big title shows the selected program key exactly as emitted.
        subscriptions.trackOn(applianceControlViewModel.observeSelectedProgramKey(),
            Action1<String> { sow ->
                view!!.findViewById<TextView>(AppR.id.fragmentApplianceControlKeyVisualBigTitle).text = sow
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(applianceControlViewModel.observeShareVisible().asObservable(),
            Action1<Boolean> { sow ->
                view!!.findViewById<AppCompatImageView>(AppR.id.fragmentApplianceControlMediaShareButton).visibility = if (sow) View.VISIBLE else View.GONE
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )

        // The click handling is delegated to the listener the view model supplies, and it receives
        // the tapped view.
        view!!.findViewById<AppCompatImageView>(AppR.id.fragmentApplianceControlMediaShareButton).setOnClickListener {
            applianceControlViewModel.getOnClickListener().invoke(it)
        }
    }

    /**
     * These three subscriptions call Schedulers.computation() directly instead of using the
     * injected backgroundScheduler. All three act on the same NotificationRecyclerView: visibility
     * follows the loading flag, the list is replaced on each emission, and it expands when
     * notifications exist.
     */
    private fun bindNotifications() {

        subscriptions.trackOn(
            applianceControlViewModel.observeNotificationsLoading().asObservable(),
            Action1<Boolean> { sow ->
                view!!.findViewById<NotificationRecyclerView>(AppR.id.fragmentApplianceControlNotificationsView).visibility = if (sow) View.VISIBLE else View.GONE
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            applianceControlViewModel.observeNotifications().asObservable(),
            Action1<List<NotificationItemModel>?> { item -> view!!.findViewById<NotificationRecyclerView>(AppR.id.fragmentApplianceControlNotificationsView).setNotifications(item!!) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            applianceControlViewModel.observeHasNotifications().asObservable(),
            Action1<Boolean?> { item -> view!!.findViewById<NotificationRecyclerView>(AppR.id.fragmentApplianceControlNotificationsView).setExpanded(item!!) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * Called on every program-item emission. The container is emptied first, so at most one
     * program view is ever attached to it.
     */
    private fun addProgramItem(programsItem: McpProgramsItem<*>?) {
        val container = view!!.findViewById<FrameLayout>(AppR.id.cs_programs)
        container.removeAllViews()
        // The controller returns null when there is no view for the item. In that case the
        // container is hidden.
        val programsItemView = multiControlPanel.setPrimaryItem(programsItem)
        if (programsItemView != null) {
            // The returned view must already carry FrameLayout.LayoutParams, or the cast throws
            // ClassCastException. Only the width is forced to match the parent.
            val layoutParams = programsItemView.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            container.addView(programsItemView)
            container.visibility = View.VISIBLE
        } else {
            container.visibility = View.GONE
        }

        // The divider mirrors the container's visibility, so it disappears together with the
        // program area.
        val divider = view!!.findViewById<View>(AppR.id.fragmentApplianceControlProgramItemsDivider)
        divider.visibility = container.visibility
    }

    private fun addOptionItems(optionItems: List<ListItem<*>>) {
        val container = view!!.findViewById<LinearLayout>(AppR.id.cs_options)
        container.removeAllViews()
        // An empty list hides the options area and its divider. This happens without calling
        // replaceItems.
        if (optionItems.isNullOrEmpty()) {
            container.visibility = View.GONE
        } else {
            // replaceItems yields the item views, which are attached in the order returned. Each
            // view's parameters must be LinearLayout.LayoutParams.
            val views = multiControlPanel.replaceItems(optionItems)
            for (view in views) {
                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                container.addView(view)
            }
            container.visibility = View.VISIBLE
        }

        val divider = view!!.findViewById<View>(AppR.id.fragmentApplianceControlItemsCommandDivider)
        divider.visibility = container.visibility
    }

    /**
     * Works like addProgramItem, except that it uses the controller's secondary slot and has no
     * divider to toggle.
     */
    private fun addCommandsItem(commandsItem: CommandGridItem?) {
        val container = view!!.findViewById<FrameLayout>(AppR.id.cs_settings)
        container.removeAllViews()
        val commandsItemView = multiControlPanel.setSecondaryItem(commandsItem)
        if (commandsItemView != null) {
            // Here the cast is only to MarginLayoutParams, so any layout parameters with margins
            // are accepted.
            val layoutParams = commandsItemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            container.addView(commandsItemView)
            container.visibility = View.VISIBLE
        } else {
            container.visibility = View.GONE
        }
    }

    /**
     * Starts from a deselected controller on each bind. If the view model has no adapter, no item
     * streams are subscribed, but the listener is still registered at the end.
     */
    private fun bindMcpPanel() {
        val provider = applianceControlViewModel.getMcpControlAdapter()
        multiControlPanel.deselect()
        if (null != provider) {
            // The adapter is assumed to be an ApplianceMcpControlProvider. Any other type throws
            // ClassCastException here.
            val applianceMcpProvider = provider as ApplianceMcpControlProvider
            // Favorite programs are handed to the provider before its item streams are subscribed.
            applianceMcpProvider.favoritePrograms = applianceControlViewModel.getFavoritePrograms()
            // The program item uses Schedulers.computation(), while options and commands use
            // backgroundScheduler. All three deliver to the main thread for view work.
            subscriptions.trackOn(
                applianceMcpProvider.programItem.asObservable(),
                Action1(::addProgramItem),
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )
            subscriptions.trackOn(
                applianceMcpProvider.optionsItems.asObservable(),
                Action1(::addOptionItems),
                backgroundScheduler, AndroidSchedulers.mainThread())

            subscriptions.trackOn(
                applianceMcpProvider.commandsItem.asObservable(),
                Action1(::addCommandsItem),
                backgroundScheduler,
                AndroidSchedulers.mainThread()
            )
            applianceMcpProvider.favoritePrograms = applianceControlViewModel.getFavoritePrograms()
        }
        // This undoes the setListener(null) from onPause, so onDataChanged receives item changes
        // again.
        multiControlPanel.setListener(this)
    }

    private fun bindMonitoringView() {
        // When there is no monitoring view model, nothing is bound. Otherwise each display state
        // is passed to the MonitoringView through setModel.
        applianceControlViewModel.getMonitoringView()?.let {
            val displayView = view!!.findViewById<MonitoringView>(AppR.id.cs_monitoring)
            subscriptions.trackOn(
                it.displayState,
                Action1(displayView::setModel),
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )
        }
    }

    /**
     * This runs on every resume. bindMcpPanel runs before bindFavoriteEdit, so the provider
     * already holds the favorite programs when the favorite bindings start.
     */
    private fun bindObservables() {
        bindTabBar()
        bindKeyVisual()
        bindNotifications()
        bindMonitoringView()
        bindMcpPanel()
        bindFavoriteEdit()
        // The toggle is read again on every bind. Turning it on takes effect at the next resume.
        if (featureToggleProvider.getToggleProperty("FeatureToggle.Smart.Oven.Burn.Protection").get()) {
            bindBurnProtectionHint()
        }
    }

    /**
     * Binding in onResume pairs with onPause, which clears the control panel and detaches its
     * listener.
     */
    override fun onResume() {
        super.onResume()
        bindObservables()
    }

    /**
     * This is null while the view model has no home appliance model.
     */
    override val appliance: ApplianceInfoProvider?
        get() = applianceControlViewModel.getHomeApplianceModel()?.applianceTracking

    /**
     * The tracking state is read from the view model on each access. It is not cached.
     */
    override val screenName: String
        get() = applianceControlViewModel.trackingState

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getIdObservable(): Observable<String?> {
        // The identity map widens the stream to Observable<String?>, as the TrackingIdProvider
        // signature requires.
        return applianceControlViewModel.observeTrackingState().map { it }
    }

    /**
     * A changed list item opens the detail destination for this appliance type and the item's
     * identifier. If the appliance type is null, the fragment only logs a warning and does not
     * navigate.
     */
    override fun onDataChanged(item: ListItem<*>) {
        val applianceType = applianceControlViewModel.applianceType
        if (applianceType != null) {
            val identifier = item.identifier
            val direction = ApplianceControlFragmentDirections
                .toApplianceMcpControl(applianceType, identifier)
            findNavController().navigateSafe(direction)
        } else {
            getLoggerFor(this)
                .warn("Tried opening the MCP complex view for an appliance without having the identifier. It's possible, that the appliance was just removed form the account.")
        }
    }

    /**
     * Clearing data needs no reaction on this screen.
     */
    override fun onDataCleared() {}

}
