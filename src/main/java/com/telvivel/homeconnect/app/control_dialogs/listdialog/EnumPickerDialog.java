/*
 * Single-select list dialog over the string options of an enum data source. It combines the
 * options, their display names and their enabled states into one list of SelectableItem objects,
 * which it rebuilds whenever any of the three emits. The selected option is the selectedValue
 * exposed by getSelectedItem.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumOptionDataSource;

import java.util.List;

import ma.bindings.property.BaseProperty;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class EnumPickerDialog extends McpEnumControlDialogBase implements ListDialogModel<String> {


  public EnumPickerDialog(ResourceHelper resources, EventBus eventBus,  @NonNull McpEnumOptionDataSource dataSource) {
    super(resources, eventBus, dataSource);
  }

  @Override
  public Observable<List<SelectableItem<String>>> getItems() {
    // combineLatest emits only after all three sources have emitted, and then again whenever any
    // one of them emits.
    return Observable.combineLatest(getOptions().observe(),
        getOptionsObservable(), dataSource.getEnabledStates(),
        (options, optionsNames, enabled) -> {
          final List<SelectableItem<String>> list = ListUtils.listOf();
          // The loop runs over the options list, so a shorter names list or enabled list does not
          // cut the result short.
          final List<String> optionsCopy = ListUtils.cloneToList(options);
          final List<String> optionsNamesCopy = ListUtils.cloneToList(optionsNames);
          final List<Boolean> enabledCopy = ListUtils.cloneToList(enabled);
          for (int i = 0; i < optionsCopy.size(); i++) {
            // getOrNull yields null for a missing index; for example, 3 options with 2 names gives
            // the third item a null name.
            String name = ListUtils.getOrNull(optionsNamesCopy, i);
            Observable<Boolean> targetList = Observable.just(ListUtils.getOrNull(enabledCopy, i));
            list.add(new SelectableItem<>(optionsCopy.get(i), name));
          }
          return list;
        });
  }

  @Override
  public BaseProperty<String> getSelectedItem() {
    return selectedValue;
  }

  @Override
  public Observable<Boolean> getSelectable() {
    // Always false here.
    return Observable.just(false);
  }

  @Override
  public int getItemBackgroundRes() {
    return R.drawable.list_enum_control_dialog_item_background;
  }

  @Override
  public boolean isMultiSelect() {
    // Single selection only, matching the one shared selectedValue.
    return false;
  }

  @Override
  public int getTextColorRes() {
    return R.color.list_enum_control_dialog_item_hcblue_text_selector;
  }
}
