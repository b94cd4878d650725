/*
 * Drives a confirm/cancel dialog around a cooking widget model. Each button runs its callback if
 * one was given and then closes the dialog. The confirm command is built together with the widget
 * model's isEnabled() stream. The button labels reuse the edit-text dialog's cancel and confirm
 * strings, and the title and description are passed through.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.CookingZonesViewModel;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action0;

public class WidgetDialogViewModel extends BaseControlDialogModel implements WidgetDialogModel {
    private final Observable<String> title;

    private final Observable<String> description;
    /**
     * Stored as CookingCommonViewModel but returned from getWidgetModel() as
     * CookingZonesViewModel, so the first type must be assignable to the second.
     */
    private final CookingCommonViewModel widgetModel;
    private final Action0 onConfirm;
    private final Action0 onCancel;

    /**
     * Takes the event bus before the resources, the reverse of the base constructor's order.
     */
    public WidgetDialogViewModel(EventBus eventBus, ResourceHelper resource,
                                 Observable<String> title,
                                 Observable<String> description,
                                 CookingCommonViewModel widgetModel,
                                 Action0 onConfirm,
                                 Action0 onCancel) {
        super(resource, eventBus);
        this.title = title;
        this.description = description;
        this.widgetModel = widgetModel;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }


    /**
     * A null callback is skipped; the dialog closes either way, and the button argument is unused.
     */
    private Observable cancel(Object button) {
        if (this.onCancel != null) {
            this.onCancel.call();
        }
        close();
        return Observable.just(null);
    }

    /**
     * The callback runs before close(), while the dialog is still open.
     */
    private Observable confirm(Object button) {
        if (this.onConfirm != null) {
            this.onConfirm.call();
        }
        close();
        return Observable.just(null);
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
    public CookingZonesViewModel getWidgetModel() {
        return this.widgetModel;
    }

    @NonNull
    @Override
    public Observable<String> getRightText() {
        return Observable.just(resources.getString(R.string.edit_text_control_dialog_confirm_button_title));
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        // isEnabled() is read from the widget model each time a command is built.
        return new FunctionCommand(button -> confirm(button), this.widgetModel.isEnabled());
    }

}
