/*
 * Drives a step-by-step process shown in a modal. Subclasses supply the step items, texts, action
 * and error views; on initialize this class builds a StepProcessSequenceViewModel from those items
 * and mirrors its process state into three flags. The failed, backEnabled and running flags then
 * drive the left and right buttons: the right button restarts a failed process or moves on, and
 * the left button goes back when allowed. The dismiss, back and default accessors are aliases for
 * the left and right ones. processController stays null until initialize runs, and the observers
 * and onAppear depend on it.
 */
package com.telvivel.homeconnect.app.modal_views.generic.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel.ProcessState;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessListViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessSequenceViewModel;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

public abstract class StepProcessModel extends AbstractModalView implements ModalView {

    /**
     * All three flags start false, and applyProcessState rewrites them together on each state
     * emission.
     */
    protected BaseProperty<Boolean> failed = new Value2<>(Boolean.FALSE);
    protected BaseProperty<Boolean> backEnabled = new Value2<>(Boolean.FALSE);
    protected BaseProperty<Boolean> running = new Value2<>(Boolean.FALSE);
    protected StepProcessListViewModel processController;

    @NonNull
    private AppSettings processItemSource;

    public StepProcessModel(Context context, ResourceHelper resourceHelper, @NonNull AppSettings processItemSource) {
        super(context, resourceHelper);
        this.processItemSource = processItemSource;
    }

    protected Observable<Boolean> observeFailed() {
        return failed.observe();
    }

    @Override
    public void initialize() {
        super.initialize();

        // Built from the subclass's items, so createProcessItems must be ready at initialize time.
        // The state subscription is tracked in subscriptions.
        processController = new StepProcessSequenceViewModel(createProcessItems(), processItemSource);
        subscriptions.track(processController.getProcessState(), this::applyProcessState);
    }

    @Nullable
    public abstract Drawable getAdditionalImage();

    @Nullable
    public abstract String getAdditionalText();

    public abstract ItemDetailsViewModel toErrorViewModel(Error error);

    public abstract Observable<Boolean> observeErrorVisible();

    public abstract Observable<Boolean> observeActionVisible();

    public Observable<Boolean> observeSuccess() {
        // Emits true only for the SUCCESSFUL state, once per state emission from the controller.
        return processController.getProcessState().map(processState -> processState.equals(ProcessState.SUCCESSFUL));
    }

    protected abstract List<StepProcessItemViewModel> createProcessItems();

    public abstract Observable<Command> observeAction();

    public abstract Observable<String> observeButtonText();

    protected abstract boolean isRetryAvailable();

    public abstract Observable<String> observeTitle();

    @NonNull
    public Command getDismissCommand() {
        return getLeftCommand();
    }

    @Override
    public Command getLeftCommand() {
        // Each call builds a new command whose enabled state follows backEnabled.
        return new FunctionCommand(() -> onBack(), backEnabled.observe());
    }

    @Override
    public Command getRightCommand() {
        return new FunctionCommand(() -> onPrimaryAction());
    }

    /**
     * When failed, restarts the process through the controller; otherwise advances with
     * executeNext. Returns an empty Observable, which completes at once.
     */
    private Observable onPrimaryAction() {
        if (failed.get()) {
            processController.start();
        } else {
            executeNext();
        }
        return Observable.empty();
    }

    /**
     * Example: RUNNING gives failed false, back false, running true; FAILURE gives failed true,
     * back true, running false; SUCCESSFUL gives failed false, back false, running false, and also
     * calls executeNext if retry is available.
     */
    private void applyProcessState(StepProcessItemViewModel.ProcessState processState) {
        failed.set(ProcessState.FAILURE == processState);
        // user can navigate back only if process is not running and not successful
        backEnabled.set(ProcessState.RUNNING != processState && ProcessState.SUCCESSFUL != processState);
        running.set(processState == ProcessState.RUNNING);

        // if process was successful and retry is available, execute next action
        if (ProcessState.SUCCESSFUL.equals(processState) && isRetryAvailable()) {
            executeNext();
        }
    }

    public Observable<Boolean> isRightHighlighted() {
        return failed.observe();
    }

    @Override
    public Observable<String> getRightText() {
        return failed.observe().map(this::buttonTextFor);
    }

    private String buttonTextFor(Boolean isFailed) {
        // Example: when not failed and retry is unavailable, the continue text is used; a failure
        // or an available retry gives the retry text. isRetryAvailable is checked again on each
        // emission of failed.
        if (isFailed || isRetryAvailable()) {
            return resources.getString(R.string.setup_retry_button);
        } else {
            return resources.getString(R.string.pairing_continue_button);
        }
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.pairing_hapair_back_button));
    }

    private Observable onBack() {
        executeBack();
        return Observable.empty();
    }

    @NonNull
    public Command getDefaultCommandAlias() {
        return getRightCommand();
    }

    @Override
    @NonNull
    public Command getBackCommand() {
        return getDismissCommand();
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        // Enabled when (failed or retry unavailable) and not running. isRetryAvailable is read
        // once, when this method is called, because Observable.just captures that value; later
        // only failed and running change the result. Example: retry available, idle, not failed
        // gives false.
        return RxUtils.andAllOf(
                RxUtils.orAllOf(failed.observe(), Observable.just(!isRetryAvailable())),
                running.observe().map(isRunning -> !isRunning));
    }

    public Observable<Boolean> isBackEnabled() {
        return backEnabled.observe();
    }

    @NonNull
    public Observable<Boolean> isDefaultHighlighted() {
        return isRightHighlighted();
    }

    @NonNull
    public Observable<Boolean> isDismissEnabled() {
        return isLeftEnabled();
    }

    @NonNull
    public Observable<String> getDismissText() {
        return getLeftText();
    }

    @NonNull
    public Observable<String> getDefaultText() {
        return getRightText();
    }

    @Override
    public void onAppear() {
        super.onAppear();

        // if the process is not running currently, retry it
        if (!running.get()) {
            processController.retry();
        }
    }

    /**
     * Returns null before initialize.
     */
    public StepProcessListViewModel getProcessController() {
        return processController;
    }
}
