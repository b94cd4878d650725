/*
 * Gates the inherited remaining time for a coffee maker on whether the chosen program offers a
 * readable remaining-time option. Availability checks follow the appliance view model and then its
 * chosen program through nested switchMap calls, so a change of appliance or program drops the
 * previous inner stream and re-evaluates from scratch. Remaining time becomes -1 while the option
 * is unavailable, and isTimeUnavailable combines the remaining-time and time-estimate checks into
 * one flag. The command button is always enabled, and whether it is shown comes from the
 * constructor flag.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func2

class CoffeeMakerMonitoringViewVM(
    haModel: HomeApplianceModel,
    resourceHelper: ResourceHelper,
    eventBus: EventBus,
    featureToggles: FeatureToggleProvider?,
    private val showCommandButton: Boolean = true
) : HAMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles) {

    /**
     * Emits true once and completes, whatever the appliance or program state.
     */
    override val isCommandButtonEnabled: Observable<Boolean> get() {
        return Observable.just(true)
    }

    /**
     * Emits false when there is no appliance view model or the chosen program is null or lacks the
     * named option; only otherwise does it ask programFunctions whether that option is readable
     * for the program's key.
     */
    private fun isOptionAvailable(optionName: String): Observable<Boolean> {
        return haModel.homeApplianceViewModelObservable
            .switchMap { ha ->
                if (ha == null) {
                    Observable.just(false)
                } else {
                    ha.chosenProgram().observe()
                        .switchMap { program ->
                            if (program != null && program.getOption(optionName) != null) {
                                haModel.programFunctions.isOptionReadable(program.key, optionName)
                            } else {
                                Observable.just(false)
                            }
                        }
                }
            }
    }

    /**
     * A new stream is built on each call, so every subscriber gets its own chain of switchMap
     * subscriptions.
     */
    private fun isRemainingTimeAvailable(): Observable<Boolean> =
        isOptionAvailable("BSH.Common.Option.RemainingProgramTime")

    // Single "and" will emit TRUE when both options are available/activated
    private fun isTimeEstimateAvailable(): Observable<Boolean> =
        RxUtils.andAllOf(
            isOptionAvailable("BSH.Common.Option.RemainingProgramTime"),
            isOptionAvailable("BSH.Common.Option.EstimatedTotalProgramTime")
        )

    // Remaining time is -1 while the remaining program time option is not available
    override val remainingTime: Observable<Int>
        get() = Observable.combineLatest(super.remainingTime, isRemainingTimeAvailable(), RemainingTimeMapper)

    /**
     * Example: (1200, false) gives -1, and (1200, true) passes 1200 through unchanged.
     */
    private object RemainingTimeMapper : Func2<Int, Boolean, Int> {
        override fun call(remainingProgramTime: Int, isTimeAvailable: Boolean): Int {
            return when {
                !isTimeAvailable -> -1
                else -> remainingProgramTime
            }
        }
    }

    /**
     * A new stream is built on every read, and each read re-runs both availability checks, so a
     * remaining-time option lookup is subscribed twice per read.
     */
    val isTimeUnavailable: Observable<Boolean>
        get() = RxUtils.not(
            RxUtils.orAllOf(
                isTimeEstimateAvailable(),
                isRemainingTimeAvailable()
            )
        )

    /**
     * Defaults to true unless the constructor is given false.
     */
    override val isCommandButtonShown get() = showCommandButton
}
