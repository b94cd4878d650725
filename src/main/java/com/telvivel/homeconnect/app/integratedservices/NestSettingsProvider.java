/*
 * Builds the Nest rows of the settings screen and keeps them current. getSettingItems emits a new
 * list of ten rows for the starting account and again on each account change. Before building each
 * list it calls subscribeToDao, which unbinds every earlier subscription, resets the four state
 * properties and subscribes again to the profile's room tree and to the connectivity source. The
 * rows read those properties through observables: connectionState drives the "active" gating,
 * nestDevices decides which feature rows are active and selectedHousehold labels the household
 * row. refreshFromDao writes the properties whenever the tree loader emits. Taps post dialogs and
 * modal views on the event bus or send flags through the REST client, and shutdown releases both
 * binders.
 */
package com.telvivel.homeconnect.app.integratedservices;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.settings.actions.NestApplianceAssignmentViewModel;
import com.telvivel.homeconnect.app.modal_views.settings.actions.NestHouseholdMappingViewModel;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.NestAccount;
import com.telvivel.homeconnect.app.model.dao.NestFeature;
import com.telvivel.homeconnect.app.model.dao.NestHousehold;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel.ButtonType;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ValueStatusItem;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.ApplianceTreeLoader;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.OtherAssetUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;

import java.util.Collections;
import java.util.List;

import ma.bindings.command.FunctionCommand;
import ma.bindings.event.Event2;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.DaoException;

import rx.Observable;

/**
 * Supplies the Nest section of the settings screen. Per-account state lives in the properties
 * below; every subscription made for the current profile is tracked in disposables or
 * emergencyBindings so it can be
 * dropped as one when the account changes or the provider shuts down.
 */
public class NestSettingsProvider implements SettingItemProvider {

    private final Context context;
    private final EventBus eventBus;
    private final ResourceHelper resources;
    private final RestClient restClient;
    /**
     * Built in the constructor from the injected dependencies. Here it is only used to clear its
     * files on each connectivity event and to open a document: true for the terms-of-use row,
     * false for the data-protection row.
     */
    private final LegalDocumentsManager nestService;
    private final Account account;
    private final List<ValueControlViewModel> widgets;
    private final Observable<Boolean> permissionObservable;
    @NonNull
    private final FeatureToggleProvider serviceConfig;
    private final EventSource connectivity;

    /**
     * The current account's profile, replaced on every emission of getSettingItems. When it is
     * null no room tree is loaded, so the state properties keep their reset values.
     */
    private NestAccount nestDao;
    /**
     * Holds the room-tree and connectivity subscriptions made by subscribeToDao.
     */
    private final CommandBinder disposables = new LoggingBinder();
    /**
     * Holds only the emergency feature's binding pair, kept apart so refreshEmergency can rebind
     * it without dropping the subscriptions in disposables.
     */
    private final CommandBinder emergencyBindings = new LoggingBinder();

    /**
     * Holds the profile's display name. Rows treat only the exact string "active" as connected,
     * and the value is null after resetState.
     */
    private final BaseProperty<String> connectionState = Value2.create();
    private final BaseProperty<NestHousehold> selectedHousehold = Value2.create();
    private final BaseProperty<List<NestFeature>> nestDevices = Value2.create();
    // Ignores sets that would not change the current value
    private final BaseProperty<Boolean> emergencyEnabled = new Value2<Boolean>() {

        @Override
        public void set(Boolean value) {
            // An equal value echoed back from the feature's active observable stops here. It does
            // not reach super.set, so it is not passed on to the one-way binding that calls
            // setOptionFlag.
            if (!ObjectUtils.isEqual(value, get())) {
                super.set(value);
            }
        }
    };

