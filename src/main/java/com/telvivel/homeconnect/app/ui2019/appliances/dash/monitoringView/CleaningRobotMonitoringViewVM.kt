/*
 * Adapts the generic appliance monitoring view model to a cleaning robot by rewriting its
 * progress-bar state and value streams. The progress state is rebuilt whenever the appliance view
 * model changes. It is forced to unavailable while the task-programming section is selected or the
 * robot waits for the user to validate its map, and otherwise follows the base stream. The
 * progress value reads that same state and jumps to 100 once it reports finished, and the
 * intermediate-mode flag is derived from it as well.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ProgressView
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * showCommandButton defaults to true and is the only input to isCommandButtonShown below, which
 * ignores anything the base class would decide.
 */
class CleaningRobotMonitoringViewVM(haModel: HomeApplianceModel, resourceHelper: ResourceHelper, eventBus: EventBus, featureToggles: FeatureToggleProvider?,
                                    private val showCommandButton: Boolean = true)
    : HAMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles) {

    // True while the robot waits for the user to validate the explored map
    private fun observeMapValidation(): Observable<Boolean> = Observable.combineLatest(
            haModel.base.observeValue<String?>("ConsumerProducts.CleaningRobot.Option.ProcessPhase"),
            haModel.base.observeValue<String?>("BSH.Common.Status.OperationState")
    ) { processPhase: String?, operationState: String? ->
        processPhase == "ConsumerProducts.CleaningRobot.EnumType.ProcessPhase.MapValidationByUser" && operationState == "BSH.Common.EnumType.OperationState.ActionRequired"
    }

    /**
     * A new combined stream is built on each access. Example: a base progress of 87 with state
     * FINISHED yields 100, while the same 87 with any other state passes through unchanged.
     */
    override val progress: Observable<Int> get() = Observable.combineLatest(super.progress, progressState) { progress: Int, progressState: ProgressView.State ->
        if (progressState == ProgressView.State.PROGRESS_VIEW_STATE_FINISHED) 100 else progress
    }

    override val progressState: Observable<ProgressView.State> get() = haModel.homeApplianceViewModelObservable.switchMap { model: HomeApplianceViewModel? ->
        if (model != null) {
            // Each combination of section and validation flag yields an inner stream, and
            // switchOnNext follows only the latest one, so a change of either input drops the
            // previously chosen source.
            Observable.switchOnNext(Observable.combineLatest(model.selectedSectionId().observe(),
                    observeMapValidation())
            { sectionId: String?, mapExplorationFinished: Boolean? ->
                if (sectionId == "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming" ||
                        mapExplorationFinished == true) {
                    // Only an explicit true validation flag counts here; a null flag behaves like
                    // false.
                    Observable.just(ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE)
                } else {
                    super.progressState
                }
            }) ?: super.progressState
        }
        else {
            super.progressState
        }
    }

    fun isInIntermediateMode(): Observable<Boolean> = cache.getOrCreate("CleaningRobotMonitoringViewVM.isInIntermediateMode") {
        // True for every state other than FINISHED and PAUSED, so UNAVAILABLE also counts as
        // intermediate.
        progressState.map { state: ProgressView.State ->
            state != ProgressView.State.PROGRESS_VIEW_STATE_FINISHED && state != ProgressView.State.PROGRESS_VIEW_STATE_PAUSED
        }
    }

    override val isCommandButtonShown: Boolean get() {
        return showCommandButton
    }
}
