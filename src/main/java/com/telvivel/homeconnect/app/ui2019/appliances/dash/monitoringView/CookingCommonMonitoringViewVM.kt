/*
 * Specialises the monitoring view model for cooking appliances by hiding progress when more than
 * one zone is involved and by feeding elapsed time from the appliance's status and options. Both
 * streams switch to a new source whenever the appliance view model changes, so values from a
 * replaced model stop arriving. Progress state is unavailable unless the model is a cooking view
 * model. Elapsed progress reads the operation state, the auto-counting option and the chosen
 * program, and lets the base class combine them.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ProgressView
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

/**
 * showCommandButton and timeScheduler go straight to the base class, and the scheduler defaults to
 * the computation pool.
 */
open class CookingCommonMonitoringViewVM(haModel: HomeApplianceModel, resourceHelper: ResourceHelper, eventBus: EventBus, featureToggles: FeatureToggleProvider?,
                                                                 showCommandButton: Boolean = true,
                                         timeScheduler: Scheduler = Schedulers.computation()
) :
        HAMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles, showCommandButton, timeScheduler) {
    override val progressState: Observable<ProgressView.State> get() {
        return haModel.homeApplianceViewModelObservable.switchMap { model ->
            if (model is CookingCommonViewModel<*>) {
                // Example: a zone count of 2 gives UNAVAILABLE whatever the base state is; 1 or 0
                // passes the base state through; a missing (null) count also gives UNAVAILABLE.
                Observable.combineLatest(super.progressState, model.getZoneCountObservable()) { state: ProgressView.State, zoneCount: Int? ->
                    if (zoneCount == null || zoneCount > 1) {
                        ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE
                    } else {
                        state
                    }
                }
            } else
                Observable.just(ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE)
        }
    }

    override val elapsedProgress: Observable<Int> get() = cache.getOrCreate("CookingCommonMonitoringViewVM.getElapsedTime") {
        haModel.homeApplianceViewModelObservable.switchMap { viewModel: HomeApplianceViewModel? ->
            if (viewModel == null) {
                // Emits -1 while no appliance view model is present.
                Observable.just(-1)
            } else {
                val operationState = haModel.base.observeValue<String>("BSH.Common.Status.OperationState")
                val elapsedAutoCounting = haModel.base.observeValue<Boolean>("BSH.Common.Option.ElapsedProgramTime.AutoCounting")
                // distinctUntilChanged drops repeated emissions of an equal program before they
                // reach the base calculation.
                val programObservable: Observable<ProgramDescription?> = viewModel.chosenProgram().observe().distinctUntilChanged()
                // The actual elapsed-time calculation happens in the base class's three-stream
                // getElapsedProgress.
                super.getElapsedProgress(operationState, elapsedAutoCounting, programObservable)
            }
        }
    }
}
