/*
 * Shows the home screen: a `RecyclerView` fed with items from `HomeViewModel`, plus a greeting
 * container and background image that sit in the hosting activity's layout rather than the
 * fragment's. `onViewCreated` sets up the adapter, looks up the activity views and builds the
 * scroll listener. `onResume` subscribes to the view model, sets the greeting's alpha, attaches
 * the listener and asks for the login reminder, and `onPause` hides the greeting and detaches the
 * listener. The shared `scrollOffset` drives the greeting: it fades out as the list scrolls down
 * and fades back in over one second at the top.
 */
package com.telvivel.homeconnect.app.ui2019.home

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.OtherAssetDao
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.ProgramTileItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeGreetingViewItem
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeAddApplianceButtonViewItem
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeApplianceSelectorViewItem
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeAppliancesHeaderViewItem
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeButtonViewItem
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeSectionHeaderViewItem
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsAdapter
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.CarouselTeaserItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.StandardTeaserViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.StoryTeaserViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.TitleViewItem
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper


import ma.bindings.property.ObservableValue

import org.greenrobot.eventbus.EventBus

import rx.functions.Action1

/**
 * Dependencies arrive through the constructor, which is why the lint check on fragment
 * constructors is suppressed; a supplied `viewModelProviderFactory` replaces the default
 * `HomeViewModelFactory`.
 */
