/*
 * Holds a pending numeric value for a McpCheckBoxDataSource widget. setValue updates the property,
 * and getValueText() formats each new value through the widget. The OK button writes the value
 * into the widget and closes the dialog. The title comes from the widget, the description is
 * empty, and the left button is labelled cancel, with its command left to the base class.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpCheckBoxDataSource;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class NumericDialogViewModel extends BaseControlDialogModel implements NumericDialogModel {
    private final McpCheckBoxDataSource widget;
    /**
     * Starts at 0 until setValue is called, so confirming right away writes 0 to the widget.
     */
    private final BaseProperty<Double> value = new Value2<>(0d);

    public NumericDialogViewModel(ResourceHelper resourceHelper, EventBus eventBus, McpCheckBoxDataSource widget) {
        super(resourceHelper, eventBus);
        this.widget = widget;
    }

    @NonNull
    @Override
    public McpCheckBoxDataSource getWidget() {
        return widget;
    }

    @Override
    public void setValue(double value) {
        this.value.set(value);
    }

    @NonNull
    @Override
    public Observable<Boolean> isRightButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.settings_appliance_cancel_button));
    }

    @Override
    public Observable<String> getValueText() {
        // For example, setValue(2.5) emits widget.formatLabel(2.5, false).
        return value.observe().map(this::formatValue);
    }

    @NonNull
    @Override
    public Observable<String> getDescription() {
        return Observable.just("");
    }

    @NonNull
    @Override
    public Observable<String> getTitle() {
        // The widget title is read once, at the time this method is called.
        return Observable.just(widget.getTitle());
    }

    @NonNull
    @Override
    public Observable<String> getRightText() {
        return Observable.just(resources.getString(R.string.settings_app_settings_ok_button));
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        // The command argument is ignored.
        return new FunctionCommand(model -> onConfirm());
    }

    public Observable onConfirm() {
        applyValue();
        return null;
    }

    private Observable applyValue() {
        // The widget gets the value before close() runs.
        widget.setValue(value.get());
        close();
        return null;
    }

    private String formatValue(Double setpoint) {
        return widget.formatLabel(setpoint, false);
    }
}
