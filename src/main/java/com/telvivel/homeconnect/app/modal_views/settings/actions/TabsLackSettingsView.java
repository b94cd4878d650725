/*
 * Builds the settings modal for the dishwasher tablet counter as a reactive list of setting rows.
 * The rows are a connection warning, a hint, an on/off switch, a remaining-tablets input, box-size
 * and notification-threshold pickers and an add-box button, followed by an optional section of
 * ordering partners. The dishwasher view model's values are copied into local string properties
 * that the rows edit; on save they are parsed back and either sent through the REST client or
 * written back to the view model. initialize() must run before the rows are built, because it
 * assigns the connection and availability observables that the row builders dereference. Tracking
 * events are fired for toggles, picker changes, added boxes and changed tablet counts.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.CancellableTask;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.OptionPicker;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.GenericPickerDialog;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.modal_views.ModalViewController;
import com.telvivel.homeconnect.app.modal_views.ModalViewTracking;
import com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder.ConsumableOrderingFlow;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsOrderState;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsState;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings;
import com.telvivel.homeconnect.app.model.dao.ConsumableEntity;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IconSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonCommandViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingActionButtonViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingEditTextItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem;
import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.DishwasherViewModelContract;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.AccountUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.FeatureAssets;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.VisibleSettingsFilter;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.Pair;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Modal view model whose header texts, save command and row list are supplied to
 * SettingsModalViewModel. Its ModalViewTracking side is served by getTrackingData, getScreenName
 * and getExtras.
 */
public class TabsLackSettingsView extends SettingsModalViewModel implements PairingConstants, ModalViewTracking{
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(TabsLackSettingsView.class);

    /**
     * Box size shown until the appliance's start-delay value arrives through setBoxSize;
     * addTabletBox adds it to the remaining count.
     */
    private static final String DEFAULT_BOX_SIZE = "15";
    /**
     * Mode argument sent with every ordering-partner fetch made in initialize.
     */
    private static final String ONE_STEP_MODE = "oneStep";
    /**
     * Fallback threshold used both as the initial property value and whenever the appliance
     * reports a null adjust value.
     */
    private static final int DEFAULT_NOTIFICATION_THRESHOLD = 5;

    /**
     * Header strings built once in the constructor; each getter below hands out one of these
     * single-value observables.
     */
    private final Observable<String> cancelButtonTitle;
    private final Observable<String> confirmButtonTitle;
    /**
     * Sorted ordering partners, filled asynchronously by setPartners after the fetch in
     * initialize; observePartnerList turns every new value into partner rows.
     */
    private final BaseProperty<List<OrderingPartner>> partners = Value2.create();

    private final Observable<String> backButtonTitle;
    private final Observable<String> saveButtonTitle;
    private final Observable<String> title;

    /**
     * Local editable copies of the appliance's counter settings, held as strings so text inputs
     * and pickers can bind to them; nothing reaches the appliance until saveSettings runs.
     */
    private final BaseProperty<Boolean> tabCounterEnabled = new Value2<>();
    private final BaseProperty<String> remainingTablets = new Value2<>();
    private final BaseProperty<String> boxSize = new Value2<>(DEFAULT_BOX_SIZE);
    private final BaseProperty<String> notificationThreshold = new Value2<>(String.valueOf(DEFAULT_NOTIFICATION_THRESHOLD));
    /**
     * Assigned only in initialize, so both stay null until then and the row builders that use them
     * must not run earlier.
     */
    private Observable<Boolean> connected;
    private BaseProperty<Boolean> amazonDashAvailable;
    private final DishwasherViewModelContract dishwasherViewModel;
    private final EventBus eventBus;
    private final RestClient restClient;

    /**
     * When null, observeHasAccount and observeAccountLoggedIn return false, so neither ADRS nor
     * partner rows appear, and handlePartnerSelected does nothing.
     */
    @Nullable
    private final Account account;

    private final FeatureToggleProvider applianceProvider;
    private final ApplianceModuleRegistry router;
    private final FileManager fileManager;
    private final PermissionManager permissionService;
    private final SecureKeyValueStore secureStore;
    private final NotificationActionRouter actionHandler;
    @NonNull
    private final AppSettings resources2;
    private final TrackingManager tracker;

    private final HomeApplianceModel applianceModel;

