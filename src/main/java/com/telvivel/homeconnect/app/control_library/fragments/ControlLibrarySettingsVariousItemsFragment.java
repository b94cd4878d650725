/*
 * Builds a fixed set of demo setting rows, one or more per row type, and shows them in a
 * SettingsItemsView. onCreateView inflates the layout, stores the list view and the floating
 * action button, and wires the button to toggleEnabled. onViewCreated then calls createItems and
 * hands the list to the view through an anonymous SettingsItemsViewModel. Most rows take
 * enabled.observe() as their enabled stream or return it from isEnabled, so one press of the
 * button flips all of them together. Row commands are FunctionCommands that show a short toast, so
 * they need the fragment to be attached to a context when they run.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ActionButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSwitchItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CheckBoxItemViewModelImpl;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BaseSettingDetailItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IconSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NotificationSettingButtonViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NumberSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NumericValueItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ValueStatusItem;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView;
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ButtonsViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.PropertyBinding;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import rx.Observable;

/**
 * The enabled field lives as long as the fragment, but every other piece of row state is a local
 * inside createItems. If the view is recreated, the rows come back with their initial values while
 * the enabled/disabled state stays as it was.
 */
public class ControlLibrarySettingsVariousItemsFragment extends BaseFragment {

    /**
     * Assigned in onCreateView and first read in onViewCreated. That order is why the field is
     * never null when the view model is set on it.
     */
    private SettingsItemsView settingsItemsView;
    /**
     * Kept after inflation only so its click listener stays attached. Its clicks run
     * toggleEnabled.
     */
    private FloatingActionButton enableButton;

    /**
     * Starts true, so the rows first appear enabled. The first button press sets it to false for
     * every row that observes it.
     */
    private final BaseProperty<Boolean> enabled = Value2.create(true);

