/*
 * Picker for the low-tablet notification threshold, offering the values 1 to 100. The preselection
 * follows the device's current threshold, and confirming writes the chosen value with
 * setIntegerValue. It uses the short constructor, so Cancel only logs an error and closes.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import static rx.Observable.just;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

public class LackTabsNotificationDialog extends GenericPickerDialog<Integer> {
  /**
   * The range starts at 1, unlike the 0-based ranges of the other tablet pickers.
   */
  private static final int MIN_THRESHOLD = 1;
  private static final int MAX_THRESHOLD = 100;

  public LackTabsNotificationDialog(ResourceHelper resources,
                                    EventBus eventBus,
                                    String notificationThresholdUid,
                                    RestClient rest,
                                    DishwasherTabCounterData dishwasherTabCounterData) {
    super(resources,
        eventBus,
        just(resources.getString(R.string.control_dialog_change_tabs_lack_notifcation_threshold_title)),
        just(resources.getString(R.string.control_dialog_change_tabs_lack_notifcation_threshold_description)),
        Value2.create(createRangeList(MIN_THRESHOLD, MAX_THRESHOLD)),
        number -> resources.formatResString(R.string.dishwasher_detergenttablets_alert_picker_selectionmode, number),
        dishwasherTabCounterData.getTabsLackThresholdObservable().startWith(MIN_THRESHOLD),
        number -> rest.setIntegerValue(notificationThresholdUid, number));
  }

  /**
   * Both ends are inclusive; min 1 and max 100 give 100 entries.
   */
  private static List<Integer> createRangeList(int min, int max) {
    final List<Integer> options = ListUtils.listOf();
    for (int i = min; i <= max; i++) {
      options.add(i);
    }
    return options;
  }
}
