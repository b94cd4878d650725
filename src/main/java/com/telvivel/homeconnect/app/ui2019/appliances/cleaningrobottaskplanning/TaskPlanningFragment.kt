/*
 * Shows a task planning screen for one appliance: a list of task items, filter tabs, an
 * empty-state view and a create-task button, all driven by a TaskPlanningVM built for the
 * appliance identifier passed as a navigation argument. Data flows from view-model streams into
 * the views, subscribed in onResume and delivered on the main thread. User input flows back
 * through tab selection into selectFilter, and through the create button into requestCreateTask
 * followed by navigation with the same identifier. The view model is created lazily, no later than
 * onCreateView, so the navigation arguments must be present by then.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning

import com.telvivel.homeconnect.app.ui2019.widgets.tabbar.TabBar
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControl
import android.widget.Button
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper


import org.greenrobot.eventbus.EventBus

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Dependencies arrive through the constructor, so the platform's default no-argument instantiation
 * can't create this fragment and a fragment factory must supply them; the two defaulted parameters
 * let callers swap in a view-model factory and the scheduler used for stream work.
 */
@Marker
class TaskPlanningFragment(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    eventBus: EventBus,
    featureToggleProvider: FeatureToggleProvider,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: TaskPlanningViewModelFactory? = null,
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : BaseFragment(), ApplianceHost {

    /**
     * Parsed from the fragment's arguments bundle by TaskPlanningFragmentArgs.fromBundle on first
     * access, which throws if haIdentifier is missing.
     */
    private val navArgs: TaskPlanningFragmentArgs by navArgs()

    // Without an injected factory, one is built from the fragment's own dependencies
    private val viewModel by viewModels<TaskPlanningVM> {
        // The factory lambda runs only when the view model is first created, so navArgs is read at
        // that moment, not at construction.
        viewModelProviderFactory ?: TaskPlanningViewModelFactory(
            requireActivity(),
            eventBus,
            featureToggleProvider,
            resourceHelper,
            homeApplianceModelRepo,
            navArgs.haIdentifier
        )
    }

    /**
     * Null whenever the view model has no home appliance model.
     */
    override val appliance: ApplianceInfoProvider?
        get() = viewModel.homeApplianceModel?.applianceTracking

    /**
     * For an appliance type T this yields "Appliances.T.TaskPlanner"; with no model it falls back
     * to an empty string.
     */
    override val screenName: String
        get() = viewModel.homeApplianceModel?.let {
            "Appliances.${it.applianceInformation.type()}.TaskPlanner"
        }.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the host never calls onCreateOptionsMenu, so the action bar menu would
        // not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliances_control_actionbar_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reading taskProgrammingGroup here creates the view model if nothing touched it earlier.
        setTitle(viewModel.taskProgrammingGroup)
        return inflater.inflate(R.layout.fragment_appliances_task_planning, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Subscribing here guarantees the view exists, since every callback looks up views with
        // requireView().
        observeViewModel()
        observeTabs()
    }

    private fun observeViewModel() {
        // Each list emission replaces all items in the ListControl; the final scheduler is the
        // main thread because the callback touches views.
        subscriptions.trackOn(
            viewModel.getItemViewModels().asObservable(),
            Action1 { data ->
                val listControl = requireView().findViewById<ListControl>(R.id.task_planning_list)
                listControl.setItemModels(data)
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.createTaskEnabledStream,
            Action1 { data ->
                val createButton = requireView().findViewById<Button>(R.id.createTaskButton)
                createButton.isEnabled = data
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.isEmptyViewVisible,
            Action1 { isVisible ->
                val emptyView = requireView().findViewById<View>(R.id.task_planning_empty_view)
                // GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
                emptyView.visibility = if (isVisible) View.VISIBLE else View.GONE

            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )
    }

    private fun observeTabs() {
        subscriptions.trackOn(
            viewModel.selectedFilterStream,
            Action1 { data ->
                val tabBar = requireView().findViewById<TabBar>(R.id.task_planning_tab_bar)
                tabBar.selectSection(data)
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.filterItemsStream,
            Action1 { filterItems ->
                val tabBar = requireView().findViewById<TabBar>(R.id.task_planning_tab_bar)
                tabBar.setSectionItems(filterItems, needsGap = false)
            },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )

        // Looked up once, outside any callback, so the view must already exist when onResume runs.
        val tabBar = requireView().findViewById<TabBar>(R.id.task_planning_tab_bar)
        subscriptions.trackOn(
            tabBar.observeSelectedSectionId(),
            Action1 { data ->
                if (data != null) {
                    viewModel.selectFilter(data)
                }
            },
            backgroundScheduler,
            backgroundScheduler
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.createTaskButton).text = viewModel.createTaskCommand

        // The create request goes to the view model before navigating, and the destination gets
        // the same appliance identifier this screen was opened with.
        requireView().findViewById<Button>(R.id.createTaskButton).setOnClickListener {
            viewModel.requestCreateTask()

            val directions = TaskPlanningFragmentDirections.actionTaskPlanning(navArgs.haIdentifier)
            findNavController().navigateSafe(directions)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
