/*
 * Defines what a monitoring view model must provide: Observable streams for hints, visibility,
 * progress, times and the program name, one Command for the button, and two builder methods. The
 * builder methods derive elapsed and remaining time from streams of operation state, auto-counting
 * flags and the chosen program. The interface holds no state or default code, so every value comes
 * from an implementation such as those created by MonitoringViewModelFactory.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.app.services.hints.Hint
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.MonitoringViewItemModel
import com.telvivel.homeconnect.app.widgets.ProgressView
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import ma.bindings.command.Command
import rx.Observable

/**
 * Each stream is meant to be bound to a monitoring view, and implementations pick which appliance
 * values feed it.
 */
interface ApplianceMonitoringViewModel {
    /**
     * A separate flag beside the hint list, so the view does not have to derive availability from
     * the list.
     */
    val isHintAvailable: Observable<Boolean>
    val hints: Observable<List<Hint>>
    val displayState: Observable<MonitoringViewItemModel>
    val isProgressVisible: Observable<Boolean>
    val isCommandButtonVisible: Observable<Boolean>
    /**
     * Two separate auto-counting flags, one for remaining time and one for elapsed time, matching
     * the flag parameters of the two builder methods.
     */
    val isRemainingTimeAutoCounting: Observable<Boolean>
    val isElapsedAutoCounting: Observable<Boolean>
    val isCommandButtonEnabled: Observable<Boolean>
    /**
     * The only member that is not a stream. It is bound as a command, while its visibility and
     * enabled state arrive through the two flags above it.
     */
    val commandBinding: Command
    val isProgramSelected: Observable<Boolean>
    val elapsedProgress: Observable<Int>
    val progress: Observable<Int>
    val progressText: Observable<String>
    val progressState: Observable<ProgressView.State>
    /**
     * Kept as two streams, so an implementation can give the view a value that differs from the
     * raw remaining time.
     */
    val remainingTime: Observable<Int>
    val remainingTimeDisplay: Observable<Int>
    val programName: Observable<String>

    /**
     * Builds elapsed progress from the operation state, the auto-counting flag and the chosen
     * program.
     */
    fun getElapsedProgress(operationStateObservable: Observable<String>,
                           elapsedProgramTimeAutoCountingObservable: Observable<Boolean>,
                           chosenProgramObservable: Observable<ProgramDescription?>): Observable<Int>

    /**
     * The remaining-time option is nullable, so implementations must cope with an appliance that
     * does not report it.
     */
    fun getRemainingProgramTime(operationStateObservable: Observable<String>,
                                remainingProgramTimeObservable: Observable<Int?>,
                                remainingProgramTimeAutoCountingObservable: Observable<Boolean>,
                                chosenProgramObservable: Observable<ProgramDescription?>): Observable<Int>
}