    /**
     * fileManager, permissionManager, secureStore and appSettings are used only to build
     * nestService. nestDao is set from the account here, but the first emission of getSettingItems
     * sets it again.
     */
    public NestSettingsProvider(Context context,
                                ResourceHelper resources,
                                RestClient restClient,
                                EventBus eventBus,
                                @NonNull FeatureToggleProvider serviceConfig,
                                FileManager fileManager,
                                Account account,
                                PermissionManager permissionManager,
                                List<ValueControlViewModel> widgets,
                                Observable<Boolean> permissionObservable,
                                EventSource connectivity,
                                SecureKeyValueStore secureStore,
                                @NonNull AppSettings appSettings) {
        this.context = context;
        this.resources = resources;
        this.restClient = restClient;
        this.eventBus = eventBus;
        this.account = account;
        nestDao = account.getProfile();
        nestService = new LegalDocumentsManager(resources, restClient, eventBus, serviceConfig, fileManager, account, permissionManager, "IntegratedServices.Nest", secureStore, appSettings);
        this.widgets = widgets;
        this.permissionObservable = permissionObservable;
        this.connectivity = connectivity;
        this.serviceConfig = serviceConfig;
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // startWith makes the first list come out at once, without waiting for an account change.
        // getValue of the pair gives the account whose profile is loaded.
        return
                account
                        .getChanges()
                        .asObservable()
                        .startWith(Event2.of(account, account))
                        .map(
                                eventPair -> {
                                    // Must come before subscribeToDao, because that call loads the
                                    // room tree of whatever nestDao holds.
                                    nestDao = eventPair.getValue().getProfile();
                                    // Runs before the rows are built, so the new rows start from
                                    // reset values rather than the previous profile's state.
                                    subscribeToDao();
                                    return
                                            ListUtils.listOf(
                                                    createCellItem(),
                                                    createSetupItem(),
                                                    createPrimaryHouseholdItem(),
                                                    createSpecificAssignmentItem(),
                                                    createComingHomeItem(),
                                                    createLeavingHomeItem(),
                                                    createEmergencyItem(),
                                                    createOnHolidayItem(),
                                                    createTermsOfUseItem(),
                                                    createDataProtectionItem()
                                            );
                                }
                        );
    }

    @Override
    public void shutdown() {
        // After this the state properties stop updating until getSettingItems emits again and
        // calls subscribeToDao.
        disposables.unbindAll();
        emergencyBindings.unbindAll();
    }

    /**
     * Header row with the Nest icon. Its last argument, isConnectedObservable, follows the
     * account's other assets rather than connectionState.
     */
    private SettingItemViewModel createCellItem() {
        return new DefaultSettingItemViewModel(
                widgets,
                textOf(R.string.settings_nest_cell_title),
                Observable.just(
                        resources.getDrawableById(R.drawable.integrated_service_nest_icon)
                ),
                isConnectedObservable()
        );
    }

    /**
     * The title, subtitle and disconnect text all follow isActiveObservable. Example: when the
     * state is "active", the connected title is shown, the subtitle is "" and the disconnect text
     * is shown. For any other value, the setup title and description are shown and the disconnect
     * text is null.
     */
    private SettingItemViewModel createSetupItem() {
        FunctionCommand command =
                new FunctionCommand(
                        () ->
                                onSetupTapped()
                );
        return new SimpleSettingButtonItemViewModel(
                widgets,
                setupTitleObservable(),
                Observable.just(null),
                setupSubtitle(),
                permissionObservable,
                isConnectedObservable(),
                disconnectSubtitle(),
                command,
                ButtonType.TRANSPARENT,
                R.id.setting_nest_setup
        );
    }

    private SettingItemViewModel createPrimaryHouseholdItem() {
        FunctionCommand command =
                new FunctionCommand(
                        () ->
                                createPrimaryHouseholdDialog()
                );
        // A null household maps to the "manage" string, see householdLabel.
        Observable<String> titleValue =
                selectedHousehold
                        .observe()
                        .map(
                                household ->
                                        householdLabel(household)
                        );
        return new SimpleSettingButtonItemViewModel(
                widgets,
                textOf(R.string.settings_nest_primary_household_title),
                Observable.just(null),
                textOf(R.string.settings_nest_primary_household_description),
                permissionObservable,
                isActiveObservable(),
                titleValue,
                command,
                ButtonType.ENUM,
                R.id.setting_nest_primary_house_hold
        );
    }

