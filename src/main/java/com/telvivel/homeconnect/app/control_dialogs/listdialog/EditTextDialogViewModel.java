/*
 * Drives a dialog with one text field. Cancel on the left runs the optional onCancel callback and
 * closes the dialog. Confirm on the right is built with canConfirm(), which emits true while the
 * text is non-empty. Pressing Confirm focuses the field, and only when the text model's enabled
 * signal is true does it pass the current text to onConfirm and close. The title and description
 * streams are passed through unchanged.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModel;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.jetbrains.annotations.NotNull;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class EditTextDialogViewModel extends BaseControlDialogModel implements EditTextControlDialogViewModel {
    private final Observable<String> title;
    private final Observable<String> description;
    private final EditTextModel textModel;
    private final Action1<String> onConfirm;
    @Nullable
    private final Action0 onCancel;

    public EditTextDialogViewModel(ResourceHelper resourceHelper, EventBus eventBus,
                                   Observable<String> title,
                                   Observable<String> description,
                                   EditTextModel textModel,
                                   Action1<String> onConfirm) {
        this(resourceHelper, eventBus, title, description, textModel, onConfirm, null);
    }

    public EditTextDialogViewModel(ResourceHelper resourceHelper, EventBus eventBus,
                                   Observable<String> title,
                                   Observable<String> description,
                                   EditTextModel textModel,
                                   Action1<String> onConfirm,
                                   @Nullable Action0 onCancel) {
        super(resourceHelper, eventBus);
        this.title = title;
        this.description = description;
        this.textModel = textModel;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    /**
     * The button argument is ignored; the empty Observable completes at once without emitting
     * anything.
     */
    private Observable cancel(Object button) {
        if (this.onCancel != null) {
            this.onCancel.call();
        }
        close();
        return Observable.empty();
    }

    private Observable confirm() {
        // Focus is set on every press, whether or not the dialog then confirms.
        textModel.isFocused().set(true);

        // Boolean.TRUE.equals treats a null signal like false: in both cases the text is not sent
        // and the dialog stays open.
        if (Boolean.TRUE.equals(textModel.getEnabledSignal().get())) {
            onConfirm.call(textModel.getText().get());
            close();
        }
        return Observable.just(null);
    }

    /**
     * Emits once per text value. TextUtils.isEmpty counts both null and "" as empty, so "a" maps
     * to true and "" maps to false. Because the method is protected, subclasses can replace the
     * rule.
     */
    protected Observable<Boolean> canConfirm() {
        return textModel
                .getText()
                .observe()
                .map(text -> !TextUtils.isEmpty(text));
    }

    @NonNull
    @Override
    public Observable<Boolean> isRightButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.edit_text_control_dialog_cancel_button_title));
    }

    @NotNull
    @Override
    public EditTextModel getEditTextViewModel() {
        return this.textModel;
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

    @NonNull
    @Override
    public Command getLeftCommand() {
        return new FunctionCommand(button -> cancel(button));
    }

    @NonNull
    @Override
    public Observable<String> getRightText() {
        return Observable.just(resources.getString(R.string.edit_text_control_dialog_confirm_button_title));
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        // Each call builds a new command with its own canConfirm() stream.
        return new FunctionCommand(() -> confirm(), canConfirm());
    }
}
