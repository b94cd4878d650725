/*
 * Base for confirm/cancel dialogs that pick one string value from an MCP enum data source. The
 * working selection lives in selectedValue. Once setCloseListener is called, it receives the data
 * source's values. The right-hand confirm command writes it back with setValue and then closes,
 * and close also ends that binding. Title and description are read from the data source when
 * requested, while the left and right texts are fixed cancel and confirm labels.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumOptionDataSource;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

abstract public class McpEnumControlDialogBase extends BaseControlDialogModel {
    protected final McpEnumOptionDataSource dataSource;
    /**
     * Starts unset and only receives the data source's value after setCloseListener binds it. A
     * user choice stored here is what confirmSelection sends back.
     */
    protected final BaseProperty<String> selectedValue = new Value2<>();
    protected final CommandBinder log = new LoggingBinder();

    protected McpEnumControlDialogBase(ResourceHelper resources, EventBus eventBus, @NonNull McpEnumOptionDataSource dataSource) {
        super(resources, eventBus);
        this.dataSource = dataSource;
    }

    @NonNull
    protected ObservableValue<List<String>> getOptions() {
        return dataSource.getOptions();
    }

    @NonNull
    @Override
    public rx.Observable<Boolean> isRightButtonVisible() {
        return rx.Observable.just(true);
    }

    @NonNull
    @Override
    public rx.Observable<String> getLeftText() {
        return rx.Observable.just(resources.getString(R.string.list_control_dialog_button_cancel));
    }

    @NonNull
    @Override
    public rx.Observable<String> getRightText() {
        return rx.Observable.just(resources.getString(R.string.list_control_dialog_button_confirm));
    }

    protected rx.Observable<List<String>> getOptionsObservable() {
        return dataSource.getItems();
    }

    @NonNull
    @Override
    public rx.Observable<String> getTitle() {
		return rx.Observable.just(dataSource.getTitle());
    }

    @NonNull
    @Override
    public rx.Observable<String> getDescription() {
        return rx.Observable.just(dataSource.getDescription());
    }

    @Override
    public void close() {
        // Unbinds after the base close, so the tracking started in setCloseListener ends with the
        // dialog. Tracking starts again only through another setCloseListener call.
        super.close();
        log.unbindAll();
    }

    /**
     * Sends the current selection to the data source first, then closes, which also unbinds the
     * tracker. It completes without emitting.
     */
    private rx.Observable confirmSelection() {
        dataSource.setValue(selectedValue.get());
        close();
        return rx.Observable.empty();
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        return new FunctionCommand(() -> confirmSelection());
    }

    @Override
    public void setCloseListener(@NonNull BaseControlDialogModel.CloseListener closeListener) {
        super.setCloseListener(closeListener);
        // Binding starts here, so every value the source emits from now on is written into
        // selectedValue and replaces a pending user choice.
        log.track(dataSource.getValue(), selectedValue::set);
    }
}
