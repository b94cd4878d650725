/*
 * Picker for how many detergent tablets remain, offering 0 to 100. The preselection follows the
 * counter's available-tab stream, and confirming passes the chosen count to fetchItemWithCount.
 * The options, labels and confirm action come from static factories so they can be passed to the
 * super constructor; Cancel only logs an error and closes.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import static rx.Observable.just;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;
import rx.functions.Func1;

public class RemainingTabletsDialog extends GenericPickerDialog<Integer> {
  private static final int MIN_TABLETS = 0;
  /**
   * With MIN_TABLETS = 0, the inclusive range holds 101 values.
   */
  private static final int MAX_TABLETS = 100;

  public RemainingTabletsDialog(ResourceHelper resources,
                                EventBus eventBus,
                                String detergentTabletsSettingsUid,
                                RestClient rest,
                                DishwasherTabCounterData dishwasherTabCounterData) {
    super(resources,
        eventBus,
        just(resources.getString(R.string.control_dialog_change_remaining_tablets_title)),
        just(resources.getString(R.string.control_dialog_change_remaining_tablets_description)),
        createRangeOptions(MIN_TABLETS, MAX_TABLETS),
        createTabletsLabeler(resources),
        dishwasherTabCounterData.getAvailableTabsObservable(),
        createTabletsSetter(detergentTabletsSettingsUid, rest));
  }

  private static BaseProperty<List<Integer>> createRangeOptions(int min, int max) {
    final List<Integer> options = ListUtils.listOf();
    // Both bounds are inclusive; for example, min 0 and max 2 gives 0, 1, 2.
    for (int i = min; i <= max; i++) {
      options.add(i);
    }
    return Value2.create(options);
  }

  @NonNull
  private static Action1<Integer> createTabletsSetter(String detergentTabletsSettingsUid, RestClient rest) {
    // The chosen count is passed on unchanged along with the settings uid.
    return number -> rest.fetchItemWithCount(detergentTabletsSettingsUid, number);
  }
  @NonNull
  private static Func1<Integer, String> createTabletsLabeler(ResourceHelper resources) {
    // Uses the same resource string as the other tablet pickers, so counts and thresholds look
    // alike.
    return number -> resources.formatResString(R.string.dishwasher_detergenttablets_alert_picker_selectionmode, number);
  }
}
