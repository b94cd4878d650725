/*
 * Shows the notification center list and keeps it in step with NotificationCenterVM. The view
 * model is built lazily from the injected dependencies unless a factory was passed in.
 * onViewCreated wires the RecyclerView to one long-lived adapter, and onDestroyView detaches it
 * again. onResume subscribes to the model's item, hint, loading, empty-state and
 * settings-visibility streams and pushes each value into the views. The settings menu item follows
 * isSettingsVisible and either returns to or opens the notification settings screen.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintData
import rx.functions.Action1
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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.NotificationHistoryRepository
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlSwipeToDeleteCallback
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.widget.TextView
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintView
import androidx.recyclerview.widget.RecyclerView

/**
 * Notification Center UI.
 */
@SuppressLint("ValidFragment")
class NotificationCenterFragment(
    override val trackingManager: TrackingManager,
    private val resourceHelper: ResourceHelper,
    private val userSettings: AppSettings,
    private val dao: DatabaseManager,
    private val backendService: HubBackendProvider,
    private val restClient: RestClient,
    private val remoteNotificationManager: RemoteNotificationManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val actionManager: NotificationActionRouter,
    private val notificationHistoryDataSource: NotificationHistoryRepository,
    private val account: ObservableValue<Account>,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: NotificationCenterViewModelFactory? = null
): BaseFragment(), TrackedScreen {
    /**
     * Each access looks the view up again through requireView, so these getters throw before
     * onCreateView has produced a view or after it is destroyed; no view reference is cached in a
     * field.
     */
    private val noNotificationLabel: TextView get() = requireView().findViewById(R.id.noNotificationLabel)
    private val notificationOverlayView: ActivityHintView get() = requireView().findViewById(R.id.notificationOverlayView)
    private val recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)
    /**
     * Name reported for this screen through TrackedScreen.
     */
    override val screenName = "NotificationCenter"

    private val navArgs by navArgs<NotificationCenterFragmentArgs>()
    /**
     * The factory lambda runs only when the view model is first created. A passed-in factory takes
     * precedence; otherwise one is built from the constructor dependencies, and
     * featureToggleProvider is not among them.
     */
    private val viewModel by viewModels<NotificationCenterVM> {
        viewModelProviderFactory ?: NotificationCenterViewModelFactory(
            requireActivity().application,
            dao,
            backendService,
            restClient,
            remoteNotificationManager,
            moduleManager,
            notificationHistoryDataSource,
            resourceHelper,
            userSettings,
            actionManager,
            trackingManager,
            account,
            eventBus,
        )
    }
    /**
     * One adapter per fragment instance, so it outlives each view created for this fragment; that
     * is why onDestroyView has to detach it from the RecyclerView.
     */
    private val listAdapter = NotificationCenterListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment, and the settings item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.notification_center_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_notification_center, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.actionbarGoToNotificationSettings -> {
                findNavControllerSafely() ?.let {
                    // When this screen was opened from notification settings, navigating up
                    // returns there instead of stacking a second settings screen on top; otherwise
                    // the settings screen is pushed.
                    if (navArgs.cameFromNotificationSettings) {
                        it.navigateUp()
                    }
                    else
                        it.navigateSafe(NotificationCenterFragmentDirections.toProfileDetailedSettings(ProfileSettingsType.NOTIFICATION.ordinal, null, true))
                }

                // The click is consumed even when no nav controller is found and nothing happens.
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.actionbarGoToNotificationSettings).apply {
            // Read from the view model each time the menu is prepared; the observeSettingsVisible
            // subscription below forces a new preparation by invalidating the menu.
            isVisible = viewModel.isSettingsVisible()
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Subscribing here rather than in onViewCreated means these streams are subscribed again
        // on each resume. Every callback touches views, so it relies on the view existing. Each
        // list emission replaces the adapter's contents through submitList.
        subscriptions.trackOn(viewModel.notificationItems(), Action1<List<NotificationCenterItem>> { list ->
            listAdapter.submitList(list)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        subscriptions.trackOn(viewModel.observeHint(), Action1<ActivityHintData?> { data ->
            notificationOverlayView.setData(data)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // The loading flag drives the visibility of the same overlay view that shows hint data, so
        // hiding it also hides any hint.
        subscriptions.trackOn(viewModel.observeLoading(), Action1<Boolean> { isVisible ->
            with (notificationOverlayView) {
                visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // The empty-state flag only toggles the no-notifications label; the list itself is left
        // visible.
        subscriptions.trackOn(viewModel.observeEmptyState(), Action1<Boolean> { isVisible ->
            with (noNotificationLabel) {
                visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // The emitted Boolean is ignored. Any emission just invalidates the menu so
        // onPrepareOptionsMenu rereads isSettingsVisible. No schedulers are passed here, unlike
        // the streams above.
        subscriptions.track(viewModel.observeSettingsVisible(), Action1<Boolean> {
            activity?.invalidateOptionsMenu()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(NotificationCenterItemDecoration(resourceHelper))
        }
        // The deletion toggle is read once per view creation; a later change takes effect only
        // when the view is recreated.
        val isEnableDelete = featureToggleProvider.getToggleProperty("FeatureToggle.Notification.Deletion").get()
        if (isEnableDelete) {
            ItemTouchHelper(ListControlSwipeToDeleteCallback(listAdapter)).attachToRecyclerView(recycler_view)
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter lets the RecyclerView unregister from listAdapter, which outlives
        // this view, so the destroyed view hierarchy is not kept reachable through the adapter.
        recycler_view.adapter = null
        super.onDestroyView()
    }
}
