/*
 * Builds the cleaning-robot task-planning screen: a weekday picker, the list of tasks scheduled on
 * the picked day, and the create-task control. Each emission of the appliance view model is turned
 * into its program descriptions, and each program becomes a CleaningRobotTaskViewModel. The list
 * is recomputed whenever the selected day, any task's scheduled days or any task's start time
 * emits. Matching tasks are sorted by start time and turned into list items from their area names,
 * icon and description. The selected day is the only mutable state here; it starts at today's
 * weekday and changes through selectFilter.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning

import android.app.Activity
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancebase.ApplianceBaseViewModel
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotTaskViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramInfo
import com.telvivel.homeconnect.app.ui2019.appliances.control.sectiontabs.SectionTabsItemVMData
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.TaskPlanningListItemModel
import com.telvivel.homeconnect.app.utils.Comparators
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.toObservable
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func3
import rx.functions.FuncN
import java.util.Calendar
import java.util.Collections

@Marker
class TaskPlanningVM(
    activity: Activity,
    homeApplianceModel: HomeApplianceModel?,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider
) : ApplianceBaseViewModel(activity.application, homeApplianceModel) {
    // The filter for today's weekday is preselected
    private val currentDay: String = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
        // Maps Calendar's DAY_OF_WEEK to the same keys that filterItems uses for its tabs; Monday
        // is reached through else. For example, on a Wednesday the picker starts on the Wednesday
        // key.
        Calendar.SUNDAY -> "ConsumerProducts.CleaningRobot.EnumType.StartDays.Sunday"
        Calendar.TUESDAY -> "ConsumerProducts.CleaningRobot.EnumType.StartDays.Tuesday"
        Calendar.WEDNESDAY -> "ConsumerProducts.CleaningRobot.EnumType.StartDays.Wednesday"
        Calendar.THURSDAY -> "ConsumerProducts.CleaningRobot.EnumType.StartDays.Thursday"
        Calendar.FRIDAY -> "ConsumerProducts.CleaningRobot.EnumType.StartDays.Friday"
        Calendar.SATURDAY -> "ConsumerProducts.CleaningRobot.EnumType.StartDays.Saturday"
        else -> "ConsumerProducts.CleaningRobot.EnumType.StartDays.Monday"
    }

    /**
     * Holds the picked day key, written by selectFilter; the item stream observes it, so changing
     * the day re-filters the existing tasks without building new task view models.
     */
    private val selectedFilter: BaseProperty<String> = Value2.create(currentDay)

    /**
     * Contains the filter items used for the day picker.
     */
    private fun filterItems(isConnected: Boolean): List<SectionTabsItemVMData> = listOf(
        SectionTabsItemVMData(
            "ConsumerProducts.CleaningRobot.EnumType.StartDays.Monday",
            resourceHelper.getString(R.string.appliance_cleaningrobot_task_overview_filter_monday),
            isConnected,
            null
        ),
        SectionTabsItemVMData(
            "ConsumerProducts.CleaningRobot.EnumType.StartDays.Tuesday",
            resourceHelper.getString(R.string.appliance_cleaningrobot_task_overview_filter_tuesday),
            isConnected,
            null
        ),
        SectionTabsItemVMData(
            "ConsumerProducts.CleaningRobot.EnumType.StartDays.Wednesday",
            resourceHelper.getString(R.string.appliance_cleaningrobot_task_overview_filter_wednesday),
            isConnected,
            null
        ),
        SectionTabsItemVMData(
            "ConsumerProducts.CleaningRobot.EnumType.StartDays.Thursday",
            resourceHelper.getString(R.string.appliance_cleaningrobot_task_overview_filter_thursday),
            isConnected,
            null
        ),
        SectionTabsItemVMData(
            "ConsumerProducts.CleaningRobot.EnumType.StartDays.Friday",
            resourceHelper.getString(R.string.appliance_cleaningrobot_task_overview_filter_friday),
            isConnected,
            null
        ),
        SectionTabsItemVMData(
            "ConsumerProducts.CleaningRobot.EnumType.StartDays.Saturday",
            resourceHelper.getString(R.string.appliance_cleaningrobot_task_overview_filter_saturday),
            isConnected,
            null
        ),
        SectionTabsItemVMData(
            "ConsumerProducts.CleaningRobot.EnumType.StartDays.Sunday",
            resourceHelper.getString(R.string.appliance_cleaningrobot_task_overview_filter_sunday),
            isConnected,
            null
        )
    )

    /**
     * Because switchMap is used, each new appliance view model replaces the previous program
     * subscription. Without an appliance model the stream emits one empty list.
     */
    private val programDescriptions: Observable<List<ProgramDescription>>
        get() = homeApplianceModel?.homeApplianceViewModelObservable
            ?.switchMap(ProgramsFetcher)
            ?: Observable.just(emptyList())

    /**
     * combineLatest emits only after both the model and the program list have emitted.
     * distinctUntilChanged keeps an equal program list from rebuilding every task view model. The
     * cast assumes the appliance view model is a CleaningRobotViewModel.
     */
    private val itemViewModelStream: Observable<List<TaskPlanningListItemModel>>
        get() = homeApplianceModel?.let { model ->
            Observable.combineLatest(
                model.homeApplianceViewModelObservable, programDescriptions.distinctUntilChanged(), ModelProgramsPairer
            ).switchMap { modelAndPrograms ->
                val tasks = modelAndPrograms.first?.let { homeApplianceViewModel ->
                    modelAndPrograms.second.map { program ->
                        CleaningRobotTaskViewModel(
                            resourceHelper,
                            observableCache,
                            homeApplianceViewModel as CleaningRobotViewModel,
                            eventBus,
                            program,
                            featureToggleProvider
                        )
                    }
                } ?: emptyList()
                // With no tasks there is nothing to combine, so an empty list is emitted directly.
                if (tasks.isNotEmpty()) {
                    val argsObservable = ArrayList<Observable<out Any>>()
                    // The scheduled-days sources come first, then the start-time sources, so three
                    // tasks give six sources. Their values are discarded; they serve only as
                    // triggers that cause a new filter pass.
                    argsObservable.addAll(tasks.map { it.scheduledDaysObservable })
                    argsObservable.addAll(tasks.map { it.taskStartTimeObservable })
                    // The combined array is ignored; filteredTasks reads each task's scheduled
                    // days again on its own.
                    Observable.combineLatest(selectedFilter.observe(), Observable.combineLatest(argsObservable, ObjectArrayIdentity),
                        Func2 { filterDay, _ -> filteredTasks(filterDay, tasks) }).switchMap(FilteredTasksMapper)
                } else {
                    Observable.just(ArrayList<TaskPlanningListItemModel>())
                }
            }
        } ?: emptyList<TaskPlanningListItemModel>().toObservable()

    /**
     * Keeps the tasks whose scheduled days contain selectedDay, sorted by start time. Each task's
     * days are copied through bindings.track into a fresh Value2 and read right away. A task
     * counts only if a list is already there when get() runs.
     */
    private fun filteredTasks(
        selectedDay: String,
        unfilteredTasks: List<CleaningRobotTaskViewModel>
    ): List<CleaningRobotTaskViewModel> {
        val filteredTasks = ArrayList<CleaningRobotTaskViewModel>()
        for (task in unfilteredTasks) {
            val scheduledDays = Value2<List<String>>()
            bindings.track(task.scheduledDaysObservable, ValueSetter(scheduledDays))
            // A null days list compares as not true, so that task is left out.
            if (scheduledDays.get()?.contains(selectedDay) == true) {
                filteredTasks.add(task)
            }
        }
        if (filteredTasks.isNotEmpty()) {
            // Sorting defines the order in which FilteredTasksMapper builds the items.
            Collections.sort(filteredTasks, Comparators.TaskStartTimeComparator())
        }
        return filteredTasks
    }

    /**
     * Emits a new set of tabs each time the connection state changes. A missing appliance model or
     * view model gives no tabs.
     */
    val filterItemsStream: Observable<List<SectionTabsItemVMData>>
        get() = homeApplianceModel?.let { appliance ->
            appliance.homeApplianceViewModelObservable.switchMap { model ->
                model?.isConnected()?.map { isConnected ->
                    filterItems(isConnected)
                } ?: emptyList<SectionTabsItemVMData>().toObservable()
            }
        } ?: emptyList<SectionTabsItemVMData>().toObservable()

    /**
     * Identifies the task-programming program group as this view model's section.
     */
    override fun getSectionId(): String? = "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming"

    /**
     * Fetched from observableCache under a fixed key, so repeated calls, including
     * isEmptyViewVisible, reuse one chain and do not rebuild the task view models.
     */
    fun getItemViewModels(): Observable<List<TaskPlanningListItemModel>> =
        observableCache.getOrCreate("TaskPlanningVM.getItemViewModels")
        { itemViewModelStream }

    fun selectFilter(filter: String) {
        selectedFilter.set(filter)
    }

    val selectedFilterStream: Observable<String>
        get() = selectedFilter.observe()

    /**
     * True when no task matches the selected day, even if tasks exist on other days.
     */
    val isEmptyViewVisible: Observable<Boolean>
        get() = getItemViewModels().map { tasks -> tasks.isEmpty() }

    /**
     * Follows whether the create-task command is writable. It is false when there is no appliance
     * model.
     */
    val createTaskEnabledStream: Observable<Boolean>
        get() = homeApplianceModel?.base?.observeWritable("ConsumerProducts.CleaningRobot.Command.CreateTask")
            ?: Observable.just<Boolean>(false)

    /**
     * Resolves the display name of the create-task command from the appliance information, or null
     * without a model.
     */
    val createTaskCommand: String?
        get() = homeApplianceModel?.applianceInformation?.getFeatureName("ConsumerProducts.CleaningRobot.Command.CreateTask")

    /**
     * Same lookup as above, for the task-programming group key.
     */
    val taskProgrammingGroup: String?
        get() = homeApplianceModel?.applianceInformation?.getFeatureName("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming")

    /**
     * Writes true to the create-task command; does nothing without an appliance model.
     */
    fun requestCreateTask() {
        homeApplianceModel?.base?.setProperty("ConsumerProducts.CleaningRobot.Command.CreateTask", true)
    }

    /**
     * Turns an appliance view model into a stream of its filtered programs' descriptions. A null
     * view model gives one empty list.
     */
    private object ProgramsFetcher : Func1<HomeApplianceViewModel?, Observable<out List<ProgramDescription>>> {
        override fun call(viewModel: HomeApplianceViewModel?): Observable<out List<ProgramDescription>> {
            return viewModel
                ?.filteredPrograms()
                ?.observe()
                ?.map(ProgramDescriptionMapper)
                ?: Observable.just(emptyList<ProgramDescription>())
        }

        private object ProgramDescriptionMapper :
            Func1<List<ProgramInfo>, List<ProgramDescription>> {
            /**
             * Null entries are dropped, and a null list becomes empty.
             */
            override fun call(programInfos: List<ProgramInfo>?): List<ProgramDescription> =
                programInfos?.filterNotNull()?.map { it.programDescription } ?: emptyList()
        }
    }

    /**
     * Bundles the view model and its programs so the switchMap in itemViewModelStream gets both in
     * one value.
     */
    private object ModelProgramsPairer : Func2<HomeApplianceViewModel?, List<ProgramDescription>,
        Pair<HomeApplianceViewModel?, List<ProgramDescription>>> {
        override fun call(vm: HomeApplianceViewModel?, programs: List<ProgramDescription>):
                Pair<HomeApplianceViewModel?, List<ProgramDescription>> =
            Pair(vm, programs)
    }

    /**
     * Returns the combined values unchanged, so combineLatest over the task triggers just emits on
     * every change.
     */
    private object ObjectArrayIdentity : FuncN<Array<out Any?>> {
        override fun call(vararg args: Any?): Array<out Any?> = args
    }

    /**
     * Copies every list it receives into target, so filteredTasks can read the days afterwards.
     */
    private class ValueSetter internal constructor(private val target: Value2<List<String>>) :
        Action1<List<String>> {
        override fun call(t: List<String>) {
            target.set(t)
        }
    }

    /**
     * Turns the sorted, filtered tasks into one list of items that stays up to date.
     */
    private object FilteredTasksMapper :
        Func1<List<CleaningRobotTaskViewModel>, Observable<out List<TaskPlanningListItemModel>>> {

        /**
         * The title comes from the area names, the icon and description come from the task, and
         * the id and click actions are read from the task model when the item is created.
         */
        private class ListItemFactory(private val model: CleaningRobotTaskViewModel) :
            Func3<String, Drawable?, String, TaskPlanningListItemModel> {
            override fun call(
                title: String,
                drawable: Drawable?,
                description: String
            ): TaskPlanningListItemModel =
                TaskPlanningListItemModel(
                    model.itemId,
                    title,
                    description,
                    drawable,
                    model.itemClickAction,
                    model.contextMenuClickAction
                )
        }

        /**
         * The values arrive in the same order as the models, so the start-time order from
         * filteredTasks is kept.
         */
        private object ListItemArrayCollector : FuncN<List<TaskPlanningListItemModel>> {
            override fun call(vararg args: Any?): List<TaskPlanningListItemModel> =
                args.map { it as TaskPlanningListItemModel }
        }

        override fun call(models: List<CleaningRobotTaskViewModel>):
                Observable<out List<TaskPlanningListItemModel>> {
            // Returns an empty list at once, because combining zero item streams would never
            // produce the list.
            if (models.isEmpty()) {
                return Observable.just(ArrayList<TaskPlanningListItemModel>())
            } else {
                val modelObservables = models.map {
                    Observable.combineLatest(
                        it.areaNames,
                        it.icon,
                        it.description,
                        ListItemFactory(it)
                    )
                }
                // Emits only after every task has produced an item; after that, a change in any
                // one task emits the whole list again.
                return Observable.combineLatest(modelObservables, ListItemArrayCollector)
            }
        }
    }
}
