/*
 * Builds an appliance's settings screen from a JSON definition. createItemList parses the "data"
 * array of groups, and createGroupItems turns each group into a header followed by its rows.
 * createItem skips entries whose type list does not match the appliance. It then picks a builder
 * by what the appliance exposes under the key: a generic property, a command, a light entity list,
 * or else a fixed or status key. Row builders combine appliance streams into value and enabled
 * streams. Button commands post modal or dialog events on the EventBus and return an empty
 * Observable. The alias row shares an AtomicBoolean with saveAlias and onAliasError, which keeps
 * renames from overlapping.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.ha_2_ha.Ha2HaPairingModalViewModel;
import com.telvivel.homeconnect.app.modal_views.settings.actions.AdjustModalBase;
import com.telvivel.homeconnect.app.modal_views.settings.actions.EnumAdjustModal;
import com.telvivel.homeconnect.app.modal_views.settings.actions.ExtendedNetworkSettingsViewModel;
import com.telvivel.homeconnect.app.modal_views.settings.actions.PairedApplianceDisconnectViewModel;
import com.telvivel.homeconnect.app.modal_views.settings.actions.RedLabelModalViewModel;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.PropertyToggleSettingButtonViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CommandSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BackendConnectionItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ValueStatusItem;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.DefaultHomeApplianceModelRepo;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.InputValidators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.StringUtils;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.COMBasicInfo;
import com.telvivel.homeconnect.hcpservice.CommandDescription;
import com.telvivel.homeconnect.hcpservice.ConnectionType;
import com.telvivel.homeconnect.hcpservice.EntityList;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.NetworkAddress;
import com.telvivel.homeconnect.hcpservice.NetworkDetails;
import com.telvivel.homeconnect.hcpservice.PairedHomeAppliance;
import com.telvivel.homeconnect.hcpservice.WifiSettings;
import com.google.gson.GsonBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ma.bindings.validation.PropertyBinding;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Settings view model whose items are created from a JSON settings definition.
 */
public class ApplianceSettingItemsViewModelProvider<T extends HomeApplianceViewModel> extends ApplianceSettingsBaseViewModel<T> {

    /**
     * Keys matched against each entry's "key" field. Most status keys become value rows in
     * createStatusItem. statusNetworkConnection, statusRedLabel and
     * commandShowExtendedNetworkSettings have their own builders in createItemForKey.
     */
    private static final String statusSsid = "App.Common.Status.SSID";
    private static final String statusMacAddress = "App.Common.Status.MacAddress";
    private static final String statusServerConnection = "App.Common.Status.ServerConnection";
    private static final String statusAppConnection = "App.Common.Status.AppConnection";
    private static final String statusVersion = "App.Common.Status.Version";
    private static final String statusSkiNumber = "App.Common.Status.SKINumber";
    private static final String statusSkiPin = "App.Common.Status.SKIPin";
    private static final String commandShowExtendedNetworkSettings = "App.Common.Command.ShowExtendedNetworkSettings";
    private static final String statusNetworkConnection = "App.Common.Status.NetworkConnection";
    private static final String statusRedLabel= "App.Common.Status.RedLabel";
    /**
     * Entity lists whose key contains this marker become toggle rows. powerSuffix then picks which
     * of the list's properties is the toggle.
     */
    private static final String lightSettingListPrefix = ".SettingList.Light.";
    private static final String powerSuffix = ".Power";

    /**
     * Field names in the parsed JSON. keyField, homeApplianceTypesKey and actionKey are read on
     * each setting entry, settingsGroupKey and settingsKey on each group, and dataKey on the root.
     */
    protected static final String keyField = "key";
    protected static final String homeApplianceTypesKey = "homeApplianceTypes";
    protected static final String actionKey = "action";
    private static final String dataKey = "data";
    protected static final String settingsGroupKey = "settingsGroup";
    protected static final String settingsKey = "settings";
    private static final String aliasSetting = "App.Common.Setting.Alias";
    private static final String pairOtherApplianceSetting = "App.Ha2Ha.Setting.PairOtherAppliance";
    private static final String pairedAppliancesSetting = "App.Ha2Ha.Setting.PairedAppliances";
    /**
     * Status keys handled in createStatusItem. The network ones read the first NetworkDetails
     * entry, and DHCP reads the first WifiSettings entry.
     */
    private static final String eNumberStatus = "App.Common.Status.ENumber";
    private static final String fdNumberStatus = "App.Common.Status.FDNumber";
    private static final String zNumberStatus = "App.Common.Status.ZNumber";
    private static final String serialNumberStatus = "App.Common.Status.SerialNumber";
    private static final String ipAddressStatus = "App.Common.Status.IPAddress";
    private static final String routingPrefixLengthStatus = "App.Common.Status.RoutingPrefixLength";
    private static final String dhcpActivatedStatus = "App.Common.Status.DHCPActivated";
    private static final String standardGatewayStatus = "App.Common.Status.StandardGateway";
    private static final String dnsServerStatus = "App.Common.Status.DNSServer";

