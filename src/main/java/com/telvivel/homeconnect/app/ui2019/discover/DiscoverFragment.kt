/*
 * Shows a scrollable list of teaser, title and settings-navigation items that a view model
 * supplies, and keeps the list's scroll position across saved instance state. The view model is
 * built lazily, either from the injected factory or from a new one made with the constructor's
 * dependencies. onViewCreated attaches the adapter and spacing and reads any saved layout state.
 * onResume subscribes to the item stream, and the first batch of items applies that state.
 * onSaveInstanceState writes the layout manager's state under the same key, which closes the loop.
 */
package com.telvivel.homeconnect.app.ui2019.discover

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsAdapter
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerView
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.CarouselTeaserItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.SettingsNavigationItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.StandardTeaserViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.StoryTeaserViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.TitleViewItem
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

@Marker
@SuppressLint("ValidFragment")
class DiscoverFragment(
    actionManager: NotificationActionRouter,
    account: ObservableValue<Account>,
    override val trackingManager: TrackingManager,
    resourceHelper: ResourceHelper,
    eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: DiscoverViewModelFactory? = null
) : BaseFragment(), TrackedScreen {

    /**
     * Bundle key that onSaveInstanceState writes and onViewCreated reads, so both must use this
     * same value.
     */
    private val stateKey = "TeaserListState"
    /**
     * Layout-manager state waiting to be restored: it is set in onViewCreated and cleared by the
     * first item delivery in bindControls, so it is applied at most once per view.
     */
    private var scrollState: Parcelable? = null
    override val screenName = "Discover"
    /**
     * Built lazily on first access. The fallback factory calls requireActivity, so the first
     * access must come after the fragment is attached.
     */
    val viewModel20: DiscoverViewModel by viewModels {
        // An injected factory wins; when it is null, a factory is built from the constructor
        // arguments.
        viewModelProviderFactory ?: DiscoverViewModelFactory(
            requireActivity().application,
            actionManager,
            account,
            trackingManager,
            resourceHelper,
            eventBus,
            featureToggleProvider
        )
    }

    /**
     * Created with the fragment rather than with its view, so the same adapter is reattached
     * whenever the view is recreated.
     */
    private val adapter = ControlsAdapter<ControlsRecyclerItem>(
        SettingsNavigationItem.factory,
        StandardTeaserViewItem.factory,
        StoryTeaserViewItem.factory,
        CarouselTeaserItem.factory,
        TitleViewItem.factory
    )

    override fun hasBackNavigation(): Boolean {
        return true
    }

    /**
     * Subscribes to the structured items through subscriptions.trackOn, passing the computation
     * and main-thread schedulers with the callback.
     */
    private fun bindControls() {
        //Bind items
        subscriptions.trackOn(viewModel20.getStructuredItems(),
            Action1<List<ControlsRecyclerItem>> {
                adapter.setItems(it)

                // Restore the saved scroll position once, after the first items arrive
                if (scrollState != null) {
                    val view = this.view?.findViewById<ControlsRecyclerView>(R.id.teaserList)
                    // If the view is gone, the safe calls do nothing, and the pending state is
                    // still dropped on the next line.
                    view?.layoutManager?.onRestoreInstanceState(scrollState)
                    scrollState = null
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.discover_actionbar_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discover, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Binding after onViewCreated means the list view and scrollState are already set when the
        // first items arrive.
        bindControls()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Before a view exists this yields null, and a null entry is stored; on restore,
        // scrollState then stays null and no scroll is applied.
        val view = this.view?.findViewById<ControlsRecyclerView>(R.id.teaserList)
        val state = view?.layoutManager?.onSaveInstanceState()
        outState.putParcelable(
            stateKey,
            state
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<ControlsRecyclerView>(R.id.teaserList)
        recyclerView.adapter = adapter
        // getDimension returns pixels as a float, and toInt truncates it for the offset.
        recyclerView.addItemDecoration(
            ItemOffsetDecoration(
                recyclerView.resources.getDimension(R.dimen.space_m).toInt(),
                featureToggleProvider
            )
        )
        // Read here so that the first item delivery in bindControls can apply it.
        scrollState = savedInstanceState?.getParcelable(stateKey)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