@Marker
@SuppressLint("ValidFragment")
class HomeFragment(
        private val resourceHelper: ResourceHelper,
        private val eventBus: EventBus,
        private val homeApplianceModelRepo: HomeApplianceModelRepo,
        override val trackingManager: TrackingManager,
        private val account: ObservableValue<Account>,
        private val fileManager: FileManager,
        private val otherAssetDao: OtherAssetDao,
        private val actionManager: NotificationActionRouter,
        private val restClient: RestClient,
        private val hubManager: HubManager,
        private val featureToggleProvider: FeatureToggleProvider,
        viewModelProviderFactory: HomeViewModelFactory? = null
) : BaseFragment(), TrackedScreen {
    /**
     * Resolved through `requireView()` on every access, so reading it before the view exists or
     * after it is destroyed throws `IllegalStateException`.
     */
    private val fragmentHomeControlsRecyclerView: RecyclerView get() = requireView().findViewById(R.id.fragmentHomeControlsRecyclerView)

    /**
     * The delegate creates the view model on first access, and only then runs this lambda;
     * `requireActivity()` therefore needs the fragment to be attached at that moment.
     */
    private val homeViewModel: HomeViewModel by viewModels {
        viewModelProviderFactory ?: run {
            HomeViewModelFactory(
                    requireActivity().application,
                    resourceHelper,
                    eventBus,
                    homeApplianceModelRepo,
                    trackingManager,
                    account,
                    fileManager,
                    otherAssetDao,
                    actionManager,
                    restClient,
                    hubManager,
                    featureToggleProvider
            )
        }
    }

    /**
     * Vertical scroll distance in pixels from `computeVerticalScrollOffset()`; 0 means the list is
     * at its top. Written by the scroll listener and read by `updateGreetingAlpha`.
     */
    private var scrollOffset = 0
    /**
     * Stays null until `onViewCreated`, and also if the activity layout lacks the view, in which
     * case image updates are skipped.
     */
    private var backgroundImage: AppCompatImageView? = null
    private var greetingContainer: View? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Keeps the latest fade-in so a real scroll can cancel it before setting alpha by hand.
     */
    private var animator: ViewPropertyAnimator? = null

    /**
     * Created with the fragment rather than the view, so the same adapter is reattached when the
     * view is recreated; it receives the factories used to render list items.
     */
    private val controlsAdapter =
        ControlsAdapter<ControlsRecyclerItem>(
            HomeAddApplianceButtonViewItem.factory,
            HomeApplianceSelectorViewItem.factory,
            HomeAppliancesHeaderViewItem.factory,
            HomeGreetingViewItem.factory,
            StandardTeaserViewItem.factory,
            CarouselTeaserItem.factory,
            StoryTeaserViewItem.factory,
            HomeButtonViewItem.factory,
            HomeSectionHeaderViewItem.factory,
            ProgramTileItem.itemFactory,
            TitleViewItem.factory
        )

    override val screenName get() = "Home"

    /**
     * Runs on every `onResume`. Each stream is tracked with the computation scheduler and the
     * Android main-thread scheduler, and the main thread is needed because `submitList` and
     * `setImageDrawable` touch views.
     */
    private fun initBindings() {
        subscriptions.trackOn(
            homeViewModel.observeScreenItems(),
            Action1<List<ControlsRecyclerItem>> { controlsAdapter.submitList(it) },
            rx.schedulers.Schedulers.computation(),
            rx.android.schedulers.AndroidSchedulers.mainThread()
        )

        // A null drawable clears the background image.
        subscriptions.trackOn(
            homeViewModel.getBackgroundImage(),
            Action1<Drawable?> { drawable -> backgroundImage?.setImageDrawable(drawable) },
            rx.schedulers.Schedulers.computation(),
            rx.android.schedulers.AndroidSchedulers.mainThread()
        )
    }

    /**
     * Sets the greeting's alpha from the current scroll position. For example, with
     * `measuredHeight` 600 px and density 3, `bound` is 200; a `scrollOffset` of 50 gives alpha
     * (200 − 50) / 200 = 0.75.
     */
    private fun updateGreetingAlpha() {
        val container = greetingContainer ?: return

        // Needed because `onPause` sets the container to `GONE`.
        container.visibility = View.VISIBLE

        // At the top, the greeting restarts from fully transparent and fades in over 1000 ms.
        if (scrollOffset == 0) {
            container.alpha = 0f
            animator = container.animate().alpha(1f).setDuration(1000)
        } else {
            val bound = container.measuredHeight / resourceHelper.density
            val alpha = (bound - scrollOffset) / bound
            container.alpha = alpha
        }
    }

    /**
     * Built once per view in `onViewCreated`; `onResume` and `onPause` add and remove it, so it is
     * attached at most once while resumed.
     */
    private fun initScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Updated before the early return so the offset stays current even when there is
                // no greeting container.
                scrollOffset = recyclerView.computeVerticalScrollOffset()

                val container = greetingContainer ?: return

                // A nonzero `dy` is actual movement, so a running fade-in is cancelled to stop it
                // fighting the scroll-driven alpha.
                if (dy != 0) {
                    animator?.cancel()

                    container.visibility = View.VISIBLE
                    val bound = container.measuredHeight / resourceHelper.density
                    container.alpha = (bound - scrollOffset) / bound
                } else {
                    if (scrollOffset == 0) {
                        // Unlike `updateGreetingAlpha`, this fades from the current alpha without
                        // first resetting it to 0.
                        animator = container.animate().alpha(1f).setDuration(1000)
                    } else {
                        val bound = container.measuredHeight / resourceHelper.density
                        container.alpha = (bound - scrollOffset) / bound
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, `onCreateOptionsMenu` is not called and the settings action is never
        // shown.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Consumes the settings action by navigating to the profile graph; other items fall
            // through to the superclass.
            item.itemId == R.id.action_bar_settings_action -> {
                findNavController().navigateSafe(HomeNavigation.toProfileNavGraph())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // The container belongs to the activity, so it is hidden here to keep it off other screens
        // while this one is paused.
        greetingContainer?.visibility = View.GONE
        scrollListener?.let { scrollListener ->
            fragmentHomeControlsRecyclerView?.removeOnScrollListener(scrollListener)
        }
    }

    override fun onResume() {
        super.onResume()

        // Bindings come first so that list and background updates start before the greeting and
        // listener are restored; the login reminder is requested on every resume.
        initBindings()

        updateGreetingAlpha()
        scrollListener?.let { scrollListener ->
            fragmentHomeControlsRecyclerView?.addOnScrollListener(scrollListener)
        }

        homeViewModel.showLoginReminderPopup()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets items draw into the padding and outside their own bounds instead of being clipped.
        fragmentHomeControlsRecyclerView.clipToPadding = false
        fragmentHomeControlsRecyclerView.clipChildren = false
        fragmentHomeControlsRecyclerView.adapter = controlsAdapter

        // Both views come from the activity layout and are null if it does not contain them; the
        // scroll listener and `updateGreetingAlpha` then skip the greeting.
        greetingContainer = requireActivity().findViewById(R.id.bottomNavigationGreetingBackgroundContainer)
        backgroundImage = requireActivity().findViewById(R.id.bottomNavigationGreetingBackground)

        // Must run before `onResume`, which attaches the listener only if it exists;
        // `onViewCreated` always precedes it.
        initScrollListener()
    }

    /**
     * Always reports back navigation as available to `BaseFragment`.
     */
    override fun hasBackNavigation() = true
}
