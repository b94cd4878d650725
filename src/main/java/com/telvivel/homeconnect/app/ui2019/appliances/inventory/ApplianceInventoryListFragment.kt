/*
 * Shows one appliance's inventory list together with a category and filter bar, a notification
 * strip and an add-item button, all driven by a lazily built view model. When the view is created,
 * the add button is wired to post an event that opens a modal sequence, swipe-to-refresh is hooked
 * up and a first refresh starts. On every resume it subscribes to the view model's streams and
 * pushes each emission into the matching view. Deleting an item shows a snackbar whose action puts
 * the item back, and any dismissal clears the deleted-item holder.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.inventory

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence
import com.telvivel.homeconnect.app.modal_views.settings.actions.InventoryItemViewModel
import com.telvivel.homeconnect.app.model.dao.InventoryItem
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.RefrigerationViewModel
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListItemBase
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.refreshed.RefreshedListControl
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.category_and_filter.CategoryAndFilterBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus
import org.jdeferred.android.AndroidDeferredManager
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Suppresses the lint check that fragments expose only a no-argument constructor, because every
 * dependency here arrives through the constructor.
 */
@SuppressLint("ValidFragment")
class ApplianceInventoryListFragment(
    private val resourceHelper: ResourceHelper,
    dao: DatabaseManager,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val userSettings: AppSettings,
    private val restClient: RestClient,
    homeApplianceModelRepo: HomeApplianceModelRepo,
    override val trackingManager: TrackingManager,
    actionManager: NotificationActionRouter,
    globalNotificationManager: ScopedNotificationFeed,
    viewModelProviderFactory: ApplianceInventoryListViewModelFactory? = null,
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : BaseFragment(), ApplianceHost {

    /**
     * The only argument read is haIdentifier, and only when the default factory below builds the
     * view model.
     */
    private val navArgs: ApplianceInventoryListFragmentArgs by navArgs()
    /**
     * Created on first access, which needs an attached activity. A non-null
     * viewModelProviderFactory is used as is, so the other constructor dependencies and navArgs
     * are then not passed on from here.
     */
    private val viewModel: ApplianceInventoryListViewModel by viewModels {
        viewModelProviderFactory ?: ApplianceInventoryListViewModelFactory(
            requireActivity().application, resourceHelper, dao, eventBus,
            featureToggleProvider, userSettings, restClient,
            homeApplianceModelRepo, trackingManager, actionManager,
            globalNotificationManager, navArgs.haIdentifier
        )
    }

    /**
     * Holds the most recent undo snackbar so that onPause can dismiss it; each new deletion
     * overwrites the reference.
     */
    private var snackbar: Snackbar? = null

    /**
     * Stays null until the view model has loaded its home appliance model.
     */
    override val appliance: ApplianceInfoProvider?
        get() = viewModel.homeApplianceModel?.applianceTracking
    /**
     * A type of "Fridge", for example, gives "Appliances.Fridge.Inventory"; it is an empty string
     * before the model loads.
     */
    override val screenName: String
        get() = viewModel.homeApplianceModel?.let { "Appliances.${it.applianceInformation.type()}.Inventory" } ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliances_inventory_list_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
    /**
     * Passes false for attachToRoot because the container adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_appliances_inventory_list, container, false)

    override fun onPause() {
        // Copies the mutable property to a local so that the null check smart-casts. Dismissing
        // fires the onDismissed callback below, so the undo chance is lost once the screen pauses.
        val snackbar = snackbar
        if (snackbar != null) snackbar.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the foreground registers all seven subscriptions
        // again.
        observeData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The appliance, type and key are null while the model is not loaded; the connectivity
        // stream keeps the button disabled in that state.
        requireView().findViewById<FloatingActionButton>(R.id.fragmentAppliancesInventoryListAddItemButton).setOnClickListener {
            val appliance = viewModel.homeApplianceModel?.applianceTracking
            val info = viewModel.homeApplianceModel?.applianceInformation
            val haType = info?.type()
            val haName = info?.key
            eventBus.post(
                OpenModalViewEvent(
                    ModalViewSequence(
                        listOf(
                            InventoryItemViewModel(
                                context, resourceHelper,
                                eventBus, restClient, trackingManager, appliance, haType, haName, null
                            )
                        )
                    )
                )
            )
        }
        // Swipe gestures and the initial load below share the same refreshAction.
        requireView().findViewById<RefreshedListControl>(R.id.fragmentAppliancesInventoryListControl).setSwipeToRefresh(viewModel.refreshAction)

        // Starts the first load as soon as the views exist, with the spinner showing.
        requestRefresh()
    }

    private fun requestRefresh() {
        val refreshedList = requireView().findViewById<RefreshedListControl>(R.id.fragmentAppliancesInventoryListControl)
        // Shows the spinner before the refresh starts; it is cleared only when the promise
        // settles.
        refreshedList.isRefreshing = true
        // always runs whether the refresh resolves or rejects, so a failed load still hides the
        // spinner.
        AndroidDeferredManager().`when`(viewModel.refreshAction()).always { _, _, _ ->
            // The view may already be gone when the refresh completes
            view?.findViewById<RefreshedListControl>(R.id.fragmentAppliancesInventoryListControl)?.isRefreshing = false
        }
    }

    private fun observeData() {
        observeAppliances()
        observeNotifications()
    }

    private fun observeAppliances() {
        // Each subscription below changes views, so it is paired with the background scheduler and
        // AndroidSchedulers.mainThread().
        subscriptions.trackOn(
            viewModel.inventoryListViewModelObservable,
            { data: RefrigerationViewModel? ->
                if (data != null) {
                    // A null emission leaves the filter bar as it was.
                    val filterBar = requireView().findViewById<CategoryAndFilterBar>(R.id.fragmentAppliancesInventoryListCategoryAndFilterBar)
                    filterBar.setViewModel(data)
                }
            }, backgroundScheduler, AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
            viewModel.observeInventoryList().asObservable(),
            { models: List<ListItemBase> ->
                val recyclerView = requireView().findViewById<RefreshedListControl>(R.id.fragmentAppliancesInventoryListControl)
                // Replaces the whole list with each emitted snapshot.
                recyclerView.setItemModels(models)
            }, backgroundScheduler, AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
            viewModel.observeConnected(),
            { connected: Boolean? ->
                val fab = requireView().findViewById<ImageButton>(R.id.fragmentAppliancesInventoryListAddItemButton)
                // Enabled only when connected is exactly true and the model is loaded; a null
                // value disables the button. The check runs only when connectivity emits, so a
                // model that loads later takes effect on the next emission.
                fab.isEnabled = connected == true && viewModel.homeApplianceModel != null
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )
        // The filter drops nulls, so clearing the holder on dismissal never opens another
        // snackbar.
        subscriptions.trackOn(
            viewModel.inventoryItemHolder.observe().asObservable().filter(NonNullFilter),
            { deletedItem: InventoryItem? ->
                if (deletedItem != null) {
                    val recyclerView = requireView().findViewById<NotificationRecyclerView>(R.id.fragmentAppliancesInventoryListNotificationsView)
                    // Anchored to the notifications view so the snackbar can find a parent layout
                    // to show in.
                    snackbar = Snackbar.make(recyclerView, R.string.inventory_list_item_deleted_message, Snackbar.LENGTH_LONG)
                        .setAction(R.string.timealertview_revert_button_title) { viewModel.addItemToInventory() }
                        .setActionTextColor(resourceHelper.getColorInt(R.attr.primaryColor))
                        .addCallback(object : Snackbar.Callback() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                // Runs on every kind of dismissal, including after the undo
                                // action, timeout or the manual dismiss in onPause, so the held
                                // item is dropped each time.
                                viewModel.inventoryItemHolder.set(null)
                            }
                        })
                    snackbar!!.show()
                }
            }, backgroundScheduler, AndroidSchedulers.mainThread()
        )
    }

    private fun observeNotifications() {
        subscriptions.trackOn(
            viewModel.observeNotificationsEmpty().asObservable(),
            { areNotificationsVisible: Boolean ->
                val notifications = requireView().findViewById<NotificationRecyclerView>(R.id.fragmentAppliancesInventoryListNotificationsView)
                // A true emission shows the notifications and false removes them from the layout
                // entirely.
                notifications.visibility = if (areNotificationsVisible) View.VISIBLE else View.GONE
            }, backgroundScheduler, AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
            viewModel.observeNotifications().asObservable(),
            { models: List<NotificationItemModel> ->
                val notifications = requireView().findViewById<NotificationRecyclerView>(R.id.fragmentAppliancesInventoryListNotificationsView)
                // Hands the whole list to the view on each emission.
                notifications.setNotifications(models)
            }, backgroundScheduler, AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
            viewModel.observeNotificationsCleared().asObservable(),
            { expanded: Boolean ->
                val notifications = requireView().findViewById<NotificationRecyclerView>(R.id.fragmentAppliancesInventoryListNotificationsView)
                // The value from the cleared stream is used directly as the expanded state.
                notifications.setExpanded(expanded)
            }, backgroundScheduler, AndroidSchedulers.mainThread()
        )
    }

    /**
     * A single shared predicate for Rx filter that passes only non-null emissions.
     */
    private object NonNullFilter : Func1<Any?, Boolean> {
        override fun call(obj: Any?): Boolean {
            return obj != null
        }
    }
}
