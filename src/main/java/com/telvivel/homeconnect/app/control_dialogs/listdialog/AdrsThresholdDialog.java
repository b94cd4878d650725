/*
 * Picker dialog for a detergent-tablet threshold between 0 and 100. On confirm it saves the chosen
 * value over REST, and only after that request completes can it also end the session. The options,
 * labels, initial value and confirm action are built by static factories, because they must exist
 * before the super constructor call.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import static rx.Observable.just;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsOrderState;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsState;
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings;
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AdrsThresholdDialog extends GenericPickerDialog<Integer> {

  /**
   * Passing MAX_THRESHOLD + 1 to createThresholdOptions gives the values 0 through 100, that is
   * 101 entries.
   */
  private static final int MAX_THRESHOLD = 100;
  /**
   * Used only when the settings have no stored quantity.
   */
  private static final int DEFAULT_THRESHOLD = 5;

  public AdrsThresholdDialog(@NonNull ResourceHelper resources,
                             @NonNull EventBus eventBus,
                             @NonNull String detergentTabletsSettingsUid,
                             @NonNull RestClient rest,
                             @NonNull AmazonDashSettings amazonDashSettings,
                             @NonNull DishwasherTabCounterData dishwasherTabCounterData,
                             boolean removeSessionIfNeeded) {
    super(resources,
        eventBus,
        just(resources.getString(R.string.settings_adrs_threshold_cell_title)),
        just(resources.getString(R.string.settings_adrs_threshold_cell_description)),
        createThresholdOptions(MAX_THRESHOLD + 1),
        createThresholdLabeler(resources),
        createInitialThreshold(amazonDashSettings),
        createThresholdSetter(detergentTabletsSettingsUid, rest, amazonDashSettings, dishwasherTabCounterData,
            removeSessionIfNeeded));
  }

  /**
   * max is exclusive, so max = 101 yields the values 0 to 100.
   */
  private static BaseProperty<List<Integer>> createThresholdOptions(int max) {
    final List<Integer> options = ListUtils.listOf();
    for (int i = 0; i < max; i++) {
      options.add(i);
    }
    return Value2.create(options);
  }

  @NonNull
  private static Action1<Integer> createThresholdSetter(@NonNull String detergentTabletsSettingsUid,
                                                        @NonNull RestClient rest,
                                                        @NonNull AmazonDashSettings amazonDashSettings,
                                                        @NonNull DishwasherTabCounterData dishwasherTabCounterData,
                                                        boolean removeSessionIfNeeded) {
    // The settings and the tab counter are read when the REST call completes, not when the user
    // confirms, so the check uses their state at that later moment.
    return threshold -> {
      rest.setAdrsThreshold(detergentTabletsSettingsUid, threshold).done(aVoid -> {
        if (removeSessionIfNeeded) {
          // A session is removed only if all three conditions hold: removeSessionIfNeeded is set,
          // the settings are ACTIVE with order state POSSIBLE, and the available tabs are at or
          // below the new threshold.
          boolean isActive = (amazonDashSettings.getState() == AmazonDashSettingsState.ACTIVE
                              && amazonDashSettings.getOrderState() == AmazonDashSettingsOrderState.POSSIBLE);
          // The comparison includes equality; for example, 5 available tabs with a threshold of 5
          // gives true, while 6 tabs with a threshold of 5 gives false.
          boolean isLesser = dishwasherTabCounterData.getAvailableTabs() <= threshold;

          if (isLesser && isActive) {
            rest.removeSession(detergentTabletsSettingsUid);
          }
        }
      });
    };
  }

  @NonNull
  private static Observable<Integer> createInitialThreshold(@NonNull AmazonDashSettings amazonDashSettings) {
    // A null quantity falls back to 5; the result is a single value, so the preselection does not
    // follow later changes.
    return just(amazonDashSettings.getQuantity() != null ? amazonDashSettings.getQuantity() : DEFAULT_THRESHOLD);
  }

  @NonNull
  private static Func1<Integer, String> createThresholdLabeler(@NonNull ResourceHelper resources) {
    // Every number is formatted with the same resource string; for example, 7 becomes that string
    // with 7 inserted.
    return number -> resources.formatResString(R.string.dishwasher_detergenttablets_alert_picker_selectionmode, number);
  }
}