    /**
     * Tapping opens the household-mapping modal with the current profile and account.
     */
    private SettingItemViewModel createSpecificAssignmentItem() {
        FunctionCommand command =
                new FunctionCommand(
                        () ->
                                openSpecificAssignment()
                );
        return new SimpleSettingButtonItemViewModel(
                widgets,
                textOf(R.string.settings_nest_household_specific_assignment_label_title),
                Observable.just(null),
                Observable.just(null),
                permissionObservable,
                isActiveObservable(),
                textOf(R.string.settings_common_button_manage),
                command,
                ButtonType.ENUM,
                R.id.setting_nest_specific_assignment
        );
    }

    /**
     * The status row is active only when both hold: the state is "active" and nestDevices contains
     * a feature whose label equals featureName. Example: state "active" with that label missing
     * gives false.
     */
    private SettingItemViewModel createComingHomeItem() {
        String featureName = "IntegratedServices.Nest.Setting.ComingHome";
        Observable<Boolean> settingActive = observeSetting(featureName);
        return new ValueStatusItem(
                widgets,
                textOf(R.string.integratedservices_nest_setting_cominghome_title),
                Observable.just(null),
                textOf(R.string.integratedservices_nest_setting_cominghome_description),
                permissionObservable,
                RxUtils.andAllOf(isActiveObservable(), settingActive),
                textOf(R.string.settings_nest_status_command_cell_active_title),
                Observable.just(resources.getColorInt(R.attr.onBackgroundColor3)),
                R.id.setting_nest_coming_home,
                false
        );
    }

    /**
     * Leaving-home and on-holiday rows share createNestSettingItem. Their title and description
     * come from the feature name.
     */
    private SettingItemViewModel createLeavingHomeItem() {
        String featureName = "IntegratedServices.Nest.Setting.LeavingHome";
        return createNestSettingItem(featureName);
    }

    /**
     * The toggle reads and writes emergencyEnabled. refreshEmergency binds that property both ways
     * to the emergency feature of the current profile.
     */
    private SettingItemViewModel createEmergencyItem() {
        String featureName = "IntegratedServices.Nest.Setting.Emergency";
        Observable<Boolean> settingActive = observeSetting(featureName);
        Observable<String> title = Observable.just(resources.getTitleByName(featureName));
        Observable<String> description = Observable.just(resources.getDescriptionByName(featureName));

        return
                new BooleanSettingItemViewModel(
                        widgets,
                        title,
                        Observable.just(null),
                        description,
                        permissionObservable,
                        RxUtils.andAllOf(isActiveObservable(), settingActive),
                        emergencyEnabled,
                        R.id.setting_nest_emergency_alert
                );
    }

    private SettingItemViewModel createOnHolidayItem() {
        String featureName = "IntegratedServices.Nest.Setting.OnHoliday";
        return createNestSettingItem(featureName);
    }

    /**
     * Same gating as the coming-home row. A tap opens the appliance-assignment modal for the
     * feature found under featureName.
     */
    private SettingItemViewModel createNestSettingItem(final String featureName) {
        Observable<Boolean> settingActive = observeSetting(featureName);
        FunctionCommand command =
                new FunctionCommand(
                        () ->
                                openDeviceSettings(
                                        featureName
                                )
                );
        return new SimpleSettingButtonItemViewModel(
                widgets,
                Observable.just(resources.getTitleByName(featureName)),
                Observable.just(null),
                Observable.just(resources.getDescriptionByName(featureName)),
                permissionObservable,
                RxUtils.andAllOf(isActiveObservable(), settingActive),
                textOf(R.string.settings_common_button_manage),
                command,
                ButtonType.ENUM,
                R.id.setting_nest_temp_generic_item1
        );
    }

