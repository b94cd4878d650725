/*
 * Tailors the inherited monitoring values for a hood, so progress text, progress, elapsed progress
 * and remaining time each depend on the chosen program and which options it carries. Progress and
 * elapsed progress are memoized in the inherited cache under fixed string keys, so repeated reads
 * share one stream. Progress text and remaining time are rebuilt on each read. Streams keyed on
 * the appliance view model use switchMap, so a new view model replaces the old inner stream, and a
 * null view model yields fallbacks: null text, progress 0 and elapsed -1. isProgressComplete
 * derives a flag from the cached progress, and the constructor forwards the button flag and a time
 * scheduler, computation by default, to the base class.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func3
import rx.schedulers.Schedulers

class HoodMonitoringViewVM(
    haModel: HomeApplianceModel,
    resourceHelper: ResourceHelper,
    eventBus: EventBus,
    featureToggles: FeatureToggleProvider?,
    showCommandButton: Boolean = true,

    timeScheduler: Scheduler = Schedulers.computation()
) : HAMonitoringViewVM(haModel, resourceHelper, eventBus, featureToggles, showCommandButton, timeScheduler) {

    override val progressText: Observable<String>
        get() = haModel.homeApplianceViewModelObservable
            .switchMap { appliance ->
                if (appliance == null) {
                    // Emits a single null text while there is no appliance view model.
                    Observable.just<String>(null)
                } else {
                    // Recomputes whenever the program, remaining time or elapsed time changes, and
                    // only after all three have emitted once.
                    Observable.combineLatest(
                        appliance.chosenProgram().observe(),
                        appliance.remainingProgramTime,
                        appliance.elapsedProgramTime,
                        Func3 { program: com.telvivel.homeconnect.hcpservice.ProgramDescription?, remainingTime: Int, elapsedTime: Int ->
                            if (program == null) return@Func3 null
                            val remainingOption = program.getOption("BSH.Common.Option.RemainingProgramTime")
                            val elapsedOption = program.getOption("BSH.Common.Option.ElapsedProgramTime")
                            val hasRemaining = remainingOption != null
                            val hasElapsed = elapsedOption != null
                            var result: String? = null
                            // result is never reassigned, so this branch can only return null.
                            if (hasRemaining || hasElapsed) {
                                // Example: with a remaining option, remaining 300 and elapsed -1
                                // give null text, while both -1 fall through to the running label;
                                // a program with neither option always gets the label.
                                if (!(remainingTime == -1 && elapsedTime == -1)) return@Func3 result
                            }
                            resourceHelper.getString(R.string.appliance_hood_progressview_running_label)
                        })
                }
            }

    private object ProgramProgressMapper : Func2<Int?, com.telvivel.homeconnect.hcpservice.ProgramDescription?, Int> {
        /** Progress is zero without a chosen program; a progress option without access uses its default value */
        override fun call(progress: Int?, chosenProgram: com.telvivel.homeconnect.hcpservice.ProgramDescription?): Int {
            if (chosenProgram != null) {
                val programProgressOption = chosenProgram.getOption("BSH.Common.Option.ProgramProgress")
                if (programProgressOption != null) {
                    // An option whose access is NONE ignores the reported progress.
                    val value: Int? = if (programProgressOption.access()
                            .get() == com.telvivel.homeconnect.hcpservice.Access.NONE
                    ) {
                        // Only a Double default counts, truncated to Int (for example 50.0 becomes
                        // 50); any other type gives null, which turns into 0 below.
                        val defaultValue = programProgressOption.valueDescription.defaultValue().get()
                        (defaultValue as? Double)?.toInt()
                    } else {
                        progress
                    }
                    return value ?: 0
                }
            }
            return 0
        }
    }

    /**
     * Both inputs drop repeated equal values, so the mapper runs only on real changes of progress
     * or program.
     */
    override val progress: Observable<Int>
        get() = cache.getOrCreate("HoodMonitoringViewVM.getProgress") {

            haModel.homeApplianceViewModelObservable
                .switchMap { appliance ->
                    if (appliance != null) {
                        // With a home appliance view model, the chosen program adjusts the progress
                        Observable.combineLatest(super.progress.distinctUntilChanged(),
                            appliance.chosenProgram().observe().distinctUntilChanged(), ProgramProgressMapper)
                    } else
                    // Without a home appliance view model, progress is always zero
                        Observable.just(0)
                }
        }

    private object ProgressTerminalPredicate : Func1<Int?, Boolean> {
        override fun call(od: Int?): Boolean {
            // && binds tighter than ||, so this is true exactly for 0 or 100; null is false, and 0
            // counts as terminal just like 100.
            return od != null && od == 0 || od != null && od == 100
        }
    }


    /**
     * Each call maps the one cached progress stream and does not create a new cache entry.
     */
    fun isProgressComplete(): Observable<Boolean> {
        return progress.map(ProgressTerminalPredicate)
    }

    override val elapsedProgress: Observable<Int> get() {

        return cache.getOrCreate("HoodMonitoringViewVM.getElapsedTime") {

            // A new appliance view model restarts the elapsed computation with fresh operation
            // state, auto-counting and program streams.
            haModel.homeApplianceViewModelObservable.switchMap { appliance ->
                if (appliance == null) {
                    Observable.just(-1)
                } else {

                    // The operation state, auto-counting flag and deduplicated chosen program are
                    // handed to the inherited getElapsedProgress, which decides how elapsed
                    // progress is computed.
                    val operationState = haModel.base.observeValue<String>("BSH.Common.Status.OperationState")
                    val autoCounting = haModel.base.observeValue<Boolean>("BSH.Common.Option.ElapsedProgramTime.AutoCounting")
                    val chosenProgram = appliance.chosenProgram().observe().distinctUntilChanged()
                    super.getElapsedProgress(operationState, autoCounting, chosenProgram)
                }
            }
        }
    }

    /**
     * This is built anew on each read, unlike progress and elapsed time, which go through
     * cache.
     */
    override val remainingTime: Observable<Int>
        get() = Observable.combineLatest(super.remainingTime,
            haModel.programFunctions.observeChosenProgram().distinctUntilChanged(),
            RemainingOptionFilter
        )

    // Remaining time is -1 when the chosen program has no remaining program time option
    private object RemainingOptionFilter : Func2<Int?, com.telvivel.homeconnect.hcpservice.ProgramDescription?, Int> {

        // The chosen program here comes from programFunctions.observeChosenProgram, not the
        // appliance view model. Example: a program listing the remaining option with 600 gives
        // 600, and without the option it gives -1; a null remaining time or a null program also
        // gives -1.
        override fun call(remainingProgramTime: Int?, chosenProgram: com.telvivel.homeconnect.hcpservice.ProgramDescription?): Int {
            if (chosenProgram != null) {
                // Only the option keys are compared, so an option that is present but has no value
                // still lets the time through.
                val availableOptions = chosenProgram.options.entries.map { o -> o.key }
                val remainingTimeInSecs = if (availableOptions.contains("BSH.Common.Option.RemainingProgramTime"))
                    remainingProgramTime
                else -1
                return remainingTimeInSecs ?: -1
            }

            return -1
        }
    }

}