    /**
     * Only stores collaborators and prepares header strings; no subscription or network call is
     * made until initialize.
     */
    public TabsLackSettingsView(Context context,
                                ResourceHelper resources,
                                DishwasherViewModelContract dishwasherViewModel,
                                EventBus eventBus,
                                RestClient restClient,
                                ApplianceModuleRegistry router,
                                NotificationActionRouter actionHandler,
                                @NonNull FeatureToggleProvider applianceProvider,
                                FileManager fileManager,
                                PermissionManager permissionService,
                                @Nullable Account account,
                                SecureKeyValueStore secureStore,
                                @NonNull AppSettings resources2,
                                @NonNull TrackingManager tracker,
                                @NonNull HomeApplianceModel applianceModel) {
        super(context, resources);
        // Texts are looked up once here, so a later change of resources is not reflected in these
        // observables.
        this.cancelButtonTitle = Observable.just(resources.getString(R.string.tab_counter_modal_view_cancel_button_title));
        this.confirmButtonTitle = Observable.just(resources.getString(R.string.tab_counter_modal_view_confirm_button_title));
        this.title = Observable.just(resources.getString(R.string.tab_counter_modal_view_title));
        this.backButtonTitle = Observable.just(resources.getString(R.string.tab_counter_modal_view_cancel_button_title));
        this.saveButtonTitle = Observable.just(resources.getString(R.string.tab_counter_modal_view_confirm_button_title));

        this.dishwasherViewModel = dishwasherViewModel;
        this.eventBus = eventBus;
        this.restClient = restClient;
        this.applianceProvider = applianceProvider;
        this.router = router;
        this.actionHandler = actionHandler;
        this.account = account;
        this.secureStore = secureStore;
        this.resources2 = resources2;
        this.permissionService = permissionService;
        this.fileManager = fileManager;
        this.tracker = tracker;
        this.applianceModel = applianceModel;
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        return createSettingItems();
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        // Fixed rows in display order; the partner rows are always appended after them.
        List<SettingItemViewModel> items = ListUtils.listOf();
        items.add(createNoConnectionItem());
        items.add(createAmazonDashHint());
        items.add(createEnabledSwitchItem());
        items.add(createRemainingTabletsItem());
        items.add(createBoxSizeItem());
        items.add(createAddBoxButtonItem());
        items.add(createNotificationThresholdItem());
        // combineLatest emits nothing until combinePartnerItems has emitted once; afterwards each
        // change in the partner section yields a new full list with the fixed rows first.
        return VisibleSettingsFilter.filterVisible(Observable.combineLatest(
                Observable.just(items),
                combinePartnerItems(),
                (settingItems, partnerItems) -> {
                    List<SettingItemViewModel> allItems = ListUtils.listOf();
                    allItems.addAll(settingItems);
                    allItems.addAll(partnerItems);
                    return allItems;
                }));
    }

    @Override
    public Map<String, Object> getExtras() {
        // Tracking extras come from the appliance's tracking info, the same map trackEvent
        // attaches to toggle events.
        return applianceModel.getApplianceTracking().getInfo();
    }

    @Override
    public Observable<String> getTitleText() {
        // The header getters map onto the constructor strings: the title slot gets the
        // cancel-button string, the subtitle slot the confirm string, and getLeftText the modal
        // title.
        return cancelButtonTitle;
    }

    @Override
    public Observable<String> getSubtitleText() {
        return confirmButtonTitle;
    }

    @NonNull
    public Observable<String> getSaveTitle() {
        return saveButtonTitle;
    }

    @NonNull
    public Observable<String> getBackTitle() {
        return backButtonTitle;
    }

    @Override
    public Observable<String> getLeftText() {
        return title;
    }

    @Override
    public Observable<String> getTitle() {
        // Emits a single null instead of a string for this slot.
        return Observable.just(null);
    }

    @Override
    protected Observable<Boolean> closeEnabledSource() {
        // Closing and going back are never blocked by this view model.
        return Observable.just(true);
    }


    @Override
    protected Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public int getPriority() {
        // Fixed priority of zero for this modal.
        return 0;
    }

    @NonNull
    public Observable<Boolean> observeEnabled2() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isAutomaticVisible() {
        return Observable.just(false);
    }

    @Override
    public Command getLeftIcon() {
        // Each call builds a new command running executeSave; getRightCommand reuses this, so both
        // header actions save.
        return new FunctionCommand(this::executeSave);
    }

    @Override
    @NonNull
    public Command getRightCommand() {
        return getLeftIcon();
    }

    @NonNull
    public Observable<Boolean> observeSupported() {
        return Observable.just(true);
    }