    /**
     * A tap opens nestService's document with true.
     */
    private SettingItemViewModel createTermsOfUseItem() {
        FunctionCommand command =
                new FunctionCommand(
                        () ->
                                openTermsOfUse()
                );
        return new SimpleSettingButtonItemViewModel(
                widgets,
                textOf(R.string.settings_nest_tos_cell_title),
                Observable.just(null),
                textOf(R.string.settings_nest_tos_cell_description),
                permissionObservable,
                isConnectedObservable(),
                textOf(R.string.settings_licenceinformation_tocontent_button),
                command,
                ButtonType.EXTERNAL_LINK,
                R.id.setting_nest_terms_of_use
        );
    }

    /**
     * A tap goes through disableEmergency, which opens nestService's document with false.
     */
    private SettingItemViewModel createDataProtectionItem() {
        FunctionCommand command =
                new FunctionCommand(
                        () ->
                                disableEmergency()
                );
        return new SimpleSettingButtonItemViewModel(
                widgets,
                textOf(R.string.settings_nest_dpt_cell_title),
                Observable.just(null),
                textOf(R.string.settings_nest_dpt_cell_description),
                permissionObservable,
                isConnectedObservable(),
                textOf(R.string.settings_licenceinformation_tocontent_button),
                command,
                ButtonType.EXTERNAL_LINK,
                R.id.setting_nest_data_protection_statement
        );
    }

    /**
     * The string is resolved once, when the row is built, and wrapped as a single emission.
     */
    private Observable<String> textOf(@StringRes int res) {
        return Observable.just(resources.getString(res));
    }

    /**
     * The emitted list only triggers a new evaluation. The answer is read from the account through
     * OtherAssetUtils.
     */
    private Boolean isConnected(List otherAssets) {
        return OtherAssetUtils.isNestEnabled(account);
    }

    /**
     * Each connectivity event clears nestService's files. The event value is ignored.
     */
    private void onAccountUpdated(@SuppressWarnings("unused") Object value) {
        nestService.clearFiles();
    }

    /**
     * Looks up the feature in the current nestDevices snapshot. The empty observable lets the
     * command complete at once.
     */
    private Observable openDeviceSettings(String featureName) {
        NestFeature feature = findNestDevice(featureName);
        List<ModalView> viewStack = ListUtils.listOf(new NestApplianceAssignmentViewModel(context, resources, restClient, feature));
        eventBus.post(new OpenModalViewEvent(new ModalViewSequence(viewStack)));
        return Observable.empty();
    }

    private Observable openSpecificAssignment() {
        List<ModalView> viewStack = ListUtils.listOf(new NestHouseholdMappingViewModel(context, resources, restClient, eventBus, nestDao, account));
        eventBus.post(new OpenModalViewEvent(new ModalViewSequence(viewStack)));
        return Observable.empty();
    }

    /**
     * Null unless the state is "active".
     */
    private Observable<String> disconnectSubtitle() {
        return
                isActiveObservable()
                        .map(
                                this::disconnectTitle
                        );
    }

    @NonNull
    private Observable<String> setupTitleObservable() {
        return
                isActiveObservable()
                        .map(
                                this::setupTitle
                        );
    }

    @NonNull
    private Observable<String> setupSubtitle() {
        return
                isActiveObservable()
                        .map(
                                this::setupDescription
                        );
    }

    private Observable<Boolean> isConnectedObservable() {
        return account.getOtherAssetsObservable().map(this::isConnected);
    }

    /**
     * "active"::equals handles null, so the null state after resetState maps to false.
     */
    private Observable<Boolean> isActiveObservable() {
        return connectionState
                .observe()
                .map(
                        "active"::equals
                );
    }

