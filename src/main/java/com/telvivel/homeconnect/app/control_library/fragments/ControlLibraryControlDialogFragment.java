/*
 * Shows a demo screen of buttons, where each button builds a control-dialog view model and posts
 * it to the event bus wrapped in a ControlDialogEvent, leaving the actual display to whichever
 * subscriber handles that event. onViewCreated loads the stored camera images and wires every
 * button through bindButton, so all handlers run on the main thread in response to clicks. The
 * picker, wheel, fridge-content, share-button and lighting dialogs are created on their first
 * click, kept in fields and re-posted on later clicks. The alarm clock, edit text, list, quick
 * actions and inventory dialogs are rebuilt on every click. Results come back through callbacks
 * that show snackbars or toasts.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.control_dialogs.alarm_clock.AlarmClockDialogViewModel;
import com.telvivel.homeconnect.app.control_dialogs.alarm_clock.AlarmClockDuration;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextDialogViewModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.GenericPickerDialog;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.InventoryItemControlDialog;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.LightingControlDialog;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ListWithIconControlDialog;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ObjectRecognitionDialogContract;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ObjectRecognitionItemDialog;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.OptionPicker;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.QuickActionsDialogViewModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ScheduledItemsDialog;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SettingListDialog;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel.CloseListener;
import com.telvivel.homeconnect.app.event_bus.AlertParams;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.model.ContentGroup;
import com.telvivel.homeconnect.app.model.ContentQueries;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.CategoryEntity;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.InventoryItem;
import com.telvivel.homeconnect.app.model.dao.InventoryOrigin;
import com.telvivel.homeconnect.app.model.dao.InventoryRFIDOriginEntity;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.AlarmClockConfiguration;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.login.AccountSession;
import com.telvivel.homeconnect.app.widgets.AlertView;
import com.telvivel.homeconnect.app.widgets.TextAlertView;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentEnumButton;
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Fragment that is responsible to demonstrate 'ControlDialogs'.
 */
public class ControlLibraryControlDialogFragment extends BaseFragment {

    /**
     * Written by selectCameraImage and read only when showShareButtonDialog first builds its
     * dialog, so the image chosen before that first click is the one the cached dialog keeps.
     */
    private final BaseProperty<CameraImage> selectedCameraImage = Value2.create();
    /**
     * Created lazily by showPickerControlDialog and re-posted as the same instance on every later
     * click, so its item list and initial selection are built once.
     */
    private OptionPicker pickerControlDialog;
    /**
     * Holds the ListWithIconControlDialog built by showWheelControlDialog; like the picker it is
     * built on the first click and reused afterwards.
     */
    private ObjectRecognitionDialogContract wheelControlDialog;
    /**
     * Reused across clicks; its item list is rebuilt each time setCloseListener runs on it.
     */
    private FridgeContentDialogViewModel fridgeContentDialog;
    /**
     * Built once with the camera image selected at that moment; later selections do not reach this
     * instance.
     */
    private ObjectRecognitionItemDialog shareButtonDialog;
    /**
     * Filled in onViewCreated from the camera image table; selectCameraImage indexes into it.
     */
    private List<CameraImage> cameraImages;
    /**
     * Built on the first click that finds a hood controller and reused afterwards, even if the set
     * of connected hoods changes.
     */
    private LightingControlDialog lightingBrightnessDialog;

    /**
     * Presents a fixed "Orange" entry with a description, a "Close" right button and three setting
     * rows. Being an inner class, it builds its drawables from the resources handed to the
     * superclass. The rows exist only after setCloseListener has run, because that method is what
     * fills the items property.
     */
    public class FridgeContentDialogViewModel extends ScheduledItemsDialog implements SettingListDialog {

        /**
         * Backing store for observeItems; subscribers see a list only after setCloseListener sets
         * one.
         */
        final BaseProperty<List<SettingItemViewModel>> items = Value2.create();

        public FridgeContentDialogViewModel(final ResourceHelper resources, final EventBus eventBus) {
            super(resources, eventBus);
        }