    @Override
    public void initialize() {
        // The superclass sets up first, then the subscriptions below are registered on its
        // subscriptions holder.
        super.initialize();

        // The appliance's icon content is passed as the third fetch argument; the result arrives
        // later in setPartners, so the partner list is empty until then.
        String applianceVib = applianceModel.getApplianceInformation().getIconContent();
        restClient.fetchOrderingPartners(ONE_STEP_MODE, TAB_ITEM_TYPE, applianceVib)
                .done(this::setPartners);

        // Must be assigned before createSettingItems runs, as createNoConnectionItem and
        // createAmazonDashHint call methods on these fields.
        connected = dishwasherViewModel.getBackendConnectedObservable();
        amazonDashAvailable = dishwasherViewModel.getEasyStartAvailable();
        // Start-delay minutes feed the box size; executeSave writes the box size back into the
        // same property.
        subscriptions.track(dishwasherViewModel.getStartDelayMinutes().observe(), this::setBoxSize);
        // One-way binding, so edits of the switch stay local until saveSettings copies
        // tabCounterEnabled back to the decrement flag.
        subscriptions.bindOneWay(dishwasherViewModel.getDecrementEnabled(), tabCounterEnabled);
        subscriptions.track(dishwasherViewModel.getRemainingCycles().observe(), this::setRemainingTablets);
        // A null adjust value falls back to the default threshold inside setNotificationThreshold.
        subscriptions.track(dishwasherViewModel.getAdjustMinutes().observe(), this::setNotificationThreshold);
        // skip(1) drops the first distinct value, which is the initial state from the binding, so
        // only real toggles are tracked; e.g. true (skipped), true (dropped as duplicate), false
        // tracks TABLET_COUNTER_OFF.
        subscriptions.track(tabCounterEnabled.observe().distinctUntilChanged().skip(1), this::trackTabletCounterToggle);
    }