    /**
     * Emits true when any device label equals featureName. The empty list set by resetState gives
     * false.
     */
    private Observable<Boolean> observeSetting(final String featureName) {
        return
                nestDevices
                        .observe()
                        .map(
                                devices ->
                                        ListUtils.anyMatch(
                                                devices,
                                                device ->
                                                        featureName != null && featureName.equals(device.getLabel())
                                        )
                        );
    }

    /**
     * Returns the first non-null device with that label, or null when none matches.
     */
    private NestFeature findNestDevice(final String featureName) {
        return ListUtils.findFirst(
                nestDevices.get(),
                device ->
                        (device != null) && device.getLabel().equals(featureName)
        );
    }

    private Observable onSetupTapped() {
        // Does nothing unless the state is "active". When it is, the user must confirm the
        // disconnect alert.
        if ("active".equals(connectionState.get())) {
            showDisconnectAlert();
        }
        return Observable.empty();
    }

    private void showDisconnectAlert() {
        // Confirming runs disconnectNest. Cancelling does nothing.
        final CustomAlertDialogData dialog =
                new CustomAlertDialogData(
                        resources.getString(R.string.settings_nest_disconnect_alert_title),
                        resources.getString(R.string.settings_nest_disconnect_alert_message),
                        resources.getString(R.string.appliance_alertview_abort_program_confirmation_button_ok),
                        this::disconnectNest,
                        resources.getString(R.string.appliance_alertview_abort_program_confirmation_button_cancel),
                        () -> {}
                );
        eventBus.post(new ShowAlertDialogEvent(dialog));
    }

    private void showError(Error error) {
        final ErrorAlertDialogData dialog = new ErrorAlertDialogData(error);
        eventBus.post(new ShowAlertDialogEvent(dialog));
    }

    private void disconnectNest() {
        // Only failure is handled here, by showing an error dialog.
        restClient.fetchConfig().fail(this::showError);
    }

    private Observable createPrimaryHouseholdDialog() {
        // Households are loaded when the row is tapped, so the dialog lists a snapshot. The
        // selection shown comes from selectedHousehold, and a pick goes to applyHousehold.
        List<NestHousehold> households = loadHouseholds();
        SingleSelectListControlDialog dialog =
                new SingleSelectListControlDialog<>(
                        resources,
                        eventBus,
                        Observable.just(resources.getString(R.string.settings_nest_primary_household_title)),
                        Observable.just(resources.getString(R.string.settings_nest_primary_household_description)),
                        Value2.create(households),
                        NestHousehold::getName,
                        selectedHousehold.observe(),
                        this::applyHousehold
                );
        eventBus.post(new ControlDialogEvent(dialog));
        return Observable.empty();
    }

    /**
     * Returns null when not connected, which leaves the row with no disconnect text.
     */
    private String disconnectTitle(boolean connected) {
        if (connected) {
            return resources.getString(R.string.settings_nest_command_disconnect_title);
        }
        return null;
    }

    private String setupTitle(boolean connected) {
        return resources.getString(connected ? R.string.settings_nest_setup_connected_title : R.string.settings_nest_setup_title);
    }

    /**
     * Returns an empty string, not null, when connected.
     */
    private String setupDescription(boolean connected) {
        return connected ? "" : resources.getString(R.string.settings_nest_setup_description);
    }

    private void subscribeToDao() {
        // Unbinding comes before the reset, so a late emission from the old profile cannot write
        // into the freshly reset properties.
        disposables.unbindAll();
        emergencyBindings.unbindAll();
        resetState();

        // With no profile, only the connectivity subscription is made.
        if (nestDao != null) {
            disposables.track(
                    ApplianceTreeLoader.loadRoomTree(nestDao),
                    this::onNestDaoChanged
            );
        }
        disposables.track(
                connectivity.asObservable(),
                this::onAccountUpdated
        );
    }

