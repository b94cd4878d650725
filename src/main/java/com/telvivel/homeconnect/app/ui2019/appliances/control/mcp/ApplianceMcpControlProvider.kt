/*
 * Turns a stream of appliance view models into the command, program and option item streams that
 * an appliance control screen subscribes to. Each view model emitted by the appliance model is
 * mapped to an McpItemsSource adapter chosen by appliance group. Every public getter switches to
 * the matching stream of the newest adapter, and falls back to null or an empty list when there is
 * none. All adapters are handed the same commands view model, built on first use from the view
 * model of that moment and a group-specific SectionProvider. Because of that cache,
 * favoritePrograms must be assigned before the first non-null view model arrives if it is to reach
 * the sections.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp

import android.app.Activity

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters.CleaningRobotMcpControlAdapter
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DefaultCommandsItem
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.AbortFavoriteSection
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.ActiveApplianceActions
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.CleaningRobotCommandProvider
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.CoffeeMakerCommandSource
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.DishwasherCommandSource
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.EmptyActionsProvider
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.HobControlSection
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.OperationCommandProvider
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.OperationStateSection
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridItem
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel
import com.telvivel.homeconnect.app.widgets.mcp.ListItem
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel
import com.telvivel.homeconnect.app.widgets.mcp.McpProgramsItem
import com.telvivel.homeconnect.app.widgets.mcp.ProgramSelectionModel
import com.telvivel.homeconnect.app.commandvalidation.text.McpControlAdapter
import com.telvivel.homeconnect.app.commandvalidation.text.McpItemsSource
import com.telvivel.homeconnect.app.coffeemaker.details.alerts.CoffeeMakerItemTypes
import com.telvivel.homeconnect.app.easystart.dishwasher.ui.DishwasherMcpControlAdapter
import com.telvivel.homeconnect.app.hob.detail.notifications.HobMcpListProvider
import com.telvivel.homeconnect.app.appliances.types.hood.providers.HoodMcpDataSourceProvider
import com.telvivel.homeconnect.app.dryer.hints.DryerItemTypeResolver
import com.telvivel.homeconnect.app.appliances.ui.laundry.washer.datasources.LaundryMcpDataSourceProvider
import com.telvivel.homeconnect.app.laundry.notifications.WasherDryerMcpDataSource
import com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.common.RefrigerationMcpOptionsAdapter
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.functions.Func1

/**
 * Acts as an McpItemsSource that delegates to a per-group adapter; the activity goes only to
 * adapters, while the event bus, tracking manager and feature toggle provider go only to the
 * section providers, and the resource helper and appliance model go to both.
 */