    /**
     * Parsed again on every createItemList call; nothing from it is cached.
     */
    protected final String settingsJson;
    /**
     * Outer parent group of every item, placed ahead of the per-group view model.
     */
    protected final ValueControlViewModel rootGroup;
    /**
     * Owns the subscription that createAliasItem makes to the appliance alias stream.
     */
    @NonNull
    protected final CommandBinder bindingHost;
    protected final Context context;
    /**
     * Used only by the connection overview row. createPairOtherApplianceItem declares a local of
     * the same name that hides it.
     */
    protected final Observable<Boolean> connectionState;
    /**
     * Gates both alias editing and the alias save command.
     */
    protected final Observable<Boolean> editable;
    protected final RestClient restClient;

    /**
     * Reassigned by every createAliasItem call, so it holds only the validation binding of the
     * latest alias row.
     */
    private PropertyBinding<String> aliasObservable;
    /**
     * modelRepository, wifiService and discovery are only passed on to the modals and the model
     * repository this class creates.
     */
    private final ApplianceModuleRegistry modelRepository;
    private final HomeApplianceManager wifiService;
    private final HomeApplianceDiscovery discovery;

    public ApplianceSettingItemsViewModelProvider(ValueControlViewModel rootGroup,
                                       ResourceHelper resourceHelper,
                                       T homeApplianceViewModel,
                                       @NonNull CommandBinder bindingHost,
                                       Context context,
                                       EventBus eventBus,
                                       @NonNull FeatureToggleProvider featureToggleProvider,
                                       Observable<Boolean> connectionState,
                                       Observable<Boolean> editable,
                                       RestClient restClient,
                                       String settingsJson,
                                       DatabaseManager databaseManager,
                                       ApplianceModuleRegistry modelRepository,
                                       HomeApplianceManager wifiService,
                                       HomeApplianceDiscovery homeapplianceDiscovery) {
        // appliance, applianceKind, resourceHelper, eventBus and applianceRepository are used
        // throughout but are inherited rather than declared here.
        super(resourceHelper, homeApplianceViewModel, eventBus, featureToggleProvider, databaseManager);
        this.rootGroup = rootGroup;
        this.bindingHost = bindingHost;
        this.context = context;
        this.connectionState = connectionState;
        this.editable = editable;
        this.restClient = restClient;
        this.settingsJson = settingsJson;
        this.modelRepository = modelRepository;
        this.wifiService = wifiService;
        this.discovery = homeapplianceDiscovery;
    }

    /**
     * Runs as a command body on each details-button execution, so every click builds a new modal.
     */
    private Observable createNetworkSettings() {
        // The application context is used to look up the Wi-Fi service, which keeps an activity
        // context from being held by the service lookup.
        Context applicationContext = this.context.getApplicationContext();
        WifiManager wifiManager =
                (WifiManager)applicationContext.getSystemService(Context.WIFI_SERVICE);

        // The sequence holds a single view, and the permission manager is fetched from the
        // Bootstrapper singleton at click time.
        ModalViewSequence sequence =
                new ModalViewSequence(ListUtils.listOf(new ModalView[]{new ExtendedNetworkSettingsViewModel(this.context,
                        this.resourceHelper, Bootstrapper.getInstance().getPermissionManager(), this.appliance, this.eventBus,
                        this.applianceKind, wifiManager, this.wifiService, this.discovery, this.modelRepository)}));
        // Opening the modal is a side effect posted on the event bus. The returned Observable only
        // completes the command.
        this.eventBus.post(new OpenModalViewEvent(sequence));
        return Observable.empty();
    }

    private Observable openHa2HaPairing() {
        // A repository is created per click, with a null second argument, and is used only to find
        // the model for this appliance's identifier.
        DefaultHomeApplianceModelRepo applianceModelRepository =
                new DefaultHomeApplianceModelRepo(modelRepository, null);
        HomeApplianceModel applianceModel =
                applianceModelRepository.findModel(appliance.getHomeApplianceIdentifier());
        // No pairing modal opens when no model is found for the appliance identifier.
        if (applianceModel != null) {
            Ha2HaPairingModalViewModel pairingView =
                    new Ha2HaPairingModalViewModel(this.context, this.resourceHelper, applianceModel);
            this.eventBus.post(new OpenModalViewEvent(pairingView));
        }
        return Observable.empty();
    }

    private Observable openPairedAppliances() {
        ModalView pairedAppliancesView =
                new PairedApplianceDisconnectViewModel(this.context, this.resourceHelper, this.eventBus,
                        this.applianceKind, this.modelRepository, this.appliance);
        ModalViewSequence sequence =
                new ModalViewSequence(ListUtils.listOf(new ModalView[]{pairedAppliancesView}));
        eventBus.post(new OpenModalViewEvent(sequence));
        return Observable.empty();
    }