    private void resetState() {
        nestDevices.set(ListUtils.listOf());
        // emergencyBindings is already unbound at this point, so this null is not sent to the REST
        // client. applyEmergency ignores null in any case.
        emergencyEnabled.set(null);
        selectedHousehold.set(null);
        connectionState.set(null);
    }

    /**
     * The argument is ignored; the state is read again from the nestDao field.
     */
    private void onNestDaoChanged(final NestAccount client) {
        refreshFromDao();
    }

    /**
     * Each property is written only when the profile value is non-null and differs from the
     * current one, so a null from the profile keeps the last value. Example: if the display name
     * is again "active", nothing is set and the rows see no new emission. A DaoException from the
     * household or feature reads is ignored, but the connectionState update made before it stays
     * in place.
     */
    private void refreshFromDao() {
        String connected = nestDao.getDisplayName();
        if ((connected != null) && !connected.equals(connectionState.get())) {
            connectionState.set(connected);
        }
        try {
            NestHousehold household = nestDao.getPrimaryHousehold();
            if ((household != null) && !household.equals(selectedHousehold.get())) {
                selectedHousehold.set(household);

            }
            List<NestFeature> features = nestDao.getFeatures();
            // The emergency binding is rebuilt only when the feature list actually changes. An
            // unchanged list keeps the existing binding.
            if (features != null && !features.equals(nestDevices.get())) {
                nestDevices.set(features);
                refreshEmergency();
            }
        } catch (DaoException daoException) {
            //Ignore
        }

    }

    private void refreshEmergency() {
        String emergencyFeature = "IntegratedServices.Nest.Setting.Emergency";
        // Drops the previous feature's binding first. If the new list has no emergency feature,
        // the toggle keeps its last value instead of being reset.
        emergencyBindings.unbindAll();
        NestFeature emergency = findNestDevice(emergencyFeature);
        if (emergency != null) {
            bindEmergency(emergency, emergencyEnabled);
        }

    }

    private void applyHousehold(final NestHousehold household) {
        // A null pick is ignored. selectedHousehold is not changed here; it changes only when
        // refreshFromDao reads the profile again.
        if (household != null) {
            restClient.setApplianceFlag(household, false);
        }
    }

    /**
     * Copies the profile's households, drops null entries and sorts the rest by name. A
     * DaoException gives an empty list, so the dialog opens with no options.
     */
    private List<NestHousehold> loadHouseholds() {
        try {
            List<NestHousehold> households = ListUtils.cloneToList(nestDao.getHouseholds());
            households = ListUtils.filterToList(
                    households,
                    household ->
                            household != null
            );
            Collections.sort(households, new Comparators.NameComparator());
            return households;
        } catch (DaoException daoException) {
            return ListUtils.listOf();
        }
    }

    private void bindEmergency(final NestFeature feature, BaseProperty<Boolean> target) {
        // Feature to property: the feature's active state is written into the toggle. Property to
        // feature: each change of the toggle is sent through applyEmergency. The equality check in
        // emergencyEnabled keeps an echoed value from being sent back.
        emergencyBindings.track(feature.getActiveObservable(), (target::set));
        emergencyBindings.bindOneWay(
                target,
                enabled ->
                        applyEmergency(feature, enabled)
        );
    }

    private void applyEmergency(final NestFeature feature, Boolean enabled) {
        // Null, the reset value, is never sent.
        if (enabled != null) {
            restClient.setOptionFlag(feature, enabled);
        }
    }

    final private String householdLabel(final NestHousehold household) {
        return
                (household != null) ?
                        household.getName() :
                        resources.getString(R.string.settings_common_button_manage);
    }

    /**
     * Opens nestService's document with false.
     */
    private Observable disableEmergency() {
        nestService.openDocument(false);
        return Observable.empty();
    }

    private Observable openTermsOfUse() {
        nestService.openDocument(true);
        return Observable.empty();
    }

}
