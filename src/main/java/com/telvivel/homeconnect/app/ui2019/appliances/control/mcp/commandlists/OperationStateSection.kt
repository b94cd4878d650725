/*
 * Maps the appliance's operation state and program execution mode to the command buttons shown,
 * and appends a favorite update group when flagged. Three inherited streams are combined, and the
 * whole list is rebuilt whenever any of them emits, once each has emitted at least once. States
 * are matched as full BSH.Common.EnumType.OperationState strings, in the order of the when
 * branches. Any state not listed, including unknown ones, falls to the start button. The result is
 * one group of command buttons, followed by a second group holding the favorite update action when
 * that action is both requested and created.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.AbortProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.FavoriteUpdateAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.PauseProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ResumeProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.ProgramExecution
import org.greenrobot.eventbus.EventBus
import rx.Observable

class OperationStateSection(
        homeApplianceModel: HomeApplianceModel,
        eventBus: EventBus,
        resourceHelper: ResourceHelper,
        trackingManager: TrackingManager,
        featureToggleProvider: FeatureToggleProvider,
        favoriteProgramsControlVM: FavoriteEditView?
) : OperationCommandProvider(
        homeApplianceModel,
        eventBus,
        resourceHelper,
        trackingManager,
        featureToggleProvider,
        favoriteProgramsControlVM
) {

    override val sections: Observable<List<List<SectionItem>>>
        get() {
            return Observable.combineLatest(
                    observeOperationState(),
                    observeExecution(),
                    observeFavoriteUpdate()
            ) { operationState, programExecution, isFavoriteUpdate ->
                val commandButtons = mutableListOf<SectionItem>()
                when {
                    // In Ready, a start action is shown only when the execution mode is START_ONLY
                    // or SELECT_AND_START; any other mode leaves the command group empty.
                    operationState == "BSH.Common.EnumType.OperationState.Ready" -> {
                        when {
                            programExecution in listOf(
                                    ProgramExecution.START_ONLY,
                                    ProgramExecution.SELECT_AND_START
                            ) -> {
                                StartProgramAction(homeApplianceModel, eventBus, resourceHelper, trackingManager).createAction()?.also { commandButtons += it }
                            }
                            else -> {
                            }
                        }
                    }
                    // Delayed-start and running programs get abort, then pause, in that order.
                    operationState in listOf(
                            "BSH.Common.EnumType.OperationState.DelayedStart",
                            "BSH.Common.EnumType.OperationState.Run"
                    ) -> {
                        // Abort is created with the CommandButton style, while pause uses the
                        // no-argument createAction.
                        AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider)
                                .createAction(R.style.CommandButton)?.also { commandButtons += it }

                        PauseProgramAction(homeApplianceModel, resourceHelper, trackingManager).createAction()?.also { commandButtons += it }
                    }
                    // Aborting and Finished show only the pause action.
                    operationState in listOf(
                            "BSH.Common.EnumType.OperationState.Aborting",
                            "BSH.Common.EnumType.OperationState.Finished"
                    ) -> {
                        PauseProgramAction(homeApplianceModel, resourceHelper, trackingManager).createAction()?.also { commandButtons += it }
                    }
                    // Paused programs and those in ActionRequired get abort, then resume.
                    operationState in listOf(
                            "BSH.Common.EnumType.OperationState.Pause",
                            "BSH.Common.EnumType.OperationState.ActionRequired"
                    ) -> {
                        AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider)
                                .createAction(R.style.CommandButton)?.also { commandButtons += it }

                        ResumeProgramButton(homeApplianceModel, resourceHelper, trackingManager).createAction()?.also { commandButtons += it }
                    }
                    else -> {
                        // Unlisted states get a start button built from resources alone, without
                        // the appliance model.
                        StartProgramButton(resourceHelper).createAction()?.also { commandButtons += it }
                    }
                }

                // If FavoriteUpdateAction returns null, the result is just the command group.
                if (isFavoriteUpdate) {
                    FavoriteUpdateAction(homeApplianceModel, favoriteProgramsControlVM, trackingManager, resourceHelper)
                            .createAction(R.style.CommandButton)?.let { listOf(commandButtons, listOf(it)) }
                            ?: listOf(commandButtons)
                } else {
                    listOf(commandButtons)
                }

            }
        }

}
