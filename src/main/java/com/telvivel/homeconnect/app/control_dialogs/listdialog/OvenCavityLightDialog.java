/*
 * Dismiss-only dialog that lists one confirmable toggle for each light key that the oven view
 * model reports. Each time the key list emits, a new list of toggles is built, keeping only keys
 * for which the appliance has a generic property. Visibility filtering and scheduling are done by
 * ScheduledItemsDialog.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.ui.appliances.oven.viewmodels.OvenProgramViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ConfirmableToggleViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class OvenCavityLightDialog extends ScheduledItemsDialog implements SettingListDialog {

  private final OvenProgramViewModel appliance;
  @NonNull
  private final FeatureToggleProvider settingFactory;

  public OvenCavityLightDialog(
      OvenProgramViewModel appliance,
      ResourceHelper resourceHelper,
      EventBus eventBus,
      @NonNull FeatureToggleProvider settingFactory
  ) {
    super(resourceHelper, eventBus);
    this.appliance = appliance;
    this.settingFactory = settingFactory;
  }


  /**
   * Always 0; no other method here reads it.
   */
  public int getSpanCount() {
    return 0;
  }

  @Override
  public void shutdown() {

  }

  @Override
  protected Observable<List<SettingItemViewModel>> observeItems() {
    // This list is only returned when there is no appliance; the mapped stream builds its own
    // lists.
    final List<SettingItemViewModel> list = ListUtils.listOf();

    final OvenProgramViewModel model = appliance;
    // A null appliance gives one empty list and no further emissions.
    if (model == null) return Observable.just(list);

    // Every emission of keys builds a fresh list, so entries are replaced rather than
    // accumulated across emissions.
    return model
        .getLightKeysObservable()
        .map(keys -> addItems(ListUtils.listOf(), keys));
  }

  private List<SettingItemViewModel> addItems(
      List<SettingItemViewModel> list,
      List<String> keys
  ) {
    // Keys are added in the order given; keys that yield null are skipped, so the list may be
    // shorter than keys.
    for (String key : keys) {
      final SettingItemViewModel item = createItem(key);
      if (item != null) {
        list.add(item);
      }
    }
    return list;
  }

  private Observable closeDialog() {
    close();
    // The command emits null once, after the dialog has been closed.
    return Observable.just(null);
  }

  @Nullable
  private SettingItemViewModel createItem(String key) {
    HomeApplianceViewModel mcp = appliance;
    // appliance is checked again here because createItem does not rely on the check made in
    // observeItems.
    if (mcp == null) return null;

    GenericProperty property = mcp.getGenericProperty(key);
    // A key with no generic property on the appliance produces no row.
    if (property == null) return null;

    return new ConfirmableToggleViewModel(
        null,
        appliance,
        property,
        resources,
        eventBus,
        settingFactory
    );
  }

  @NonNull
  @Override
  public Observable<Boolean> isRightButtonVisible() {
    return Observable.just(true);
  }

  @NonNull
  @Override
  public Observable<String> getLeftText() {
    // No left text is given; the dialog offers only the dismiss button on the right.
    return Observable.just(null);
  }

  @NonNull
  @Override
  public Observable<String> getDescription() {
    return Observable.just(resources.getString(R.string.oven_cavity_light_control_dialog_message));
  }

  @NonNull
  @Override
  public Observable<String> getTitle() {
    return Observable.just(resources.getString(R.string.oven_cavity_light_control_dialog_title));
  }

  @NonNull
  @Override
  public Observable<String> getRightText() {
    return Observable.just(resources.getString(R.string.controldialog_dismiss_button_title));
  }

  @NonNull
  @Override
  public Command getRightCommand() {
    // The right button only closes the dialog; the toggles apply their own changes.
    return new FunctionCommand(() -> closeDialog());
  }
}
