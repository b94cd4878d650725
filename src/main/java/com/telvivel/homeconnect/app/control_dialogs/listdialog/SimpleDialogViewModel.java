/*
 * Adapts a TextValuesViewModel into a three-button control dialog. The title comes from its
 * secondary text. The middle button takes its primary text and first command, and the right button
 * takes its tertiary text and second command. Only the left button is handled here: it shows the
 * dismiss label and closes the dialog. No description is supplied, and value() passes the wrapped
 * model's value straight through.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.TextValuesViewModel;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class SimpleDialogViewModel extends BaseControlDialogModel implements ValueDialogViewModel {

    private final TextValuesViewModel viewModel;

    public SimpleDialogViewModel(ResourceHelper resources, EventBus eventBus, TextValuesViewModel viewModel) {
        super(resources, eventBus);
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public Observable<Boolean> isRightButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.controldialog_dismiss_button_title));
    }

    @NonNull
    @Override
    public Command getMiddleCommand() {
        return viewModel.getFirstCommand();
    }

    private Observable closeDialog() {
        close();
        return Observable.just(null);
    }

    @NonNull
    @Override
    public Observable<Boolean> isMiddleButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getMiddleText() {
        return viewModel.getPrimaryText();
    }

    @NonNull
    @Override
    public Observable<String> getDescription() {
        // Emits null, so no description is supplied.
        return Observable.just(null);
    }

    @NonNull
    @Override
    public Observable<String> getTitle() {
        return viewModel.getSecondaryText();
    }

    @NonNull
    @Override
    public Command getLeftCommand() {
        // The left command is the only one in this class that closes the dialog; the middle and
        // right commands do whatever the wrapped model defines.
        return new FunctionCommand(() -> closeDialog());
    }

    @NonNull
    @Override
    public Observable<String> getRightText() {
        return viewModel.getTertiaryText();
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        return viewModel.getSecondCommand();
    }

    @Override
    public Observable<String> value() {
        return viewModel.value();
    }
}
