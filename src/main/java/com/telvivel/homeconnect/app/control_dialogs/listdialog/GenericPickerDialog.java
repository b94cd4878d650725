/*
 * Base picker that shows a list of T values as text labels and tracks the chosen one by its
 * position. Labels come from labelMapper applied to the options, and a picked index is turned back
 * into a value in selectedValue. The selected index is derived from that value, so every change to
 * the selection, including a change from initialValue, moves the picker.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.utils.LazyConvertedList;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.property.ObservableValue;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class GenericPickerDialog<T> extends ActionDialog<T> implements OptionPicker {

  public GenericPickerDialog(ResourceHelper resources,
                             EventBus eventBus,
                             Observable<String> title,
                             Observable<String> description,
                             ObservableValue<List<T>> options,
                             Func1<T, String> labelMapper,
                             @Nullable Func1<T, Observable<Drawable>> iconProvider,
                             @Nullable Observable<T> initialValue,
                             @Nullable Action1<T> cancelAction,
                             @Nullable Action1<T> confirmAction) {
    // This constructor takes cancelAction before confirmAction, the reverse of ActionDialog's
    // order, and swaps them back when passing them on; callers must use this order.
    super(resources, eventBus, title, description, options, labelMapper, iconProvider, initialValue, confirmAction,
        cancelAction);
  }

  public GenericPickerDialog(ResourceHelper resources,
                             EventBus eventBus,
                             Observable<String> title,
                             Observable<String> description,
                             ObservableValue<List<T>> options,
                             Func1<T, String> labelMapper,
                             @Nullable Observable<T> initialValue,
                             @Nullable Action1<T> confirmAction) {
    super(resources, eventBus, title, description, options, labelMapper, initialValue, confirmAction);
  }

  @Override
  public Observable<List<String>> observeOptionLabels() {
    // The labels are rebuilt whenever the options list emits, so they stay aligned by index with
    // options.get().
    return options.observe().map(this::toLabelledList);
  }

  @Override
  public void onIndexSelected(int selectedIndex) {
    // The index is read against the current options list; an index outside it makes List.get
    // throw.
    selectedValue.set(options.get().get(selectedIndex));
  }

  @Override
  public Observable<Integer> observeSelectedIndex() {
    // A value that is not in the current options maps to -1 through List.indexOf.
    return selectedValue.observe().map(this::indexOfValue);
  }

  private Integer indexOfValue(T value) {
    // Matching uses equals(), so the first matching entry wins if the list contains duplicates.
    return options.get().indexOf(value);
  }

  private List toLabelledList(List<T> options) {
    // Labels are made by LazyConvertedList from the options and labelMapper, with no separate list
    // built here.
    return new LazyConvertedList<>(options, labelMapper::call);
  }

}