    /**
     * Used by the paired-appliances description stream, so the text is formatted again each time
     * the alias changes.
     */
    private String getPairedOtherDescription(String alias) {
        return this.resourceHelper.formatResString(
                R.string.settings_modules_paired_other_homeappliances_description,
                alias);
    }

    /**
     * The modal receives the label and red-label streams rather than their current values, so it
     * can follow later changes.
     */
    private Observable showRedLabel(HomeApplianceData homeApplianceData) {
        ModalView modalView =
                new RedLabelModalViewModel(this.context, this.resourceHelper,
                homeApplianceData.getVersionLabelObservable(),homeApplianceData.getRedLabelsObservable());
        ModalViewSequence sequence = new ModalViewSequence(ListUtils.listOf(new ModalView[]{modalView}));
        this.eventBus.post(new OpenModalViewEvent(sequence));
        return Observable.empty();
    }

    /**
     * Groups are raw maps, so a group value of another JSON type makes these casts throw
     * ClassCastException.
     */
    private Collection createGroupItems(Map example) {
        // Each JSON group holds a group key under "settingsGroup" and its setting entries under
        // "settings". The header title resource is looked up by the normalized key plus "_title".
        String category = (String)example.get(settingsGroupKey);
        List groupExamples = (List)example.get(settingsKey);

        String title = this.resourceHelper.getStringByName(
                this.resourceHelper.format("%s%s", StringUtils.normalizeKey(category), "_title"));
        // The group view model uses the raw category as its key and the resolved string as its
        // title.
        ValueControlViewModel group = new ValueControlViewModel(category, title);
        // Every item in this group is parented by both the root group and this group, in that
        // order.
        List groups = ListUtils.listOf(new ValueControlViewModel[]{rootGroup, group});
        // Entries that produce no item are dropped, whether they are unsupported for this
        // appliance type or are unknown keys with no value.
        List<SettingItemViewModel> description = ListUtils.mapNonNullToList(groupExamples,
                (example1) -> this.createItemFromMap(groups, (Map) example1));
        // When no entry in the group yields an item, this returns null rather than an empty list.
        // The flatMap in createItemList must tolerate that null.
        List<SettingItemViewModel> buttonItems = null;
        if (!description.isEmpty()) {
            // The header row is visible while at least one of its child items is visible, because
            // it ORs the children's visibility streams.
            buttonItems = ListUtils.listOf(new SettingItemViewModel[]{
                    new DefaultSettingItemViewModel(groups, Observable.just(title), Observable.just(null),
                            RxUtils.orAll(
                                    ListUtils.mapToList(description, SettingItemViewModel::isVisible)))});
            // The header sits at index 0, and the entries follow in JSON order.
            buttonItems.addAll(description);
        }

        return buttonItems;
    }

    /**
     * Adapter that only swaps the argument order for the mapping lambda.
     */
    private SettingItemViewModel createItemFromMap(List list,
                                                   Map map) {
        return this.createItem(map, list);
    }

    private SettingItemViewModel createAliasItem(List<ValueControlViewModel> groups) {
        // canSave blocks a second save while the rename request is in flight. A failure resets it,
        // and so does any alias update pushed from the appliance.
        AtomicBoolean canSave = new AtomicBoolean(true);

        // alias is the text being edited and value is the displayed value. Both start with the
        // appliance's current alias.
        BaseProperty<String> alias = Value2.create(appliance.getHomeApplianceAlias());
        BaseProperty<String> value = Value2.create(appliance.getHomeApplianceAlias());

        // Both the edited text and the displayed value are reset whenever the appliance reports a
        // new alias. This discards any unsaved edit.
        bindingHost.track(appliance.getHomeApplianceAliasObservable(), (newValue) ->
        {
            alias.set(newValue);
            value.set(newValue);
            canSave.set(true);
        });

        // The same binding is kept in aliasObservable and later passed to the row as its
        // validation stream.
        PropertyBinding<String> aliasValidation = aliasObservable = InputValidators.nameValidation(alias);

        // Save is enabled only while editing is allowed and the alias passes validation.
        Observable<Boolean> observable = RxUtils.andAllOf(editable, aliasValidation.observe());
        // The command's enable stream is editable and valid combined. canSave is checked inside
        // saveAlias, not by this stream.
        FunctionCommand saveCommand = new FunctionCommand(
                () -> saveAlias(alias, canSave), observable);

        return new EditableTextItem(
                groups,
                Observable.just(resourceHelper.getString(R.string.settings_modules_alias_settings_label)),
                Observable.just(null), Observable.just(null),
                editable,
                Observable.just(true),
                alias, value,
                NewEditTextStyle.DEFAULT,
                aliasObservable.observe(),
                Observable.just(resourceHelper.getString(R.string.settings_appliances_alias_ok_button_text)),
                saveCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_appliance_name);
    }

    private SettingItemViewModel createConnectionOverviewItem(List<ValueControlViewModel> groups) {
        return new BackendConnectionItemViewModel(
                groups,
                Observable.just(true),
                Observable.just(true),
                resourceHelper,
                appliance,
                connectionState,
                context,
                R.id.setting_connection_overview);
    }

