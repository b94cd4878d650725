/*
 * Single-choice list dialog model built on ActionDialog. It turns the option list into
 * SelectableItems using the label mapper and, when one was given, the icon provider. The inherited
 * selectedValue is exposed as the selected item. Multi-select is off, and the item background and
 * text colour are fixed resources. Only the third constructor sets the selectable flag; the others
 * leave it null, which getSelectable reports as false.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.LazyConvertedList;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SingleSelectListControlDialog<T> extends ActionDialog<T> implements ListDialogModel<T> {

    /**
     * Null unless the third constructor supplied it; it is read only through getSelectable.
     */
    @Nullable
    private Observable<Boolean> selectable;

    public SingleSelectListControlDialog(ResourceHelper resources, EventBus eventBus, Observable<String> title, Observable<String> description, ObservableValue<List<T>> options, Func1<T, String> labelMapper, @Nullable Func1<T, Observable<Drawable>> iconProvider, @Nullable Observable<T> initialValue, @Nullable Action1<T> confirmAction, @Nullable Action1<T> cancelAction) {
        super(resources, eventBus, title, description, options, labelMapper, iconProvider, initialValue, confirmAction, cancelAction);
    }

    public SingleSelectListControlDialog(ResourceHelper resources, EventBus eventBus, Observable<String> title, Observable<String> description, ObservableValue<List<T>> options, Func1<T, String> labelMapper, @Nullable Observable<T> initialValue, @Nullable Action1<T> confirmAction) {
        super(resources, eventBus, title, description, options, labelMapper, initialValue, confirmAction);
    }

    public SingleSelectListControlDialog(ResourceHelper resources, EventBus eventBus, Observable<String> title, Observable<String> description, ObservableValue<List<T>> options, Observable<Boolean> selectable, Func1<T, String> labelMapper, @Nullable Func1<T, Observable<Drawable>> iconProvider, @Nullable Observable<T> initialValue, @Nullable Action1<T> confirmAction, @Nullable Action1<T> cancelAction) {
        super(resources, eventBus, title, description, options, labelMapper, iconProvider, initialValue, confirmAction, cancelAction);
        this.selectable = selectable;
    }

    /**
     * Create a SelectableItem
     *
     * @param value The value of the item
     * @return New instance of the item
     */
    private SelectableItem createItem(Object value) {
        // The unchecked cast relies on the options holding T values. The item is created without
        // an image.
        return new SelectableItem<>(value, labelMapper.call((T) value));
    }

    /**
     * Create a SelectableItem including the image represented by the value
     *
     * @param value The value of the item
     * @return New instance of the item
     */
    private SelectableItem createItemWithImage(Object value) {
        // getItems chooses this factory only when iconProvider is non-null, so the call here never
        // meets a null provider.
        return new SelectableItem<>(value, labelMapper.call((T) value), iconProvider.call((T) value));
    }

    @Override
    public Observable<List<SelectableItem<T>>> getItems() {
        // Picks the factory once per call. With no icon provider, the items are built without
        // images.
        LazyConvertedList.Converter<SelectableItem<T>, T> itemFactory = iconProvider == null ? this::createItem : this::createItemWithImage;
        // onBackpressureLatest keeps only the newest option list when the consumer falls behind.
        // Each emitted list is wrapped in a LazyConvertedList that uses itemFactory as its
        // converter.
        return options.observe().onBackpressureLatest()
                .map(values -> new LazyConvertedList<>(values, itemFactory));
    }

    @Override
    public BaseProperty<T> getSelectedItem() {
        return selectedValue;
    }

    @Override
    public int getItemBackgroundRes() {
        return R.drawable.list_enum_control_dialog_item_background;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public int getTextColorRes() {
        return R.color.list_enum_control_dialog_item_hcblue_text_selector;
    }

    @Override
    public Observable<Boolean> getSelectable() {
        // With no selectable observable, this reports false; per ListDialogModel, the view then
        // shows the items rather than a loading spinner.
        return selectable != null ? selectable : Observable.just(false);
    }
}
