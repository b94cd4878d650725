/*
 * Builds the settings rows for the ADRS replenishment service from the account's appliance list.
 * getSettingItems maps each appliance-list emission through buildItems, which sorts non-demo
 * dishwashers and non-demo appliances with active replenishment settings into two groups, caches
 * dishwasher dash settings by product type, and returns a header row, three rows per dishwasher,
 * two rows per other appliance and two legal-document rows. Row visibility, labels and values are
 * observables derived from the two group properties, the cached settings and the account's other
 * assets. Row commands either post dialog, navigation or web-page events on the EventBus or call
 * the RestClient. Each rebuild re-subscribes one settings-change listener, which clears the
 * legal-document files.
 */
package com.telvivel.homeconnect.app.integratedservices;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeNavDirections;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.AdrsThresholdDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsState;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings;
import com.telvivel.homeconnect.app.model.dao.ApplianceUser;
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.ReplenishmentSettings;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusButtonItem;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.AmazonDashSettingsUrlData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.OtherAssetUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ma.bindings.widget.CommandBinder;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.EventSource;
import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Promise;

import rx.Observable;

/**
 * Callers read rows through getSettingItems and call shutdown to drop the settings-change
 * subscription made during each rebuild.
 */
@Deprecated
public class AmazonDashSettingItems implements SettingItemProvider {
    private final EventBus eventBus;
    private final ResourceHelper resourceHelper;
    private final RestClient restClient;
    /**
     * Built with the key "IntegratedServices.ADRS"; the two legal rows open its documents, and
     * settings-change events clear its files.
     */
    private final LegalDocumentsManager amazonDashController;
    private final Context context;
    private final Account account;
    /**
     * Passed unchanged to every row, so the screen's filter controls decide which rows are shown.
     */
    private final List<ValueControlViewModel> filters;
    /**
     * Appliance rows combine this with the per-appliance super-user check; the two legal rows use
     * it alone.
     */
    private final Observable<Boolean> isEnabled;
    private final EventSource settingsChangeNotifier;
    /**
     * Holds only the settings-change subscription; subscribeToUpdates and shutdown both clear it
     * with unbindAll.
     */
    private final CommandBinder binder = new LoggingBinder();
    /**
     * Latest dishwasher group, replaced on every rebuild; hasDishwashers reads it for status-row
     * visibility.
     */
    private final BaseProperty<List<HomeApplianceData>> dishwashers = Value2.create(ListUtils.listOf());
    /**
     * Keyed by product type name. Only the first dishwasher seen for a name is stored, and this
     * class removes no entries, so later emissions and other dishwashers of the same type reuse
     * that first settings object.
     */
    private final Map<String, AmazonDashSettings> dashConfigs = MapUtils.mapOf();
    /**
     * Latest other-appliance group; a non-empty list alone makes the header and legal rows
     * available.
     */
    private final BaseProperty<List<HomeApplianceData>> otherAppliances = Value2.create(ListUtils.listOf());
    @NonNull
    private final FeatureToggleProvider featureFlags;

    /**
     * Only stores collaborators and creates the legal-document manager; nothing is subscribed
     * until getSettingItems emits.
     */
    public AmazonDashSettingItems(Context context,
                                  ResourceHelper helper,
                                  RestClient client,
                                  EventBus eventBus,
                                  @NonNull FeatureToggleProvider featureFlags,
                                  FileManager fileManager,
                                  Account account,
                                  PermissionManager permissionChecker,
                                  List<ValueControlViewModel> filter,
                                  Observable<Boolean> isEnabled,
                                  EventSource settingsChangeNotifier,
                                  SecureKeyValueStore secureStore,
                                  @NonNull AppSettings applicationConfiguration) {
        this.context = context;
        resourceHelper = helper;
        amazonDashController = new LegalDocumentsManager(helper, client, eventBus, featureFlags, fileManager, account, permissionChecker, "IntegratedServices.ADRS", secureStore, applicationConfiguration);
        restClient = client;
        this.eventBus = eventBus;
        this.account = account;
        filters = filter;
        this.isEnabled = isEnabled;
        this.settingsChangeNotifier = settingsChangeNotifier;
        this.featureFlags = featureFlags;
    }