    private SettingItemViewModel createNetworkInfoItem(List<ValueControlViewModel> groups) {

        // The details button is enabled only while the appliance is connected and not marked
        // disabled.
        Observable<Boolean> disabled = appliance.getHomeApplianceData().isRestricted() ?
                Observable.just(false) : appliance.isConnected();

        // The command uses the same stream that is passed to the item, so the button and the row
        // are enabled together.
        FunctionCommand showNetworkSettingsCommand = new FunctionCommand(() -> createNetworkSettings(), disabled);
        return new SimpleSettingButtonItemViewModel(
                groups,
                Observable.just(resourceHelper.getString(R.string.settings_appliance_networkinformation_connection_title_label)),
                Observable.just(null),
                Observable.just(null),
                disabled,
                Observable.just(true),
                Observable.just(resourceHelper.getString(R.string.settings_appliance_networkinformation_details_button_label)),
                showNetworkSettingsCommand,
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_extended_network);
    }

    private SettingItemViewModel createPairedAppliancesItem(List<ValueControlViewModel> groups) {
        // Emits the paired list each time it changes, and availability is recomputed from every
        // emission.
        Observable<List<PairedHomeAppliance>> value = appliance.pairedHomeAppliances().observe();
        // Only protected paired appliances count toward enabling the manage button. A null list or
        // an empty list both disable it.
        Observable<Boolean> pairedAppliancesAvailable = value.map((applianceList) -> !ListUtils.isNullOrEmpty(ListUtils.filterToList(applianceList, PairedHomeAppliance::getIsProtected)));

        // Example: connected, with two paired appliances of which neither is protected, filters to
        // an empty list, so the button is disabled.
        Observable<Boolean> enabledState = RxUtils.andAllOf(
                appliance.isConnected(),
                pairedAppliancesAvailable);

        // The command has no enable stream. enabledState is handed to the item instead.
        FunctionCommand disconnectApplianceCommand = new FunctionCommand(() -> openPairedAppliances());

        // The description is rebuilt from every alias emission through getPairedOtherDescription.
        Observable<String> description = appliance.getHomeApplianceAliasObservable()
                .map(this::getPairedOtherDescription);

        return new SimpleSettingButtonItemViewModel(
                groups,
                Observable.just(resourceHelper.getString(R.string.settings_modules_paired_other_homeappliances_title)),
                Observable.just(null),
                description,
                Observable.just(true),
                enabledState,
                Observable.just(resourceHelper.getString(R.string.settings_paired_appliances_manage_button_title)),
                disconnectApplianceCommand,
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_disconnect_home_appliance);
    }

