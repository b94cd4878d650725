/*
 * Drives the alarm clock dialog's three buttons over a list of AlarmClockDuration tabs. The left
 * button uses the close string and the right button uses the start string, and the base class
 * supplies their commands. The middle button, labelled reset, runs onClose(). That method passes
 * applyDuration to the inherited performAction, so a duration is reset and handed to the onApply
 * callback, and then the dialog closes.
 */
package com.telvivel.homeconnect.app.control_dialogs.alarm_clock;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.TabbedControlDialogModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public class AlarmClockDialogViewModel extends TabbedControlDialogModel<AlarmClockDuration> {
    private final Action1<AlarmClockDuration> onApply;

    public AlarmClockDialogViewModel(@NonNull ResourceHelper resourceHelper,
                                     EventBus eventBus,
                                     @NonNull Observable<String> title,
                                     @NonNull Observable<String> description,
                                     @NonNull List<AlarmClockDuration> tabs,
                                     @NonNull Action1<AlarmClockDuration> onApply,
                                     @NonNull Action1<AlarmClockDuration> onClose) {
        // The onClose argument goes to the base class and is separate from the private onClose()
        // method below.
        super(resourceHelper, eventBus, title, description, tabs, onClose);
        this.onApply = onApply;
    }

    private Observable onClose() {
        performAction(this::applyDuration);
        close();
        return Observable.just(null);
    }

    /**
     * resetDuration() puts the duration back to the model's stored current value, so onApply
     * receives that value rather than the picked one; for example, once getMinimum() has emitted
     * 5, a picked 30 is sent as 5.
     */
    private void applyDuration(AlarmClockDuration model) {
        model.resetDuration();
        onApply.call(model);
    }

    @NonNull
    @Override
    public Observable<Boolean> isRightButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.control_dialog_complex_timepicker_close_button_title));

    }

    @NonNull
    @Override
    public Command getMiddleCommand() {
        return new FunctionCommand(() -> onClose());
    }

    @NonNull
    @Override
    public Observable<Boolean> isMiddleButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getMiddleText() {
        return Observable.just(resources.getString(R.string.oven_cavity_alarm_control_dialog_reset_button));
    }

    @NonNull
    @Override
    public Observable<String> getRightText() {
        return Observable.just(resources.getString(R.string.oven_cavity_alarm_control_dialog_start_button));
    }
}
