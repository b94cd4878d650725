/*
 * Backs the modal that creates or edits one inventory item for an appliance. The constructor
 * copies an existing item's fields into observable properties, or sets defaults for a new one.
 * createSettingItems turns those properties into six rows whose value texts follow the properties,
 * and the list pickers and calendar events write their choices back into the same properties. Save
 * and Done both run saveItem, which either creates the item through the REST client or posts only
 * the fields that differ from the stored item, and then dismiss the modal. Both commands are gated
 * by canSave, and initialize must run before an existing item's name reaches itemName.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.CalendarSelectionEvent;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.model.dao.CategoryEntity;
import com.telvivel.homeconnect.app.model.dao.InventoryItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingRangeViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.TrackingHelper;
import com.telvivel.homeconnect.app.utils.UtilsWrapper;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.PropertyBinding;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Settings modal view model that feeds SettingsModalViewModel its rows, header texts and commands
 * through the overridden methods. All editable state is held in the BaseProperty fields below,
 * which the rows, pickers and saveItem share.
 */
public class InventoryItemViewModel extends SettingsModalViewModel {
    /**
     * Keys offered by the category picker; each is turned into a title and an icon through
     * ResourceHelper, and the chosen key is sent as the category.
     */
    private static final List<String> categoryNames = ListUtils.listOf(
            "bake",
            "canned",
            "cooked.dish",
            "dessert",
            "dairy",
            "beverage",
            "dry.food",
            "egg",
            "fish",
            "fruit",
            "vegetable.herb",
            "meat",
            "miscellaneous",
            "preserve",
            "ready.dish",
            "sauce",
            "snack",
            "vegetable.spice",
            "vegetable",
            "beverage.wine"
    );

    /**
     * Only these two keys have labels in locationLabel; any other value shows as undefined.
     */
    private static final List<String> locationNames = ListUtils.listOf(
            "fridge",
            "freezer"
    );

    /**
     * Set once, in the constructor, from whether an item was passed. saveItem uses it to choose
     * between creating an entry and sending a partial update.
     */
    private boolean isNewItem = true;

    /**
     * Item name is left empty here and filled in initialize from the item's name observable, so it
     * stays live while the modal is bound.
     */
    private final BaseProperty<String> itemName = Value2.create();
    /**
     * Holds the item's status value in edit mode; saveItem sends it under the userNote key.
     */
    private final BaseProperty<String> userNote = Value2.create();
    /**
     * Holds a category key taken from the existing category's icon name. It stays null for a new
     * item until one is chosen, and the row then shows the undefined text.
     */
    private final BaseProperty<String> category = Value2.create();
    /**
     * Holds "fridge" or "freezer" when set from this modal, but edit mode copies whatever the
     * item's serial number holds, which may be another value.
     */
    private final BaseProperty<String> location = Value2.create();
    /**
     * Stays null unless the item has a non-zero expiration date or the user picks one;
     * expirationDateLabel shows a not-defined text for null.
     */
    private final BaseProperty<Calendar> expirationDate = new Value2<>();
    /**
     * Given a Calendar for the current time in the constructor, so saveItem and
     * inputDateTextObservable read it without a null check.
     */
    private final BaseProperty<Calendar> inputDate = new Value2<>();
    private final EventBus eventBus;
    private final RestClient restClient;
    private final InventoryItem item;
    private final TrackingManager tracker;
    /**
     * Nullable: initialize, getLeftCommand and trackAddItem skip their tracking calls when it is
     * absent.
     */
    private final ApplianceInfoProvider applianceModel;
    /**
     * Passed unchanged to createSmartDevice when a new item is created; edit mode does not use it.
     */
    private final String applianceId;
    /**
     * Inserted into the tracking event names built in initialize and trackAddItem.
     */
    private final String applianceType;
    private static final TagLogger logger = LoggerKt.getLoggerForClass(InventoryItemViewModel.class);

