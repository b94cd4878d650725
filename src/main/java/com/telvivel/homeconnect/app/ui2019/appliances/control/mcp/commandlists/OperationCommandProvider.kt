/*
 * Builds the default command buttons for appliance program control by combining the operation
 * state with the chosen program's execution mode and mapping each pair to actions in a single
 * section. The shared dependencies and the protected observers for chosen program, execution mode,
 * operation state, favorite editing and abort writability let subclasses compose their own command
 * logic from the same streams. Execution mode follows whichever program is currently chosen
 * through switchMap, with NONE as the fallback.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.AbortProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.PauseProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ResumeProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.SendProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.StartProgramButton
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.telvivel.homeconnect.hcpservice.ProgramExecution
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1
import rx.functions.Func2

/**
 * Dependencies are protected so subclasses can create the same actions, and the favorite edit view
 * is optional with a null default.
 */
open class OperationCommandProvider(
    protected val homeApplianceModel: HomeApplianceModel,
    protected val eventBus: EventBus,
    protected val resourceHelper: ResourceHelper,
    protected val trackingManager: TrackingManager,
    protected val featureToggleProvider: FeatureToggleProvider,
    protected val favoriteProgramsControlVM: FavoriteEditView? = null
) : SectionProvider {

    /**
     * Emits after both the operation state and the execution mode have emitted, and rebuilds the
     * list on every change of either.
     */
    override val sections: Observable<List<List<SectionItem>>> get() =
        Observable.combineLatest(
            observeOperationState(), observeExecution(),
            Func2 { operationState: String?, programExecution: ProgramExecution ->
                val result = mutableListOf<SectionItem>()

                when (operationState) {
                    "BSH.Common.EnumType.OperationState.Ready" -> {
                        // Ready shows a direct start only for modes that allow starting from here;
                        // otherwise no start action appears in this state.
                        if (programExecution == ProgramExecution.START_ONLY || programExecution == ProgramExecution.SELECT_AND_START) {
                            StartProgramAction(homeApplianceModel, eventBus, resourceHelper, trackingManager).createAction()
                                ?.let { result.add(it) }
                        }
                        // Independent of execution mode, so Ready with SELECT_AND_START on a
                        // supported appliance shows start and then send.
                        if (homeApplianceModel.applianceInformation.isSupported) {
                            SendProgramAction(homeApplianceModel, resourceHelper, trackingManager).createAction()
                                ?.let { result.add(it) }
                        }
                    }
                    "BSH.Common.EnumType.OperationState.DelayedStart" -> {
                        // A delayed start can only be aborted, not paused or resumed.
                        AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider).createAction()
                            ?.let { result.add(it) }
                    }
                    "BSH.Common.EnumType.OperationState.Run", "BSH.Common.EnumType.OperationState.Aborting", "BSH.Common.EnumType.OperationState.Finished" -> {
                        PauseProgramAction(homeApplianceModel, resourceHelper, trackingManager).createAction(R.style.CommandButton)
                            ?.let { result.add(it) }
                        AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider).createAction()
                            ?.let { result.add(it) }
                    }
                    "BSH.Common.EnumType.OperationState.Pause", "BSH.Common.EnumType.OperationState.ActionRequired" -> {
                        ResumeProgramButton(homeApplianceModel, resourceHelper, trackingManager).createAction(R.style.CommandButton)
                            ?.let { result.add(it) }
                        AbortProgramButton(homeApplianceModel, resourceHelper, eventBus, featureToggleProvider).createAction()
                            ?.let { result.add(it) }
                    }
                    else -> {
                        // Null and every unlisted state fall here and show the plain start button.
                        StartProgramButton(resourceHelper).createAction()
                            ?.let { result.add(it) }
                    }
                }

                listOf(result)
            })

    /**
     * distinctUntilChanged keeps repeated equal writability values from reaching subscribers.
     */
    protected fun observeAbortProgram(): Observable<Boolean> =
        homeApplianceModel.base.observeWritable("BSH.Common.Command.AbortProgram")
            .distinctUntilChanged()


    protected fun observeChosenProgram(): Observable<ProgramDescription> =
        homeApplianceModel.programFunctions.observeChosenProgram()

    /**
     * switchMap follows the execution stream of whichever program is chosen and drops the previous
     * program's stream.
     */
    protected fun observeExecution(): Observable<ProgramExecution> =
        observeChosenProgram().switchMap(ProgramExecutionLookup)


    /**
     * Without a favorite edit view this emits a single false, so combinations that include it can
     * still emit.
     */
    protected fun observeFavoriteUpdate(): Observable<Boolean> =
        favoriteProgramsControlVM?.isEditable()?.distinctUntilChanged() ?: Observable.just(false)


    protected fun observeOperationState(): Observable<String> =
        homeApplianceModel.base.observeValue<String>("BSH.Common.Status.OperationState")

    // Falls back to NONE when no program is chosen
    private object ProgramExecutionLookup : Func1<ProgramDescription?, Observable<out ProgramExecution>> {
        // The same fallback applies when the description has no execution property, so switchMap
        // always receives an inner stream.
        override fun call(programDescription: ProgramDescription?): Observable<out ProgramExecution> {
            return programDescription?.programExecution()?.observe()
                ?: Observable.just(ProgramExecution.NONE)
        }
    }
}
