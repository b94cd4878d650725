/*
 * Shows an MCP enum option source as an object-recognition style dialog. The image, action text
 * and status text come straight from the data source, and the hint list is the base class's option
 * items. The string selection it inherits is exposed as an integer index, and that index is read
 * and written through getOptions(), so index and value follow the same option list.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumOptionDataSource;

import java.util.List;

import ma.bindings.property.BaseProperty;

import org.greenrobot.eventbus.EventBus;

public class EnumControlDialog extends McpEnumControlDialogBase implements ObjectRecognitionDialogContract {

    /**
     * Index view over the inherited selectedValue. get returns the value's position in
     * getOptions(), or -1 when it is absent. set stores the option at that position and throws for
     * an index outside the list. For example, with options [Low, High] and High selected, get
     * gives 1.
     */
    private final BaseProperty<Integer> selectedIndex = new BaseProperty<Integer>(){
        @Override
        public rx.Observable<Integer> observe() {
            return selectedValue.observe().map(this::toIndex);
        }

        @Override
        public Integer get() {
            return getOptions().get().indexOf(selectedValue.get());
        }

        @Override
        public void set(Integer integer) {
            selectedValue.set(getOptions().get().get(integer));
        }

        private Integer toIndex(String ignored) {
            return get();
        }
    };

    public EnumControlDialog(ResourceHelper resources, EventBus eventBus, @NonNull McpEnumOptionDataSource dataSource) {
        super(resources, eventBus, dataSource);
    }

    @Override
    @NonNull
    public rx.Observable<Drawable> getImage() {
        return dataSource.getIcon();
    }

    @Override
    @NonNull
    public rx.Observable<String> getActionText() {
        return dataSource.getMaxLabel();
    }

    @Override
    @NonNull
    public rx.Observable<String> getStatusText() {
        return dataSource.getHint();
    }

    @Override
    @NonNull
    public BaseProperty<Integer> getVisibility() {
        return selectedIndex;
    }

    @Override
    @NonNull
    public rx.Observable<List<String>> getHints() {
        return getOptionsObservable();
    }
}