        @Override
        protected Observable<List<SettingItemViewModel>> observeItems() {
            return this.items.observe();
        }

        @Override
        @NonNull
        public Observable<Boolean> isRightButtonVisible() {
            // A single true value, so the right "Close" button is always shown.
            return Observable.just(true);
        }

        @Override
        @NonNull
        public Observable<String> getLeftText() {
            // Observable.empty completes without emitting, so no left text value ever arrives.
            return Observable.empty();
        }

        @Override
        @NonNull
        public Observable<String> getDescription() {
            return Observable.just("Keep This item fresh for longer by storing it in the freshness compartment");
        }

        @Override
        @NonNull
        public Observable<String> getTitle() {
            return Observable.just("Orange");
        }

        @Override
        @NonNull
        public Observable<String> getRightText() {
            return Observable.just("Close");
        }

        @Override
        @NonNull
        public Command getRightCommand() {
            // Each call returns a new command; running it closes the dialog through
            // dismissAndComplete.
            return new FunctionCommand(this::dismissAndComplete);
        }

        /**
         * The superclass call runs first so the listener is registered before the rows are
         * published. A fresh list is built on every call and replaces the previous one through
         * set, so calling this twice still yields exactly three rows rather than six.
         */
        @Override
        public void setCloseListener(@NonNull CloseListener listener) {
            super.setCloseListener(listener);

            final List<SettingItemViewModel> itemViewModels = ListUtils.listOf();
            itemViewModels.add(createFoodInfoItem());
            itemViewModels.add(createRecipesSendItem());
            itemViewModels.add(createObjectRecognitionNotificationItem());
            this.items.set(itemViewModels);
        }

        private SettingItemViewModel createFoodInfoItem() {
            // Observable::empty completes immediately, so clicking this row does nothing beyond
            // completing the command.
            final Command onClick = new FunctionCommand(Observable::empty);

            return new SimpleSettingButtonItemViewModel(
                    null,
                    Observable.just(resources.getString(R.string.content_title_foodinfo)),
                    iconObservable(R.drawable.groceries_small_icon),
                    Observable.just(null),
                    Observable.just(true),
                    Observable.just(true),
                    Observable.just(resources.getString(R.string.settings_user_expand_additional_info_button)),
                    onClick,
                    SettingButtonItemViewModel.ButtonType.INTERNAL_LINK,
                    0);
        }

        private SettingItemViewModel createRecipesSendItem() {
            // Same no-op click command as the food info row.
            final Command onClick = new FunctionCommand(Observable::empty);

            return new SimpleSettingButtonItemViewModel(
                    null,
                    Observable.just(resources.getString(R.string.recipes_senddata_send_button_title)),
                    iconObservable(R.drawable.cookerybook_small_icon),
                    Observable.just(null),
                    Observable.just(true),
                    Observable.just(true),
                    Observable.just(resources.getString(R.string.settings_user_expand_additional_info_button)),
                    onClick,
                    SettingButtonItemViewModel.ButtonType.INTERNAL_LINK,
                    0);
        }

        private SettingItemViewModel createObjectRecognitionNotificationItem() {
            // The toggle starts switched on because its value property is created holding true;
            // nothing here observes changes to it.
            return new BooleanSettingItemViewModel(
                    null,
                    Observable.just(resources.getString(R.string.refrigeration_object_recognition_notification_label_text)),
                    iconObservable(R.drawable.information_small_icon),
                    Observable.just(null),
                    Observable.just(true),
                    Observable.just(true),
                    Value2.create(true),
                    0);
        }

        /**
         * Fetches the drawable, tints it with the onSurfaceColor1 theme colour and emits it once;
         * the tint is computed when the row is created, not per subscription.
         */
        private Observable<Drawable> iconObservable(final @DrawableRes int resourceId) {
            return Observable.just(DrawableUtils.tintDrawable(this.resources.getDrawableById(resourceId), this.resources.getColorInt(R.attr.onSurfaceColor1)));
        }

