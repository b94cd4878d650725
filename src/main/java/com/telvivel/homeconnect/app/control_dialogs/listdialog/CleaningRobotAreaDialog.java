/*
 * Dialog for editing one cleaning-robot area, shown as three setting rows: a name field, a delete
 * button and a no-go toggle. The name and the no-go rows read from and write to the Area's own
 * properties through RelayProperty objects, so edits apply to the area at once, not on confirm.
 * The only path that runs confirmAction is the delete row; the visible right button just closes,
 * and the left button is hidden.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import static java.lang.Boolean.TRUE;
import static rx.Observable.just;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;
import com.telvivel.homeconnect.app.utils.InputValidators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModel;
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.RelayProperty;
import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.PropertyBinding;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class CleaningRobotAreaDialog extends ScheduledItemsDialog {

  private final Area area;
  /**
   * Runs only from the delete row, through onConfirm and runConfirmAction.
   */
  private final Command confirmAction;

  public CleaningRobotAreaDialog(ResourceHelper resources, EventBus eventBus, Area area, Command confirmAction) {
    super(resources, eventBus);
    this.area = area;
    this.confirmAction = confirmAction;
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
    // Rows appear in this order: name, delete, no-go zone. They are built once per call to
    // observeItems and emitted as one single list.
    final List<SettingItemViewModel> list = ListUtils.listOf(
        createNameItem(), createDeleteItem(), createNoGoZoneItem());

    return just(list);
  }

  /**
   * Public so that FunctionCommand can refer to it as a method reference; it only closes the
   * dialog.
   */
  public Observable onClose() {
    return closeDialog();
  }

  public Observable onConfirm() {
    return runConfirmAction();
  }

  @NonNull
  @Override
  public Observable<Boolean> isRightButtonVisible() {
    return just(true);
  }

  @NonNull
  @Override
  public Observable<String> getLeftText() {
    // The left button is hidden by isLeftButtonVisible, so it has no text.
    return just(null);
  }

  @NonNull
  @Override
  public Observable<String> getDescription() {
    return just(resources.getString(R.string.cleaning_robot_edit_area_control_dialog_description));
  }

  @NonNull
  @Override
  public Observable<String> getTitle() {
    return just(resources.getString(R.string.cleaning_robot_edit_area_control_dialog_title));
  }

  @NonNull
  @Override
  public Observable<String> getRightText() {
    return just(resources.getString(R.string.cleaning_robot_edit_area_control_dialog_close_button_title));
  }

  @NonNull
  @Override
  public Command getRightCommand() {
    // The right button only closes the dialog; edits made to the name or the no-go toggle were
    // already written to the area.
    return new FunctionCommand(this::onClose);
  }

  @NonNull
  @Override
  public Observable<Boolean> isLeftButtonVisible() {
    return just(false);
  }

  private Observable closeDialog() {
    close();
    return null;
  }

  private Observable runConfirmAction() {
    // The command runs before close(), so it can still act on the dialog's area.
    confirmAction.execute();
    close();
    return null;
  }

  private SettingItemViewModel createDeleteItem() {
    final Observable<String> title = just(resources.getString(R.string.cleaning_robot_edit_area_control_dialog_delete_area_title));
    final Observable<String> buttonCaption = just(resources.getString(R.string.cleaning_robot_edit_area_control_dialog_delete_area_button_title));

    // The delete button's command is onConfirm, which makes this row the one place where
    // confirmAction is triggered.
    return new SimpleSettingButtonItemViewModel(
        null, title,
        just(null),
        just(null),
        just(TRUE),
        just(TRUE),
        buttonCaption, new FunctionCommand(this::onConfirm),
        SettingButtonItemViewModel.ButtonType.TRANSPARENT,
        R.id.cleaning_robot_area_dialog_delete_area
    );
  }

  @NonNull
  private SettingItemViewModel createNoGoZoneItem() {

    final Observable<String> title = just(resources.getString(R.string.cleaning_robot_edit_area_control_dialog_nogo_zone_title));

    // The getter and setter reach area.type through isRestricted and applyRestrictedType;
    // observe() is overridden so the toggle follows outside changes to the type as well.
    final RelayProperty<Boolean> noGoZoneProperty = new RelayProperty<Boolean>(this::isRestricted, this::applyRestrictedType) {
      @Override
      public Observable<Boolean> observe() {
        return area.type.observe().map(
            areaType -> "ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted".equals(areaType));
      }
    };

    return new BooleanSettingItemViewModel(
        null,
        title,
        just(null),
        just(null),
        just(TRUE),
        just(TRUE),
        noGoZoneProperty,
        R.id.cleaning_robot_area_dialog_area_toggle_no_go);
  }

  private Boolean isRestricted() {
    return "ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted".equals(area.type.get());
  }

  private void applyRestrictedType(Boolean isRestricted) {
    // Switching off always writes the Room type, even when the area had some other non-Restricted
    // type before.
    area.type.set(TRUE.equals(isRestricted) ? "ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted"
        : "ConsumerProducts.CleaningRobot.EnumType.AreaType.Room");
  }

  @NonNull
  private SettingItemViewModel createNameItem() {

    final Observable<String> title = just(resources.getString(R.string.cleaning_robot_edit_area_control_dialog_area_name_title));

    // The setter goes through applyStrippedName, so every write to the name is filtered first;
    // observe() follows area.name, so the field shows the filtered value.
    final RelayProperty<String> areaNameProperty = new RelayProperty<String>(area.name::get, this::applyStrippedName) {
      @Override
      public Observable<String> observe() {
        return area.name.observe();
      }
    };

    // The binding checks two things: the field must be filled, and it must contain only valid
    // characters. The length cap is read once here from area.nameMaxLength, so later changes to it
    // are not picked up.
    final EditTextModel editTextModel = new EditTextModelImpl(
        just(null),
        just(null),
        PropertyBinding.create(
            areaNameProperty,
            BindingValidators.required(),
            InputValidators.validCharacters()
        ),
        area.nameMaxLength.get(),
        areaNameProperty);

    // Marks the name field as focused when the row is built, so the text input is active as soon
    // as the dialog opens.
    editTextModel.isFocused().set(TRUE);

    return new TextInputItem(
        null,
        editTextModel,
        title,
        just(null),
        just(null),
        just(TRUE),
        just(TRUE),
        NewEditTextStyle.DEFAULT,
        R.id.cleaning_robot_area_dialog_change_area_name);
  }

  private void applyStrippedName(String name) {
    // removes emoji ranges from the entered name
    final String strippedName
        = name.replaceAll("[\ud83c\udf00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]", "");
    // area.name receives the filtered text, not the text that was typed; the name field then shows
    // this value because it observes area.name.
    area.name.set(strippedName);
  }
}
