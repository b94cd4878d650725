/*
 * Backs a duration picker dialog. The caller supplies the range and step streams, the held value
 * lives in durationSeconds, and the picker reports user changes through onDurationChanged. The
 * middle button passes the held duration to the primary action and closes only if that action
 * exists. The right button passes it to the secondary action and always closes. Titles,
 * description and the three button texts are forwarded unchanged, and a missing action is logged
 * as an error rather than thrown.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ComplexDurationPicker;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public class ComplexDurationDialogViewModel extends BaseControlDialogModel implements DurationDialogViewModel, ComplexDurationPicker.DurationChangedListener {

    private final static TagLogger logger = LoggerKt.getLoggerForClass(ComplexDurationDialogViewModel.class);

    private Observable<Integer> maximumValue;

    private Observable<Integer> minimumValue;

    private Observable<Integer> incrementValue;

    private final Action1<Integer> primaryAction;
    private final Action1<Integer> secondaryAction;

    private final Observable<String> title;
    private final Observable<String> description;
    private final Observable<String> buttonText;
    private final Observable<String> secondaryButtonText;
    private final Observable<String> dismissButtonText;

    /**
     * Value handed to the actions and emitted by duration(); it starts at 60, but the constructor
     * replaces that with defaultValue.
     */
    private final BaseProperty<Integer> durationSeconds = Value2.create(60);

    /**
     * Last value that passed through minimum(); confirm() copies it into durationSeconds.
     */
    private int currentValue = 0;

    public ComplexDurationDialogViewModel(
            ResourceHelper resources,
            EventBus eventBus,
            Observable<Integer> maximumValue,
            Observable<Integer> minimumValue,
            Observable<Integer> incrementValue,
            @Nullable Action1<Integer> primaryAction,
            @Nullable Action1<Integer> secondaryAction,
            Observable<String> title,
            Observable<String> description,
            Observable<String> buttonText,
            Observable<String> secondaryButtonText,
            Observable<String> dismissButtonText,
            int defaultValue) {

        super(resources, eventBus);

        this.maximumValue = maximumValue;
        this.minimumValue = minimumValue;
        this.incrementValue = incrementValue;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.secondaryButtonText = secondaryButtonText;
        this.dismissButtonText = dismissButtonText;

        durationSeconds.set(defaultValue);
    }

    @Override
    public Observable<Integer> minimum() {
        // The map records each minimum in currentValue as a side effect while passing it on
        // unchanged, so currentValue only changes while something subscribes to minimum().
        return minimumValue.map(minimumValue -> {
            return this.storeValue(minimumValue);
        });
    }

    private Integer storeValue(Integer newValue) {
        this.currentValue = newValue;
        return newValue;
    }

    @NonNull
    @Override
    public Observable<Boolean> isRightButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getLeftText() {
        return buttonText;
    }

    @NonNull
    @Override
    public Command getMiddleCommand() {
        return new FunctionCommand(()->confirm());
    }

    private Observable confirm() {
        durationSeconds.set(currentValue);
        invokeAction(primaryAction);
        // With no primary action, the dialog stays open after the error is logged; with one, it
        // closes after the callback returns.
        if (primaryAction != null) {
            close();
        }
        return Observable.just(null);
    }

    private void invokeAction(Action1<Integer> action) {
        if (action != null) {
            // durationSeconds is read at call time, so the action receives whatever the picker or
            // confirm() set last.
            action.call(durationSeconds.get());
        }
        else {
            // A null action does not throw; the click is logged and otherwise does nothing.
            logger.error("Action for button is not set. No action will be performed");
        }
    }

    @NonNull
    @Override
    public Observable<Boolean> isMiddleButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getMiddleText() {
        return secondaryButtonText;
    }

    @Override
    public Observable<Integer> maximum() {
        return maximumValue;
    }

    @Override
    public void onDurationChanged(ComplexDurationPicker view, int duration) {
        // User changes only update durationSeconds, which then flows back out through duration().
        durationSeconds.set(duration);
    }

    @NonNull
    @Override
    public Observable<String> getDescription() {
        return description;
    }

    @NonNull
    @Override
    public Observable<String> getTitle() {
        return title;
    }

    @Override
    public Observable<Integer> increment() {
        return incrementValue;
    }

    @NonNull
    @Override
    public Observable<String> getRightText() {
        return dismissButtonText;
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        return new FunctionCommand(() -> cancel());
    }

    private Observable cancel() {
        // Unlike confirm(), cancel closes even when no secondary action is set.
        invokeAction(secondaryAction);
        close();
        return Observable.just(null);
    }

    @Override
    public Observable<Integer> duration() {
        // The picker view binds this stream to setDuration, so every change to durationSeconds
        // reaches the picker.
        return durationSeconds.observe();
    }

}