    /**
     * Clears before tracking because buildItems calls this on every appliance-list emission;
     * without unbindAll, each rebuild would add another listener and clear the files once more per
     * event.
     */
    private void subscribeToUpdates() {
        binder.unbindAll();

        binder.track(settingsChangeNotifier.asObservable(), event -> refreshDash(event));
    }

    @Override
    public void shutdown() {
        // Only the settings-change listener is tracked by binder; the observable returned by
        // getSettingItems has to be unsubscribed by its caller.
        binder.unbindAll();
    }

    @NonNull
    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // Each emission rebuilds the whole row list, so row view models are recreated rather than
        // updated in place.
        return account.getHomeApplianceDataObservable()
                .map(this::buildItems);
    }

    private List buildItems(List<HomeApplianceData> appliances) {
        // Requests the appliance list on every rebuild; nothing here waits for or reads the
        // response.
        restClient.fetchApplianceList();

        List<HomeApplianceData> dishwashers = ListUtils.listOf();
        List<HomeApplianceData> otherAppliances = ListUtils.listOf();

        for (HomeApplianceData appliance : appliances) {
            // Demo dishwashers are neither listed nor cached.
            if (appliance.getHomeApplianceGroup() == HomeApplianceGroup.DISHWASHER && !appliance.isDemo()) {
                dishwashers.add(appliance);

                // The containsKey check keeps the first settings object for a product type, so a
                // second dishwasher of the same type does not replace it.
                if (!dashConfigs.containsKey(appliance.getProductTypeName()))
                    dashConfigs.put(appliance.getProductTypeName(), appliance.getAmazonDash());
            }

            // There is no else, so a dishwasher whose replenishment settings are enabled or
            // auto-replenishing lands in both groups and gets five rows: three dishwasher rows and
            // two other-appliance rows.
            ReplenishmentSettings redLabels = appliance.getRedLabels();
            if (redLabels != null &&
                    (redLabels.isAutoReplenish() || redLabels.isEnabled()) && !appliance.isDemo()) {
                otherAppliances.add(appliance);
            }
        }

        // Publishing the groups updates hasDishwashers and hasOtherAppliancesObservable, which
        // drive header, status and legal-row visibility.
        this.dishwashers.set(dishwashers);
        this.otherAppliances.set(otherAppliances);

        // Row order is header, dishwasher rows, other-appliance rows, terms row, licence row; an
        // empty appliance list still yields the header and the two legal rows.
        List settings = ListUtils.listOf(buildHeaderItem());
        settings.addAll(buildDishwasherItemList(dishwashers));
        settings.addAll(buildOtherApplianceItemList(otherAppliances));
        settings.add(buildTosCell());
        settings.add(buildLicenseCell());

        subscribeToUpdates();

        return settings;
    }

    private List<SettingItemViewModel> buildOtherApplianceItemList(List<HomeApplianceData> otherAppliances) {

        List<SettingItemViewModel> otherApplianceItems = ListUtils.listOf();

        otherApplianceItems.addAll(ListUtils.flatMapToList(ListUtils.cloneToList(otherAppliances),
                appliance -> buildOtherApplianceItems(appliance)));

        return otherApplianceItems;
    }

    private List<SettingItemViewModel> buildDishwasherItemList(List<HomeApplianceData> dishwashers) {

        List<SettingItemViewModel> dishwasherItems = ListUtils.listOf();

        dishwasherItems.addAll(ListUtils.flatMapToList(ListUtils.cloneToList(dishwashers),
                appliance -> buildDishwasherItems(appliance)));

        return dishwasherItems;
    }

    /**
     * Per dishwasher: status row, order-threshold row, then the external settings link.
     */
    private Collection buildDishwasherItems(HomeApplianceData appliance) {
        return ListUtils.listOf(
                buildDishwasherStatusCell(appliance),
                buildThresholdCell(appliance),
                buildAmazonSettingsCell(appliance)
        );
    }


    /**
     * Per other appliance: status row, then the external settings link.
     */
    private Collection buildOtherApplianceItems(HomeApplianceData appliance) {
        return ListUtils.listOf(
                buildOtherApplianceStatusCell(appliance),
                buildOtherApplianceSettingsCell(appliance)
        );
    }

    /**
     * The header is available when the dash service is connected or at least one other appliance
     * is listed, as computed by hasDashAvailability.
     */
    private SettingItemViewModel buildHeaderItem() {
        DefaultSettingItemViewModel headerSettingItemViewModel = new DefaultSettingItemViewModel(
                filters,
                resourceObservable(R.string.settings_adrs_title),
                Observable.just(resourceHelper.getDrawableById(R.drawable.integrated_service_amazondash_icon)),
                hasDashAvailability()
        );

        return headerSettingItemViewModel;
    }

    /**
     * The button reads "setup" while the cached settings are unregistered and "disconnect"
     * otherwise. The row needs at least one dishwasher and a connected dash service to be
     * available, and the filter switch plus super-user status to be enabled.
     */
    private SettingItemViewModel buildDishwasherStatusCell(HomeApplianceData appliance) {
        String hafID = appliance.getProductTypeName();
        Observable<Integer> statusTextColor = Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor3));

        FunctionCommand command = dishwasherStatusCommand(appliance, hafID);

        Observable<String> commandLabel = isRegisteredFor(hafID)
                .map(this::commandLabel);

        return new StatusButtonItem(
                filters,
                appliance.getAliasObservable(),
                Observable.just(null),
                resourceObservable(R.string.settings_adrs_appliance_status_cell_description),
                RxUtils.andAllOf(isEnabled, isDashSettingEnabled(appliance)),
                isAnyDashEnabled(),
                statusTextFor(hafID),
                statusTextColor,
                commandLabel,
                command,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_amazon_dishwasher_status
                );
    }

    /**
     * isRegisteredFor always maps to a non-null Boolean, which the negation needs to unbox.
     */
    private String commandLabel(Boolean isRegistered) {
        return resourceHelper.getString(
                !isRegistered ?
                        R.string.settings_adrs_appliance_status_cell_command_setup :
                        R.string.settings_adrs_appliance_status_cell_command_disconnect
        );
    }

    /**
     * The row is always available because the registered observable is fixed to true; only
     * enablement depends on the filter switch and super-user status.
     */
    private SettingItemViewModel buildOtherApplianceStatusCell(HomeApplianceData appliance) {
        String hafID = appliance.getProductTypeName();
        Observable<Integer> statusTextColor = Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor3));
        FunctionCommand command = otherApplianceStatusCommand(appliance, hafID);
        Observable<Boolean> isRegisteredObservable = Observable.just(true);

        ReplenishmentSettings redLabels = appliance.getRedLabels();
        String applianceName = resourceHelper.getApplianceTypeName(appliance.getApplianceGroupKey());

        // The button label follows the live enabled flag of the replenishment settings, whereas
        // the status text below is fixed when the row is built.
        Observable<String> commandLabel = isOtherApplianceConnected(appliance).map(this::commandLabelInverse);
        // Example: a label "Filter" gives the description "Filter"; a null or empty label gives
        // the general description formatted with the appliance type name.
        Observable<String> description =
                redLabels != null && !TextUtils.isEmpty(redLabels.getLabel()) ?
                        Observable.just(redLabels.getLabel()) :
                        Observable.just(resourceHelper.formatResString(R.string.settings_adrs_appliance_status_cell_general_description, applianceName));

        // Evaluated once, so a change to the enabled flag shows in this text only after the next
        // rebuild.
        Observable<String> statusText = activeStatusText(appliance);
        return new StatusButtonItem(
                filters,
                appliance.getAliasObservable(),
                Observable.just(null),
                description,
                RxUtils.andAllOf(isEnabled, isDashSettingEnabled(appliance)),
                isRegisteredObservable,
                statusText,
                statusTextColor,
                commandLabel,
                command,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_amazon_other_replenishable_HA_status
        );
    }

    /**
     * Uses the same two strings as commandLabel, chosen by connected state rather than
     * registration: true gives "disconnect" and false gives "setup".
     */
    private String commandLabelInverse(Boolean isConnected) {
        return resourceHelper.getString(isConnected ?
                R.string.settings_adrs_appliance_status_cell_command_disconnect :
                R.string.settings_adrs_appliance_status_cell_command_setup);
    }

    /**
     * Available once the product type is registered; its value text follows the cached settings'
     * quantity, and tapping opens the threshold dialog.
     */
    private SettingItemViewModel buildThresholdCell(HomeApplianceData appliance) {
        String hafID = appliance.getProductTypeName();

        FunctionCommand command = thresholdCommand(appliance, hafID);

        return new SimpleSettingButtonItemViewModel(
                filters,
                resourceObservable(R.string.settings_adrs_threshold_cell_title),
                Observable.just(null),
                resourceObservable(R.string.settings_adrs_threshold_cell_description),
                RxUtils.andAllOf(isEnabled, isDashSettingEnabled(appliance)),
                isRegisteredFor(hafID),
                thresholdTextFor(hafID),
                command,
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_amazon_order_minimum
        );
    }

    private Observable<String> thresholdTextFor(String hafID) {

        return thresholdFor(hafID).observe()
                .map(this::thresholdText);

    }

    /**
     * Creates a new property on each call. With no cached settings for the product type, the
     * property gets no value, so the text observable has nothing to map.
     */
    private BaseProperty<Integer> thresholdFor(String hafID) {
        BaseProperty<Integer> threshold = Value2.create();

        if (dashConfigs.get(hafID) != null)
            dashConfigs.get(hafID).observeQuantity().subscribe(threshold::set);

        return threshold;
    }

    /**
     * Example: 20 gives the formatted picker text with 20; null, -1 or 101 fall back to the
     * "manage" label. Both bounds are inclusive.
     */
    private String thresholdText(Integer threshold) {

        return threshold != null && threshold >= 0 && threshold <= 100 ?
                resourceHelper.formatResString(R.string.dishwasher_detergenttablets_alert_picker_selectionmode, threshold) :
                resourceHelper.getString(R.string.settings_common_button_manage);
    }

    /**
     * The settings URL is requested only when the row is tapped, not when it is built.
     */
    private SettingItemViewModel buildAmazonSettingsCell(HomeApplianceData appliance) {
        String hafID = appliance.getProductTypeName();

        Observable<String> text = resourceObservable(R.string.settings_adrs_settings_cell_title);
        Observable<Drawable> textColor = Observable.just(null);
        Observable<String> description = resourceObservable(R.string.settings_adrs_settings_cell_description);
        Observable<String> commandLabel = resourceObservable(R.string.settings_adrs_settings_cell_command);
        FunctionCommand command = new FunctionCommand(() -> fetchDashSettingsUrl(hafID));
        return new SimpleSettingButtonItemViewModel(
                filters,
                text,
                textColor,
                description,
                RxUtils.andAllOf(isEnabled, isDashSettingEnabled(appliance)),
                isRegisteredFor(hafID),
                commandLabel,
                command,
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                R.id.setting_amazon_continue_to_amazon
        );
    }

    /**
     * Same texts as the dishwasher link, but it requests a different URL and is available only
     * while the replenishment settings are enabled.
     */
    private SettingItemViewModel buildOtherApplianceSettingsCell(HomeApplianceData appliance) {
        String hafID = appliance.getProductTypeName();
        Observable<String> text = resourceObservable(R.string.settings_adrs_settings_cell_title);
        Observable<Drawable> textColor = Observable.just(null);
        Observable<String> description = resourceObservable(R.string.settings_adrs_settings_cell_description);
        Observable<String> commandLabel = resourceObservable(R.string.settings_adrs_settings_cell_command);
        FunctionCommand command = new FunctionCommand(() -> openDashUrl(hafID));

        return new SimpleSettingButtonItemViewModel(
                filters,
                text,
                textColor,
                description,
                RxUtils.andAllOf(isEnabled, isDashSettingEnabled(appliance)),
                isOtherApplianceConnected(appliance),
                commandLabel,
                command,
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                R.id.setting_amazon_continue_to_amazon
        );
    }

    /**
     * Returns an empty observable at once; the web page is posted later, when the request resolves
     * through done.
     */
    private Observable openDashUrl(String hafID) {

        restClient.fetchAmazonDashUrl(hafID)
                .done(this::openSettingsUrlResult);

        return Observable.empty();
    }

    /**
     * Same pattern as openDashUrl, but it uses the settings-URL request and openSettingsUrl.
     */
    private Observable fetchDashSettingsUrl(String hafID) {

        restClient.fetchAmazonDashSettingsUrl(hafID)
                .done(this::openSettingsUrl);
        return Observable.empty();
    }

    /**
     * Shares the header's availability rule; tapping passes true to openDocument.
     */
    private SettingItemViewModel buildTosCell() {

        Observable<String> text = resourceObservable(R.string.settings_adrs_tos_title);
        Observable<Drawable> textColor = Observable.just(null);
        Observable<String> description = resourceObservable(R.string.settings_adrs_tos_description);
        Observable<String> commandLabel = resourceObservable(R.string.settings_licenceinformation_tocontent_button);
        FunctionCommand command = new FunctionCommand(() -> enableDashSetting());
        return new SimpleSettingButtonItemViewModel(
                filters,
                text,
                textColor,
                description,
                isEnabled,
                hasDashAvailability(),
                commandLabel,
                command,
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                R.id.setting_amazon_tos_licence
        );
    }

    /**
     * Opens the document that openDocument selects for true; the licence row passes false.
     */
    private Observable enableDashSetting() {
        amazonDashController.openDocument(true);
        return Observable.empty();
    }

    /**
     * The event's content is not read; any settings change clears the manager's files.
     */
    private void refreshDash(Object event) {
        amazonDashController.clearFiles();
    }

    /**
     * Mirrors the terms row except for its texts and the false flag passed to openDocument.
     */
    private SettingItemViewModel buildLicenseCell() {

        Observable<String> text = resourceObservable(R.string.settings_adrs_dpt_title);
        Observable<Drawable> textColor = Observable.just(null);
        Observable<String> description = resourceObservable(R.string.settings_adrs_dpt_description);
        Observable<String> commandLabel = resourceObservable(R.string.settings_licenceinformation_tocontent_button);
        FunctionCommand command = new FunctionCommand(() -> disableDashSetting());
        return new SimpleSettingButtonItemViewModel(
                filters,
                text,
                textColor,
                description,
                isEnabled,
                hasDashAvailability(),
                commandLabel,
                command,
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                R.id.setting_amazon_dpt_licence
        );
    }

    private Observable disableDashSetting() {
        amazonDashController.openDocument(false);
        return Observable.empty();
    }

    private Observable<Boolean> hasOtherAppliancesObservable() {
        return otherAppliances.observe()
                .map(otherAppliances -> !otherAppliances.isEmpty());
    }

    /**
     * True when either source is true, so other appliances make the header and legal rows
     * available even without a connected dash service.
     */
    private Observable<Boolean> hasDashAvailability() {
        return RxUtils.orAllOf(isDashConnectedObservable(), hasOtherAppliancesObservable());
    }

    private Observable<Boolean> isDashConnectedObservable() {
        return account.getOtherAssetsObservable()
                .map(this::isAmazonDashEnabled);
    }

    /**
     * The emitted asset list is not read; each emission only triggers a recheck through the
     * account.
     */
    private Boolean isAmazonDashEnabled(List assets) {
        return OtherAssetUtils.hasAdrsEnabledDevice(resourceHelper, account);
    }

    /**
     * Returns the super-user observable of the first user whose first name equals the account's
     * OAuth key. If no user matches, returns false, which disables every appliance row for this
     * appliance.
     */
    private Observable<Boolean> isDashSettingEnabled(HomeApplianceData appliance) {
        for (ApplianceUser user : appliance.getApplianceUsers())
            if (user.getFirstName().equals(account.getOauthKey()))
                return user.getIsSuperUserObservable();

        return Observable.just(false);
    }

    /**
     * A product type with no cached settings counts as UNREGISTERED.
     */
    private Observable<AmazonDashSettingsState> dashStateFor(String hafID) {

        AmazonDashSettings amazonDashSettings = dashConfigs.containsKey(hafID) ? dashConfigs.get(hafID) : null;

        return amazonDashSettings != null ?
                amazonDashSettings.observeState() :
                Observable.just(AmazonDashSettingsState.UNREGISTERED);

    }

    /**
     * Any state other than UNREGISTERED, inactive included, counts as registered.
     */
    private Observable<Boolean> isRegisteredFor(String hafID) {
        return dashStateFor(hafID).map(state -> !AmazonDashSettingsState.UNREGISTERED.equals(state));
    }

    /**
     * Requires both at least one dishwasher and a connected dash service.
     */
    private Observable<Boolean> isAnyDashEnabled() {
        return RxUtils.andAllOf(hasDishwashers(), isDashConnectedObservable());
    }

    private Observable<Boolean> hasDishwashers() {
        return dishwashers.observe().map(dishwasher -> !dishwasher.isEmpty());
    }

    /**
     * Without replenishment settings the appliance counts as not connected.
     */
    private Observable<Boolean> isOtherApplianceConnected(HomeApplianceData appliance) {
        return appliance.getRedLabels() != null ?
                appliance.getRedLabels().observeEnabled() :
                Observable.just(false);
    }

    /**
     * Runs after the request settles, on success or failure, and refetches account links.
     */
    private void onDashRequestAlways(Promise.State state, Object data, Error error) {
        restClient.fetchAccountLinks();
    }

    /**
     * UNREGISTERED gives an empty string, ACTIVE gives the active text, and every other state
     * gives the inactive text.
     */
    private String statusText(AmazonDashSettingsState amazonDashSettingsState) {
        return AmazonDashSettingsState.UNREGISTERED.equals(amazonDashSettingsState) ? "" :
                resourceHelper.getString(AmazonDashSettingsState.ACTIVE.equals(amazonDashSettingsState) ?
                        R.string.settings_adrs_appliance_status_cell_status_active :
                        R.string.settings_adrs_appliance_status_cell_status_inactive);
    }

    private Observable<String> statusTextFor(String hafID) {
        return dashStateFor(hafID).map(this::statusText);
    }

    /**
     * getRedLabels is dereferenced without a check; other-appliance rows are built only for
     * appliances that passed the non-null check in buildItems.
     */
    private Observable<String> activeStatusText(HomeApplianceData appliance) {
        Boolean enabled = appliance.getRedLabels().isEnabled();
        return Observable.just(enabled ? resourceHelper.getString(R.string.settings_adrs_appliance_status_cell_status_active) : "");
    }

    /**
     * Shows the threshold dialog when possible and returns null to the command.
     */
    public Observable openSettingsDialogFor(HomeApplianceData appliance, String hafID) {

        openDashSettingsPanel(appliance, hafID);

        return null;
    }

    public Observable disconnectDishwasher(HomeApplianceData appliance, String hafID) {
        return handleDishwasherDisconnect(appliance, hafID);
    }

    /**
     * Both the cached settings and the appliance's tab counter are required; if either is missing,
     * tapping shows nothing.
     */
    private void openDashSettingsPanel(HomeApplianceData appliance, String hafID) {
        AmazonDashSettings amazonDashSettings = dashConfigs.get(hafID);
        DishwasherTabCounterData tabCounter = appliance.getTabCounter();
        if (amazonDashSettings != null && tabCounter != null) {
            AdrsThresholdDialog dialog = new AdrsThresholdDialog(resourceHelper, eventBus, hafID, restClient, amazonDashSettings, tabCounter, true);

            eventBus.post(new ControlDialogEvent(dialog));
        }
    }

    private void showDashError(Error error) {
        eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(error)));
    }

    private Observable<String> resourceObservable(@StringRes int resourceId) {
        return Observable.just(resourceHelper.getString(resourceId));
    }

    /**
     * A null settings URL posts no event.
     */
    private void openSettingsUrlResult(AmazonDashSettingsUrlData data) {
        if (data.getSettingsUrl() != null)
            eventBus.post(new OpenWebPageEvent(data.getSettingsUrl()));
    }

    private void openSettingsUrl(AmazonDashSettingsUrlData data) {
        if (data.getSettingsUrl() != null)
            eventBus.post(new OpenWebPageEvent(data.getSettingsUrl()));
    }

    /**
     * The other-appliance disconnect request calls addFavorite with the product type; a failure
     * shows an error alert, and account links are refetched either way.
     */
    private void unregisterDashAppliance(String hafID) {
        restClient.addFavorite(hafID)
                .fail(this::showDashError)
                .always(this::onDashRequestAlways);
    }

    /**
     * Each command captures its own appliance and product type, so a row acts on the appliance it
     * was built for.
     */
    private FunctionCommand thresholdCommand(HomeApplianceData appliance, String applianceID) {
        return new FunctionCommand(() -> openSettingsDialogFor(appliance, applianceID));
    }

    private FunctionCommand dishwasherStatusCommand(HomeApplianceData appliance, String applianceID) {
        return new FunctionCommand(() -> disconnectDishwasher(appliance, applianceID));
    }

    private FunctionCommand otherApplianceStatusCommand(HomeApplianceData appliance, String applianceID) {
        return new FunctionCommand(() -> disconnectOtherAppliance(appliance, applianceID));
    }

    public Observable disconnectOtherAppliance(HomeApplianceData appliance, String hafID) {
        return handleOtherApplianceDisconnect(appliance, hafID);
    }

    private Observable handleOtherApplianceDisconnect(HomeApplianceData appliance, String hafID) {
        // The flag is read at tap time. If enabled, a confirmation dialog is shown, and OK calls
        // addFavorite. Otherwise the setup screen is opened.
        if (appliance.getRedLabels().isEnabled()) {
            // The cancel callback is empty, so cancelling only closes the dialog.
            CustomAlertDialogData model = new CustomAlertDialogData(
                    resourceHelper.getString(R.string.settings_adrs_appliance_status_cell_disconnect_alert_title),
                    resourceHelper.getString(R.string.settings_adrs_appliance_status_cell_disconnect_alert_description),
                    resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_ok),
                    () -> unregisterDashAppliance(hafID),
                    resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_cancel),
                    () -> {
                    }
            );

            eventBus.post(new ShowAlertDialogEvent(model));
        }
        else
            eventBus.post(new NavigateToDirectionEvent(HomeNavDirections.Actions.toAdrsSetup(hafID)));
        return null;
    }

    /**
     * Used by OK on the dishwasher disconnect dialog. It calls addFavorite for the product type,
     * shows an error alert on failure and fetches account links again either way.
     */
    private void unregisterDashApplianceOnError(String hafID) {
        restClient.addFavorite(hafID)
                .fail(this::showErrorAlert)
                .always(this::onDashRequestAlways);
    }

    /**
     * Reads the state from the appliance's own dash settings, not from the cached dashConfigs
     * entry that drives the row's label. For a second dishwasher of an already cached product
     * type, the two can differ.
     */
    private Observable handleDishwasherDisconnect(HomeApplianceData appliance, String hafID) {
        if (appliance.getAmazonDash().getState() == AmazonDashSettingsState.UNREGISTERED) {
            eventBus.post(new NavigateToDirectionEvent(HomeNavDirections.Actions.toAdrsSetup(hafID)));
        } else {
            CustomAlertDialogData model = new CustomAlertDialogData(
                    resourceHelper.getString(R.string.settings_adrs_appliance_status_cell_disconnect_alert_title),
                    resourceHelper.getString(R.string.settings_adrs_appliance_status_cell_disconnect_alert_description),
                    resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_ok),
                    () -> unregisterDashApplianceOnError(hafID),
                    resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_cancel),
                    () -> {
                    }
            );

            // OK sends the request through unregisterDashApplianceOnError; cancel does nothing.
            eventBus.post(new ShowAlertDialogEvent(model));
        }
        return null;
    }
    
    /**
     * Behaves the same as showDashError.
     */
    private void showErrorAlert(Error error) {
        eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(error)));
    }
}