    /**
     * Only the base class receives context and resources; the other arguments are stored, and item
     * alone decides between edit and create mode.
     */
    public InventoryItemViewModel(Context context,
                          ResourceHelper resources,
                          EventBus eventBus,
                          RestClient restClient,
                          @NonNull TrackingManager tracker,
                          @Nullable ApplianceInfoProvider applianceModel,
                          @Nullable String applianceType,
                          @Nullable String applianceId,
                          @Nullable InventoryItem item
    ) {
        super(context, resources);
        this.eventBus = eventBus;
        this.restClient = restClient;
        this.item = item;

        this.tracker = tracker;
        this.applianceModel = applianceModel;
        this.applianceId = applianceId;
        this.applianceType = applianceType;

        // Defaults the input date to now; an existing item's stored value replaces it further
        // down.
        inputDate.set(Calendar.getInstance());

        // A non-null item switches to edit mode: saveItem then sends only changed fields instead
        // of creating a new entry.
        if (item != null) {
            this.isNewItem = false;

            // The item's status value is shown as the user note, and saveItem compares against the
            // same getter to detect a change.
            this.userNote.set(item.getStatusValue());

            // The category row is keyed by the category's icon name; a missing category leaves the
            // property null.
            CategoryEntity category = item.getCategory();
            if (category != null) {
                this.category.set(category.getIconName());
            }

            // The location is held in the item's serial number field; saveItem compares against
            // the same field.
            this.location.set(item.getSerialNumber());

            // dates are stored in seconds
            Long expirationDate = item.getExpirationDate();
            if (expirationDate != null && expirationDate != 0) {
                // Stored values are whole seconds, so they are scaled to milliseconds before
                // reaching Calendar; for example, 1700000000 becomes 1700000000000. A zero is
                // treated as "no expiration date" and leaves the property unset.
                expirationDate *= 1000;
                Calendar expiration = Calendar.getInstance();
                expiration.setTimeInMillis(expirationDate);
                this.expirationDate.set(expiration);
            }

            // The item's quantity field is read as the input date in seconds. Unlike the
            // expiration date, zero is not skipped and yields the epoch.
            Long inputDate = item.getQuantity();
            if (inputDate != null) {
                inputDate *= 1000;
                // This mutates the Calendar created in the constructor and sets it back so
                // observers see the change; inputDate is therefore never null afterwards.
                Calendar inputDateCopy = this.inputDate.get();
                inputDateCopy.setTimeInMillis(inputDate);
                this.inputDate.set(inputDateCopy);
            }

        } else {
            // New items start in the fridge, which keeps the location validator in canSave
            // satisfied from the start.
            this.location.set("fridge");
        }

    }

    /**
     * Emits a new row label each time category changes; null is turned into the undefined text by
     * categoryLabel.
     */
    private Observable<String> categoryTextObservable() {
        return this.category.observe().map((category) -> this.categoryLabel(category));
    }

    private Observable<String> expirationDateTextObservable() {
        return this.expirationDate.observe().map((expirationDate) -> expirationDateLabel(expirationDate));
    }

    private Observable<String> locationTextObservable() {
        return this.location.observe().map((location) -> locationLabel(location));
    }

    /**
     * Formats the date directly with no null fallback, relying on the constructor having set
     * inputDate.
     */
    private Observable<String> inputDateTextObservable() {
        return this.inputDate.observe().map(resources::formatDate);
    }

    /**
     * Builds the location row: a fixed title, no subtitle or message, visible and enabled, value
     * text from locationTextObservable, and a tap that opens the location picker.
     */
    private SettingButtonItemViewModel locationItem() {
        return new SimpleSettingButtonItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(this.resources.getString(R.string.inventory_item_modal_location_label_title)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                locationTextObservable(),
                this.locationCommand(),
                SettingButtonItemViewModel.ButtonType.ENUM,
                0);
    }