    private SettingItemViewModel createEnabledSwitchItem() {
        // The row is handed the tabCounterEnabled property itself, the same property the binding
        // in initialize writes and saveSettings reads.
        return new BooleanSettingItemViewModel(ListUtils.listOf(),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_enabled_switch_title)),
                Observable.just(DrawableUtils.tintDrawable(resources.getDrawableById(R.drawable.feature_tabcounter_appliances_icon), resources.getColorInt(R.attr.onBackgroundColor1))),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_enabled_switch_description)),
                connected,
                Observable.just(true),
                tabCounterEnabled, R.id.tab_counter_modal_view_enable_switch);
    }

    private SettingItemViewModel createNoConnectionItem() {
        return new IconSettingItemViewModel(
                ListUtils.listOf(),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_no_connection_error)),
                Observable.just(true),
                connected.map(connectedNull -> connectedNull != null && !connectedNull),
                Observable.just(DrawableUtils.tintDrawable(resources.getDrawableById(R.drawable.warning_icon), resources.getColorInt(R.attr.errorColor))),
                Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)),
                Observable.just(R.style.font_status),
                R.id.tab_counter_modal_view_no_connection_desc
        );
    }

    private SettingItemViewModel createAmazonDashHint() {
        return new IconSettingItemViewModel(
                ListUtils.listOf(),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_amazondash_hint)),
                Observable.just(true),
                amazonDashAvailable.observe(),
                Observable.just(resources.getDrawableById(R.drawable.integrated_service_amazondash_icon)),
                Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)),
                Observable.just(R.style.font_status),
                R.id.tab_counter_modal_view_amazon_dash_desc
        );
    }

    private SimpleSettingButtonItemViewModel createBoxSizeItem() {
        // One dialog per row build, reused for every tap on the row.
        final OptionPicker boxSizeDialog = createBoxSizeDialog();
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_box_size_title)),
                Observable.just(null),
                Observable.just(null),
                RxUtils.andAllOf(connected, tabCounterEnabled.observe()),
                Observable.just(true),
                boxSize.observe().map(this::formatBoxSize),
                new FunctionCommand(() -> showBoxSizeDialog(boxSizeDialog)),
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.tab_counter_modal_view_box_size_enum_item
        );
    }

    private SettingItemViewModel createAddBoxButtonItem() {
        // Each tap runs addTabletBox, which only changes the local remaining count.
        return new SimpleSettingButtonItemViewModel(null,
                Observable.just(null),
                Observable.just(null),
                null,
                RxUtils.andAllOf(connected, tabCounterEnabled.observe()),
                Observable.just(true),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_add_box_button_title)),
                new FunctionCommand(() -> addTabletBox()),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.tab_counter_modal_view_add_box_button
        );
    }

    private SettingButtonCommandViewModel createAmazonDashItem() {
        final Drawable drawable = resources.getDrawableById(R.drawable.integrated_service_amazondash_icon);
        // Built only when createAmazonDashItemIfNeeded receives true; its tap runs the
        // SettingsOpenedAction command.
        return new SettingActionButtonViewModel(ListUtils.listOf(),
                Observable.just(resources.getString(R.string.settings_adrs_title)),
                Observable.just(drawable),
                createAmazonDashAction(),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                0);
    }

    private Observable<Integer> executeSave() {
        // The superclass action runs first, then the counter values are saved, and finally the box
        // size is written to start-delay minutes.
        super.getLeftIcon().execute();
        saveSettings();
        // boxSize is only written from the numeric default, Integer.toString or the picker options
        // "1" to "100", so valueOf gets digits here.
        dishwasherViewModel.getStartDelayMinutes().set(Integer.valueOf(boxSize.get()));
        return Observable.just(null);
    }

    private void saveSettings() {
        // Unparsable or empty input becomes 0, e.g. "" or "abc" both save 0.
        final int remainingAmount = parseIntOrZero(remainingTablets);
        final int notificationThreshold = parseIntOrZero(this.notificationThreshold);

        // Must run before the remaining-cycles property is overwritten below, since it compares
        // the appliance's current value with the edited one.
        trackRemainingTabletsChange();

        // When the appliance information is not paired, the values go to the REST client and the
        // order check runs on completion; otherwise they are written straight into the dishwasher
        // view model.
        if (!applianceModel.getApplianceInformation().isPaired()) {
            restClient
                    .fetchPagedList(applianceModel.getApplianceInformation().getKey(), tabCounterEnabled.get(), remainingAmount, notificationThreshold)
                    .done(o -> orderPartnerIfNeeded(remainingAmount, o));
        } else {
            // Writing these properties also feeds back through the subscriptions from initialize
            // into the local copies.
            dishwasherViewModel.getRemainingCycles().set(remainingAmount);
            dishwasherViewModel.getDecrementEnabled().set(tabCounterEnabled.get());
            dishwasherViewModel.getAdjustMinutes().set(notificationThreshold);
        }
    }

    private SimpleSettingButtonItemViewModel createNotificationThresholdItem() {
        final OptionPicker notificationThresholdDialog = createNotificationThresholdDialog();
        // Unlike the box-size row, the threshold row displays the raw stored number without
        // formatting.
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_notification_threshold_title)),
                Observable.just(null),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_notification_threshold_description)),
                RxUtils.andAllOf(connected, tabCounterEnabled.observe()),
                Observable.just(true),
                notificationThreshold.observe(),
                new FunctionCommand(() -> showNotificationDialog(notificationThresholdDialog)),
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.tab_counter_modal_view_notification_thresh_button
        );
    }

    private SettingEditTextItemViewModel createRemainingTabletsItem() {
        // Bound directly to remainingTablets with number styling; the text can still be empty,
        // which parseIntOrZero turns into 0.
        return new TextInputItem(ListUtils.listOf(),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_remaining_tablets_title)),
                Observable.just(null),
                Observable.just(null),
                RxUtils.andAllOf(connected, tabCounterEnabled.observe()),
                Observable.just(true),
                remainingTablets,
                NewEditTextStyle.NUMBER,
                Observable.just(true),
                R.id.tab_counter_modal_view_remaning_tab_edittext
        );
    }

    private SettingButtonCommandViewModel createPartnerItem(OrderingPartner partner) {
        // Icon loads in the background, so the row first appears without it; taps go to a
        // PartnerCallback holding this partner.
        return new SettingActionButtonViewModel(ListUtils.listOf(),
                Observable.just(partner.getName()),
                loadPartnerIcon(partner.getIconUrl()),
                createPartnerAction(partner),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                0
        );
    }

    private IntegerValueItem createPartnersSeparatorItem() {
        // Separator that opens the partner section built by createPartnersSection.
        return new IntegerValueItem(null,
                Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)),
                Observable.just(true),
                R.id.tab_counter_modal_view_partner_separator
        );
    }

    private IconSettingItemViewModel createPartnersDescriptionItem() {
        // Body-styled explanatory text placed third in the partner section header.
        return new IconSettingItemViewModel(ListUtils.listOf(),
                Observable.just(resources.getString(R.string.tabcounter_partners_description)),
                Observable.just(true),
                Observable.just(true),
                Observable.just(null),
                Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)),
                Observable.just(R.style.font_body),
                R.id.tab_counter_modal_view_partner_description
        );
    }

    private IconSettingItemViewModel createPartnersTitleItem() {
        // Title-styled heading placed second in the partner section header.
        return new IconSettingItemViewModel(ListUtils.listOf(),
                Observable.just(resources.getString(R.string.tabcounter_partners_title)),
                Observable.just(true),
                Observable.just(true),
                Observable.just(null),
                Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)),
                Observable.just(R.style.font_title2),
                R.id.tab_counter_modal_view_partner_title
        );
    }

    //create dialogs
    @NonNull
    private OptionPicker createBoxSizeDialog() {
        List<String> boxSizeOptions = ListUtils.listOf();
        // Options are the strings "1" to "100"; the picker shows each through formatBoxSizeOption
        // and marks the current boxSize value.
        for (int i = 1; i <= 100; i++) boxSizeOptions.add(Integer.toString(i));

        Func1<String, String> dialogFormatter = this::formatBoxSizeOption;
        // A selection goes through setBoxSizeFromDialog, which tracks it only when it differs from
        // the stored size.
        Action1<String> dialogOnSelect = this::setBoxSizeFromDialog;

        return new GenericPickerDialog<>(resources, eventBus,
                Observable.just(resources.getString(R.string.tab_counter_modal_view_box_size_control_dialog_title)),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_box_size_control_dialog_description)),
                Value2.create(boxSizeOptions),
                dialogFormatter,
                boxSize.observe(),
                dialogOnSelect);
    }

    @NonNull
    private OptionPicker createNotificationThresholdDialog() {
        List<String> notificationThresholdOptions = ListUtils.listOf();
        // Options are the strings "1" to "99" for the threshold picker.
        for (int i = 1; i <= 99; i++) notificationThresholdOptions.add(Integer.toString(i));

        Func1<String, String> dialogFormatter = this::formatNotificationOption;
        Action1<String> dialogOnSelect = this::setNotificationFromDialog;

        return new GenericPickerDialog<>(resources,
                eventBus,
                Observable.just(resources.getString(R.string.tab_counter_modal_view_notificattion_threshold_control_dialog_title)),
                Observable.just(resources.getString(R.string.tab_counter_modal_view_notificattion_threshold_control_dialog_description)),
                Value2.create(notificationThresholdOptions),
                dialogFormatter,
                notificationThreshold.observe(),
                dialogOnSelect
        );
    }

    // open dialogs
    private Observable showBoxSizeDialog(OptionPicker dialog) {
        // Shows the picker by posting it on the event bus; the returned null observable only
        // satisfies the command signature.
        eventBus.post(new ControlDialogEvent(dialog));
        return Observable.just(null);
    }

    private Observable showNotificationDialog(OptionPicker dialog) {
        // Same posting path as the box-size picker, kept as a separate command target.
        eventBus.post(new ControlDialogEvent(dialog));
        return Observable.just(null);
    }

    // set and format values
    private void setRemainingTablets(Integer value) {
        // The Integer from the appliance is unboxed here, and the result replaces whatever the
        // user had typed.
        this.remainingTablets.set(Integer.toString(value));
    }

    private void setBoxSize(Integer value) {
        // Overwrites any picker choice not yet saved whenever the appliance reports a new
        // start-delay value.
        this.boxSize.set(Integer.toString(value));
    }

    private void setNotificationThreshold(Integer threshold) {
        // A null threshold would otherwise become the text "null"; the default keeps the picker on
        // a numeric value.
        if (threshold != null) {
            this.notificationThreshold.set(String.valueOf(threshold));
        } else {
            this.notificationThreshold.set(String.valueOf(DEFAULT_NOTIFICATION_THRESHOLD));
        }
    }

    private String formatBoxSize(String quantity) {
        // "1" picks the singular string; any other value fills the plural pattern, with empty text
        // formatted as 0, e.g. "24" gives the pattern with 24.
        return quantity.equals("1") ?
                resources.getString(R.string.tab_counter_modal_view_box_size_control_dialog_picker_singular) :
                String.format(resources.getString(R.string.tab_counter_modal_view_box_size_control_dialog_picker), quantity.isEmpty() ? 0 : Integer.parseInt(quantity));
    }

    private String formatBoxSizeOption(String quantity) {
        // Same formatting as formatBoxSize, applied to each option in the box-size picker.
        return quantity.equals("1") ?
                resources.getString(R.string.tab_counter_modal_view_box_size_control_dialog_picker_singular) :
                String.format(resources.getString(R.string.tab_counter_modal_view_box_size_control_dialog_picker), quantity.isEmpty() ? 0 : Integer.parseInt(quantity));
    }

    private String formatNotificationOption(String quantity) {
        // Threshold counterpart: "1" uses the singular string, others the plural pattern with the
        // parsed number.
        return quantity.equals("1") ?
                resources.getString(R.string.tab_counter_modal_view_notificattion_threshold_control_dialog_picker_singular) :
                String.format(resources.getString(R.string.tab_counter_modal_view_notificattion_threshold_control_dialog_picker), quantity.isEmpty() ? 0 : Integer.parseInt(quantity));
    }

    private void setBoxSizeFromDialog(String boxSize) {
        // Compares with the current stored size so re-picking the same value, e.g. "15" over "15",
        // sets it without a tracking event.
        if (!this.boxSize.get().equals(boxSize)) {
            tracker.trackActionByName(TAB_BOX_SIZE_CHANGE);
        }
        this.boxSize.set(boxSize);
    }

    private void setNotificationFromDialog(String quantity) {
        // Fires the change event only for a different value; the property is set either way.
        if (!this.notificationThreshold.get().equals(quantity)) {
            tracker.trackActionByName(TAB_NOTIFICATION_THRESHOLD_CHANGE);
        }
        this.notificationThreshold.set(quantity);
    }

    //boilerplate rx operators
    private Observable<SettingItemViewModel> observeAmazonDashItem() {
        // Emits the ADRS row or null each time the show condition changes; combinePartnerItems
        // skips the null.
        return observeCanShowAmazonDash().map(this::createAmazonDashItemIfNeeded);
    }

    private SettingItemViewModel createAmazonDashItemIfNeeded(Boolean canShowAmazonDash) {
        // Null and false both yield no row.
        return Boolean.TRUE.equals(canShowAmazonDash) ?
                createAmazonDashItem() :
                null;
    }

    private Observable<Boolean> observeAmazonDashRegistered() {
        return applianceModel
                .getApplianceInformation()
                .observeConfig()
                .map(lastStateNull -> lastStateNull != null && !AmazonDashSettingsState.UNREGISTERED.equals(lastStateNull.getState()));
    }

    private Observable<Boolean> observeCanShowAmazonDash() {
        // The ADRS row needs an account with ADRS enabled, no registration, and no tabs consumable
        // already connected with a partner.
        return Observable.combineLatest(
                observeHasAccount(),
                observeAmazonDashRegistered(),
                observeHasDishwasherTabs(),
                (hasAccountAssigned, amazonDashRegistered, hasTabs) -> hasAccountAssigned && !amazonDashRegistered && !hasTabs);
    }

    private Observable<Boolean> observeHasAccount() {
        // Without an account no ADRS row can be shown.
        if (account == null) {
            return Observable.just(false);
        }
        return AccountUtils.isAdrsEnabledObservable(account);
    }

    private Observable<Boolean> observeHasDishwasherTabs() {
        return applianceModel.getApplianceInformation()
                .observeFeatures()
                .switchMap(consumables -> {
                            // Only the first consumable whose icon name equals DISHWASHER_TABS is
                            // considered.
                            final ConsumableEntity tabsConsumable = ListUtils.findFirst(consumables, c -> TAB_ITEM_TYPE.equals(c.getIconName()));

                            // No tabs consumable counts as not connected with a partner.
                            return tabsConsumable != null ?
                                    tabsConsumable.isConnectedWithPartnerObservable() :
                                    Observable.just(false);
                        }
                );
    }

    private void setPartners(List<OrderingPartner> list) {
        final List<OrderingPartner> partners = ListUtils.cloneToList(list);
        // Sorted by PartnerNameComparator before storing, so partner rows appear in that order.
        java.util.Collections.sort(partners, new Comparators.PartnerNameComparator());
        this.partners.set(partners);
    }

    private Observable<List<SettingItemViewModel>> combinePartnerItems() {
        // Combines section visibility, header, partner rows and the optional ADRS row into the
        // list appended after the counter rows.
        return Observable.combineLatest(
                observeShowPartnerSection(),
                createPartnersSection(),
                observePartnerList(),
                observeAmazonDashItem(),
                (showSection, partnersSection, partnersList, adrsItem) -> {
                    List<SettingItemViewModel> items = ListUtils.listOf();
                    // A false section flag empties the whole section; a null flag does not and
                    // falls through.
                    if ((Boolean.FALSE.equals(showSection))) return items;

                    // The ADRS row goes before any partner rows.
                    if (adrsItem != null) {
                        items.add(adrsItem);
                    }
                    if (!partnersList.isEmpty()) {
                        items.addAll(partnersList);
                    }
                    // The three header rows are prepended only when at least one row exists, e.g.
                    // ADRS plus two partners gives separator, title, description, ADRS, partner,
                    // partner; with no rows the section is empty.
                    if (!items.isEmpty()) {
                        items.addAll(0, partnersSection);
                    }
                    return items;
                }
        );
    }

    private Observable<List<SettingItemViewModel>> createPartnersSection() {
        // Header rows are created once per call and shared by every emission of the returned
        // observable.
        List<SettingItemViewModel> items = ListUtils.listOf();
        items.add(createPartnersSeparatorItem());
        items.add(createPartnersTitleItem());
        items.add(createPartnersDescriptionItem());
        return Observable.just(items);
    }

    private Observable<List<SettingItemViewModel>> observePartnerList() {
        // Rebuilds the partner rows whenever the sorted partner list or the show condition
        // changes.
        return Observable.combineLatest(
                observeShowPartners(),
                partners.observe(),
                this::buildPartnerList);
    }

    private Observable<Boolean> observeShowPartners() {
        // Partner rows need an account with one-step reorder enabled, no tabs consumable connected
        // with a partner, and no ADRS registration.
        return Observable.combineLatest(
                observeAccountLoggedIn(),
                observeHasDishwasherTabs(),
                observeAmazonDashRegistered(),
                (loggedIn, hasTabs, amazonDashRegistered) ->
                        loggedIn && !hasTabs && !amazonDashRegistered);
    }

    private Observable<Boolean> observeAccountLoggedIn() {
        if (account == null) {
            return Observable.just(false);
        }
        // The flag is read once when the observable is built, so later changes on the account are
        // not seen.
        return Observable.just(account.hasOneStepReorderEnabled());
    }

    private Observable<Boolean> observeShowPartnerSection() {
        // isPaired is read once here; the lambda names it isSimulated, and the section shows only
        // when an account is assigned and isPaired was false.
        return Observable.combineLatest
                (Observable.just(applianceModel.getApplianceInformation().isPaired()),
                        FeatureAssets.observeAccountAssigned(applianceModel.getHomeApplianceViewModel().getHomeApplianceData(), account),
                        (isSimulated, canShow) -> canShow && !isSimulated
                );
    }

    private List buildPartnerList(Boolean canShow, List<OrderingPartner> partners) {
        final List<SettingItemViewModel> items = ListUtils.listOf();
        // Anything but TRUE, including null, gives an empty row list.
        if (Boolean.TRUE.equals(canShow)) {
            items.addAll(createPartnerItems(partners));
        }
        return items;
    }

    private List<SettingButtonCommandViewModel> createPartnerItems(List<OrderingPartner> partners) {
        // One action row per partner, in list order.
        return ListUtils.mapToList(partners, this::createPartnerItem);
    }

    private void trackTabletCounterToggle(Boolean counterEnabled) {
        // True tracks ON; false and null both track OFF.
        trackEvent(Boolean.TRUE.equals(counterEnabled)
                ? TABLET_COUNTER_ON
                : TABLET_COUNTER_OFF);
    }

    private int parseIntOrZero(BaseProperty<String> property) {
        int parsedNum = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty, non-numeric and
            // out-of-range text, so all of these yield 0, e.g. "7" gives 7, "" gives 0.
            parsedNum = Integer.parseInt(property.get());
        } catch (NumberFormatException ignore) {
            //do nothing
        }
        return parsedNum;
    }

    private Observable addTabletBox() {
        // Adds one box to the local count, e.g. remaining "3" and box size "15" give "18"; empty
        // remaining counts as 0. The appliance sees it only after saving.
        remainingTablets.set(Integer.toString(parseIntOrZero(remainingTablets)+parseIntOrZero(boxSize)));
        tracker.trackActionByName(ADD_TABLET_BOX);
        return Observable.just(null);
    }

    private void trackEvent(String name) {
        final Map<String, Object> extras = applianceModel.getApplianceTracking().getInfo();
        // Sends the event together with the appliance tracking info as extras.
        this.tracker.trackActionWithData(name, extras);
    }

    private void trackRemainingTabletsChange() {
        // Compares the appliance's current remaining cycles with the parsed edit, so an unchanged
        // count fires no event.
        if (!ObjectUtils.isEqual(dishwasherViewModel.getRemainingCycles().get(), parseIntOrZero(remainingTablets))) {
            tracker.trackActionByName(TAB_REMAINING_TABLETS_CHANGE);
        }
    }

    private void loadIconInto(String url, BaseProperty property) {
        Future future = null;
        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size value; future.get()
            // blocks, which is why loadPartnerIcon runs this on the executor.
            future = Glide.with(context)
                    .load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            property.set(future.get());
        } catch (InterruptedException e) {
            // On failure the property stays unset and the row keeps no icon.
            LOG.error(e.getLocalizedMessage());
            // Restores the interrupt flag so the executor thread still sees the interruption.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            LOG.error(e.getLocalizedMessage());
        } finally {
            // Cancels the Glide request once the drawable has been handed over or the load failed.
            if(future!=null) {future.cancel(true);}
        }
    }

    @NonNull
    private Observable<Drawable> loadPartnerIcon(String url) {
        // The property is returned at once and emits later, when the background task sets the
        // loaded drawable.
        @SuppressWarnings("unchecked") final BaseProperty<Drawable> property = Value2.create();
        // Runs the blocking load on the application's executor wrapped in a CancellableTask.
        HomeConnectApplication.getExecutorService().execute(new CancellableTask(() -> loadIconInto(url, property)));
        return property.observe();
    }

    @NonNull
    private Command createAmazonDashAction() {
        // The command built around SettingsOpenedAction is used for the ADRS row.
        return new FunctionCommand(new SettingsOpenedAction(this));
    }

    @NonNull
    private Command createPartnerAction(OrderingPartner partner) {
        // Each partner row gets its own PartnerCallback holding that partner.
        return new FunctionCommand(new PartnerCallback(this, partner));
    }

    /**
     * The second argument is passed along unchanged; the return value is null rather than an
     * observable.
     */
    public Observable onPartnerSelected(OrderingPartner partner, Object whatever) {
        handlePartnerSelected(partner, whatever);
        return null;
    }

    /**
     * Opening the ADRS entry ends in trackDishwasherTabsOpened, which dismisses this modal.
     */
    public Observable onSettingsOpened() {
        trackDishwasherTabsOpened();
        return null;
    }

    private void orderPartnerIfNeeded(int newConsumablesAmount, Object o) {
        final AmazonDashSettings amazonDashSetting = applianceModel.getApplianceInformation().getConfig();
        // Removes the session only when the config exists with a quantity, the new amount is at or
        // below it, the state is ACTIVE and the order state POSSIBLE; e.g. quantity 10 and 8
        // tablets qualify, 12 do not.
        if (amazonDashSetting != null &&
                amazonDashSetting.getQuantity() != null && newConsumablesAmount <= amazonDashSetting.getQuantity() &&
                amazonDashSetting.getState() == AmazonDashSettingsState.ACTIVE &&
                amazonDashSetting.getOrderState() == AmazonDashSettingsOrderState.POSSIBLE) {

            final String applianceVib = applianceModel.getApplianceInformation().getKey();
            restClient.removeSession(applianceVib);
        }

    }

    private Observable trackDishwasherTabsOpened() {
        final String vin = applianceModel.getApplianceInformation().getKey();
        // Dismisses the modal with a pair of the fixed code and the appliance key as its result.
        dismissWith(new Pair<>(104, vin));
        return null;
    }

    private Observable handlePartnerSelected(OrderingPartner partner, Object result) {
        // Requires both a partner and an account; otherwise nothing is opened.
        if (partner != null) {
            if (account != null) {
                // Opens a consumable ordering flow for the tabs item in setup mode with this
                // partner.
                eventBus.post(
                        new OpenModalViewEvent(
                                ConsumableOrderingFlow.create(
                                        context,
                                        resources,
                                        restClient,
                                        router,
                                        actionHandler,
                                        eventBus,
                                        applianceProvider,
                                        fileManager,
                                        permissionService,
                                        account,
                                        secureStore,
                                        resources2,
                                        applianceModel.getApplianceInformation().getKey(),
                                        TAB_ITEM_TYPE,
                                        SETUP,
                                        partner)));

                // controller is the superclass holder; only when it currently holds a
                // ConsumableOrderingFlow is the partner set on it and its next step executed.
                if (controller != null) {
                    // Local variable shadows the field and holds the controller resolved at this
                    // moment.
                    ModalViewController controller = this.controller.get();
                    if (controller instanceof ConsumableOrderingFlow) {
                        ((ConsumableOrderingFlow) controller).setOrderingPartner(partner);
                        controller.next().execute();
                    }
                }
            }
        }
        return null;
    }

    @NotNull
    @Override
    public TrackingManager getTrackingData() {
        return tracker;
    }

    @NotNull
    @Override
    public String getScreenName() {
        // Screen name reported through ModalViewTracking together with getTrackingData and
        // getExtras.
        return "Profile.ShoppingServices.ReplenishmentSetup";
    }

    /**
     * Shared key for the partner fetch, the consumable lookup by icon name and the ordering flow
     * type.
     */
    private static final String TAB_ITEM_TYPE = "DISHWASHER_TABS";

    /**
     * Action names sent when save, picker selections or the add-box button change a value.
     */
    private static final String TAB_REMAINING_TABLETS_CHANGE = "Tap.Replenishment.RemainingTablets.Change";
    private static final String TAB_BOX_SIZE_CHANGE = "Tap.Replenishment.BoxSize.Change";
    private static final String TAB_NOTIFICATION_THRESHOLD_CHANGE = "Tap.Replenishment.NotificationThreshold.Change";

    /**
     * Action names for switching the counter, chosen by trackTabletCounterToggle.
     */
    private static final String TABLET_COUNTER_ON = "Tap.Replenishment.TabletCounter.On";
    private static final String TABLET_COUNTER_OFF = "Tap.Replenishment.TabletCounter.Off";
    private static final String ADD_TABLET_BOX = "Tap.Replenishment.AddNewTabletBox";

    /**
     * Mode passed to the ordering flow opened for a selected partner.
     */
    private static final String SETUP = "setup";

}
