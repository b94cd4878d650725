/*
 * Shows the teaser list for one Discover section, chosen by the navigation arguments, and keeps
 * its scroll position across saved state. The view model is built lazily from those arguments
 * unless a factory is injected. Every resume re-reads the title and subscribes to the view model's
 * teaser items. onSaveInstanceState stores the recycler's layout state, onViewCreated reads it
 * back, and the first item update after that restores it once.
 */
package com.telvivel.homeconnect.app.ui2019.discover.teaserlist

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R as AppR
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.discover.navigation.DiscoverNavigationItems
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerView
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserAdapter
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItem
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeasersView
import ma.bindings.property.ObservableValue
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class TeaserListFragment(
        private val actionManager: NotificationActionRouter,
        private val account: ObservableValue<Account>,
        override val trackingManager: TrackingManager,
        viewModelProviderFactory: TeaserListViewModelFactory? = null
) : BaseFragment(), TrackedScreen {

    private val navArgs: TeaserListFragmentArgs by navArgs()

    /**
     * The injected factory takes precedence. Otherwise one is created from the application plus
     * the title and teaserPlacement passed in the navigation arguments, so navArgs must be
     * available when viewModel is first read.
     */
    private val viewModel: TeaserListViewModel by viewModels {
        viewModelProviderFactory ?: TeaserListViewModelFactory(
            requireActivity().application,
            actionManager,
            account,
            trackingManager,
            navArgs.title,
            navArgs.teaserPlacement
        )
    }

    private val teaserAdapter = TeaserAdapter()
    private var listState: Parcelable? = null
    private val stateKey = "TeaserListState"

    /**
     * Any placement other than the four listed, including downloadable programs, is tracked as
     * Discover.Unknown.
     */
    override val screenName get() = "Discover." + when (navArgs.teaserPlacement) {
        DiscoverNavigationItems.nav_item_appliances -> "AppliancePrograms"
        DiscoverNavigationItems.nav_item_tipsandtricks -> "TipsAndTricks"
        DiscoverNavigationItems.nav_item_accessories -> "Accessories"
        DiscoverNavigationItems.nav_item_partners -> "Partners"
        else -> "Unknown"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call, the fragment's onCreateOptionsMenu is not invoked and the action bar
        // menu is not shown.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.teaser_fragment_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_teaser_list, container, false)
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val recyclerView = view?.findViewById<ControlsRecyclerView>(AppR.id.controls_recycler_view)
        // This is null when the view or layout manager is gone, and a null Parcelable is then
        // stored under stateKey.
        val listState = recyclerView?.layoutManager?.onSaveInstanceState()
        outState.putParcelable(stateKey, listState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TeasersView>(AppR.id.teasers_view)
            .setAdapter(teaserAdapter)

        // The state is held until the first teaser items arrive, because restoring it before the
        // adapter has items would leave nothing to scroll to.
        listState = savedInstanceState?.getParcelable(stateKey)
    }


    private fun refresh() {
        updateTitle()
        updateTeasers()
    }

    private fun updateTitle() {
        setTitle(viewModel.title)
    }

    private fun updateTeasers() {
        // This runs on every resume through refresh, so each resume adds another tracked
        // subscription to the teaser items.
        subscriptions.trackOn(
                viewModel.teaserProvider.items,
                Action1<List<TeaserItem>> {
                    val teasersView = requireView().findViewById<TeasersView>(AppR.id.teasers_view)
                    teasersView.setItemModels(it)
                    // The models are set before restoring so the layout manager has items to lay
                    // out. Clearing listState makes later emissions keep the user's current scroll
                    // position.
                    listState?.let {
                        requireView().findViewById<ControlsRecyclerView>(AppR.id.controls_recycler_view)?.layoutManager?.onRestoreInstanceState(it)
                        listState = null
                    }
                }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

}