    /**
     * The name row binds itemName directly, so typing updates the same property that canSave
     * validates.
     */
    private SettingItemViewModel itemNameItem() {
        return new TextInputItem(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(this.resources.getString(R.string.inventory_item_modal_item_name_label_title)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                this.itemName,
                NewEditTextStyle.DEFAULT,
                Observable.just(true),
                0
        );
    }

    /**
     * The note uses the range-style text input, which also takes the resources; edits go straight
     * into userNote.
     */
    private SettingRangeViewModel userNoteItem() {
        return new TextInputItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(this.resources.getString(R.string.inventory_item_modal_usernotes_label_title)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                0,
                this.resources,
                this.userNote
        );
    }

    /**
     * Same row layout as the location row, but its value text is a category title and its tap
     * opens the category list.
     */
    private SettingButtonItemViewModel categoryItem() {
        return new SimpleSettingButtonItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(this.resources.getString(R.string.inventory_item_modal_category_label_title)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                categoryTextObservable(),
                this.categoryCommand(),
                SettingButtonItemViewModel.ButtonType.ENUM,
                0);
    }

    /**
     * Uses the ENUM button type like the list rows, but its tap posts a calendar selection event
     * instead of opening a list.
     */
    private SettingButtonItemViewModel inputDateItem() {
        return new SimpleSettingButtonItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(this.resources.getString(R.string.inventory_item_modal_input_date_title)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                inputDateTextObservable(),
                this.inputDateCommand(),
                SettingButtonItemViewModel.ButtonType.ENUM,
                0);
    }

    /**
     * The only row that fills the message slot, with the expiration explanation string; the other
     * rows pass null there.
     */
    private SettingButtonItemViewModel expirationDateItem() {
        return new SimpleSettingButtonItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(this.resources.getString(R.string.inventory_item_modal_expiration_date_title)),
                Observable.just(null),
                Observable.just(this.resources.getString(R.string.inventory_item_modal_expiration_date_message)),
                Observable.just(true),
                Observable.just(true),
                expirationDateTextObservable(),
                this.expirationDateCommand(),
                SettingButtonItemViewModel.ButtonType.ENUM,
                0);
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        // This order is the order the rows appear in the modal.
        List<SettingItemViewModel> items = ListUtils.listOf(
                this.itemNameItem(),
                this.categoryItem(),
                this.inputDateItem(),
                this.expirationDateItem(),
                this.locationItem(),
                this.userNoteItem());

        // The list is built on each call, so every call creates new rows with their own observable
        // chains and commands.
        return Observable.just(items);
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just(resources.getString(R.string.settings_appliance_cancel_button));
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.settings_done_button));
    }

    /**
     * The left header text is the modal's own title string.
     */
    @Override
    public Observable<String> getLeftText() {
        return Observable.just(this.resources.getString(R.string.inventory_item_modal_title));
    }

    /**
     * These flags are constant: the header controls are always visible and enabled, and saving is
     * gated by the commands rather than by them.
     */
    @NonNull
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<Boolean> isCloseVisible() {
        return Observable.just(true);
    }

    public Observable<Boolean> isCancelVisible() {
        return Observable.just(true);
    }

    public Observable<Boolean> isRightEnabled() {
        return Observable.just(true);
    }

    /**
     * Wraps the base left command so that the tap is also reported to the tracker under
     * Tap.Button.Cancel with the appliance info.
     */
    @NonNull
    public Command getLeftCommand() {
        // Tracking is applied only when both the tracker and the appliance model are present.
        if (tracker != null && applianceModel != null) {
            return TrackingHelper.INSTANCE.wrapCommandWithTracking(super.getLeftCommand(), tracker, "Tap.Button.Cancel", applianceModel.getInfo());
        } else {
            return super.getLeftCommand();
        }
    }

    public Command getRightIcon() {
        if (tracker != null) {
            // Done is tracked with the same event name as Cancel.
            return TrackingHelper.INSTANCE.wrapCommandWithTracking(super.getRightIcon(), tracker, "Tap.Button.Cancel", applianceModel.getInfo());
        } else {
            return super.getRightIcon();
        }
    }

    /**
     * Back navigation is enabled, while the close source reports false.
     */
    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(false);
    }

    @NonNull
    public Observable<String> getCancelText() {
        return Observable.just(resources.getString(R.string.settings_appliance_cancel_button));
    }

    @NonNull
    public Observable<String> getDoneText() {
        return Observable.just(resources.getString(R.string.settings_done_button));
    }

    /**
     * The base setup runs first; the name subscription is registered in subscriptions, so it is
     * held along with the modal's other subscriptions.
     */
    @Override
    public void initialize() {
        super.initialize();
        // Runs before the name binding; tracking is skipped when there is no appliance model.
        if (this.applianceModel != null) {
            this.tracker.trackActionWithData(String.format("Appliances.%s.Inventory.Details", this.applianceType), this.applianceModel.getInfo());
        }

        // For a new item itemName stays null here, so the required check in canSave fails until
        // the user types a name.
        if (this.item != null) {
            subscriptions.track(
                    item.getNameObservable(),
                    this.itemName::set
            );
        }
    }

    /**
     * Each of the four row commands wraps a method that only posts an event and returns null;
     * nothing is saved when a row is tapped.
     */
    private Command categoryCommand() {
        return new FunctionCommand(this::showCategoryPicker, Observable.empty());
    }

    private Command locationCommand() {
        return new FunctionCommand(this::showLocationPicker, Observable.empty());
    }

    /**
     * saveExpirationDate only posts a calendar selection event; nothing reaches the server until
     * saveItem runs.
     */
    private Command expirationDateCommand() {
        return new FunctionCommand(this::saveExpirationDate, Observable.empty());
    }

    private Command inputDateCommand() {
        return new FunctionCommand(this::saveInputDate, Observable.empty());
    }

    /**
     * The command result is unused; the picker is shown as a side effect and null is returned.
     */
    private Observable showCategoryPicker() {
        showCategoryChooser();
        return null;
    }

    private Observable showLocationPicker() {
        showLocationChooser();
        return null;
    }

    /**
     * The dialog is handed to whatever listens for ControlDialogEvent on the bus, and this method
     * returns without waiting for a choice.
     */
    private void showCategoryChooser() {
        Observable<String> categoryTitle = Observable.just(resources.getString(R.string.inventory_item_modal_choose_category_title));

        // Selecting a row writes straight into the category property, which updates the row text
        // through categoryTextObservable.
        SingleSelectListControlDialog<String> dialog = new SingleSelectListControlDialog<>(
                resources,
                eventBus,
                categoryTitle,
                Observable.just(null),
                Value2.create(categoryNames),
                resources::getCategoryTitle,
                this::categoryLabelObservable,
                this.category.observe(),
                this.category::set,
                null
        );

        eventBus.post(new ControlDialogEvent(dialog));
    }

    /**
     * Works like showCategoryChooser, but rows are labelled with locationLabel, so only fridge and
     * freezer get their own names.
     */
    private void showLocationChooser() {
        Observable<String> title = Observable.just(resources.getString(R.string.inventory_item_modal_choose_location_title));

        // Location rows have no icon source, unlike the category picker.
        SingleSelectListControlDialog<String> dialog = new SingleSelectListControlDialog<>(
                resources,
                eventBus,
                title,
                Observable.just(null),
                Value2.create(locationNames),
                this::locationLabel,
                null,
                this.location.observe(),
                this.location::set,
                null
        );

        eventBus.post(new ControlDialogEvent(dialog));
    }

    /**
     * Supplies the icon for a single category key as a one-value observable; the category picker
     * calls it for each row.
     */
    private Observable categoryLabelObservable(String category) {
        return Observable.just(resources.getSiemensCategoryIcon(category));
    }

    /**
     * Example: "freezer" gives the freezer string, while null or an unexpected value such as
     * "pantry" gives the undefined string instead of the raw key.
     */
    private String locationLabel(@Nullable String location) {
        if (location == null) {
            return resources.getString(R.string.inventory_item_location_undefined);
        }
        switch (location) {
            case "fridge":
                return resources.getString(R.string.inventory_item_location_fridge);
            case "freezer":
                return resources.getString(R.string.inventory_item_location_freezer);
            default:
                return resources.getString(R.string.inventory_item_location_undefined);
        }
    }

    /**
     * A null category falls back to the undefined-location string.
     */
    private String categoryLabel(String category) {
        if (category == null) {
            return resources.getString(R.string.inventory_item_location_undefined);
        }
        // Any non-null key, including one outside categoryNames, is passed straight to
        // getCategoryTitle.
        return resources.getCategoryTitle(category);
    }

    /**
     * Null means there is no expiration date; the constructor also leaves the property null when
     * the stored value is zero.
     */
    private String expirationDateLabel(Calendar expirationDate) {
        if (expirationDate == null) {
            return resources.getString(R.string.inventory_item_modal_date_not_defined_title);
        }
        return resources.formatDate(expirationDate);
    }

    /**
     * New items are created with every field; existing items get a partial update from changes,
     * which may be empty if nothing differs.
     */
    private void saveItem() {
        if (this.isNewItem) {
            logger.info("Create new Inventory Item");

            // Arguments go in this order: location, name, category, a null, input date, expiration
            // date and note; category and expiration date may be null at this point.
            restClient.createSmartDevice(applianceId,
                    this.location.get(),
                    this.itemName.get(),
                    this.category.get(),
                    null,
                    this.inputDate.get(),
                    this.expirationDate.get(),
                    this.userNote.get());

            // Add-item tracking runs only after a create, never after an edit.
            trackAddItem();
        } else {
            // only the changed fields are sent
            Map<String, Object> changes = MapUtils.mapOf();

            // The variable name is reused for each string field being compared.
            String name = this.location.get();
            // Example: an item stored with serial number "fridge" and edited to "freezer" adds
            // location=freezer; leaving it at "fridge" adds nothing.
            if (!ObjectUtils.isEqual(name, item.getSerialNumber())) {
                changes.put("location", name);
            }

            name = this.itemName.get();
            // Name changes are detected against the item's allocation name.
            if (!ObjectUtils.isEqual(name, item.getAllocationName())) {
                changes.put("name", name);
            }

            name = this.category.get();
            CategoryEntity category = item.getCategory();
            // Compared by icon name, matching how the constructor filled the property, so an
            // unchanged category is not sent.
            String categoryName = category != null ? category.getIconName() : null;
            if (!ObjectUtils.isEqual(name, categoryName)) {
                changes.put("category", name);
            }

            // Milliseconds are truncated back to seconds to match the stored value; for example,
            // 1700000000999 ms becomes 1700000000.
            Long date = this.inputDate.get().getTimeInMillis() / 1000;
            // Compared with the quantity field, the same field the constructor read the input date
            // from, so an untouched date round-trips to an equal value.
            if (!ObjectUtils.isEqual(date, item.getQuantity())) {
                changes.put("inputDate", date);
            }

            Calendar calendar = this.expirationDate.get();
            // A cleared expiration date is never sent as a change, so an existing date cannot be
            // removed this way.
            if (calendar != null) {
                date = calendar.getTimeInMillis() / 1000;
                if (!ObjectUtils.isEqual(date, item.getExpirationDate())) {
                    changes.put("expirationDate", date);
                }
            }

            name = this.userNote.get();
            if (!ObjectUtils.isEqual(name, item.getStatusValue())) {
                changes.put("userNote", name);
            }

            // The partial update is posted to the target held in item.getDetail rather than going
            // through createSmartDevice.
            restClient.postWithParams(item.getDetail(), changes);
        }
    }

    /**
     * Tracking is skipped unless both the appliance model and the type are present.
     */
    private void trackAddItem() {
        if (applianceModel != null && applianceType != null) {
            // Two events are sent: one named after the appliance type for the added item, and a
            // generic Done tap.
            tracker.trackActionWithData("Tap." + applianceType + ".Inventory.AddItem", applianceModel.getInfo());
            tracker.trackActionWithData("Tap.Button.Done", applianceModel.getInfo());
        }
    }

    /**
     * Saving is allowed only while both location and item name pass the non-empty validator.
     */
    @NonNull
    private Observable<Boolean> canSave() {
        // Merges both validated bindings into one boolean stream. Example: location "fridge" with
        // an empty name gives false, so Save and Done stay disabled.
        return PropertyBinding.combine(
                PropertyBinding.create(location, BindingValidators.required()),
                PropertyBinding.create(itemName, BindingValidators.required())
        );
    }

    @Override
    public Command getRightCommand() {
        // Save and the left icon are separate command instances that share the canSave gate; both
        // end with saveItem followed by dismissModal.
        return new FunctionCommand(this::save, canSave());
    }

    @Override
    @NonNull
    public Command getLeftIcon() {
        return new FunctionCommand(this::saveAndClose, canSave());
    }

    /**
     * These entry points call the private actions directly, without the canSave check that the
     * commands carry.
     */
    public Observable onSaveClicked() {
        return save();
    }

    public Observable onExpirationDateChanged() {
        return saveExpirationDate();
    }

    public Observable onInputDateChanged() {
        return saveInputDate();
    }

    public Observable onChooseLocation() {
        return showLocationPicker();
    }

    public Observable onDoneClicked() {
        return saveAndClose();
    }

    public Observable onChooseCategory() {
        return showCategoryPicker();
    }

    /**
     * The item is saved first and the modal is dismissed afterwards; the REST call's result is not
     * awaited.
     */
    private Observable save() {
        // saveItem reads the properties and issues the request before the modal is dismissed.
        saveItem();
        dismissModal();
        return null;
    }

    private Observable saveExpirationDate() {
        // The calendar picker writes its selection back through the setter, so the row label
        // refreshes without a save.
        eventBus.post(new CalendarSelectionEvent(expirationDate.get(), expirationDate::set, null, false));
        return null;
    }

    private Observable saveInputDate() {
        // Same flow as saveExpirationDate, for the input date; the picker starts from the stored
        // date or from the time set in the constructor.
        eventBus.post(new CalendarSelectionEvent(inputDate.get(), inputDate::set, null, false));
        return null;
    }

    /**
     * Same steps as save; this one backs the left icon and onDoneClicked, while save backs the
     * right command and onSaveClicked.
     */
    private Observable saveAndClose() {
        saveItem();
        dismissModal();
        return null;
    }
}