    /**
     * Returns a new list on every call, with a new row object for each entry. Rows appear in the
     * order of the add calls below. The anonymous rows all return 0 from getOrder, so that value
     * does not separate them.
     */
    private List<SettingItemViewModel> createItems() {
        // The result must accept add, because every row below is appended to it.
        List<SettingItemViewModel> settingItemViewModels = ListUtils.listOf();

        // The warning icon and warningColor are resolved once, when this row is built. The
        // Observable.just wrappers then replay those same values and do not look them up again.
        settingItemViewModels.add(new IconSettingItemViewModel(
                ListUtils.listOf(),
                textOf("Very elaborate Description Item, that can have a really long Description, over multiple, even much longer lines."),
                enabled.observe(),
                Observable.just(true),
                iconOf(resourceHelper.getDrawableById(R.drawable.warning_icon)),
                Observable.just(resourceHelper.getColorInt(R.attr.warningColor)),
                Observable.just(R.style.font_status),
                R.id.setting_control_library_item
        ));

        // Every stream passed here is a constant just() value, so nothing in this row changes
        // after it is built.
        settingItemViewModels.add(new IntegerValueItem(
                ListUtils.listOf(),
                Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor3)),
                Observable.just(true),
                R.id.setting_control_library_item
        ));

        // No enabled.observe() stream is passed to this constructor, so this call does not tie the
        // header row to the shared toggle.
        settingItemViewModels.add(new DefaultSettingItemViewModel(
                ListUtils.listOf(),
                textOf("Header Item"),
                iconOf(resourceHelper.getDrawableById(R.drawable.user_icon_superuser)),
                Observable.just(true)
        ));

        // The enabled stream here is enabled.observe(), so this detail row dims and undims along
        // with the other rows when the button is pressed.
        settingItemViewModels.add(new BaseSettingDetailItemViewModel(
                null,
                textOf("Detail Item"),
                iconOf(resourceHelper.getDrawableById(R.drawable.account_small_icon)),
                textOf("Description goes here."),
                enabled.observe(),
                Observable.just(true),
                R.id.setting_control_library_item
        ));

        // commandOf("command") builds the click command. When it runs, it shows a toast with the
        // text "command".
        settingItemViewModels.add(new SimpleSettingButtonItemViewModel(
                null,
                textOf("Single Command Item"),
                iconOf(null),
                null,
                enabled.observe(),
                Observable.just(true),
                textOf("Command"),
                commandOf("command"),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_control_library_item
        ));

        // Takes two labels and two commands, each with its own ButtonType: A is TRANSPARENT and B
        // is INTERNAL_LINK. Each button shows its own toast text.
        settingItemViewModels.add(new ActionButtonItem(
                null,
                textOf("Double Command Item"),
                iconOf(null),
                null,
                enabled.observe(),
                Observable.just(true),
                textOf("Command A"),
                commandOf("command A"),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                textOf("Command B"),
                commandOf("command B"),
                SettingButtonItemViewModel.ButtonType.INTERNAL_LINK,
                R.id.setting_control_library_item
        ));

        // Uses the same constructor as the single-command row and changes only the ButtonType to
        // INTERNAL_LINK and the labels.
        settingItemViewModels.add(new SimpleSettingButtonItemViewModel(
                null,
                textOf("Internal Link Item"),
                iconOf(null),
                null,
                enabled.observe(),
                Observable.just(true),
                textOf("Go here"),
                commandOf("gone there"),
                SettingButtonItemViewModel.ButtonType.INTERNAL_LINK,
                R.id.setting_control_library_item
        ));

        // Same as above except for ButtonType.EXTERNAL_LINK. The command only shows the toast
        // "bye".
        settingItemViewModels.add(new SimpleSettingButtonItemViewModel(
                null,
                textOf("External Link Item"),
                iconOf(null),
                null,
                enabled.observe(),
                Observable.just(true),
                textOf("Go away"),
                commandOf("bye"),
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                R.id.setting_control_library_item
        ));

        // Same as above except for ButtonType.ENUM. Running the command shows "good choice".
        settingItemViewModels.add(new SimpleSettingButtonItemViewModel(
                null,
                textOf("Enum Button Item"),
                iconOf(null),
                null,
                enabled.observe(),
                Observable.just(true),
                textOf("Choose wisely"),
                commandOf("good choice"),
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_control_library_item
        ));

        // The checked state is an inline Value2 starting at false. No reference to it is kept, so
        // the fragment cannot read the box later. This call passes no enabled.observe(), so the
        // button toggle does not reach this row through it.
        settingItemViewModels.add(new CheckBoxItemViewModelImpl(
                null,
                textOf("CheckBox Item"),
                Observable.just(true),
                Observable.just(true),
                Value2.create(false),
                R.id.setting_control_library_item
        ));

        // The validity argument, in the same position that the next row fills with a length check,
        // is a constant true here. So this input never reports invalid, whatever text is entered.
        settingItemViewModels.add(new TextInputItem(
                null,
                textOf("EditText Item"),
                iconOf(null),
                Observable.just("Helper text"),
                enabled.observe(),
                Observable.just(true),
                Value2.create("text"),
                NewEditTextStyle.DEFAULT,
                Observable.just(true),
                R.id.setting_control_library_item
        ));

        // The same property is both the edited value of the next row and the source of its
        // validator. Each edit therefore re-runs the length check. The initial "long text" has
        // nine characters, above the minimum of six, so the row starts valid. Editing it down to
        // "short" (five characters) makes it invalid.
        Value2<String> longText = Value2.create("long text");

        // The validity of this item follows a minimum length check on its text.
        settingItemViewModels.add(new TextInputItem(
                null,
                textOf("Invalid EditText Item"),
                iconOf(null),
                Observable.just("Must be longer than six symbols"),
                enabled.observe(),
                Observable.just(true),
                longText,
                NewEditTextStyle.DEFAULT,
                PropertyBinding.create(longText, BindingValidators.minLength(6)).observe(),
                R.id.setting_control_library_item
        ));

        // Shared by both value slots of the next row and by its OK command. The toast therefore
        // shows whatever text the property holds at the moment OK is pressed.
        Value2<String> buttonText = Value2.create("text");

        // Passing one property for both value arguments means they can never hold different
        // strings. The FunctionCommand reads the property only when it runs, not when the row is
        // built.
        settingItemViewModels.add(new EditableTextItem(
                null,
                textOf("EditTextButton Item"),
                iconOf(null),
                null,
                enabled.observe(),
                Observable.just(true),
                buttonText,
                buttonText,
                NewEditTextStyle.DEFAULT,
                Observable.just(true),
                textOf("OK"),
                new FunctionCommand(() -> showValueToast(buttonText)),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_control_library_item
        ));

        // The status colour is resolved once when the row is built. The status text is a fixed
        // string.
        settingItemViewModels.add(new ValueStatusItem(
                null,
                textOf("Status Item"),
                iconOf(null),
                null,
                enabled.observe(),
                Observable.just(true),
                textOf("Status OK"),
                Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor1)),
                R.id.setting_control_library_item,
                false
        ));

        // Matches the row above except for a status string far longer than a screen row. It shows
        // how an overflowing status is laid out.
        settingItemViewModels.add(new ValueStatusItem(
                null,
                textOf("Status Item"),
                iconOf(null),
                null,
                enabled.observe(),
                Observable.just(true),
                textOf("Status OK with a looooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooong description text"),
                Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor1)),
                R.id.setting_control_library_item,
                false
        ));

        // Read and written only by the switch row below. Nothing else in the fragment observes it.
        Value2<Boolean> switchValue = Value2.create(true);

        settingItemViewModels.add(new BooleanSettingItemViewModel(
                null,
                textOf("Switch Item"),
                iconOf(null),
                null,
                enabled.observe(),
                Observable.just(true),
                switchValue,
                R.id.setting_control_library_item
        ));


        // Held as Number, starting at 42. getProgress truncates it with intValue, while
        // progressText uses toString. A value of 42.7 would show "42.7" as text but 42 as
        // progress.
        BaseProperty<Number> progressValue = Value2.create(42);

        // Every enable-style flag of this row (changeable, readable, settable, selectable,
        // interactable, bottom enabled) returns isEnabled(). That method observes the shared
        // enabled field, so one toggle switches all of these flags at once.
        settingItemViewModels.add(new NumberSettingItemViewModel() {

            @Override
            public Observable<Integer> getSecondaryBackgroundColor() {
                // Emits the attribute id itself, not a resolved colour. progressColor, by
                // contrast, resolves its attribute through resourceHelper.
                return Observable.just(R.attr.onBackgroundColor2);
            }

            @Override
            public Observable<Number> observable() {
                return progressValue.observe();
            }

            @Override
            public Observable<CharSequence> getDescription() {
                return Observable.just("Description of the progress.");
            }

            @Override
            public Observable<Drawable> getIcon() {
                return iconOf(null);
            }

            @Override
            public int getBackgroundColorAttr() {
                return R.attr.onBackgroundColor1;
            }

            @Override
            public int getStatusStyle() {
                return R.style.font_status;
            }

            @Override
            public Observable<Integer> progressColor() {
                // Resolved again on every call, so each subscriber gets the colour current at the
                // time it subscribes.
                return Observable.just(resourceHelper.getColorInt(R.attr.primaryColor));
            }

            @Override
            public Observable<Boolean> isVisible() {
                return Observable.just(true);
            }

            @Override
            public int getOrder() {
                return 0;
            }

            @Override
            public SettingButtonItemViewModel.ButtonType getButtonType() {
                return SettingButtonItemViewModel.ButtonType.TRANSPARENT;
            }

            @Override
            public Observable<String> progressText() {
                // Turns each emitted value into text: 42 becomes "42".
                return progressValue.observe().map(Object::toString);
            }

            @Override
            public Observable<String> getButtonTitle() {
                return textOf("End progress");
            }

            @Override
            public Observable<String> getTitle() {
                return textOf("Progress Item");
            }

            // Not an override. It writes progressValue, which drives observable, progressText and
            // getProgress together.
            public void setValue(Number value) {
                progressValue.set(value);
            }

            @Override
            public Command getAction() {
                // Each call returns a new command. When run, it shows the toast "accept".
                return commandOf("accept");
            }

            @Override
            public int getCaptionStyle() {
                return R.style.font_status;
            }

            @Override
            public Observable<Boolean> isChangeable() {
                return isEnabled();
            }

            @Override
            public Observable<Boolean> isBottomEnabled() {
                return isEnabled();
            }

            @Override
            public Number getValue() {
                return progressValue.get();
            }

            @Override
            public Observable<Integer> getProgress() {
                // Turns each emitted value into a progress integer by truncating: 42.9 becomes 42.
                return progressValue.observe().map(Number::intValue);
            }

            @Override
            public Observable<Boolean> isReadable() {
                return isEnabled();
            }

            @Override
            public Observable<Boolean> isEnabled() {
                return enabled.observe();
            }

            @Override
            public Observable<Boolean> isSettable() {
                return isEnabled();
            }

            @Override
            public List<ValueControlViewModel> getWidgets() {
                return ListUtils.listOf();
            }

            @Override
            public Observable<Boolean> isSelectable() {
                return isEnabled();
            }

            // Untyped entry point that forwards to the typed setter.
            public void applyValue(Object value) {
                // The cast throws ClassCastException if a value that is not a Number is passed.
                setValue((Number) value);
            }

            @Override
            public Observable<Boolean> isInteractable() {
                return isEnabled();
            }

            // Nothing to release. The row holds only properties and creates no subscriptions of
            // its own.
            @Override
            public void shutdown() {
            }
        });

        // Starts false, so the row first shows the button "Activate" and the status "Inactive".
        Value2<Boolean> featureState = Value2.create(false);

        // The button title and the status are both derived from featureState. Running the action
        // flips that property, so title and status always agree with each other.
        settingItemViewModels.add(new BooleanSwitchItemViewModel() {

            @Override
            public Boolean getValue() {
                return featureState.get();
            }

            @Override
            public Observable<Boolean> observable() {
                return featureState.observe();
            }

            @Override
            public Observable<Integer> getSecondaryBackgroundColor() {
                return Observable.just(R.attr.onBackgroundColor2);
            }

            @Override
            public Observable<Drawable> getIcon() {
                return iconOf(null);
            }

            @Override
            public int getBackgroundColorAttr() {
                return R.attr.onBackgroundColor1;
            }

            @Override
            public int getStatusStyle() {
                return R.style.font_status;
            }

            @Override
            public Observable<Boolean> isBottomEnabled() {
                // Like the other enable-style flags of this row, this one delegates to isEnabled
                // and so follows the shared enabled field.
                return isEnabled();
            }

            @Override
            public Observable<Boolean> isSettable() {
                return isEnabled();
            }

            @Override
            public Observable<Integer> getColorAttr() {
                return Observable.just(R.attr.onBackgroundColor2);
            }

            @Override
            public boolean isStatusOnly() {
                return false;
            }

            @Override
            public SettingButtonItemViewModel.ButtonType getButtonType() {
                return SettingButtonItemViewModel.ButtonType.TRANSPARENT;
            }

            @Override
            public Observable<Boolean> isChangeable() {
                return isEnabled();
            }

            @Override
            public Observable<String> getTitle() {
                return textOf("StatusCommand Item");
            }

            @Override
            public Observable<CharSequence> getDescription() {
                return Observable.just("Activation state of the very cool feature.");
            }

            @Override
            public Observable<String> getButtonTitle() {
                // Maps each state to its label: true gives "Deactivate", false gives "Activate".
                return observable().map(b -> b ? "Deactivate" : "Activate");
            }

            public void setValue(Boolean value) {
                featureState.set(value);
            }

            @Override
            public Observable<String> getStatus() {
                // Maps each state to its status text: true gives "Active", false gives "Inactive".
                return observable().map(b -> b ? "Active" : "Inactive");
            }

            // Toggles the feature state.
            @Override
            public Command getAction() {
                return new FunctionCommand(() -> {
                    // Reads the current value and stores its negation. Starting from false, one
                    // run stores true, the title becomes "Deactivate" and the status "Active".
                    // Returning Observable.empty() ends the command without emitting any result.
                    featureState.set(!featureState.get());
                    return Observable.empty();
                });
            }

            @Override
            public Observable<Boolean> isVisible() {
                return Observable.just(true);
            }

            @Override
            public List<ValueControlViewModel> getWidgets() {
                return null;
            }

            @Override
            public Observable<Boolean> isReadable() {
                return isEnabled();
            }

            @Override
            public int getCaptionStyle() {
                return R.style.font_status;
            }

            @Override
            public int getOrder() {
                return 0;
            }

            @Override
            public Observable<Boolean> isEnabled() {
                return enabled.observe();
            }

            @Override
            public Observable<Boolean> isSelectable() {
                return isEnabled();
            }

            public void applyValue(Object value) {
                // The cast throws ClassCastException if something other than a Boolean is passed.
                setValue((Boolean) value);
            }

            @Override
            public Observable<Boolean> isInteractable() {
                return isEnabled();
            }

            @Override
            public void shutdown() {
            }
        });

        // Starts at 20. Together with min 0, max 50 and step 5 below, this gives eleven slider
        // positions (0, 5, …, 50), and the start value lands exactly on one of them.
        BaseProperty<Number> distance = Value2.create(20);

        settingItemViewModels.add(new NumericValueItemViewModel() {

            @Override
            public Observable<Integer> getSecondaryBackgroundColor() {
                return Observable.just(R.attr.onBackgroundColor2);
            }

            @Override
            public Observable<CharSequence> getDescription() {
                return Observable.just(null);
            }

            @Override
            public Observable<Drawable> getIcon() {
                return iconOf(null);
            }

            @Override
            public int getBackgroundColorAttr() {
                return R.attr.onBackgroundColor1;
            }

            @Override
            public int getStatusStyle() {
                return R.style.font_status;
            }

            @Override
            public Observable<Number> getMax() {
                return Observable.just(50);
            }

            @Override
            public Observable<Boolean> isVisible() {
                return Observable.just(true);
            }

            @Override
            public int getOrder() {
                return 0;
            }

            @Override
            public Observable<Number> getMin() {
                return Observable.just(0);
            }

            @Override
            public Observable<String> getValueText() {
                // Appends a metre unit to each emitted value: 20 becomes "20 m", and a Double 22.5
                // would become "22.5 m".
                return distance.observe().map((value) -> value + " m");
            }

            @Override
            public Observable<Number> observable() {
                return distance.observe();
            }

            @Override
            public Observable<String> getMaxText() {
                // A fixed label that is not derived from getMax. If the range changes, this text
                // and getMax must be updated together.
                return textOf("50 m");
            }

            @Override
            public Observable<String> getTitle() {
                return textOf("Slider Item");
            }

            @Override
            public Observable<String> getMinText() {
                // A fixed label that is not derived from getMin. The same pairing rule applies as
                // for the maximum.
                return textOf("0 m");
            }

            @Override
            public void setValue(Number value) {
                distance.set(value);
            }

            @Override
            public Number getValue() {
                return distance.get();
            }

            @Override
            public Observable<Number> getStepSize() {
                // Step of 5 within the range 0 to 50 set by getMin and getMax.
                return Observable.just(5);
            }

            @Override
            public List<ValueControlViewModel> getWidgets() {
                return null;
            }

            @Override
            public int getCaptionStyle() {
                return R.style.font_status;
            }

            @Override
            public Observable<Boolean> isChangeable() {
                return isEnabled();
            }

            @Override
            public Observable<Boolean> isBottomEnabled() {
                return isEnabled();
            }

            @Override
            public Observable<Boolean> isReadable() {
                return isEnabled();
            }

            @Override
            public Observable<Boolean> isEnabled() {
                return enabled.observe();
            }

            @Override
            public Observable<Boolean> isSettable() {
                return isEnabled();
            }

            @Override
            public Observable<Boolean> isSelectable() {
                return isEnabled();
            }

            @Override
            public void setValue2(Object value) {
                // Untyped setter that casts and forwards to setValue. A value that is not a Number
                // throws ClassCastException.
                setValue((Number) value);
            }

            @Override
            public Observable<Boolean> isInteractable() {
                return isEnabled();
            }

            @Override
            public void shutdown() {
            }
        });

        // Unlike the other anonymous rows, this one returns a constant true from isEnabled. Its
        // changeable, readable, settable and selectable flags delegate to that, so the shared
        // toggle never disables this row.
        settingItemViewModels.add(new NotificationSettingButtonViewModel() {

            @Override
            public Observable<ButtonsViewModel.ButtonIconState> getPressAction() {
                // The pressed state carries only a colour, resolved from successColor each time
                // this is called.
                return Observable.just(new ButtonsViewModel.ButtonIconState(resourceHelper.getColorInt(R.attr.successColor)));
            }

            @Override
            public Command getAction() {
                // Running the action only shows the toast "connecting...".
                return commandOf("connecting...");
            }

            @Override
            public Observable<Drawable> getIcon() {
                return iconOf(null);
            }

            @Override
            public int getBackgroundColorAttr() {
                return R.attr.onBackgroundColor1;
            }

            @Override
            public int getStatusStyle() {
                return R.style.font_status;
            }

            @Override
            public Observable<Boolean> isVisible() {
                return Observable.just(true);
            }

            @Override
            public int getOrder() {
                return 0;
            }

            @Override
            public Observable<List<NotificationSettingButtonViewModel.Notification>> getNotifications() {
                // Creates one new Notification on each call. It has the warning icon, a fixed
                // message and the resolved errorColor.
                return Observable.just(ListUtils.listOf(
                        new NotificationSettingButtonViewModel.Notification(resourceHelper.getDrawableById(R.drawable.warning_icon), "The world is DOOMED!", resourceHelper.getColorInt(R.attr.errorColor))
                ));
            }

            @Override
            public Observable<Boolean> isBottomEnabled() {
                return Observable.just(true);
            }

            @Override
            public Observable<String> getLabelText() {
                // The string resource is looked up again on each call and then wrapped as a
                // single-emission stream.
                return textOf(resourceHelper.getString(R.string.settings_connection_overview_label_connected));
            }

            @Override
            public Observable<Drawable> getBackgroundIcon() {
                return iconOf(resourceHelper.getDrawableById(R.drawable.cloud_graphic));
            }

            @Override
            public Observable<CharSequence> getDescription() {
                return Observable.just(null);
            }

            @Override
            public Observable<Integer> getTintColor() {
                return Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor1));
            }

            @Override
            public Observable<ButtonsViewModel.ButtonIconState> getReleaseAction() {
                // The released state uses the warning icon tinted with errorColor, plus the
                // warning background drawable. Both drawables and the colour are fetched fresh on
                // each call.
                return Observable.just(new ButtonsViewModel.ButtonIconState(resourceHelper.getColorInt(R.attr.errorColor), DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.warning_icon), resourceHelper.getColorInt(R.attr.errorColor)), resourceHelper.getDrawableById(R.drawable.warning_icon_background)));
            }

            @Override
            public Observable<Drawable> getNormalIcon() {
                return iconOf(resourceHelper.getDrawableById(R.drawable.placeholder_graphic));
            }

            @Override
            public Observable<Boolean> isChangeable() {
                return isEnabled();
            }

            @Override
            public Observable<Boolean> isEnabledState() {
                return Observable.just(true);
            }

            @Override
            public Observable<Boolean> isEnabled() {
                return Observable.just(true);
            }

            @Override
            public Observable<Integer> getSecondaryBackgroundColor() {
                return Observable.just(R.attr.onBackgroundColor2);
            }

            @Override
            public Observable<String> getButtonTitle() {
                return textOf(resourceHelper.getString(R.string.settings_connection_overview_button_enable_backend));
            }

            @Override
            public List<ValueControlViewModel> getWidgets() {
                return null;
            }

            @Override
            public Observable<Boolean> isReadable() {
                return isEnabled();
            }

            @Override
            public int getCaptionStyle() {
                return R.style.font_status;
            }

            @Override
            public SettingButtonItemViewModel.ButtonType getButtonType() {
                return SettingButtonItemViewModel.ButtonType.TRANSPARENT;
            }

            @Override
            public Observable<ButtonsViewModel.ButtonIconState> getClickAction() {
                // The clicked state uses backgroundColor with the hint icon and its background
                // drawable.
                return Observable.just(new ButtonsViewModel.ButtonIconState(resourceHelper.getColorInt(R.attr.backgroundColor), resourceHelper.getDrawableById(R.drawable.hint_icon), resourceHelper.getDrawableById(R.drawable.hint_icon_background)));
            }

            @Override
            public Observable<Drawable> getActiveIcon() {
                return iconOf(resourceHelper.getDrawableById(R.drawable.enddevice_graphic));
            }

            @Override
            public Observable<String> getTitle() {
                // Emits a single null title. RxJava 1 just() accepts null, so this row has no
                // title text.
                return textOf(null);
            }

            @Override
            public Observable<Boolean> isSettable() {
                return isEnabled();
            }

            @Override
            public Observable<Boolean> isInteractable() {
                return Observable.just(true);
            }

            @Override
            public Observable<Boolean> isSelectable() {
                return isEnabled();
            }
        });

        return settingItemViewModels;
    }

    /**
     * Wraps one drawable in a single-emission stream. Rows without an icon pass null, which RxJava
     * 1 allows.
     */
    private static Observable<Drawable> iconOf(Drawable drawable) {
        return Observable.just(drawable);
    }

    /**
     * Same wrapping for text, used for titles, labels and button captions.
     */
    private static Observable<String> textOf(String text) {
        return Observable.just(text);
    }

    /**
     * Returns a new FunctionCommand on each call. The toast text is captured here, when the
     * command is built.
     */
    private Command commandOf(String text) {
        return new FunctionCommand(() -> showToast(text));
    }

    /**
     * Reads the property when the command runs, not when the row is built, so the toast shows the
     * latest edited text. Returning Observable.empty() completes the command at once.
     */
    private Observable<?> showValueToast(BaseProperty<String> text) {
        Toast.makeText(getContext(), text.get(), Toast.LENGTH_SHORT).show();
        return Observable.empty();
    }

    /**
     * Shows a short toast and returns Observable.empty() as the command result. Like showValueToast,
     * it needs an attached fragment for getContext.
     */
    private Observable<?> showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        return Observable.empty();
    }

    // Flips the shared enabled state of the demo items.
    private void toggleEnabled(View view) {
        // Reads the flag and stores its negation. Every row wired to enabled.observe() gets the
        // new value. The unused View parameter lets this method serve as the button's click
        // listener through this::toggleEnabled.
        enabled.set(!enabled.get());
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflatedView = inflater.inflate(R.layout.control_library_settings_various_items_fragment, container, false);

        // Both lookups use ids from the inflated layout. A missing id or a view of another type
        // fails here, with an exception on the cast or on the setOnClickListener call below.
        settingsItemsView = (SettingsItemsView) inflatedView.findViewById(R.id.control_library_setting_items_view);
        enableButton = (FloatingActionButton) inflatedView.findViewById(R.id.control_library_setting_enable_button);
        // The listener keeps a reference to this fragment, so a press always toggles this
        // fragment's enabled property.
        enableButton.setOnClickListener(this::toggleEnabled);

        return inflatedView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The superclass hook runs first, before the rows are built.
        super.onViewCreated(view, savedInstanceState);

        // The rows are built once per created view. The same list instance is captured by the view
        // model below.
        List<SettingItemViewModel> items = createItems();

        // The anonymous view model replays that one list on each subscription, so any
        // re-subscription sees the same row objects and their current values.
        settingsItemsView.setSettingsItemsViewViewModel(new SettingsItemsViewModel() {
            @Override
            public Observable<List<SettingItemViewModel>> getSettingItems() {
                return Observable.just(items);
            }

            @Override
            public int getBackgroundColor() {
                // The background attribute is resolved on each call, not cached.
                return resourceHelper.getColorInt(R.attr.backgroundColor);
            }

            // Nothing to release here. The rows' own shutdown methods shown above are also empty.
            @Override
            public void shutdown() {
            }
        });
    }
}
