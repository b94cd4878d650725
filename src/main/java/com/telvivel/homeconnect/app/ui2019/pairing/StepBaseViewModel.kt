/*
 * Drives a pairing step as a queue of deferred actions that run strictly one after another.
 * startStepProcess clears the state subjects, marks the step as running and calls executeSteps,
 * which pops an action, waits for its promise and then recurses. When the queue drains, runStep is
 * called; a failure stops the chain, puts the failed action back and leaves the error set.
 * Subclasses supply the queue, the step title and the buttons, and they push updates through the
 * protected subject getters, while the screen observes the exposed streams and the step trigger.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import org.jdeferred.Deferred
import org.jdeferred.DoneCallback
import org.jdeferred.DonePipe
import org.jdeferred.FailCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Base for pairing steps: runs the queued step actions one after another and exposes running,
 * error, subtitle and button text as subjects.
 */
abstract class StepBaseViewModel : BaseViewModel, StepEvents<PairingSteps> {

    /**
     * Holds only the promise of the latest action. executeSteps overwrites it each time an action
     * starts and never clears it, so after the queue drains it still points at the last action's
     * promise.
     */
    private var currentStepPromise: Deferred<Boolean, Error, Unit>? = null
    /**
     * Starts as false, so observeNotRunning emits true to a new subscriber before any step has
     * run.
     */
    private val isRunning = BehaviorSubject.create<Boolean>(false)
    private val progressLabel = BehaviorSubject.create<String>()
    private val subtitle = BehaviorSubject.create<String?>(null as String?)
    private val error = BehaviorSubject.create<Error?>(null as Error?)
    private val actionButtonText = BehaviorSubject.create<String?>(null as String?)
    /**
     * Declared var because observeSteps and setNextStepTrigger both replace it; getNextStepTrigger
     * returns whichever subject is current at the moment of the call.
     */
    private var nextStepTrigger = BehaviorSubject.create<PairingSteps>()

    constructor(application: Application) : super(application)

    /**
     * These lifecycle hooks do nothing here; subclasses override only the ones they need.
     */
    open fun onShow() {

    }

    open fun onHide() {

    }

    open fun onDetach() {

    }

    open fun onStart() {

    }

    open fun onStop() {

    }

    open fun getTitleOverride(): String? {
        return null
    }

    open fun observeNotRunning(): Observable<Boolean> {
        // distinctUntilChanged drops repeats, so when the step is already idle the false that
        // resetState emits reaches no observer; only the switch to running does.
        return isRunning.not().distinctUntilChanged()
    }

    open fun observeEnabled(): Observable<Boolean> {
        // Disabled by default; a subclass overrides this to tie enablement to its own state.
        return Observable.just(false)
    }

    /**
     * When the subscriber unsubscribes, the trigger is replaced by a fresh subject, so a later
     * subscriber does not replay the previous step.
     */
    override fun observeSteps(): Observable<PairingSteps> {
        return nextStepTrigger.doOnUnsubscribe {
            nextStepTrigger = BehaviorSubject.create<PairingSteps>()
        }
    }

    /**
     * Restarts only when nothing is running and no error is pending; after a failure the error
     * must be cleared first.
     */
    open fun restartIfIdle() {
        if (!isRunning.value && error.value == null) {
            startStepProcess()
        }
    }

    /**
     * Takes and removes the first queued action, so each successful action runs once; an empty
     * queue resolves immediately with true.
     */
    private fun executeSteps(): Promise<Boolean, Error, Unit> {
        // removeFirstOrNull changes the list the subclass returns, so getStepActions must hand
        // back the same mutable list on every call for both the removal and StepRetryOnFail's
        // reinsertion to matter. Example: with queue [a, b], if a resolves and b fails, the queue
        // becomes [b] and a restart runs only b.
        val nextStepAction = getStepActions().removeFirstOrNull()
        return if (nextStepAction != null) {

            // Invoking the action starts its work. The next action begins only after this promise
            // resolves, because the recursive call sits inside the DonePipe.
            val nextStepPromise = nextStepAction()

            // Kept so subclasses can reach the promise of the action in progress, for example to
            // cancel it.
            currentStepPromise = nextStepPromise

            // A failed step is put back at the front so it can be retried later.
            nextStepPromise
                .fail(StepRetryOnFail(nextStepAction, this))
                .then(DonePipe<Boolean, Boolean, Error, Unit> { executeSteps() })

        } else {
            // An already resolved promise, so any callback chained onto it runs at once and the
            // chain ends with true.
            DeferredObject<Boolean, Error, Unit>().resolve(true)
        }
    }