    private SettingItemViewModel createRedLabelItem(List<ValueControlViewModel> groups) {
        // combineLatest emits only after both streams have emitted. Example: a null version label
        // disables the button whatever the policies are.
        HomeApplianceData homeApplianceData = appliance.getHomeApplianceData();

        // The red label button is enabled only when both a non-empty name and at least one policy
        // are present.
        Observable<Boolean> enabledState = Observable.combineLatest(
                homeApplianceData.getVersionLabelObservable(),
                homeApplianceData.getRedLabelsObservable(),
                (name, policies) -> !TextUtils.isEmpty(name) && !ListUtils.isNullOrEmpty(policies));

        FunctionCommand showRedLabelCommand = new FunctionCommand(
                () -> showRedLabel(homeApplianceData));

        return new SimpleSettingButtonItemViewModel(
                groups,
                Observable.just(resourceHelper.getString(R.string.settings_appliance_show_red_label_title)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                enabledState,
                Observable.just(resourceHelper.getString(R.string.settings_appliance_show_red_label_button)),
                showRedLabelCommand,
                SettingButtonItemViewModel.ButtonType.INTERNAL_LINK,
                R.id.app_common_status_show_red_label);
    }

    private SettingItemViewModel createPairOtherApplianceItem(List<ValueControlViewModel> groups) {
        // One isPairingAllowed stream per pairable group. The group list is read once, so groups
        // added later are not observed.
        List<Observable<Boolean>> pairableGroups = ListUtils.mapToList(appliance.getPairableHomeApplianceGroups(),
                    (homeApplianceGroup) -> homeApplianceGroup.isPairingAllowed().observe());

        // With no pairable groups, pairing stays disabled. Otherwise it is enabled when any group
        // allows pairing and the appliance is connected.
        Observable<Boolean> connectionState = !pairableGroups.isEmpty() ?
                RxUtils.orAll(pairableGroups) : Observable.just(false);
        // connectionState here is the local above, which hides the field of the same name.
        Observable<Boolean> enabledState = RxUtils.andAllOf(
                appliance.isConnected(),
                connectionState);

        FunctionCommand pairApplianceCommand = new FunctionCommand(
                () -> openHa2HaPairing());

        // The description is formatted once, at build time, with the display name of the appliance
        // type.
        return new SimpleSettingButtonItemViewModel(
                groups,
                Observable.just(resourceHelper.getString(R.string.settings_modules_pair_other_homeappliance_title)),
                Observable.just(null),
                Observable.just(resourceHelper.formatResString(R.string.settings_modules_pair_other_homeappliance_description,
                        resourceHelper.getApplianceTypeName(appliance.getHomeApplianceType()))),
                Observable.just(true),
                enabledState,
                Observable.just(resourceHelper.getString(R.string.settings_modules_pair_other_homeappliance_button_title)),
                pairApplianceCommand,
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_home_appliance_connections);
    }

    /**
     * Dispatches keys that have their own item builders. Every other key is treated as a status
     * key.
     */
    private SettingItemViewModel createItemForKey(List groups,
                                                  String key) {
        // key is never null here, because createItem calls this only after isApplianceSupported
        // has required a key. A switch on a null String would throw NullPointerException.
        SettingItemViewModel item;
        switch (key) {
            case aliasSetting:
                item = createAliasItem(groups);
                break;
            case statusNetworkConnection:
                item = createConnectionOverviewItem(groups);
                break;
            case commandShowExtendedNetworkSettings:
                item = createNetworkInfoItem(groups);
                break;
            case pairedAppliancesSetting:
                item = createPairedAppliancesItem(groups);
                break;
            case pairOtherApplianceSetting:
                item = createPairOtherApplianceItem(groups);
                break;
            case statusRedLabel:
                item = createRedLabelItem(groups);
                break;
            default:
                item = createStatusItem(groups, key);
        }
        return item;
    }

    /**
     * Builds a read-only value row for a status key. The switch sets the label, the value stream
     * and the view id together.
     */
    @Nullable
    private SettingItemViewModel createStatusItem(List<ValueControlViewModel> groups, String key) {
        // When the key matches no case, value and description stay null, so no item is built and
        // null is returned.
        String description = null;
        // Default enable state for every status row. Only the SKI and PIN cases replace it.
        Observable<Boolean> enabledState = appliance.isConnected();
        Observable<String> value = null;
        int marker = 0;
        // These holders are fetched for every key, even keys whose case does not use them.
        ObservableValue<COMBasicInfo> basicInfo = appliance.comBasicInfo();
        ObservableValue<List<NetworkDetails>> details = appliance.networkDetails();
        ObservableValue<List<WifiSettings>> settings = appliance.wifiSettings();

        switch (key) {
            // Only the first Wi-Fi settings entry is shown. String.valueOf turns a null SSID into
            // the text "null", while an empty list gives no value.
            case statusSsid: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_ssid_label);
                value = settings.observe().map((applianceList) ->
                        !ListUtils.isNullOrEmpty(applianceList) ?
                                String.valueOf(applianceList.get(0).getSsid()) : null);
                marker = R.id.app_common_status_ssid;
            }
            break;
            case statusMacAddress: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_macaddress_label);
                // MAC, E number, FD string and serial number all read the same COMBasicInfo stream
                // and show nothing while it is null.
                value = basicInfo.observe().map((info) -> info != null ? info.getMac() : null);
                marker = R.id.app_common_status_mac_address;
            }
            break;
            case statusServerConnection: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_backend_connection_label);
                // Any value other than Boolean TRUE, including null before the value arrives, is
                // shown as not connected.
                value = appliance.<Boolean>getValueObservable("BSH.Common.Status.BackendConnected")
                        .map((connected) -> getBackendConnectionLabel(connected));
                marker = R.id.app_common_status_server_connection;
            }
            break;
            case statusAppConnection: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_connectionstatus_label);
                // Emits once both streams have emitted. Example: connected with type LOCAL gives
                // the local label, while connected with any other type, null included, gives the
                // cloud label.
                value = Observable.combineLatest(appliance.isConnected(), appliance.getHomeApplianceConnectionType(), this::getConnectionStatusLabel);
                marker = R.id.app_common_status_app_connetion;
            }
            break;
            case statusVersion: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_version_label);
                // The appliance's version stream is used as it is, without mapping.
                value = appliance.getVersionInformation();
                marker = R.id.app_common_status_version;
            }
            break;
            case statusSkiNumber: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_ski_label);
                // Example: a null COMBasicInfo gives a null SKI, so the row is disabled even while
                // the appliance is connected.
                value = basicInfo.observe().map((info) -> {
                    return info != null ? info.getShipSki() : null;
                });
                // SKI and PIN rows are enabled only while the appliance is connected and the value
                // is present.
                enabledState = Observable.combineLatest(value, appliance.isConnected(), (val, connected) -> val != null && connected);
                marker = R.id.app_common_status_ski_number;
            }
            break;
            case statusSkiPin: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_pin_label);
                value = basicInfo.observe().map((info) ->  {
                    return info != null ? info.getShipPin() : null;
                });
                enabledState = Observable.combineLatest(value, appliance.isConnected(), (val, connected) -> val != null && connected);
                marker = R.id.app_common_status_ski_pin;
            }
            break;
            case eNumberStatus: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_enumber_label);
                value = basicInfo.observe().map((info) -> info != null ? info.geteNumber() : null);
                marker = R.id.app_common_status_e_number;
            }
            break;
            case zNumberStatus: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_z_number_label);
                // The Z number is read once at build time. It is wrapped in Observable.just, so
                // later changes are not observed.
                value = Observable.just(appliance.getZNumber());
                marker = R.id.app_common_status_z_number;
            }
            break;
            case fdNumberStatus: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_fd_string_label);
                value = basicInfo.observe().map((info) -> info != null ? info.getFdString() : null);
                marker = R.id.app_common_status_fd_number;
            }
            break;
            case serialNumberStatus: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_serial_number_label);
                value = basicInfo.observe().map((info) -> info != null ? info.getSerialNumber() : null);
                marker = R.id.app_common_status_serial_number;
            }
            break;
            case ipAddressStatus: {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_ipaddress_label);
                // Only the first network details entry is used. IPv4 takes precedence, and IPv6 is
                // the fallback when IPv4 is null. switchMap-style chaining rebinds when the list
                // changes.
                value = details.observe().switchMap((list) -> {
                    if (!ListUtils.isNullOrEmpty(list)) {
                        // Example: IPv4 null with IPv6 present shows the IPv6 address, and both
                        // null shows nothing.
                        return Observable.combineLatest(
                                list.get(0).getIpv4().observe(),
                                list.get(0).getIpv6().observe(),
                                (address, ipv6Address) -> {
                                    if (address != null) {
                                        return address.getAddress();
                                    } else if (ipv6Address != null) {
                                        return ipv6Address.getAddress();
                                    }
                                    return null;
                                });
                    }
                    // An empty or null list emits a single null, which clears the value shown
                    // before.
                    return Observable.just(null);
                });
                marker = R.id.app_common_status_ip_address;
            } break;
            // The same IPv4-first rule applies here, with the prefix size turned into text. For
            // example, a prefix of 24 shows as "24".
            case (routingPrefixLengthStatus): {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_routingprefix_label);
                // Same first-entry switchMap as the IP address case, but it reads prefix sizes
                // instead of addresses.
                value = details.observe().switchMap((list) -> {
                    if (!ListUtils.isNullOrEmpty(list)) {
                        return Observable.combineLatest(
                                list.get(0).getIpv4().observe(),
                                list.get(0).getIpv6().observe(),
                                (address, ipv6Address) -> {
                                    if (address != null) {
                                        return String.valueOf(address.getPrefixSize());
                                    } else if (ipv6Address != null) {
                                        return String.valueOf(ipv6Address.getPrefixSize());
                                    }
                                    return null;
                                });
                    }
                    return Observable.just(null);
                });
                marker = R.id.app_common_status_routing_prefix_length;
            } break;
            case (dhcpActivatedStatus): {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_dhcpenabled_label);
                // The DHCP label is yes only when the first Wi-Fi settings entry has neither an
                // IPv4 nor an IPv6 address set. An empty list gives no label.
                value = settings.observe().map((list) -> getDhcpLabel(list));
                marker = R.id.app_common_status_dhcp_activated;
            } break;
            case (standardGatewayStatus): {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_defaultgateway_label);
                // The gateway uses the same IPv4-first fallback and returns getGatewayAddress.
                value = details.observe().switchMap((list) -> {
                    if (!ListUtils.isNullOrEmpty(list)) {
                        return Observable.combineLatest(
                                list.get(0).getIpv4().observe(),
                                list.get(0).getIpv6().observe(),
                                (address, ipv6Address) -> {
                                    if (address != null) {
                                        return address.getGatewayAddress();
                                    } else if (ipv6Address != null) {
                                        return ipv6Address.getGatewayAddress();
                                    }
                                    return null;
                                });
                    }
                    return Observable.just(null);
                });
                marker = R.id.app_common_status_standard_gateway;
            } break;
            case (dnsServerStatus): {
                description = resourceHelper.getString(R.string.settings_modules_applianceinformation_dnsserver_label);
                // The DNS server uses the same IPv4-first fallback and returns getDnsAddress.
                value = details.observe().switchMap((list) -> {
                    if (!ListUtils.isNullOrEmpty(list)) {
                        return Observable.combineLatest(
                                list.get(0).getIpv4().observe(),
                                list.get(0).getIpv6().observe(),
                                (address, ipv6Address) -> {
                                    if (address != null) {
                                        return address.getDnsAddress();
                                    } else if (ipv6Address != null) {
                                        return ipv6Address.getDnsAddress();
                                    }
                                    return null;
                                });
                    }
                    return Observable.just(null);
                });
                marker = R.id.app_common_status_dns_server;
            } break;
        }

        ValueStatusItem statusItem = null;
        // The name suggests otherwise, but this is the enabled flag. A disabled appliance forces
        // it to false, and otherwise it follows enabledState.
        Observable<Boolean> disabled = appliance.getHomeApplianceData().isRestricted() ?
                Observable.just(false) : enabledState;

        // Every case sets value, description and marker together, so the initial marker of 0 never
        // reaches a built item.
        if (value != null && description != null) {
            statusItem = new ValueStatusItem(
                    groups,
                    Observable.just(description),
                    Observable.just(null),
                    Observable.just(null),
                    Observable.just(true),
                    disabled,
                    value,
                    Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor2)),
                    marker,
                    false);
        }
        return statusItem;
    }

    /**
     * Unlike NetworkDetails, WifiSettings exposes its addresses directly rather than as streams.
     * Example: both addresses null gives the yes label, and either one set gives the no label.
     */
    private String getDhcpLabel(List<WifiSettings> list) {
        String label = null;
        if (!ListUtils.isNullOrEmpty(list)) {
            NetworkAddress ipv4Address = list.get(0).getIpv4();
            NetworkAddress ipv6Address = list.get(0).getIpv6();
            label = resourceHelper.getString(ipv4Address == null && ipv6Address == null ?
                    R.string.settings_modules_applianceinformation_dhcpenabled_yes_label :
                    R.string.settings_modules_applianceinformation_dhcpenabled_no_label);
        }

        return label;
    }

    /**
     * null counts as not connected. Example: null or false gives the false label, and true gives
     * the true label.
     */
    private String getBackendConnectionLabel(Boolean connected) {
        int backendLabelMarker = connected != null && connected ?
                R.string.settings_modules_applianceinformation_backend_connection_true :
                R.string.settings_modules_applianceinformation_backend_connection_false;
        return resourceHelper.getString(backendLabelMarker);
    }

    private String getConnectionStatusLabel(Boolean connected, ConnectionType connectionType) {
        int connectionTypeMarker;
        // Unboxing a null connected value would throw here, so the connected stream must emit
        // non-null values.
        if (!connected) {
            connectionTypeMarker = R.string.settings_modules_applianceinformation_connectionstatus_disconnected;
        } else if (connectionType == ConnectionType.LOCAL) {
            connectionTypeMarker = R.string.settings_modules_applianceinformation_connectiontype_local;
        } else {
            connectionTypeMarker = R.string.settings_modules_applianceinformation_connectiontype_cloud;
        }
        return resourceHelper.getString(connectionTypeMarker);
    }

    /**
     * Only the edited alias is reverted. The displayed value property from createAliasItem is not
     * touched here.
     */
    private void onAliasError(BaseProperty<String> alias, AtomicBoolean updateAllowed, com.telvivel.homeconnect.app.services.error.Error requestError) {
        // On failure, the edited alias is reverted to the current appliance alias, saving is
        // re-enabled, and the error is shown.
        alias.set(appliance.getHomeApplianceAlias());
        updateAllowed.set(true);
        ErrorAlertDialogData errorData = new ErrorAlertDialogData(requestError);
        eventBus.post(new ShowAlertDialogEvent(errorData));
    }

    private Observable saveAlias(BaseProperty<String> alias, AtomicBoolean updateAllowed) {
        String newAlias = alias.get();
        // Nothing is posted when a save is already pending or when the alias is unchanged. The
        // command completes immediately, and the outcome arrives asynchronously.
        if (updateAllowed.get() && !appliance.getHomeApplianceAlias().equals(newAlias)) {
            // Cleared before the request, so a second tap during it does nothing. It is set back
            // by onAliasError on failure, or by the alias stream tracked in createAliasItem when
            // the appliance reports a new alias.
            updateAllowed.set(false);

            // Only a failure handler is attached; no success handler is attached here.
            restClient.renameAppliance(newAlias, appliance.getHomeApplianceIdentifier())
                    .fail(error -> onAliasError(alias, updateAllowed, error));
        }

        return Observable.empty();
    }

    @Override
    @NonNull
    protected List<SettingItemViewModel> createItemList() {
        // Gson parses the JSON into a root map, and only its "data" array is used. A null result,
        // for example when that key is absent, becomes an empty list so the flatMap below yields
        // no items instead of failing.
        List<Map<String, Object>> examples = this.parseSettingsData(this.settingsJson);
        examples = examples == null ? ListUtils.listOf(new Map[0]) : examples;
        // Each parsed group contributes its header and rows through createGroupItems, and the
        // groups are taken in JSON order.
        List<SettingItemViewModel> items =
                ListUtils.flatMapNullSafe(examples,
                        (example) -> this.createGroupItems(example));
        return items;
    }

    /**
     * Example: types ["Oven", "Dryer"] for an appliance of type "OVEN" match, because the
     * comparison ignores case.
     */
    protected boolean isApplianceSupported(Map<String, Object> data) {
        String key = (String) data.get(keyField);
        List types = (List) data.get(homeApplianceTypesKey);

        // An entry applies only if it has a key and at least one listed type matches this
        // appliance. A missing or empty type list means the entry is not shown.
        return key != null && ListUtils.anyMatch(types, (type) -> this.matchesHomeApplianceType((String) type));
    }

    /**
     * Returns null for entries that produce no row, so callers must accept null.
     */
    @Nullable
    protected SettingItemViewModel createItem(Map<String, Object> data,
                                              List<ValueControlViewModel> groups) {
        SettingItemViewModel result = null;
        // Resolution order matters. A generic property under the key wins first, then a command,
        // and then fixed keys or status keys, but only when no entity list exists. Light setting
        // lists come last.
        String key = (String) data.get(keyField);
        String action = (String) data.get(actionKey);
        // Unsupported entries return null, and mapNonNullToList in createGroupItems drops them.
        if (!this.isApplianceSupported(data)) {
            return null;
        } else {
            // All three lookups run for every supported entry, although only the first non-null
            // one decides the row.
            GenericProperty property = this.appliance.getGenericProperty(key);
            CommandDescription command = this.appliance.getCommandDescription(key);
            EntityList list = this.appliance.getEntityList(key);
            // Two branches leave the result null. One is an entity list whose key lacks
            // ".SettingList.Light.". The other is a light list with no ".Power" property, because
            // createPropertyItem returns null then.
            if (property != null) {
                // action is read only in this generic-property branch, and it is passed to the
                // inherited createItem overload.
                result = this.createItem(groups, property, action);
            }
            else if (command != null) {
                // A command key becomes a button row wired to its command description, and the
                // fixed and status keys are not consulted.
                result = new CommandSettingButtonItemViewModel(
                        groups,
                        this.resourceHelper,
                        this.appliance,
                        command,
                        this.eventBus,
                        this.applianceKind);
            } else if (list == null) {
                // Unknown keys fall through to createStatusItem, which returns null for keys it
                // does not recognise.
                result = createItemForKey(groups, key);
            }
            else if (key.contains(lightSettingListPrefix)) {
                result = createPropertyItem(groups, list, powerSuffix);
            }
        }
        return result;
    }

    protected List<Map<String, Object>> parseSettingsData(String json) {
        // Each call creates a new Gson instance. JSON objects come back as maps and arrays as
        // lists, and a null settingsJson makes fromJson return null, so data.get throws
        // NullPointerException.
        Map data = (new GsonBuilder())
                .create()
                .fromJson(json, Map.class);
        // The cast is unchecked. Each element of "data" is expected to be a map holding
        // "settingsGroup" and "settings", which createGroupItems reads.
        return (List) data.get(dataKey);
    }

    /**
     * Called by isApplianceSupported for the types in an entry's list.
     */
    private Boolean matchesHomeApplianceType(String type) {
        // The comparison ignores case on both sides, so the toLowerCase call does not change the
        // result. A null appliance never matches.
        return this.appliance != null && type.equalsIgnoreCase(this.appliance.getHomeApplianceType().toLowerCase());
    }

    /**
     * Returns null when the list has no power property, and createItem passes that null on.
     */
    @Nullable
    private SettingItemViewModel createPropertyItem(List<ValueControlViewModel> groups,
                                                    EntityList entityList,
                                                    String powerTitle) {
        Collection<GenericProperty<?>> properties = this.appliance.getProperties(entityList);
        // The first property whose key contains ".Power" becomes the toggle. All remaining
        // properties go to the adjust modal.
        GenericProperty property = ListUtils.findFirst(properties, (prop) -> prop.getKey().contains(powerTitle));
        // Example: with properties X.Power, X.Level and X.Mode, the toggle wraps X.Power and the
        // modal adjusts X.Level and X.Mode.
        List<GenericProperty<?>> otherProperties = ListUtils.filterToList(properties, (prop) -> !prop.getKey().contains(powerTitle));
        // The power property, which may be null, is given to the settings view model alongside the
        // other properties.
        GenericApplianceSettingsViewModel settingsViewModel = new GenericApplianceSettingsViewModel<>(
                this.resourceHelper, appliance, this.eventBus, this.applianceKind,
                otherProperties, property, this.applianceRepository);
        // The modal and the settings view model are built even when no power property exists. Only
        // the returned item is skipped in that case.
        AdjustModalBase modalBase =
                new EnumAdjustModal(this.context, property, otherProperties, this.resourceHelper, appliance, eventBus, settingsViewModel);

        // The toggle row opens the adjust modal through modalBase.getOpenCommand.
        SettingItemViewModel result = property == null ? null :
                new PropertyToggleSettingButtonViewModel(property, this.resourceHelper, this.eventBus, this.applianceKind,
                        this.appliance, groups,
                        modalBase.getOpenCommand(),
                        Observable.just(resourceHelper.getString(R.string.setting_item_adjust_button_title)),
                        SettingButtonItemViewModel.ButtonType.ENUM);

        return result;
    }
}