        /**
         * Closes the dialog first, then returns an empty observable so the command completes
         * without emitting a value.
         */
        private Observable dismissAndComplete() {
            close();
            return Observable.empty();
        }

        public int getDialogStyle() {
            return 0;
        }

        @Override
        public void shutdown() {
        }
    }

    private void selectUnprocessableCameraImage() {
        // Index 0 of the loaded camera images; selectCameraImage reports an error when the list is
        // empty.
        selectCameraImage(0);
    }

    private void selectProcessableCameraImage() {
        // Index 1, which needs at least two loaded images; with exactly one image the error alert
        // is shown.
        selectCameraImage(1);
    }

    private void showSnackbar(String message) {
        // getView() is used as the snackbar anchor; the edit text dialog's result callback arrives
        // here.
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
    }

    private void showSelectedValue(Integer value) {
        // Called by the wheel dialog on selection; for example a selection of 4 shows "New
        // selected value: 4".
        Snackbar.make(getView(), String.format("New selected value: %d", value), Snackbar.LENGTH_LONG).show();
    }

    private void showPickerValue(Integer value) {
        // Called by the picker dialog; with its initial value of 49 confirmed, the text reads "New
        // selected value: 49".
        Snackbar.make(getView(), String.format("New selected value: %d", value), Snackbar.LENGTH_LONG).show();
    }

    private void showAlarmClockDialog() {
        // Two durations that differ only in id, label and two configuration strings; 24 * 60 * 60
        // evaluates to 86400 and is emitted as the third configuration value.
        List<AlarmClockDuration> alarmClockDurationList = Arrays.asList(
                new AlarmClockDuration(
                        "alarm1", "Alarm clock 1",
                        new AlarmClockConfiguration(
                                Observable.just(0),
                                Observable.just(1),
                                Observable.just(24 * 60 * 60),
                                "01",
                                "ddf",
                                "type",
                                "ident"
                        ),
                        5
                ),
                new AlarmClockDuration(
                        "alarm2", "Alarm clock 2",
                        new AlarmClockConfiguration(
                                Observable.just(0),
                                Observable.just(1),
                                Observable.just(24 * 60 * 60),
                                "02",
                                "ddf",
                                "dummy",
                                "ident"
                        ),
                        5
                )
        );

        // The duration list, title and multi-line description go into a new view model on each
        // click; both trailing callbacks ignore their argument and do nothing.
        final AlarmClockDialogViewModel alarmClockDialogViewModel = new AlarmClockDialogViewModel(resourceHelper, eventBus, Observable.just("The Dialog"), Observable.just("This above all: to thine own self be true,\n" +
                "And it must follow, as the night the day,\n" +
                "Thou canst not then be false to any man."), alarmClockDurationList, o -> {
        }, o -> {
        });
        // Posting hands the view model to the event bus subscriber that shows control dialogs;
        // this method keeps no reference to it.
        eventBus.post(new ControlDialogEvent(alarmClockDialogViewModel));
    }

    private void showEditTextDialog() {
        // Single text property shared by the done-enabled check, the error stream and the edit
        // text model, so all three react to the same input.
        final BaseProperty<String> text = Value2.create();

        // get and observe apply the same test so synchronous reads and the stream agree: "bad"
        // gives false, while "Bad", "" or any other text gives true, because equals is
        // case-sensitive.
        final ObservableValue<Boolean> doneEnabled = new ObservableValue<Boolean>() {
            @Override
            public Boolean get() {
                final String textValue = text.get();
                // Calling equals on the literal keeps this safe when the property holds null,
                // which counts as enabled.
                return !"bad".equals(textValue);
            }

            @Override
            public Observable<Boolean> observe() {
                return text.observe().map(textValue -> !"bad".equals(textValue));
            }
        };

        // The error stream maps exactly "bad" to "Text is bad." and every other input to null.
        final EditTextModelImpl model = new EditTextModelImpl(Observable.just("Always be awesome!"), text.observe().map(textInput -> {
            if ("bad".equals(textInput)) {
                return "Text is bad.";
            }
            return null;
        }), doneEnabled, 0, text);

        // When the dialog reports its result string, the string is shown in a short snackbar.
        eventBus.post(new ControlDialogEvent(new EditTextDialogViewModel(resourceHelper, eventBus,
                Observable.just("Edit Text Control Dialog"),
                Observable.just("Enter awesome text"),
                model,
                result -> showSnackbar(result)
        )));
    }

