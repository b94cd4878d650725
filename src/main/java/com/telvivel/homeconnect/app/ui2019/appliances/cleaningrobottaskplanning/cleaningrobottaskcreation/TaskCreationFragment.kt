/*
 * Renders a task-creation control screen for one appliance, identified by the navigation argument
 * haIdentifier, from three item streams exposed by the view model's MCP control adapter: program,
 * options and commands. onCreate builds a ControlPanelController that turns items into views.
 * onResume subscribes to the three streams, and each emission rebuilds its own container and
 * divider. onPause clears the panel and detaches its listener, so onCreate must run before either
 * lifecycle call touches the lateinit panel. When the panel reports a changed item, the fragment
 * navigates to the MCP control screen for that item.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning.cleaningrobottaskcreation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R as AppR
import com.telvivel.homeconnect.app.commandvalidation.text.ControlPanelController
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.alertview.DataListener
import com.telvivel.homeconnect.app.widgets.mcp.ListItem
import com.telvivel.homeconnect.app.widgets.mcp.McpProgramsItem
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridItem
import org.greenrobot.eventbus.EventBus
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("ValidFragment")
class TaskCreationFragment(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    override val trackingManager: TrackingManager,
    val eventBus: EventBus,
    val featureToggleProvider: FeatureToggleProvider,
    private val backgroundScheduler: Scheduler = Schedulers.computation(),
    viewModelProviderFactory: TaskCreationViewModelFactory? = null
) : BaseFragment(), DataListener, ApplianceHost {

    /**
     * Supplies haIdentifier, which is used both to build the view model and as the first
     * navigation argument in onDataChanged.
     */
    private val navArgs by navArgs<TaskCreationFragmentArgs>()

    // Without an injected factory, one is built from this fragment's dependencies
    private val taskCreationViewModel: TaskCreationViewModel by viewModels {
        // The viewModels delegate runs this producer only when the view model is first accessed,
        // so requireActivity is called once the fragment is attached.
        viewModelProviderFactory ?: TaskCreationViewModelFactory(
            requireActivity(),
            resourceHelper,
            homeApplianceModelRepo,
            navArgs.haIdentifier,
            eventBus,
            trackingManager,
            featureToggleProvider
        )
    }

    /**
     * Stays null until the view model has loaded a home appliance model.
     */
    override val appliance: ApplianceInfoProvider?
        get() = taskCreationViewModel.homeApplianceModel?.applianceTracking

    override val screenName: String
        get() {
            // Returns an empty name while no model is loaded; otherwise it yields, for example,
            // "Appliances.<type>.TaskCreation".
            val model = taskCreationViewModel.homeApplianceModel ?: return ""
            return "Appliances.${model.applianceInformation.type()}.TaskCreation"
        }

    private lateinit var multiControlPanel: ControlPanelController

    override fun onDataChanged(item: ListItem<*>) {
        // Called through the panel listener registered in initMcpBindings; the appliance id and
        // the changed item's identifier become the destination's arguments.
        val directions = TaskCreationFragmentDirections.openActionToApplianceMcpControl(
            navArgs.haIdentifier,
            item.identifier
        )
        findNavController().navigateSafe(directions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Created here rather than at construction because it needs a Context; the later lifecycle
        // methods all assume this assignment has happened.
        multiControlPanel = ControlPanelController(requireContext(), resourceHelper)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliances_control_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title comes from the task program group each time the view is created.
        setTitle(taskCreationViewModel.getTaskProgramGroup())
        return inflater.inflate(R.layout.fragment_task_creation, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Detaching the listener stops onDataChanged from firing, and so stops navigation, while
        // paused; onResume re-registers it.
        multiControlPanel.clearAll()
        multiControlPanel.setListener(null)
    }

    override fun onResume() {
        super.onResume()
        // Bindings are rebuilt on every resume because onPause cleared the panel.
        initMcpBindings()
    }

    private fun initMcpBindings() {
        val mcpItemsSource = taskCreationViewModel.homeApplianceMcpControlAdapter
        // Any previous selection is reset before the streams refill the panel.
        multiControlPanel.deselect()
        // With no adapter, nothing is subscribed and the containers keep their inflated state, but
        // the listener is still set below.
        mcpItemsSource?.let {
            // distinctUntilChanged skips equal consecutive emissions, so an unchanged item does
            // not rebuild its views; the main-thread scheduler is passed last because the handlers
            // modify views.
            subscriptions.trackOn(it.programItem.distinctUntilChanged(), ::addProgramItem, Schedulers.computation(), AndroidSchedulers.mainThread())

            subscriptions.trackOn(it.optionsItems.distinctUntilChanged(), ::addOptionItems, backgroundScheduler, AndroidSchedulers.mainThread())

            subscriptions.trackOn(it.commandsItem.distinctUntilChanged(), ::addCommandsItem, backgroundScheduler, AndroidSchedulers.mainThread())
        }
        multiControlPanel.setListener(this)
    }

    private fun addCommandsItem(commandsItem: CommandGridItem?) {
        val commandsContainer =
            requireView().findViewById<FrameLayout>(AppR.id.fragmentApplianceControlItemsCommand)
        // Emptying the container first means repeated emissions replace its content instead of
        // stacking views.
        commandsContainer.removeAllViews()

        // A null view from the panel hides the commands container.
        val view = multiControlPanel.setSecondaryItem(commandsItem)
        commandsContainer.visibility =
            if (view != null) {
                // The cast requires the panel's view to carry margin layout params; only the width
                // is changed, to fill the container.
                val lp = view.layoutParams as ViewGroup.MarginLayoutParams
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                commandsContainer.addView(view)
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun addOptionItems(optionItems: List<ListItem<*>>?) {
        val optionsContainer =
            requireView().findViewById<LinearLayout>(AppR.id.fragmentApplianceControlItemsOptions)
        optionsContainer.removeAllViews()
        optionsContainer.visibility =
            if (optionItems.isNullOrEmpty()) {
                View.GONE
            } else {
                // Each view returned by replaceItems is stretched to full width and added in the
                // returned order.
                multiControlPanel.replaceItems(optionItems).forEach {
                    val lp = it.layoutParams as LinearLayout.LayoutParams
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    optionsContainer.addView(it)
                }
                View.VISIBLE
            }
        // The command divider is shown only when options are shown.
        requireView().findViewById<View>(AppR.id.fragmentApplianceControlItemsCommandDivider).visibility = optionsContainer.visibility
    }

    private fun addProgramItem(programsItem: McpProgramsItem<*>?) {
        val programsitemContainer =
            requireView().findViewById<FrameLayout>(AppR.id.fragmentApplianceControlProgramItems)
        programsitemContainer.removeAllViews()

        val view = multiControlPanel.setPrimaryItem(programsItem)
        programsitemContainer.visibility =
            if (view != null) {
                val lp = view.layoutParams as FrameLayout.LayoutParams
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                programsitemContainer.addView(view)
                View.VISIBLE
            } else {
                View.GONE
            }
        // The program divider follows the program container's visibility.
        requireView().findViewById<View>(AppR.id.fragmentApplianceControlProgramItemsDivider).visibility = programsitemContainer.visibility
    }

    /**
     * Clearing data needs no action on this screen.
     */
    override fun onDataCleared() = Unit
}