@Marker
class ApplianceMcpControlProvider(
    private val context: Activity,
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    val eventBus: EventBus,
    val trackingManager: TrackingManager,
    val featureToggleProvider: FeatureToggleProvider
    ) : McpItemsSource {

    /**
     * Read only inside createMcpControl, which runs at most once per provider because its result
     * is cached in mcpViewModel; a value assigned after that does not reach sections already
     * built, and a null value is passed through unchanged.
     */
    var favoritePrograms: FavoriteEditView? = null

    /**
     * Holds the DefaultCommandsItem once the first adapter is created; it is never reset, so it
     * keeps the view model and SectionProvider from that first call for the life of this provider.
     */
    private var mcpViewModel: DefaultCommandsItem? = null
    /**
     * The lambda runs for every view model emitted to each subscription, so each getter's
     * subscription builds its own adapter instances, and the group is read from
     * applianceInformation at each emission rather than once.
     */
    private val mcpControlAdapter: Observable<McpItemsSource?> =
        homeApplianceModel.homeApplianceViewModelObservable.map({ homeApplianceViewModel ->
            if (homeApplianceViewModel != null) {
                createAdapter(
                    homeApplianceModel.applianceInformation.group,
                    homeApplianceViewModel
                )
            } else {
                // A null view model becomes a null adapter, which the mapper classes below turn
                // into a null item or an empty list rather than an error.
                null
            }
        })

    override fun getCommandsItem(): Observable<CommandGridItem> {
        // switchMap drops the subscription to the previous adapter's commands stream as soon as a
        // new view model produces a new adapter, so only the newest adapter's items are emitted.
        return mcpControlAdapter.switchMap(CommandsItemMapper())
    }

    override fun getOptionsItems(): Observable<List<ListItem<McpItemModel>>> {
        // Switches streams in the same way as getCommandsItem; a missing adapter yields an empty
        // list.
        return mcpControlAdapter.switchMap(OptionsItemsMapper())
    }

    override fun getProgramAndOptionItems(): Observable<List<ListItem<McpItemModel>>> {
        // Like getOptionsItems, but reads each adapter's combined program-and-option stream.
        return mcpControlAdapter.switchMap(ProgramAndOptionItemsMapper())
    }

    override fun getProgramItem(): Observable<McpProgramsItem<ProgramSelectionModel>> {
        // A missing adapter or program stream yields a single null item instead of a program
        // selection.
        return mcpControlAdapter.switchMap(ProgramItemMapper())
    }

    /**
     * Chooses the SectionProvider that supplies command sections for a group; it is called only
     * from createMcpViewModelObservable and, because of the cache there, at most once per
     * provider. For example, WASHER, DRYER and WASHER_DRYER share OperationStateSection, and any
     * group not listed falls back to OperationCommandProvider.
     */
    private fun createMcpControl(applianceGr: HomeApplianceGroup): SectionProvider {
        return when (applianceGr) {
            HomeApplianceGroup.DISHWASHER -> DishwasherCommandSource(
                homeApplianceModel,
                eventBus,
                resourceHelper,
                trackingManager,
                featureToggleProvider,
                favoritePrograms
            )
            // The oven, hob, coffee maker and cleaning robot sections also receive the live view
            // model observable, while the other branches get only the appliance model.
            HomeApplianceGroup.OVEN -> ActiveApplianceActions(
                homeApplianceModel,
                homeApplianceModel.homeApplianceViewModelObservable,
                eventBus,
                resourceHelper,
                trackingManager,
                featureToggleProvider,
                favoritePrograms
            )
            HomeApplianceGroup.HOOD -> AbortFavoriteSection(
                homeApplianceModel,
                eventBus,
                resourceHelper,
                trackingManager,
                featureToggleProvider,
                favoritePrograms
            )
            // The four refrigeration groups get EmptyActionsProvider; in createAdapter the same
            // groups are paired with RefrigerationMcpOptionsAdapter.
            HomeApplianceGroup.FRIDGE_FREEZER, HomeApplianceGroup.REFRIGERATOR, HomeApplianceGroup.FREEZER,
            HomeApplianceGroup.WINE_COOLER -> EmptyActionsProvider()
            HomeApplianceGroup.HOB -> HobControlSection(
                homeApplianceModel,
                homeApplianceModel.homeApplianceViewModelObservable,
                eventBus,
                resourceHelper,
                trackingManager,
                featureToggleProvider,
                favoritePrograms
            )
            HomeApplianceGroup.DRYER, HomeApplianceGroup.WASHER, HomeApplianceGroup.WASHER_DRYER -> OperationStateSection(
                homeApplianceModel,
                eventBus,
                resourceHelper,
                trackingManager,
                featureToggleProvider,
                favoritePrograms
            )
            HomeApplianceGroup.COFFEE_MAKER -> CoffeeMakerCommandSource(
                homeApplianceModel,
                homeApplianceModel.homeApplianceViewModelObservable,
                eventBus,
                resourceHelper,
                trackingManager,
                featureToggleProvider,
                favoritePrograms
            )
            HomeApplianceGroup.CLEANING_ROBOT -> CleaningRobotCommandProvider(
                homeApplianceModel,
                homeApplianceModel.homeApplianceViewModelObservable,
                eventBus,
                resourceHelper,
                trackingManager,
                featureToggleProvider,
                favoritePrograms
            )
            else -> OperationCommandProvider(
                homeApplianceModel,
                eventBus,
                resourceHelper,
                trackingManager,
                featureToggleProvider,
                favoritePrograms
            )
        }
    }

    /**
     * Chooses the adapter class for the group, building each with the same four arguments; the
     * laundry groups split here into one adapter per group, even though createMcpControl gives all
     * three the same section type.
     */
    private fun createAdapter(
        applianceGroup: HomeApplianceGroup,
        homeApplianceViewModel: HomeApplianceViewModel
    ): McpItemsSource {
        return when (applianceGroup) {
            // This branch and the HOB branch return directly from the function; the result is the
            // same value the other branches yield through the when expression.
            HomeApplianceGroup.COFFEE_MAKER ->
                return CoffeeMakerItemTypes(
                    context,
                    resourceHelper,
                    homeApplianceViewModel,
                    createMcpViewModelObservable(homeApplianceViewModel, applianceGroup)
                )
            HomeApplianceGroup.HOB ->
                return HobMcpListProvider(
                    context,
                    resourceHelper,
                    homeApplianceViewModel,
                    createMcpViewModelObservable(homeApplianceViewModel, applianceGroup)
                )
            HomeApplianceGroup.DISHWASHER -> DishwasherMcpControlAdapter(
                context,
                resourceHelper,
                homeApplianceViewModel,
                createMcpViewModelObservable(homeApplianceViewModel, applianceGroup)
            )
            HomeApplianceGroup.HOOD -> HoodMcpDataSourceProvider(
                context,
                resourceHelper,
                homeApplianceViewModel,
                createMcpViewModelObservable(homeApplianceViewModel, applianceGroup)
            )
            HomeApplianceGroup.WINE_COOLER, HomeApplianceGroup.FRIDGE_FREEZER, HomeApplianceGroup.REFRIGERATOR,
            HomeApplianceGroup.FREEZER -> RefrigerationMcpOptionsAdapter(
                context,
                resourceHelper,
                homeApplianceViewModel,
                createMcpViewModelObservable(homeApplianceViewModel, applianceGroup)
            )
            HomeApplianceGroup.DRYER -> DryerItemTypeResolver(
                context,
                resourceHelper,
                homeApplianceViewModel,
                createMcpViewModelObservable(homeApplianceViewModel, applianceGroup)
            )
            HomeApplianceGroup.WASHER -> LaundryMcpDataSourceProvider(
                context,
                resourceHelper,
                homeApplianceViewModel,
                createMcpViewModelObservable(homeApplianceViewModel, applianceGroup)
            )
            HomeApplianceGroup.WASHER_DRYER -> WasherDryerMcpDataSource(
                context,
                resourceHelper,
                homeApplianceViewModel,
                createMcpViewModelObservable(homeApplianceViewModel, applianceGroup)
            )
            HomeApplianceGroup.CLEANING_ROBOT -> CleaningRobotMcpControlAdapter(
                context,
                resourceHelper,
                homeApplianceViewModel,
                createMcpViewModelObservable(homeApplianceViewModel, applianceGroup)
            )
            else -> McpControlAdapter(
                context,
                resourceHelper,
                homeApplianceViewModel,
                createMcpViewModelObservable(homeApplianceViewModel, applianceGroup)
            )
        }
    }

    // The commands view model is built once and shared by every adapter created afterwards.
    private fun createMcpViewModelObservable(
        homeApplianceViewModel: HomeApplianceViewModel,
        applianceGroup: HomeApplianceGroup
    ): Observable<CommandGridModel> {
        // Worked trace: on the first call, say for HOB, mcpViewModel is null, so a
        // DefaultCommandsItem is built from this view model and HobControlSection and then stored.
        // On any later call, whether with a new view model or from another getter's subscription,
        // the stored item is reused and both arguments are ignored.
        val mcpViewModelInternal = mcpViewModel ?: DefaultCommandsItem(
            homeApplianceViewModel,
            createMcpControl(applianceGroup)
        ).also { mcpViewModel = it }
        // The created observable emits the cached item once to each subscriber and never calls
        // onCompleted or onError.
        return Observable.unsafeCreate<CommandGridModel> { subscriber -> subscriber.onNext(mcpViewModelInternal) }
    }

    // Emits null when there is no adapter or it offers no commands item.
    private class CommandsItemMapper : Func1<McpItemsSource?, Observable<out CommandGridItem?>> {
        override fun call(adapter: McpItemsSource?): Observable<out CommandGridItem?> {
            return adapter?.commandsItem ?: Observable.just(
                null
            )
        }
    }

    /**
     * Applies the same fallback as CommandsItemMapper to the program selection stream: a missing
     * adapter or a null programItem yields one null emission.
     */
    private class ProgramItemMapper :
        Func1<McpItemsSource?, Observable<out McpProgramsItem<ProgramSelectionModel>?>> {
        override fun call(adapter: McpItemsSource?): Observable<out McpProgramsItem<ProgramSelectionModel>?> {
            return adapter?.programItem ?: Observable.just(
                null
            )
        }
    }

    // Emits an empty list when there is no adapter or it offers no items.
    private class OptionsItemsMapper :
        Func1<McpItemsSource?, Observable<out List<ListItem<McpItemModel>>>> {
        override fun call(adapter: McpItemsSource?): Observable<out List<ListItem<McpItemModel>>> {
            return adapter?.optionsItems ?: Observable.just(
                emptyList()
            )
        }
    }

    /**
     * Mirrors OptionsItemsMapper for the combined program and option stream, so subscribers
     * receive an empty list rather than nothing when no adapter exists.
     */
    private class ProgramAndOptionItemsMapper :
        Func1<McpItemsSource?, Observable<out List<ListItem<McpItemModel>>>> {
        override fun call(adapter: McpItemsSource?): Observable<out List<ListItem<McpItemModel>>> {
            return adapter?.programAndOptionItems ?: Observable.just(
                emptyList()
            )
        }
    }

}
