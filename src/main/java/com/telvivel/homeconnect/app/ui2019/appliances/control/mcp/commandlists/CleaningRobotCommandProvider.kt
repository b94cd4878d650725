/*
 * Builds the cleaning robot's command buttons by combining seven streams (view model, chosen
 * program, operation state, selected section, current map, map-validation flag and favorite-edit
 * flag) and picking actions on each emission. It reuses the base provider's protected observers
 * and the dependencies that provider stores. A private helper derives the map-validation flag from
 * the chosen program, the operation state, a check-and-edit event and the process phase. The
 * result is usually one section, and a second section holds only the favorite update action.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.FavoriteUpdateAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.AbortProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.PauseProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ResumeProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.cleaningrobot.actions.CancelTaskItem
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.cleaningrobot.actions.DiscardMapItem
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.cleaningrobot.actions.SaveTaskItem
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.cleaningrobot.actions.ValidateMapItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.EventState
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.telvivel.homeconnect.hcpservice.ProgramExecution
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1
import rx.functions.Func4
import rx.functions.Func7

/**
 * Keeps the view-model stream for itself and passes every other argument to the base class, which
 * stores it as a protected field.
 */
class CleaningRobotCommandProvider(
    homeApplianceModel: HomeApplianceModel,
    private val homeApplianceViewModel: Observable<HomeApplianceViewModel>,
    eventBus: EventBus,
    resourceHelper: ResourceHelper,
    trackingManager: TrackingManager,
    featureToggleProvider: FeatureToggleProvider,
    favoriteProgramsControlVM: FavoriteEditView?
) : OperationCommandProvider(
    homeApplianceModel = homeApplianceModel,
    eventBus = eventBus,
    resourceHelper = resourceHelper,
    trackingManager = trackingManager,
    featureToggleProvider = featureToggleProvider,
    favoriteProgramsControlVM = favoriteProgramsControlVM
) {

    /**
     * Each access builds a new combined Observable, which emits only after all seven sources have
     * emitted at least once and then again on any change.
     */
    override val sections: Observable<List<List<SectionItem>>> get() {
        val opt = homeApplianceModel.base.observeValue<String?>("ConsumerProducts.CleaningRobot.OptionList.CurrentMap")
        return Observable.combineLatest(
            homeApplianceViewModel,
            observeChosenProgram(),
            observeOperationState(),
            observeSelectedSection(),
            opt,
            observeMapValidation(),
            observeFavoriteUpdate(),

            Func7 { viewModel, chosenProgram, operationState, selectedSection, currentMap, isWaitingForAgreeOrDiscard, isFavoriteUpdate ->
                val result = mutableListOf<SectionItem>()

                // A null view model yields one empty section instead of skipping the emission.
                if (viewModel == null) {
                    return@Func7 listOf(result)
                }

                // The temporary map is shown while the map section is selected
                val isTempMapVisible = currentMap == "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap"
                        && selectedSection == "Section.Id.Map"

                // The task programming section replaces all program commands with the cancel and
                // save task items.
                when (selectedSection) {
                    "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming" -> {
                        // Cancel gets the CommandButton style and is added first, and save uses
                        // the default style.
                        CancelTaskItem(homeApplianceModel, resourceHelper, eventBus).createAction(R.style.CommandButton)
                            ?.let { result.add(it) }

                        SaveTaskItem(homeApplianceModel, resourceHelper, eventBus).createAction()
                            ?.let { result.add(it) }
                    }

                    else -> when {
                        // Needs a chosen program plus either a known operation state or a visible
                        // temp map; for example, a chosen program with a null state and the temp
                        // map shown in "Section.Id.Map" adds no buttons unless map validation is
                        // pending, because no state branch matches and the last branch needs the
                        // map hidden.
                        chosenProgram != null && (operationState != null || isTempMapVisible) -> when {
                            // Map validation wins over every operation-state branch, and the type
                            // check also smart-casts the view model for the discard and validate
                            // items.
                            isWaitingForAgreeOrDiscard && viewModel is CleaningRobotViewModel -> {
                                DiscardMapItem(homeApplianceModel, viewModel, resourceHelper).createAction(R.style.CommandButton)
                                    ?.let { result.add(it) }


                                ValidateMapItem(viewModel, resourceHelper).createAction()
                                    ?.let { result.add(it) }
                            }

                            // Ready with the temp map visible matches no branch here and so shows
                            // no buttons.
                            operationState == "BSH.Common.EnumType.OperationState.Ready" && !isTempMapVisible -> addCommands(chosenProgram, result)

                            // Same pause and abort pair as the base provider uses for these
                            // states.
                            operationState in listOf("BSH.Common.EnumType.OperationState.Run", "BSH.Common.EnumType.OperationState.Aborting", "BSH.Common.EnumType.OperationState.Finished") -> {
                                PauseProgramAction(homeApplianceModel, resourceHelper, trackingManager).createAction(R.style.CommandButton)
                                    ?.let { result.add(it) }

                                AbortProgramButton(
                                        applianceModel = homeApplianceModel,
                                        resourceHelper = resourceHelper,
                                        eventBus = eventBus,
                                        featureToggleProvider = featureToggleProvider
                                    ).createAction()
                                    ?.let { result.add(it) }
                            }

                            // ActionRequired only reaches this branch when the map-validation flag
                            // is false, since that case is handled first.
                            operationState in listOf("BSH.Common.EnumType.OperationState.Pause", "BSH.Common.EnumType.OperationState.ActionRequired") -> {
                                ResumeProgramButton(homeApplianceModel, resourceHelper, trackingManager).createAction(R.style.CommandButton)
                                    ?.let { result.add(it) }

                                AbortProgramButton(
                                        applianceModel = homeApplianceModel,
                                        resourceHelper = resourceHelper,
                                        eventBus = eventBus,
                                        featureToggleProvider = featureToggleProvider
                                    ).createAction()
                                    ?.let { result.add(it) }
                            }

                            // Other states, such as DelayedStart, get a plain start button, and
                            // this when has no else, so nothing is added while the temp map is
                            // shown.
                            !isTempMapVisible -> StartProgramButton(resourceHelper).createAction()
                                ?.let { result.add(it) }
                        }

                        else -> StartProgramButton(resourceHelper).createAction()
                            ?.let { result.add(it) }

                    }
                }

                // The favorite update action goes into a section of its own
                if (isFavoriteUpdate) {
                    // Two sections are returned only when the action is created; a null action
                    // falls through to the single section.
                    FavoriteUpdateAction(homeApplianceModel, favoriteProgramsControlVM, trackingManager, resourceHelper)
                        .createAction(R.style.CommandButton)
                        ?.let { return@Func7 listOf(result, listOf(it)) }
                }

                listOf(result)
            }
        )
    }

    /**
     * Unlike the base provider, reads the program's execution mode once with get() instead of
     * observing it, so a later change of mode alone does not rebuild the buttons.
     */
    private fun addCommands(
        chosenProgram: ProgramDescription,
        result: MutableList<SectionItem>
    ) {
        // START_ONLY or SELECT_AND_START gives the direct start action, and any other mode gives
        // the plain start button.
        if (chosenProgram.programExecution().get() in listOf(ProgramExecution.START_ONLY, ProgramExecution.SELECT_AND_START)) {
            StartProgramAction(homeApplianceModel, eventBus, resourceHelper, trackingManager).createAction()
                ?.let { result.add(it) }
        } else {
            StartProgramButton(resourceHelper).createAction()
                ?.let { result.add(it) }
        }

    }

    /**
     * True only while the Explore program is in ActionRequired and either the process phase is
     * user map validation or the check-and-edit event is present or confirmed; each call builds
     * fresh streams.
     */
    private fun observeMapValidation(): Observable<Boolean> {
        val observeProcessPhase = homeApplianceModel.base.observeValue<String?>("ConsumerProducts.CleaningRobot.Option.ProcessPhase")

        // Event states are turned into a boolean before combining, so MapValidationFilter never
        // sees the raw state.
        val mapValidationEvent = homeApplianceModel.base
            .observeEventState("ConsumerProducts.CleaningRobot.Event.CheckAndEditCurrentMap")
            .map(EventPresentFilter)

        return Observable.combineLatest(
            this.observeChosenProgram(),
            this.observeOperationState(),
            mapValidationEvent,
            observeProcessPhase,
            MapValidationFilter
        )
    }

    /**
     * switchMap drops the old view model's selected-section stream and follows the new one
     * whenever the view model changes.
     */
    private fun observeSelectedSection() = homeApplianceViewModel.switchMap(SelectedSectionLookup)

    /**
     * Only PRESENT and CONFIRMED count, so null and every other state give false.
     */
    private object EventPresentFilter : Func1<EventState?, Boolean> {
        override fun call(eventState: EventState?): Boolean {
            return eventState in listOf(EventState.PRESENT, EventState.CONFIRMED)
        }
    }

    /**
     * For example, Explore in ActionRequired with the phase MapValidationByUser gives true even
     * without the event, while the same program in Pause gives false.
     */
    private object MapValidationFilter : Func4<ProgramDescription?, String?, Boolean, String?, Boolean> {
        override fun call(chosenProgram: ProgramDescription?, operationState: String?, checkAndEditEventPresent: Boolean, processPhase: String?): Boolean {

            val isExplorationProgramAndUserIsNeeded =
                chosenProgram?.key == "ConsumerProducts.CleaningRobot.Program.Basic.Explore"
                        && operationState == "BSH.Common.EnumType.OperationState.ActionRequired"

            return isExplorationProgramAndUserIsNeeded
                    && (processPhase == "ConsumerProducts.CleaningRobot.EnumType.ProcessPhase.MapValidationByUser" || checkAndEditEventPresent)
        }

    }

    /**
     * A null view model or a null selected-section value emits a single null, so the sections
     * combination still receives a value.
     */
    private object SelectedSectionLookup : Func1<HomeApplianceViewModel?, Observable<out String?>> {
        override fun call(viewModel: HomeApplianceViewModel?): Observable<out String?> {
            return viewModel?.selectedSectionId()?.observe() ?: Observable.just(null)
        }
    }

}