    class StepRetryOnFail(
        private val action: () -> Deferred<Boolean, Error, Unit>,
        private val viewModel: StepBaseViewModel
    ) : FailCallback<Error?> {

        /**
         * Reinserts the failed action at index 0, so a restart resumes with it before any later
         * actions.
         */
        override fun onFail(result: Error?) {
            viewModel.getStepActions().add(0, action)
        }
    }

    /**
     * progressLabel is not reset here, so the last label stays visible across restarts.
     */
    private fun resetState() {
        isRunning.onNext(false)
        subtitle.onNext(null)
        error.onNext(null)
        actionButtonText.onNext(null)
    }

    abstract fun observeActionButtons(): Observable<ItemDetailsViewModel?>

    open fun getTrackingParams(): Map<String, Any> {
        return LinkedHashMap()
    }

    fun observeProgressLabel(): Observable<String> {
        return progressLabel.distinctUntilChanged()
    }

    fun getActionButtonText(): Observable<String?> {
        return actionButtonText.distinctUntilChanged()
    }


    abstract fun getStepActions(): MutableList<() -> Deferred<Boolean, Error, Unit>>

    abstract fun cancelStep()

    abstract fun runStep()

    abstract fun observeStepTitle(): Observable<String?>

    /**
     * resetState sets isRunning to false, so the check below always passes and a call while
     * running starts a second chain over the same queue.
     */
    protected open fun startStepProcess() {
        resetState()

        if (!isRunning.value) {

            isRunning.onNext(true)

            val stepPromise = executeSteps()
            // On success all state is cleared and runStep is called; on failure only running is
            // cleared and the error is kept, which blocks restartIfIdle.
            stepPromise.then(DoneCallback<Boolean> { done ->
                getLoggerFor(this).info("startStepProcess FINISHED $done")
                getIsRunningSubject().onNext(false)
                getErrorSubject().onNext(null)
                getSubtitleSubject().onNext(null)
                runStep()
            })?.fail { err ->
                getLoggerFor(this).error("startStepProcess FAILED $err")
                getIsRunningSubject().onNext(false)
                // On failure the subtitle is left in place; actionButtonText is cleared by neither
                // branch, only by resetState.
                getErrorSubject().onNext(err)
            }
        }
    }

    protected fun getIsRunningSubject(): BehaviorSubject<Boolean> {
        return isRunning
    }

    protected fun getActionButtonTextSubject(): BehaviorSubject<String?> {
        return actionButtonText
    }

    protected fun getSubtitleSubject(): BehaviorSubject<String?> {
        return subtitle
    }

    protected fun getProgressLabelSubject(): BehaviorSubject<String> {
        return progressLabel
    }

    protected fun getCurrentStepPromise(): Deferred<Boolean, Error, Unit>? {
        return currentStepPromise
    }

    protected fun setCurrentStepPromise(promise: Deferred<Boolean, Error, Unit>?) {
        currentStepPromise = promise
    }

    protected fun getErrorSubject(): BehaviorSubject<Error?> {
        return error
    }

    /**
     * Lets a parent share one trigger among steps. A later unsubscribe from observeSteps replaces
     * it again with a new, unshared subject.
     */
    fun setNextStepTrigger(trigger: BehaviorSubject<PairingSteps>) {
        this.nextStepTrigger = trigger
    }

    fun getNextStepTrigger(): BehaviorSubject<PairingSteps> {
        return nextStepTrigger
    }
}
