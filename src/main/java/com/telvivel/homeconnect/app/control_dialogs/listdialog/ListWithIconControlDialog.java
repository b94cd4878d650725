/*
 * Adapts the generic single-choice ActionDialog to the object-recognition dialog contract. The
 * icon, action text and status text are fixed observables supplied by the caller. The hints are
 * the current options turned into labels with the label mapper, and the selection is exposed as an
 * index into the options. The shorter constructor delegates with no icon provider and no cancel
 * action.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.utils.LazyConvertedList;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ListWithIconControlDialog<T> extends ActionDialog<T> implements ObjectRecognitionDialogContract {
    private final rx.Observable<String> actionText;
    private final rx.Observable<String> statusText;
    private final rx.Observable<Drawable> icon;

    /**
     * Index view over the inherited selectedValue. get looks the value up in the current options,
     * and indexOf gives -1 when it is absent. set stores options.get().get(index) and throws for
     * an index outside the list. observe recomputes get each time the value changes. For example,
     * with options [A, B, C], selecting B gives 1, and set(2) stores C.
     */
    private final BaseProperty<Integer> selectedIndex = new BaseProperty<Integer>(){
        @Override
        public rx.Observable<Integer> observe() {
            return selectedValue.observe().map(this::toIndex);
        }

        @Override
        public Integer get() {
            return options.get().indexOf(selectedValue.get());
        }

        @Override
        public void set(Integer integer) {
            selectedValue.set(options.get().get(integer));
        }

        private Integer toIndex(Object ignored) {
            return get();
        }
    };

    public ListWithIconControlDialog(ResourceHelper resources, EventBus eventBus, rx.Observable<String> title, rx.Observable<String> description, ObservableValue<List<T>> options, rx.functions.Func1<T, String> labelMapper, @Nullable rx.Observable<T> initialValue, @Nullable Action1<T> confirmAction, rx.Observable<String> actionText, rx.Observable<String> statusText, rx.Observable<Drawable> icon) {

        this(resources, eventBus, title, description, options, labelMapper, null, initialValue, confirmAction, null, actionText, statusText, icon);
    }

    public ListWithIconControlDialog(ResourceHelper resources, EventBus eventBus, rx.Observable<String> title, rx.Observable<String> description, ObservableValue<List<T>> options, rx.functions.Func1<T, String> labelMapper, @Nullable rx.functions.Func1<T, rx.Observable<Drawable>> iconProvider, @Nullable rx.Observable<T> initialValue, @Nullable Action1<T> confirmAction, @Nullable Action1<T> cancelAction, rx.Observable<String> actionText, rx.Observable<String> statusText, rx.Observable<Drawable> icon) {
        super(resources, eventBus, title, description, options, labelMapper, iconProvider, initialValue, confirmAction, cancelAction);
        this.actionText = actionText;
        this.statusText = statusText;
        this.icon = icon;
    }

    /**
     * Raw-typed so that it fits the map over options.observe(). Each element becomes its label
     * through labelMapper, so three options give three labels in the same order.
     */
    private List wrapOptions(List list){
        return new LazyConvertedList<>(list, labelMapper::call);
    }

    @Override
    @NonNull
    public rx.Observable<Drawable> getImage() {
        return icon;
    }

    @Override
    @NonNull
    public rx.Observable<String> getActionText() {
        return actionText;
    }

    @Override
    @NonNull
    public rx.Observable<String> getStatusText() {
        return statusText;
    }

    @Override
    @NonNull
    public BaseProperty<Integer> getVisibility() {
        return selectedIndex;
    }

    @Override
    @NonNull
    public rx.Observable<List<String>> getHints() {
        // Emits a new label list each time the options observable emits.
        return options.observe().map(this::wrapOptions);
    }
}
