/*
 * Chooses which program-control buttons to show for an appliance and emits them as sections. The
 * sections getter combines seven streams: view model, operation state, active program writability,
 * execution mode, program dirty flag, monitoring flag and favourite-update flag. It rebuilds the
 * button lists whenever any of these emits, once every stream has emitted at least once. A cooking
 * view model with a dirty program under monitoring gets a cooking abort plus start or send. In
 * every other case the buttons are picked from the operation state. A second section with a
 * favourite-update button is appended when that flag is set.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.AbortProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.FavoriteUpdateAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.PauseProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ResumeProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.SendProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.cooking.CookingAbortControl
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.ProgramExecution
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func7

/**
 * Only homeApplianceViewModel is kept in this class. The other arguments go to
 * OperationCommandProvider, and the getter reaches them and observeOperationState through
 * inherited members.
 */
class ActiveApplianceActions(homeApplianceModel: HomeApplianceModel,
                             private val homeApplianceViewModel: Observable<HomeApplianceViewModel>,
                             eventBus: EventBus,
                             resourceHelper: ResourceHelper,
                             trackingManager: TrackingManager,
                             featureToggleProvider: FeatureToggleProvider,
                             favoriteProgramsControlVM: FavoriteEditView?) :
    OperationCommandProvider(homeApplianceModel,
        eventBus,
        resourceHelper,
        trackingManager,
        featureToggleProvider,
        favoriteProgramsControlVM) {

    /**
     * Each read of this property builds a new combined Observable, so each subscriber gets its own
     * subscriptions to the seven sources.
     */
    override val sections: Observable<List<List<SectionItem>>>
        get() {
            val activeProgram = homeApplianceModel.base.observeWriteable("BSH.Common.Root.ActiveProgram")
            // combineLatest stays silent until every source has emitted once. After that, each
            // emission from any source rebuilds all buttons from scratch.
            return Observable.combineLatest(homeApplianceViewModel,
                observeOperationState(),
                activeProgram,
                observeExecution(),
                homeApplianceModel.programFunctions.observeProgramDirty(),
                homeApplianceModel.programFunctions.observeMonitoring(),
                observeFavoriteUpdate(),

                Func7 { applianceViewModel, operationState, activeProgramWritable, execution, isProgramDirty, monitoring, isFavoriteUpdate ->
                    val primaryCommands: MutableList<SectionItem> = mutableListOf()

                    // With no view model, the result is one empty primary section, and the
                    // favourite flag is ignored.
                    if (applianceViewModel == null) {
                        return@Func7 listOf(primaryCommands)

                    } else {

                        // True for select-and-start or select-only on an appliance that is not
                        // synchronous. Example: SELECT_ONLY with isSynchronous false gives true.
                        // The same mode with isSynchronous true gives false, and START_ONLY always
                        // gives false.
                        val isStartWithUpdate = execution in arrayOf(
                            ProgramExecution.SELECT_AND_START,
                            ProgramExecution.SELECT_ONLY
                        ) && !applianceViewModel.isSynchronous

                        // Ignores isSynchronous. Example: SELECT_AND_START gives true here, and on
                        // a non-synchronous appliance isStartWithUpdate is true as well. The
                        // branches below test isStartOnly first, so start wins when the active
                        // program is writable.
                        val isStartOnly = execution in listOf(
                            ProgramExecution.SELECT_AND_START,
                            ProgramExecution.START_ONLY
                        )

                        // All three conditions must hold. Otherwise the operation state decides,
                        // even for a cooking view model.
                        if (isProgramDirty && monitoring && applianceViewModel is CookingCommonViewModel<*>) {
                            // Abort comes first with CommandButton style, followed by the start
                            // action.
                            if (isStartOnly && activeProgramWritable) {
                                CookingAbortControl(applianceViewModel, resourceHelper)
                                    .createAction(R.style.CommandButton)
                                    ?.let { primaryCommands.add(it) }

                                StartProgramAction(
                                    homeApplianceModel,
                                    eventBus,
                                    resourceHelper,
                                    trackingManager
                                )
                                    .createAction()
                                    ?.let { primaryCommands.add(it) }
                            } else if (isStartWithUpdate) {
                                // Example: SELECT_ONLY on a non-synchronous appliance, or
                                // SELECT_AND_START with the active program not writable, lands
                                // here and pairs abort with send.
                                CookingAbortControl(applianceViewModel, resourceHelper)
                                    .createAction(R.style.CommandButton)
                                    ?.let { primaryCommands.add(it) }

                                SendProgramAction(
                                    homeApplianceModel,
                                    resourceHelper,
                                    trackingManager
                                )
                                    .createAction()
                                    ?.let { primaryCommands.add(it) }
                            } else {
                                // No start path applies, so abort stands alone with its
                                // createAction default style.
                                CookingAbortControl(
                                    applianceViewModel,
                                    resourceHelper
                                )
                                    .createAction()
                                    ?.let { primaryCommands.add(it) }
                            }
                        } else {
                            // States are compared as plain strings, and any state not listed,
                            // including null, falls to else. In DelayedStart, abort is the only
                            // button; it uses the GradientButton default, and AbortProgramButton
                            // skips its confirmation in this state.
                            when (operationState) {
                                "BSH.Common.EnumType.OperationState.DelayedStart" -> AbortProgramButton(
                                    homeApplianceModel,
                                    resourceHelper,
                                    eventBus,
                                    featureToggleProvider
                                )
                                    .createAction()
                                    ?.let { primaryCommands.add(it) }

                                in listOf(
                                    "BSH.Common.EnumType.OperationState.Run",
                                    "BSH.Common.EnumType.OperationState.Aborting",
                                    "BSH.Common.EnumType.OperationState.Finished"
                                ) -> {
                                    // Abort, styled CommandButton, is paired with pause while a
                                    // program runs, is aborting or has finished.
                                    AbortProgramButton(
                                        homeApplianceModel,
                                        resourceHelper,
                                        eventBus,
                                        featureToggleProvider
                                    )
                                        .createAction(R.style.CommandButton)
                                        ?.let { primaryCommands.add(it) }

                                    PauseProgramAction(
                                        homeApplianceModel,
                                        resourceHelper,
                                        trackingManager
                                    )
                                        .createAction()
                                        ?.let { primaryCommands.add(it) }
                                }

                                in listOf(
                                    "BSH.Common.EnumType.OperationState.Pause",
                                    "BSH.Common.EnumType.OperationState.ActionRequired"
                                ) -> {
                                    // A paused or action-required program gets abort plus resume.
                                    AbortProgramButton(
                                        homeApplianceModel,
                                        resourceHelper,
                                        eventBus,
                                        featureToggleProvider
                                    )
                                        .createAction(R.style.CommandButton)
                                        ?.let { primaryCommands.add(it) }

                                    ResumeProgramButton(
                                        homeApplianceModel,
                                        resourceHelper,
                                        trackingManager
                                    )
                                        .createAction()
                                        ?.let { primaryCommands.add(it) }
                                }


                                else -> {
                                    // Same choice as in the cooking branch, but without abort:
                                    // start if the execution is start-only and the program is
                                    // writable, else send if it is start-with-update.
                                    if (isStartOnly && activeProgramWritable) {
                                        StartProgramAction(
                                            homeApplianceModel,
                                            eventBus,
                                            resourceHelper,
                                            trackingManager
                                        )
                                            .createAction()
                                            ?.let { primaryCommands.add(it) }
                                    } else if (isStartWithUpdate) {
                                        SendProgramAction(
                                            homeApplianceModel,
                                            resourceHelper,
                                            trackingManager
                                        )
                                            .createAction()
                                            ?.let { primaryCommands.add(it) }
                                    } else {
                                        // Fallback start button, which is never null, so this
                                        // state always yields one primary item.
                                        StartProgramButton(resourceHelper)
                                            .createAction()
                                            ?.let { primaryCommands.add(it) }
                                    }
                                }
                            }
                        }
                        // A second section is added only when FavoriteUpdateAction yields an item.
                        // Otherwise the result is the same as the plain primary list.
                        if (isFavoriteUpdate) {
                            val secondaryCommands =
                                FavoriteUpdateAction(
                                    homeApplianceModel,
                                    favoriteProgramsControlVM,
                                    trackingManager,
                                    resourceHelper
                                )
                                    .createAction(R.style.CommandButton)
                                    ?.let { listOf(primaryCommands, listOf(it)) } ?: listOf(primaryCommands)

                            return@Func7 secondaryCommands
                        } else {
                            return@Func7 listOf(primaryCommands)
                        }
                    }
                }
            )
        }
}
