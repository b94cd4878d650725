/*
 * Specializes the cooking monitoring view model for ovens, deriving three streams from option and
 * status keys on the appliance model. Progress text shows the meat probe temperature while a
 * program runs or is paused. During a delayed start, remaining time comes from start or finish
 * options and may count down on timeScheduler. The remaining time display is delegated to the
 * inherited getRemainingProgramTime. Each getter builds a new Observable on every access, so
 * separate subscribers do not share one stream.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.countToZero
import com.telvivel.homeconnect.app.utils.extensions.switchOnNext
import com.telvivel.homeconnect.app.widgets.ProgressView
import com.telvivel.homeconnect.hcpservice.ValueType
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * timeScheduler defaults to the computation scheduler and drives only the countdown in
 * remainingTime; supplying another scheduler moves those ticks.
 */
class OvenMonitoringViewVM(haModel: HomeApplianceModel,
                           resourceHelper: ResourceHelper,
                           eventBus: EventBus,
                           featureToggles: FeatureToggleProvider?,
                           override val isCommandButtonShown: Boolean = true,
                           override val timeScheduler: Scheduler = Schedulers.computation()):
        CookingCommonMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles) {

    /**
     * Turns any null from the countdown into 0 so that remainingTime stays a stream of non-null
     * Int values.
     */
    private object NullToZeroIntegerMapper : Func1<Int?, Int> {
        override fun call(integer: Int?) = integer ?: 0
    }

    /**
     * Emits only after all five sources have emitted once. Celsius is checked first, so when both
     * probes report, Celsius wins. A Finished state, or a reading of 70.0 whose flag is false,
     * yields null.
     */
    override val progressText: Observable<String>
        get() = Observable.combineLatest(
                haModel.base.observeValue<Double?>("Cooking.Oven.Status.CurrentMeatprobeTemperature"),
                haModel.base.observeFlag("Cooking.Oven.Status.CurrentMeatprobeTemperature"),
                haModel.base.observeValue<Double?>("Cooking.Oven.Status.CurrentMeatprobeTemperatureFahrenheit"),
                haModel.base.observeFlag("Cooking.Oven.Status.CurrentMeatprobeTemperatureFahrenheit"),
                haModel.base.observeValue<String?>("BSH.Common.Status.OperationState")) {
            celsiusTemperature: Double?, celsiusProbeAvailable: Boolean?, fahrenheitTemperature: Double?, fahrenheitProbeAvailable: Boolean?, operationState: String? ->
            val operationIsRunning = operationState == "BSH.Common.EnumType.OperationState.Run" || operationState == "BSH.Common.EnumType.OperationState.Pause"
            when {
                operationIsRunning && celsiusProbeAvailable == true && celsiusTemperature != null -> formatTemperatureText(
                        celsiusTemperature,
                        ValueType.TEMPERATURE_CELSIUS)
                operationIsRunning && fahrenheitProbeAvailable == true && fahrenheitTemperature != null -> formatTemperatureText(
                        fahrenheitTemperature,
                        ValueType.TEMPERATURE_FAHRENHEIT)
                else -> null
            }
        }

    /**
     * Picks the unit label, fills the core progress template with the raw temperature and that
     * label, and turns a null result into an empty string. For example, 62.5 in Celsius formats
     * with 62.5 and the Celsius unit text.
     */
    private fun formatTemperatureText(
            currentMeatProbeTemperature: Double?,
            valueType: ValueType): String {
        // The comparison is by identity, so any value type other than Celsius gets the Fahrenheit
        // label.
        val unitResId = if (valueType === ValueType.TEMPERATURE_CELSIUS) {
            R.string.multicontrolpanel_temperature_unit_celsius
        } else {
            R.string.multicontrolpanel_temperature_unit_fahrenheit
        }

        return resourceHelper.formatResString(
                R.string.multicontrolpanel_temperature_core_progress_text,
                currentMeatProbeTemperature,
                resourceHelper.getString(unitResId)).orEmpty()
    }

    // While the start is delayed, show StartInRelative, or else count down FinishInRelative minus Duration.
    override val remainingTime: Observable<Int>
        get() = progressState.distinctUntilChanged().switchMap { state ->
            when (state) {
                // switchMap cancels any running countdown when the distinct progress state
                // changes; non-delayed states emit -1.
                ProgressView.State.PROGRESS_VIEW_STATE_DELAYED ->
                    Observable.switchOnNext(Observable.combineLatest(
                            haModel.base.observeValue<Int?>("BSH.Common.Option.StartInRelative").distinctUntilChanged(),
                            haModel.base.observeValue<Int?>("BSH.Common.Option.FinishInRelative").distinctUntilChanged(),
                            haModel.base.observeValue<Int?>("BSH.Common.Option.Duration").distinctUntilChanged()) { startRel: Int?, finishRel: Int?, duration: Int? ->
                        when {
                            // StartInRelative takes priority even when finish and duration are
                            // known, and it is emitted once without counting down.
                            startRel != null -> Observable.just(startRel)
                            finishRel != null && duration != null -> {
                                // FinishInRelative 5400 with Duration 3600 gives 1800, which
                                // countToZero then steps down on timeScheduler.
                                val rel = Observable.just(finishRel - duration)
                                rel.countToZero(timeScheduler).map(NullToZeroIntegerMapper)
                            }
                            else -> Observable.just(-1)
                        }
                    })
                else -> Observable.just(-1)
            }
        }

    /**
     * The chosen program is de-duplicated, so only an actual change of program reaches
     * getRemainingProgramTime, together with the state and the two remaining-time options.
     */
    override val remainingTimeDisplay: Observable<Int>
        get() {
            val operationState: Observable<String> = haModel.base.observeValue("BSH.Common.Status.OperationState")
            val remProgramTimeOption: Observable<Int?> = haModel.base.observeValue("BSH.Common.Option.RemainingProgramTime")
            val remProgramTimeAutoCountingOption: Observable<Boolean> = haModel.base.observeValue("BSH.Common.Option.RemainingProgramTime.AutoCounting")
            val chosenProgram = haModel.programFunctions.observeChosenProgram().distinctUntilChanged()
            return getRemainingProgramTime(operationState, remProgramTimeOption, remProgramTimeAutoCountingOption, chosenProgram)
        }
}