    private void showErrorAlert(String message) {
        // A title, the given message and one "OK" button; the posted callback ignores which button
        // was pressed.
        AlertView.AlertViewBuilder alertBuilder = new TextAlertView.TextAlertViewBuilder()
                .setTitle("Error")
                .setMessage(message)
                .setButtonNames(new String[]{"OK"});
        eventBus.post(new AlertParams(alertBuilder, (buttonIndex, buttonView) -> {
        }));
    }

    private void showFridgeContentDialog() {
        // Built only on the first click; later clicks post the same instance again.
        if (fridgeContentDialog == null) {
            fridgeContentDialog = new FridgeContentDialogViewModel(resourceHelper, eventBus);
        }
        eventBus.post(new ControlDialogEvent(fridgeContentDialog));
    }

    private void showWheelControlDialog() {
        if (wheelControlDialog == null) {
            // The loop adds 1 through 6, because the bound is exclusive at 7; Observable.just(4)
            // supplies the initial value.
            final List<Integer> pickerItems = ListUtils.listOf();
            for (int index = 1; index < 7; index++) {
                pickerItems.add(index);
            }

            wheelControlDialog = new ListWithIconControlDialog<>(
                    resourceHelper,
                    eventBus,
                    Observable.just("PickerControlDialog"),
                    Observable.just("Generic very informative description to show how nice this PickerControlDialog is!"),
                    Value2.create(pickerItems),
                    item -> String.format("Item %d", item),
                    Observable.just(4),
                    this::showSelectedValue,
                    Observable.just("max"),
                    Observable.just("min"),
                    Observable.just(null)
            );
        }
        eventBus.post(new ControlDialogEvent(wheelControlDialog));
    }

