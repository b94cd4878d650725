/*
 * Turns one appliance's live status and option streams into a single monitoring display model, and
 * provides the command that aborts its program. displayState joins sixteen source streams with
 * combineLatest and packs the latest values into a MonitoringViewItemModel. Most sources come from
 * progressState, which maps the appliance's operation-state string to a progress view state. An
 * ObservableCache holds the progress stream, and a subscription counter releases that cache when
 * the last displayState subscriber leaves. Aborting either sets the abort command property at once
 * or first posts a confirmation dialog on the event bus.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.services.hints.Hint
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.MonitoringViewItemModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.widgets.ProgressView.State
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Action0
import rx.functions.Func0
import rx.functions.Func3
import rx.functions.Func4
import rx.functions.FuncN
import rx.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger

/**
 * Open view model with overridable members; timeScheduler drives the ticking elapsed and remaining
 * time streams, and showCommandButton feeds isCommandButtonShown.
 */
open class HAMonitoringViewVM constructor(
        protected val haModel: HomeApplianceModel,
        protected val resourceHelper: ResourceHelper,
        protected val eventBus: EventBus,
        protected val featureToggles: FeatureToggleProvider?,
        private val showCommandButton: Boolean = true,
        protected open val timeScheduler: Scheduler = Schedulers.computation()
) : ApplianceMonitoringViewModel {

    /**
     * Holds streams under fixed string keys, so repeated reads of progress return the same
     * combined stream until the cache is cleared.
     */
    protected val cache: ObservableCache = ObservableCache()
    /**
     * Counts live displayState subscriptions; it is atomic so subscribe and unsubscribe callbacks
     * on different threads cannot lose an update.
     */
    private var inFlight = AtomicInteger(0)

    /**
     * Emits a single null, which displayState accepts because it casts index 10 as a nullable
     * String.
     */
    override val progressText: Observable<String> get() = Observable.just<String>(null)

    override val programName: Observable<String> get() {
        // Emits one fixed string resource as the program name.
        return Observable.just(resourceHelper.getString(R.string.multicontrolpanel_stop_button))
    }

    override val displayState: Observable<MonitoringViewItemModel> get() {
        // combineLatest emits nothing until every one of the sixteen sources has emitted once, so
        // a source that never emits keeps the whole display empty. Except for the cached progress
        // stream, each getter read here builds a new stream.
        return Observable.combineLatest(
                listOf(
                        isProgressVisible,
                        isCommandButtonVisible,
                        isProgramSelected,
                        isElapsedAutoCounting,
                        isRemainingTimeAutoCounting,
                        progressState,
                        progress,
                        elapsedProgress,
                        remainingTimeDisplay,
                        remainingTime,
                        progressText,
                        isCommandButtonEnabled,
                        hints,
                        isHintAvailable,
                        programName,
                        commandBinding.canExecute()),
                FuncN { objects ->
                    val visible = objects[0] as Boolean
                    val buttonVisible = objects[1] as Boolean
                    val showRemainingTime = objects[2] as Boolean
                    val isElapsedAutoCounting = objects[3] as Boolean
                    val isRemainingTimeAutoCounting = objects[4] as Boolean
                    // These indices must match the order of the source list above, or the casts
                    // throw ClassCastException at runtime.
                    val progressState = objects[5] as State
                    val progressValue = objects[6] as Int
                    val totalTime = objects[7] as Int
                    val remainingTimeDisplay = objects[8] as Int
                    val remainingTimeSeconds = objects[9] as Int
                    val progressText = objects[10] as String?
                    val isCommandButtonEnabled = objects[11] as Boolean
                    val hints = objects[12] as List<Hint>
                    val isHintAvailable = objects[13] as Boolean
                    val programName = objects[14] as String
                    val commandButtonCanExecute = objects[15] as Boolean
                    // The commandBinding getter builds a new FunctionCommand on every read, so the
                    // instance passed here is not the one whose canExecute() was combined above.
                    MonitoringViewItemModel(visible,
                            buttonVisible,
                            showRemainingTime,
                            isElapsedAutoCounting,
                            isRemainingTimeAutoCounting,
                            progressState,
                            progressValue,
                            totalTime,
                            remainingTimeDisplay,
                            remainingTimeSeconds,
                            progressText,
                            isCommandButtonEnabled,
                            hints,
                            isHintAvailable,
                            programName,
                            commandButtonCanExecute,
                            commandBinding)
                }).doOnSubscribe(Action0 {
            // Counts each subscription so the unsubscribe callback can tell when the last one
            // ends.
            inFlight.incrementAndGet()
        }).doOnUnsubscribe(Action0 {
            // the cached observables are released once the last subscriber is gone
            if (inFlight.decrementAndGet() == 0)
                cache.unsubscribeAll()
        })
    }

    override val isProgramSelected: Observable<Boolean> get() {
        // Fixed false, passed on as the model's showRemainingTime flag.
        return Observable.just(false)
    }

    override val isCommandButtonVisible: Observable<Boolean> get() {
        // A null or unrecognised operation state maps to UNAVAILABLE, which hides the button.
        return progressState.map { state ->
            state != State.PROGRESS_VIEW_STATE_UNAVAILABLE
        }
    }

    override val isRemainingTimeAutoCounting: Observable<Boolean> get() {
        // Fixed false; only isElapsedAutoCounting below is fixed true.
        return Observable.just(false)
    }

    override val progress: Observable<Int> get() {
        return cache.getOrCreate("HAMonitoringViewVM.getProgress") {
            // Finished always shows 100, paused (which includes ActionRequired) or a missing value
            // shows 0, and otherwise the value is truncated, e.g. 42.9 becomes 42.
            Observable.combineLatest(
                    haModel.base.observeValue<Double?>("BSH.Common.Option.ProgramProgress"),
                    progressState,
                    rx.functions.Func2<Double?, State, Int> { progressValue, progressState ->
                        if (progressState == State.PROGRESS_VIEW_STATE_FINISHED) {
                            100
                        } else if (progressValue == null || progressState == State.PROGRESS_VIEW_STATE_PAUSED) {
                            0
                        } else {
                            progressValue.toInt()
                        }
                    }
            ) as Observable<Int>
        }
    }

    override val isElapsedAutoCounting: Observable<Boolean> get() {
        return Observable.just(true)
    }

    override val isCommandButtonEnabled: Observable<Boolean> get() {
        // switchMap drops the previous hint stream when the appliance view model changes; the
        // result is true only if the current list holds at least one non-null hint, and false when
        // the model or its hint source is null.
        return haModel.homeApplianceViewModelObservable
                .switchMap { model ->
                    model?.homeApplianceProgramHintDataSource?.hints?.map { it.any { hint -> hint != null } } ?: Observable.just(false)
                }
    }

    override val isHintAvailable: Observable<Boolean> get() {
        // Without a shown command button this is always false. With one, it needs the button
        // visible, abort allowed, and a state other than finished or aborting; e.g. running with
        // abort allowed gives true, and finished gives false.
        return if (isCommandButtonShown) {
            Observable.combineLatest(isCommandButtonVisible,
                    haModel.base.observeAllowed("BSH.Common.Command.AbortProgram"),
                    progressState,
                    Func3<Boolean?, Boolean?, State?, Boolean> { progressViewVisible, commandExecutable, state ->
                        var isHintAvail = false
                        if (progressViewVisible == true) {
                            isHintAvail = commandExecutable == true && state != State.PROGRESS_VIEW_STATE_FINISHED && state != State.PROGRESS_VIEW_STATE_ABORTING
                        }
                        isHintAvail
                    }) as Observable<Boolean>
        } else {
            Observable.just(false)
        }
    }

    override val hints: Observable<List<Hint>> get() {
        // A null model or hint source yields an empty list, so the hints slot in displayState
        // still emits.
        return haModel.homeApplianceViewModelObservable
                .switchMap { model -> model?.homeApplianceProgramHintDataSource?.hints ?: Observable.just(emptyList<Hint>()) }
    }

    override val isProgressVisible: Observable<Boolean> get() = RxUtils.orAllOf(isCommandButtonVisible, isCommandButtonEnabled, isHintAvailable)

    override val progressState: Observable<State> get() {
        // Re-reads the operation state on every call; Pause and ActionRequired share PAUSED, and
        // unknown strings fall back to UNAVAILABLE, the same as null.
        return haModel.base.observeValue<String?>("BSH.Common.Status.OperationState")
                .map { operationState ->
                    when (operationState) {
                        null -> State.PROGRESS_VIEW_STATE_UNAVAILABLE
                        "BSH.Common.EnumType.OperationState.Finished" -> State.PROGRESS_VIEW_STATE_FINISHED
                        "BSH.Common.EnumType.OperationState.Pause" -> State.PROGRESS_VIEW_STATE_PAUSED
                        "BSH.Common.EnumType.OperationState.DelayedStart" -> State.PROGRESS_VIEW_STATE_DELAYED
                        "BSH.Common.EnumType.OperationState.Aborting" -> State.PROGRESS_VIEW_STATE_ABORTING
                        "BSH.Common.EnumType.OperationState.Run" -> State.PROGRESS_VIEW_STATE_RUNNING
                        "BSH.Common.EnumType.OperationState.ActionRequired" -> State.PROGRESS_VIEW_STATE_PAUSED
                        else -> State.PROGRESS_VIEW_STATE_UNAVAILABLE
                    }
                }
    }

    /**
     * Each input change builds a new inner stream, and switchOnNext follows only the newest,
     * unsubscribing the previous timer. onBackpressureDrop discards ticks the consumer cannot take
     * yet.
     */
    override fun getElapsedProgress(operationStateObservable: Observable<String>, elapsedProgramTimeAutoCountingObservable: Observable<Boolean>, chosenProgramObservable: Observable<ProgramDescription?>): Observable<Int> {
        return Observable.switchOnNext(Observable.combineLatest(
                operationStateObservable,
                elapsedProgramTimeAutoCountingObservable,
                chosenProgramObservable,
                rx.functions.Func3<String?, Boolean?, ProgramDescription?, Observable<Int>>
                { operationState, isElapsedAutoCounting, chosenProgram ->
                    if (chosenProgram != null && chosenProgram.getOption("BSH.Common.Option.ElapsedProgramTime") == null) {
                        // A chosen program that lacks the elapsed-time option shows -1 instead of
                        // a time.
                        Observable.just(-1)
                    } else {
                        val isRunning = "BSH.Common.EnumType.OperationState.Run" == operationState
                        // Because && binds tighter than ||, an explicit true always counts, while
                        // a null flag counts only when the state is Run.
                        if (isElapsedAutoCounting == true || isElapsedAutoCounting == null && isRunning) {
                            haModel.base.
                                    observeRemainingTime("BSH.Common.Option.ElapsedProgramTime", false, timeScheduler).
                                    map { progressTime -> progressTime ?: -1 }
                        } else {
                            // The key is the option name with "false" appended, the same boolean
                            // passed to observeRemainingTime above. The reset runs inside the
                            // combiner, so it repeats on every input change that selects this
                            // branch.
                            haModel.base.resetProperty("BSH.Common.Option.ElapsedProgramTime" + false)
                            haModel.base.
                                    observeValue<Int?>("BSH.Common.Option.ElapsedProgramTime").
                                    map { progressTime -> progressTime ?: -1 }
                        }
                    }
                }
        )).onBackpressureDrop()
    }

    /**
     * Unlike getElapsedProgress, this reads the counting stream directly, with no operation-state
     * or chosen-program checks; a null tick becomes -1.
     */
    override val elapsedProgress: Observable<Int> get() = haModel.base.observeRemainingTime("BSH.Common.Option.ElapsedProgramTime", false, timeScheduler).map{it ?: -1}

    /**
     * Raw reported remaining time, with -1 when the appliance reports none.
     */
    override val remainingTimeDisplay: Observable<Int> get() = haModel.base.observeValue<Int?>("BSH.Common.Option.RemainingProgramTime").map { it ?: -1 }

    /**
     * Same switching scheme as getElapsedProgress, but counting also runs in DelayedStart, and the
     * non-counting branch emits the latest reported value.
     */
    override fun getRemainingProgramTime(operationStateObservable: Observable<String>, remainingProgramTimeObservable: Observable<Int?>, remainingProgramTimeAutoCountingObservable: Observable<Boolean>, chosenProgramObservable: Observable<ProgramDescription?>): Observable<Int> {
        return Observable.switchOnNext(Observable.combineLatest(
                operationStateObservable,
                remainingProgramTimeObservable,
                remainingProgramTimeAutoCountingObservable,
                chosenProgramObservable,
                Func4<String?, Int?, Boolean?, ProgramDescription?, Observable<Int>>
                { operationState, remainingProgramTimeDisplay, isRemainingTimeAutoCounting, chosenProgram ->
                    when {
                        chosenProgram != null && chosenProgram.getOption("BSH.Common.Option.RemainingProgramTime") == null -> Observable.just(-1)
                        // An explicit true counts regardless of state, and a null flag counts in
                        // Run or DelayedStart; false, or null in any other state, falls to the
                        // else branch.
                        isRemainingTimeAutoCounting == true
                                || isRemainingTimeAutoCounting == null
                                && ("BSH.Common.EnumType.OperationState.Run" == operationState
                                        || "BSH.Common.EnumType.OperationState.DelayedStart" == operationState) -> {
                            haModel.base.
                                    observeRemainingTime("BSH.Common.Option.RemainingProgramTime", true, timeScheduler).
                                    map { progressTime -> progressTime ?: -1 }
                        }
                        else -> {
                            haModel.base.
                                    resetProperty("BSH.Common.Option.RemainingProgramTime" + true)
                            // Resets the key built from the option name with "true" appended, then
                            // shows the reported remaining time, or -1 when it is null.
                            Observable.just(remainingProgramTimeDisplay ?: -1)
                        }
                    }
                }
        )).onBackpressureDrop()
    }

    override val remainingTime: Observable<Int> get() {
        // distinctUntilChanged stops repeated equal states from rebuilding the inner combine and
        // restarting its subscriptions.
        return progressState.distinctUntilChanged().switchMap { operationState ->
            if (State.PROGRESS_VIEW_STATE_DELAYED == operationState) {
                // Only a delayed start has a start-in time; StartInRelative wins, otherwise finish
                // minus duration is used, e.g. null, 3600, 1800 gives 1800, and any other gap
                // gives -1.
                Observable.combineLatest(
                        haModel.base.observeValue<Int?>("BSH.Common.Option.StartInRelative").distinctUntilChanged(),
                        haModel.base.observeValue<Int?>("BSH.Common.Option.FinishInRelative").distinctUntilChanged(),
                        haModel.base.observeValue<Int?>("BSH.Common.Option.Duration").distinctUntilChanged(),
                        Func3<Int?, Int?, Int?, Int> { start, finish, duration ->
                            start ?: if (finish != null && duration != null) (finish - duration) else -1
                        })
            } else {
                Observable.just(-1)
            }
        }
    }

    override val commandBinding: Command get() {
        // Abort support is checked when the command is built; its canExecute then follows whether
        // the appliance allows AbortProgram.
        return if (haModel.base.getCommandDescription<Any>("BSH.Common.Command.AbortProgram") != null) {
            FunctionCommand(Func0 {
                // Checked again at execution, because the command description can disappear after
                // the command was built.
                if (haModel.base.getCommandDescription<Any>("BSH.Common.Command.AbortProgram") != null) {
                    val operationState = haModel.base.getValue<String>("BSH.Common.Status.OperationState")
                    // Coffee makers and programs waiting on a delayed start abort at once, and
                    // every other case asks the user first.
                    if (haModel.applianceInformation.group == HomeApplianceGroup.COFFEE_MAKER ||
                            "BSH.Common.EnumType.OperationState.DelayedStart" == operationState) {
                        haModel.base.setProperty("BSH.Common.Command.AbortProgram", true)
                    } else {
                        showAbortConfirmation()
                    }
                }
                // The command completes immediately, since the abort itself is a property write or
                // a dialog.
                Observable.empty<Any>()
            }, haModel.base.observeAllowed("BSH.Common.Command.AbortProgram"))
        } else {
            // Without abort support the command does nothing and is never executable.
            FunctionCommand(Func0 { Observable.empty<Any>() }, Observable.just(false))
        }
    }

    private fun showAbortConfirmation() {
        // OK writes the abort command, and Cancel does nothing.
        val confirmation = CustomAlertDialogData(
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_title),
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_message),
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_ok),
                Action0 {
                    haModel.base.setProperty("BSH.Common.Command.AbortProgram", true)
                },
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_cancel),
                Action0 {
                })
        // Only posts the dialog data; the abort runs later, if the OK action is invoked.
        eventBus.post(ShowAlertDialogEvent(confirmation))
    }

    /**
     * Open so subclasses can override it; isHintAvailable stays false whenever this is false.
     */
    protected open val isCommandButtonShown: Boolean
        get() = showCommandButton
}
