/*
 * Shows the assist screen, a teaser list fed by the view model's teaser stream. The view model is
 * created lazily from the injected factory or, when none was given, from a default factory built
 * with the fragment's own dependencies. Each onResume subscribes to the items on a computation
 * thread and delivers them on the main thread into the TeasersView. The list's scroll state is
 * saved in onSaveInstanceState, read back in onViewCreated and applied once after the next batch
 * of items arrives, so the restore happens only when there is content to scroll.
 */
package com.telvivel.homeconnect.app.ui2019.assist

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserAdapter
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItem
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeasersView
import ma.bindings.property.ObservableValue
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class AssistFragment(private val actionManager: NotificationActionRouter,
                     private val account: ObservableValue<Account>,
                     override val trackingManager: TrackingManager,
                     viewModelProviderFactory: AssistViewModelFactory? = null) : BaseFragment(), TrackedScreen {

    private val teasersAdapter = TeaserAdapter()

    /**
     * Resolved on first access in subscribeTeasers; requireActivity means that access must come
     * after the fragment is attached.
     */
    private val viewModel: AssistViewModel by viewModels {
        viewModelProviderFactory ?: AssistViewModelFactory(
                requireActivity().application,
                actionManager,
                account,
                trackingManager
        )
    }

    override fun hasBackNavigation() = true
    override val screenName: String
        get() = "Assist"

    /**
     * Layout manager state waiting to be applied; cleared by the first item delivery that uses it.
     */
    private var savedListState: Parcelable? = null
    private val savedStateKey = "TeaserListState"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the assist menu never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.assist_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_assist, container, false)

    override fun onResume() {
        super.onResume()
        loadTeasers()
    }

    private fun loadTeasers() {
        subscribeTeasers()
    }

    private fun subscribeTeasers() {
        subscriptions.trackOn(viewModel.teaserProvider.items,
                Action1<List<TeaserItem>> { result ->
                    val teasersView = requireView().findViewById<TeasersView>(R.id.teasersView)

                    teasersView.setItemModels(result)
                    // Restored after setting the items, because the layout manager can only return
                    // to a position that exists in the filled list.
                    savedListState?.let {
                        teasersView.layoutManager?.onRestoreInstanceState(it)
                        // Cleared so later emissions do not move the list back to the saved
                        // position.
                        savedListState = null
                    }
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null when the view or layout manager is missing; a null value is stored and restores
        // nothing.
        val listState = view?.findViewById<TeasersView>(R.id.teasersView)?.layoutManager?.onSaveInstanceState()
        outState.putParcelable(savedStateKey, listState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TeasersView>(R.id.teasersView).adapter = teasersAdapter
        // Null on first creation; kept until the first batch of items arrives.
        savedListState = savedInstanceState?.getParcelable(savedStateKey)
    }
}
