/*
 * Adapts the generic monitoring view model to laundry appliances. Progress is combined with the
 * operation state so that a finished program reads full and a missing state reads empty. During a
 * delayed start, remaining time comes from two program options, and the inherited value is used
 * when either option is missing.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.switchOnNext
import com.telvivel.homeconnect.app.widgets.ProgressView
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func2

class LaundryMonitoringViewVM(
        haModel: HomeApplianceModel,
        resourceHelper: ResourceHelper,
        eventBus: EventBus,
        featureToggles: FeatureToggleProvider?,
        override val isCommandButtonShown: Boolean = true) :
        HAMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles) {

    /**
     * The parameters are nullable to match the Java Func2 signature. For example, state Finished
     * with progress 40 gives 100, and an unknown state with null progress gives 0.
     */
    private object OperationStateProgressMapper : Func2<String, Int, Int> {
        override fun call(operationState: String?, progress: Int?) =
                when (operationState) {
                    null -> 0
                    "BSH.Common.EnumType.OperationState.Finished" -> 100
                    else -> progress ?: 0
                }
    }

    /**
     * combineLatest emits nothing until both the operation state and the inherited progress have
     * emitted once. After that, it re-runs the mapper on every change of either.
     */
    override val progress: Observable<Int>
        get() = Observable.combineLatest(haModel.base.observeValue<String?>("BSH.Common.Status.OperationState"),
                super.progress,
                OperationStateProgressMapper)

    // When we are in delayed start we show the difference between the program's
    // FinishInRelative minus EstimatedTotalProgramTime; without both values the default remaining time is used.
    override val remainingTime: Observable<Int>
        get() = progressState.distinctUntilChanged().switchMap { state ->
            when (state) {
                // switchMap drops this inner stream as soon as the distinct progress state leaves
                // the delayed state, and every other state emits -1.
                ProgressView.State.PROGRESS_VIEW_STATE_DELAYED ->
                    Observable.switchOnNext(Observable.combineLatest(
                            haModel.base.observeValue<Int?>("BSH.Common.Option.FinishInRelative").distinctUntilChanged(),
                            haModel.base.observeValue<Int?>("BSH.Common.Option.EstimatedTotalProgramTime").distinctUntilChanged()) { finishInRelativeOption: Int?, estimatedTotalProgramTimeOption: Int? ->
                        if (finishInRelativeOption != null && estimatedTotalProgramTimeOption != null) {
                            // This is one fixed value and does not count down: FinishInRelative
                            // 7200 and EstimatedTotalProgramTime 5400 give 1800.
                            Observable.just(finishInRelativeOption - estimatedTotalProgramTimeOption)
                        } else {
                            super.remainingTime
                        }
                    })
                else -> Observable.just(-1)
            }
        }
}