    private void showListControlDialog() {
        // region Dialog
        final List<String> listItems = Arrays.asList(
                "Item1",
                "Item2",
                "Item3",
                "Item4",
                "Item5",
                "Item6");

        // Only Item1, Item2 and Item5 have icons; for Item3, Item4 and Item6 the lookup yields
        // null, so getIcon emits null for those rows.
        final Map<String, Drawable> icons = MapUtils.mapOf(
                "Item1", resourceHelper.getDrawableById(R.drawable.account_small_icon),
                "Item2", resourceHelper.getDrawableById(R.drawable.account_small_icon),
                "Item5", resourceHelper.getDrawableById(R.drawable.register_small_icon)
        );

        Observable<String> title = Observable.just("ListControlDialog");
        Observable<String> description = Observable.just("Generic very informative description to show how nice this List is!");
        Func1<String, Observable<Drawable>> getIcon = it -> Observable.just(icons.get(it));
        // The first entry, "Item1", starts out selected.
        Observable<String> itemInitiallySelected = Observable.just(listItems.get(0));
        Action1<String> onItemSelected = (itemSelected) -> {
            // The toast uses the application context rather than the fragment's, and the null
            // branch reports "none selected" when the dialog delivers no item.
            final Context context = HomeConnectApplication.getInstance().getApplicationContext();
            if (itemSelected != null) {
                Toast.makeText(context, itemSelected + " selected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "none selected", Toast.LENGTH_SHORT).show();
            }
        };

        final SingleSelectListControlDialog dialog = new SingleSelectListControlDialog<String>(
                resourceHelper,
                eventBus,
                title,
                description,
                Value2.create(listItems),
                item -> item,
                getIcon,
                itemInitiallySelected,
                null,
                onItemSelected
        );
        // endregion

        eventBus.post(new ControlDialogEvent(dialog));
    }

    private void showPickerControlDialog() {
        if (pickerControlDialog == null) {
            // The exclusive bound of 101 yields the values 1 through 100; Observable.just(49) sets
            // the initial selection.
            final List<Integer> pickerItems = ListUtils.listOf();
            for (int index = 1; index < 101; index++) {
                pickerItems.add(index);
            }

            pickerControlDialog = new GenericPickerDialog<>(
                    resourceHelper,
                    eventBus,
                    Observable.just("PickerControlDialog"),
                    Observable.just("Generic very informative description to show how nice this PickerControlDialog is!"),
                    Value2.create(pickerItems),
                    item -> String.format("Item %d", item),
                    Observable.just(49),
                    this::showPickerValue
            );
        }
        eventBus.post(new ControlDialogEvent(pickerControlDialog));
    }

    private void showQuickActionsDialog() {
        // region Dialog
        QuickActionItemModel quickActionItemModelAppliance1 = new QuickActionItemModel(
                "a",
                resourceHelper.getDrawableById(R.drawable.appliances_dishwasher_small_icon),
                "Appliance1",
                "On",
                resourceHelper.getColorInt(R.attr.primaryColor), true, true, view -> null);

        QuickActionItemModel quickActionItemModelAppliance2 = new QuickActionItemModel(
                "ab",
                resourceHelper.getDrawableById(R.drawable.appliances_dishwasher_small_icon),
                "Appliance2",
                "On",
                resourceHelper.getColorInt(R.attr.primaryColor), true, false, view -> null);

        QuickActionItemModel quickActionItemModelAppliance3 = new QuickActionItemModel(
                "ac",
                resourceHelper.getDrawableById(R.drawable.appliances_dishwasher_small_icon),
                "Appliance3",
                "Off",
                resourceHelper.getColorInt(R.attr.onBackgroundColor1), false, true, view -> null);

        QuickActionItemModel quickActionItem3 = new QuickActionItemModel(
                "qwer",
                resourceHelper.getDrawableById(R.drawable.feature_tabcounter_appliances_icon),
                "Tab counter",
                "10 left",
                resourceHelper.getColorInt(R.attr.warningColor), true,
                true,
                view -> null);

        // The second list reorders the first two appliances and inserts the tab counter before
        // Appliance3, giving four entries instead of three.
        List<QuickActionItemModel> quickActionItemModels1 = ListUtils.listOf(quickActionItemModelAppliance1, quickActionItemModelAppliance2, quickActionItemModelAppliance3);
        List<QuickActionItemModel> quickActionItemModels2 = ListUtils.listOf(quickActionItemModelAppliance2, quickActionItemModelAppliance1, quickActionItem3, quickActionItemModelAppliance3);

        String title = "Quick actions tile";
        String description = "Quick action control dialog description";

        // A BehaviorSubject replays its latest value to new subscribers, so the dialog still
        // receives the first list even if it subscribes only after the event is handled.
        BehaviorSubject<List<QuickActionItemModel>> quickActionItems = BehaviorSubject.create();
        QuickActionsDialogViewModel quickActionsDialogViewModel = new QuickActionsDialogViewModel(resourceHelper, eventBus, title, description, quickActionItems.asObservable());

        // Pushed before posting so that a value is already waiting when the dialog subscribes.
        quickActionItems.onNext(quickActionItemModels1);
        eventBus.post(new ControlDialogEvent(quickActionsDialogViewModel));

        // Test list update: after two seconds the items are replaced by a reordered, extended list
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Runs on the main looper after 2000 ms and replaces the shown list with the reordered
            // four-item list.
            quickActionItems.onNext(quickActionItemModels2);
        }, 2000);
        // end region
    }

    private void showShareButtonDialog() {
        if (shareButtonDialog == null) {
            // Takes the dao and context from the fragment and the camera image selected at this
            // moment; the remaining arguments are fixed.
            shareButtonDialog = new ObjectRecognitionItemDialog(
                    resourceHelper,
                    eventBus,
                    dao,
                    getContext(),
                    null,
                    selectedCameraImage.get(),
                    Observable.just(true),
                    null,
                    null,
                    false,
                    Observable.just(""));
        }
        eventBus.post(new ControlDialogEvent(shareButtonDialog));
    }

    private void showInventoryListDialog() {
        // Nothing happens when no one is logged in, because all work, including the database
        // writes, sits inside this check.
        final AccountSession session = Bootstrapper.getInstance().getServiceHub();
        if (session.isLoggedIn()) {
            // Fixed keys such as "testKey" and "testCategory" make each insertOrReplace overwrite
            // the previous click's rows instead of adding duplicates.
            final InventoryItem inventoryItem = new InventoryItem("testKey");
            inventoryItem.setInventoryName("Beef");

            final CategoryEntity category1 = new CategoryEntity("testCategory");
            category1.setName("meat");
            // The category is written to its table before being attached to the item.
            dao.getDaoSession().getCategoryDao().insertOrReplace(category1);
            inventoryItem.setCategoryRef(category1);

            inventoryItem.setStatusValue("expired");

            final InventoryOrigin origin = new InventoryOrigin("inventoryOrigin1");
            origin.setItem(inventoryItem);

            final InventoryRFIDOriginEntity rfidTag = new InventoryRFIDOriginEntity("inventoryRFIDOrigin1");
            rfidTag.setName("rfid");
            rfidTag.setAllocation(4);
            origin.setRfIdOrigin(rfidTag);

            // The RFID origin and the origin are stored before the item points to the origin, so
            // every referenced row exists when the item itself is written.
            dao.getDaoSession().getInventoryRFIDOriginDao().insertOrReplace(rfidTag);
            dao.getDaoSession().getInventoryOriginsDao().insertOrReplace(origin);
            inventoryItem.setOrigin(origin);

            final HomeApplianceData data = new HomeApplianceData("homeApplianceData1");
            data.setBrandName("examplebrand");
            dao.getDaoSession().getHomeApplianceDataDao().insertOrReplace(data);
            inventoryItem.setAppliance(data);

            // Looks up coffee tip contents for the current account; only the first match is used,
            // and an empty result leaves the secondary food info unset.
            final List<Content> contents = ContentQueries.queryContents(session.getAccount(), ContentGroup.Type.COFFEE_TIP, "coffee", dao);
            if (!contents.isEmpty()) {
                inventoryItem.setSecondaryFoodInfo(contents.get(0));
            }

            // The item is written last, after all entities it references have been stored.
            dao.getDaoSession().getInventoryItemDao().insertOrReplace(inventoryItem);

            // Collaborators come from the Bootstrapper singleton; the supplier lambda always
            // returns an empty map. EventBus keeps a sticky event and also delivers it to
            // subscribers that register later.
            final InventoryItemControlDialog dialog = new InventoryItemControlDialog(resourceHelper, eventBus,
                    createFeatureToggleProvider(),
                    Bootstrapper.getInstance().getRestClient(),
                    inventoryItem,
                    Bootstrapper.getInstance().getActionHandler(),
                    HomeConnectApplication.getInstance(),
                    tracker,
                    () -> MapUtils.mapOf(),
                    null
            );
            // This uses eventBus.postSticky, unlike the other dialogs, which use post.
            eventBus.postSticky(new ControlDialogEvent(dialog));
        }
    }

    private void showLightingBrightnessDialog() {
        // Only controllers in the HOOD group are asked for; the dialog is bound to the first one's
        // view model.
        final List<HomeApplianceController> ventilationControllers =
                Bootstrapper.getInstance().getDataService().getModulesByGroup(HomeApplianceGroup.HOOD);

        // With no hood controller, an alert explaining the missing connection is posted instead of
        // a dialog.
        if (!ventilationControllers.isEmpty()) {
            if (lightingBrightnessDialog == null) {
                final HomeApplianceViewModel viewModel = ventilationControllers
                        .get(0).getViewModel();

                lightingBrightnessDialog = new LightingControlDialog(
                        resourceHelper, eventBus, createFeatureToggleProvider(),
                        viewModel
                );
            }
            eventBus.post(new ControlDialogEvent(lightingBrightnessDialog));
        } else {
            // This alert passes no button callback, unlike showErrorAlert.
            final AlertView.AlertViewBuilder<TextAlertView, TextAlertView.TextAlertViewBuilder> builder = new TextAlertView.TextAlertViewBuilder();
            builder.setMessage("Please login and connect to a hood to your account.");
            builder.setTitle("No connection to hood");
            eventBus.post(new AlertParams(builder));
        }

    }

    private void selectCameraImage(int id) {
        // A size not greater than the index means that index does not exist: with one image, id 0
        // selects it but id 1 shows the alert.
        if (cameraImages.size() <= id) {
            showErrorAlert("No camera images are loaded.");
        } else {
            selectedCameraImage.set(cameraImages.get(id));
        }
    }

    @NonNull
    private FeatureToggleProvider createFeatureToggleProvider() {
        final Context context = getContext();
        // Throws a NullPointerException with this message when the fragment is not attached to a
        // context.
        Objects.requireNonNull(context, "Tried to initialize a FeatureToggleProviderImpl with a null object.");
        return new FeatureToggleProviderImpl(context);
    }

    private void bindButton(int viewId, @NonNull String title, @NonNull Runnable clickHandler) {
        // Without a view there are no buttons to bind, so the call returns silently.
        final View view = getView();
        if (view == null) {
            return;
        }

        // The found view is assigned to a TransparentEnumButton, so each id passed in must refer
        // to one in this layout.
        final TransparentEnumButton button = view.findViewById(viewId);
        button.setText(title);
        button.setOnClickListener(v -> clickHandler.run());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.control_library_control_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NotNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindButton(R.id.control_library_control_dialog_fragment_alarm_clock, "Show AlarmClockDialog", this::showAlarmClockDialog);
        bindButton(R.id.control_library_control_dialog_fragment_show_lighting_brightness_control_dialog, "Show LightingBrightnessDialog", this::showLightingBrightnessDialog);
        bindButton(R.id.control_library_control_dialog_fragment_show_picker_control_dialog, "Show PickerControlDialog", this::showPickerControlDialog);
        bindButton(R.id.control_library_control_dialog_fragment_show_wheel_control_dialog, "Show WheelControlDialog", this::showWheelControlDialog);
        bindButton(R.id.control_library_control_dialog_fragment_show_list_control_dialog, "Show ListControlDialog", this::showListControlDialog);
        bindButton(R.id.control_library_control_dialog_fragment_fridge_content, "Show FridgeContentDialog", this::showFridgeContentDialog);
        bindButton(R.id.control_library_control_dialog_fragment_fridge_share_button, "Show ShareButtonDialog", this::showShareButtonDialog);

        // Loaded synchronously, once per view creation; images stored later are not seen until the
        // view is created again.
        cameraImages = dao.getDaoSession().getCameraImageDao().loadAll();
        // The camera image buttons are bound after the list is loaded, so their handlers can index
        // into it.
        bindButton(R.id.control_library_control_dialog_fragment_change_camera_image, "Choose unprocessable CameraImage", this::selectUnprocessableCameraImage);
        bindButton(R.id.control_library_control_dialog_fragment_change_camera_image2, "Choose processable CameraImage", this::selectProcessableCameraImage);

        bindButton(R.id.control_library_control_dialog_fragment_show_edit_text_control_dialog, "Show EditTextControlDialog", this::showEditTextDialog);
        bindButton(R.id.control_library_control_dialog_fragment_inventory_list, "Show InventoryListControlDialog", this::showInventoryListDialog);
        bindButton(R.id.control_library_control_dialog_fragment_quick_actions, "Show QuickActionsControlDialog", this::showQuickActionsDialog);
    }
}
