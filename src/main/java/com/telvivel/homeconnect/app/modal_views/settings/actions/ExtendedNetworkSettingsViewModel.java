/*
 * Builds a modal settings screen that lists an appliance's network modules for the chosen
 * interface type, lets the user edit IPv4, IPv6 and WiFi values, and then pushes the edits to the
 * appliance. Item lists are rebuilt reactively from the connection state, the selected interface,
 * the network details and the WiFi settings. Each rebuild refills interfaceStateCache with one
 * NetworkConfig per shown module, and the enabled state of the apply command is derived from those
 * configs. Applying runs on a background executor as a chain of jdeferred promises. Each promise
 * is settled once, by Rx subscriptions, by a main-thread Handler or by the appliance's
 * communicationError callback. When the chain ends, onSettingsFinished restores the UI and the
 * session; the modal closes on success, or after the user confirms the error dialog.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.CancellableTask;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modal_views.settings.viewmodels.network.IpConfig;
import com.telvivel.homeconnect.app.modal_views.settings.viewmodels.network.IpVersion;
import com.telvivel.homeconnect.app.modal_views.settings.viewmodels.network.NetworkConfig;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ColoredIconItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CommandSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ConfirmableToggleViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EnumSettingItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IconSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonWithStateViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ValueStatusItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.WifiNetworkSettingViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.IpUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObservableMap;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.extensions.NetworkExtensionsKt;
import com.telvivel.homeconnect.app.utils.extensions.WifiSettingsKt;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;
import com.telvivel.homeconnect.hcpservice.CommandDescription;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.HomeApplianceErrorListener;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.NetworkAddress;
import com.telvivel.homeconnect.hcpservice.NetworkDetails;
import com.telvivel.homeconnect.hcpservice.NetworkInterfaceStatus;
import com.telvivel.homeconnect.hcpservice.NetworkInterfaceType;
import com.telvivel.homeconnect.hcpservice.WifiSettings;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.CombinedProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;
import rx.Subscription;

/**
 * Modal view model for the extended network settings (interface, IPv4, IPv6, WiFi) of a home appliance.
 *
 * <p>The settings of every network module are kept in a cache. On apply, the changed non-primary modules are
 * sent one by one, followed by the primary module and finally the change of the active interface.
 */
public class ExtendedNetworkSettingsViewModel extends SettingsModalViewModel implements RedLabelModalContract, HomeApplianceErrorListener {

    /**
     * Interval between discovery restarts while the deferred of waitForReconnect is pending. With
     * the 120-second timeout below, restarts run at about 0, 30, 60 and 90 seconds.
     */
    private static final long RESTART_DISCOVERY_DELAY_MS = 30000L;
    /**
     * Delay after which waitForReconnect rejects with EXTENDED_NETWORK_SETTINGS_TIMEOUT, unless
     * another source has settled the deferred first. onSettingsError picks a different confirm
     * label for this code.
     */
    private static final long RECONNECT_TIMEOUT_MS = 120000L;
    private static final TagLogger log = LoggerKt.getLoggerForClass(ExtendedNetworkSettingsViewModel.class);
    /**
     * A map of the current and temporary configuration of all processed network interfaces.
     */
    private final ObservableMap<Integer, NetworkConfig> interfaceStateCache = RxUtils.toObservableMap(MapUtils.mapOf());
    /**
     * True while editing is allowed. startApply sets it to false and onSettingsFinished sets it
     * back to true. Every editable item, the header visibility and the enabled state of the
     * interface selector observe it.
     */
    final BaseProperty<Boolean> settingsEnabled = Value2.create(true);
    /**
     * Guards the check-then-settle step in rejectPending and resolvePending. Their callers run on
     * the executor thread, in Rx callbacks and on the main-thread Handler.
     */
    private final Object lock = new Object();
    /**
     * Bound to the main looper, so discovery restarts and the reconnect timeout run on the main
     * thread whichever thread called waitForReconnect.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Drives defaultNextEnabled. It is true only between startApply and onSettingsFinished.
     */
    private final BaseProperty<Boolean> busyVisible = Value2.create(false);
    /**
     * Label for the progress view. startApply sets the sending text, and waitForReconnect switches
     * it to the search text.
     */
    private final BaseProperty<String> progressLabel = Value2.create("");
    /**
     * Last interface value reported by the appliance through its NetworkInterface property, or the
     * value preset by createWifiDeactivateItem.
     */
    private final BaseProperty<String> pendingInterface = Value2.create();
    /**
     * Interface chosen in the selector. It decides which module type is listed. When it differs
     * from pendingInterface, apply ends with an interface change to this value.
     */
    private final BaseProperty<String> selectedInterface = Value2.create();
    /**
     * Set to true in startApply. From then on, createSettingsList returns an empty list without
     * touching the cache, and buildSettingItems filters out every emission, so the shown list
     * stays frozen during apply.
     */
    private final BaseProperty<Boolean> credentialsSent = Value2.create(false);
    private final String applianceIdentifier;
    /**
     * Single warning item shown instead of all module items while the selected interface is Off;
     * see combineItems.
     */
    private final ColoredIconItemViewModel disabledNetworkItem;
    /**
     * Apply command, exposed as both the default and the right command. It opens the confirmation
     * dialog and is enabled by the rule built in the constructor.
     */
    private final FunctionCommand busyController;
    /**
     * Appliance taken from the registry's controller for this identifier, or null when no
     * controller is registered. It is handed to the WiFi network picker.
     */
    @Nullable
    private final HomeAppliance applianceOwner;
    private final int backgroundColor;
    private final HomeApplianceManager applianceStore;
    private final HomeApplianceDiscovery homeApplianceDiscovery;
    @NonNull
    private final FeatureToggleProvider interactor;
    @NonNull
    private final PermissionManager permissions;
    private final HomeApplianceViewModel homeAppliance;
    private final EventBus eventBus;
    private final WifiManager wifiManager;
    /**
     * True when a selection exists and differs from the reported interface. startApply reads it
     * once and passes it on as isAlreadyConnected.
     */
    private final ObservableValue<Boolean> interfaceChanged;
    /**
     * True when at least one cached module config reports anyChanged. It also stops
     * updateSelectedInterface from overwriting the user's selection.
     */
    private final ObservableValue<Boolean> anyInterfaceEnabled;
    /**
     * Set when the appliance reports a communication error while settings are being applied.
     */
    private final BaseProperty<Boolean> communicationFailed = Value2.create(false);
    /**
     * Discovery subscription of the most recent waitForReconnect call. It is kept so that
     * onDiscoveryResult can end it on the first matching result.
     */
    private Subscription discoverySubscription;

    /**
     * Resolves the appliance owner, creates the warning item and derives the three observables
     * that decide whether the apply command is enabled.
     */
    public ExtendedNetworkSettingsViewModel(Context context, ResourceHelper res, PermissionManager permissions, HomeApplianceViewModel homeAppliance,
                                            EventBus eventBus, @NonNull FeatureToggleProvider interactor, WifiManager wifiManager, HomeApplianceManager applianceStore,
                                            HomeApplianceDiscovery homeApplianceDiscovery, ApplianceModuleRegistry hacRegistry) {
        super(context, res);
        this.homeAppliance = homeAppliance;
        this.eventBus = eventBus;
        this.wifiManager = wifiManager;
        this.applianceStore = applianceStore;
        this.homeApplianceDiscovery = homeApplianceDiscovery;
        this.interactor = interactor;
        this.permissions = permissions;
        // Color resolved once from the theme attribute and reused as the color value of every
        // status item.
        backgroundColor = res.getColorInt(R.attr.onBackgroundColor2);

        // This identifier keys every applianceStore session call and log message, and it is
        // matched against discovery results.
        applianceIdentifier = homeAppliance.getHomeApplianceIdentifier();
        HomeApplianceController controller = hacRegistry.getModuleByHaIdentifier(applianceIdentifier);
        // Null when the registry has no module for this identifier.
        applianceOwner = controller != null ? controller.getHomeAppliance() : null;

        // Warning item whose enabled state follows settingsEnabled.
        disabledNetworkItem = new IconSettingItemViewModel(null,
                                                           Observable.just(res.getString(R.string.extended_network_settings_disable_network_warning_label)),
                                                           settingsEnabled.observe(), Observable.just(true),
                                                           Observable.just(res.getDrawableById(R.drawable.error_mark_icon)),
                                                           Observable.just(R.attr.onBackgroundColor2), Observable.just(R.style.font_status),
                                                           R.id.setting_extended_network_disconnected);

        // Example: a WiFi selection with an Ethernet report gives true. A null selection gives
        // false, so a selector that has not yet received a value never counts as a change.
        interfaceChanged = CombinedProperty.combineObservables2(selectedInterface.observe(), pendingInterface.observe(),
                                                                (selected, pending) -> selected != null && !selected.equals(pending));

        // switchMap drops the previous per-config combination whenever the cache map emits, so
        // only the configs of the latest rebuild are ORed together.
        anyInterfaceEnabled = CombinedProperty.mapObservable(
                interfaceStateCache.asObservable().switchMap(v -> {
                    // An empty cache yields false, so with no modules shown only an interface
                    // change can enable apply.
                    return v.isEmpty() ? Observable.just(false) : RxUtils.orAll(ListUtils.mapToList(v.values(), i -> i.anyChanged.observe()));
                }), Boolean::valueOf);

        // Validity of every cached config, ANDed together. An empty cache counts as valid, so
        // validity alone never blocks the command then.
        Observable<Boolean> allValid = interfaceStateCache.asObservable().switchMap(v -> {
            return v.isEmpty() ? Observable.just(true) : RxUtils.andAll(
                    ListUtils.mapToList(v.values(), i -> i.valid)
            );
        });

        // Enabled when the interface changed or any module changed, and every input is valid.
        // Example: changed=false, enabled=true, valid=false gives false; changed=true,
        // enabled=false, valid=true gives true.
        busyController = new FunctionCommand(() -> showApplyDialog(res, eventBus),
                                             Observable.combineLatest(interfaceChanged.observe(), anyInterfaceEnabled.observe(),
                                                          allValid, (changed, enabled, valid) -> (changed || enabled) && valid));
    }

    /**
     * Each combined emission yields an Observable of items. switchOnNext follows only the newest
     * one, so the streams of an older rebuild stop feeding the list.
     */
    private Observable<List<SettingItemViewModel>> buildSettingItems() {
        // Null and unknown selections map to UNDEFINED, which makes shouldSkipSettings return
        // true.
        Observable<NetworkInterfaceType> selectedInterfaceType = selectedInterface.observe().map(this::parseInterfaceType);
        Observable<List<NetworkDetails>> networkDetailsList = homeAppliance.networkDetails().observe();
        Observable<List<WifiSettings>> wifiSettingsList = homeAppliance.wifiSettings().observe();

        // Rebuild the items whenever any of the network information changes
        Observable<Observable<List<SettingItemViewModel>>> items = Observable.combineLatest(
                homeAppliance.isConnected(), selectedInterfaceType, networkDetailsList, wifiSettingsList,
                credentialsSent.observe(),this::createSettingsList);

        // The filter reads credentialsSent when each list arrives. Once apply starts, no list
        // reaches the screen, including the empty one from createSettingsList.
        return Observable.switchOnNext(items).filter(this::isNotSendingCredentials);
    }

    /**
     * The toggle item is created once per call and bound to config.automatic, so every list
     * emitted below reuses the same instance. Only the address rows after it are rebuilt.
     */
    private Observable<List<SettingItemViewModel>> buildIpItems(Observable<NetworkAddress> address, IpConfig config) {
        BooleanSettingItemViewModel item = new BooleanSettingItemViewModel(null,
                                                                           Observable.just(resources.getString(config.ipVersion == IpVersion.IPV4 ?
                                                                                                        R.string.extended_network_settings_ipv4_automatically_switch_label :
                                                                                                        R.string.extended_network_settings_ipv6_automatically_switch_label)),
                                                                           Observable.just(null), Observable.just(""),
                                                                           settingsEnabled.observe(), Observable.just(true), config.automatic,
                                                                           config.ipVersion == IpVersion.IPV4 ?
                                                                           R.id.setting_extended_network_ipv4_automatic :
                                                                           R.id.setting_extended_network_ipv6_automatic);

        // Re-emits whenever the toggle flips or the appliance reports a new address. Automatic
        // mode shows read-only rows from the reported address; manual mode shows text inputs bound
        // to the config.
        return Observable.combineLatest(config.automatic.observe(), address, (automatic, currentAddress) -> buildItemList(item, config, automatic, currentAddress));
    }

    /**
     * The inputs write straight into the config's address, prefix, dns and gateway properties, and
     * each one shows its matching validity observable from the same config.
     */
    private List<SettingItemViewModel> createManualAddressItems(IpConfig config) {
        int ipId;
        int subnetId;
        int dnsId;
        int gwId;
        int networkAddressId;
        if (config.ipVersion == IpVersion.IPV4) {
            ipId = R.id.setting_extended_network_ipv4_ip;
            subnetId = R.id.setting_extended_network_ipv4_subnet;
            dnsId = R.id.setting_extended_network_ipv4_dns;
            gwId = R.id.setting_extended_network_ipv4_gateway;
            // For IPv4 the second field is labelled as a subnet mask, for IPv6 as a prefix length.
            // Both variants bind to config.prefix and reuse the view ids of the read-only rows.
            networkAddressId = R.string.extended_network_settings_subnetmask_label;
        } else {
            ipId = R.id.setting_extended_network_ipv6_ip;
            subnetId = R.id.setting_extended_network_ipv6_subnet;
            dnsId = R.id.setting_extended_network_ipv6_dns;
            gwId = R.id.setting_extended_network_ipv6_gateway;
            networkAddressId = R.string.extended_network_settings_prefixlength_label;
        }

        List<SettingItemViewModel> items = new LinkedList<>();
        items.add(new TextInputItem(null,
                                    Observable.just(resources.getString(R.string.extended_network_settings_ipaddress_label)), Observable.just(null),
                                    Observable.just(""), settingsEnabled.observe(), Observable.just(true), config.address, NewEditTextStyle.DEFAULT, config.addressValid, ipId));
        items.add(new TextInputItem(null,
                                    Observable.just(resources.getString(networkAddressId)), Observable.just(null),
                                    Observable.just(""), settingsEnabled.observe(), Observable.just(true), config.prefix, NewEditTextStyle.DEFAULT, config.prefixValid,
                                    subnetId));
        items.add(new TextInputItem(null,
                                    Observable.just(resources.getString(R.string.extended_network_settings_dns_label)), Observable.just(null),
                                    Observable.just(""), settingsEnabled.observe(), Observable.just(true), config.dns, NewEditTextStyle.DEFAULT, config.dnsValid, dnsId));
        items.add(new TextInputItem(null,
                                    Observable.just(resources.getString(R.string.extended_network_settings_gateway_label)), Observable.just(null),
                                    Observable.just(""), settingsEnabled.observe(), Observable.just(true), config.gateway, NewEditTextStyle.DEFAULT, config.gatewayValid,
                                    gwId));

        return items;
    }

    /**
     * Rejects with EXTENDED_NETWORK_SETTINGS_FAILED for every value delivered. The Boolean is not
     * consulted, so any emission after the skipped first one counts as an error.
     */
    private void handleInterfaceChangeResult(DeferredObject<Boolean, Error, Void> deferred, String interfaceId, Boolean error) {
        rejectPending(deferred, Error.of(InternalErrorCode.EXTENDED_NETWORK_SETTINGS_FAILED, resources),
                      "Received error after changing active interface: {}; interface: {}",
                      applianceIdentifier, interfaceId);
    }

    private List<SettingItemViewModel> createAddressItems(NetworkAddress networkAddress, IpVersion ipVersion) {
        // With no reported address, a single hint item with id 0 replaces all four rows.
        if (networkAddress == null) {
            return ListUtils.listOf(new IconSettingItemViewModel(null,
                                                                 Observable.just(
                                                                         resources.getString(R.string.extended_network_settings_ip_info_not_available_status_label)),
                                                                 Observable.just(true), Observable.just(true),
                                                                 Observable.just(resources.getDrawableById(R.drawable.hint_icon)),
                                                                 Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)),
                                                                 Observable.just(R.style.font_status), 0));
        }

        int ipId;
        int subnetId;
        int dnsId;
        int gwId;
        int networkAddressId;
        String subnet;

        if (ipVersion == IpVersion.IPV4) {
            ipId = R.id.setting_extended_network_ipv4_ip;
            subnetId = R.id.setting_extended_network_ipv4_subnet;
            dnsId = R.id.setting_extended_network_ipv4_dns;
            gwId = R.id.setting_extended_network_ipv4_gateway;
            // For IPv4 the reported prefix size is converted by IpUtils.prefixSizeToSubnetMask.
            // For IPv6 the prefix is shown as the plain number, so a prefix of 64 becomes "64".
            subnet = IpUtils.INSTANCE.prefixSizeToSubnetMask(networkAddress.getPrefixSize());
            networkAddressId = R.string.extended_network_settings_subnetmask_label;
        } else {
            ipId = R.id.setting_extended_network_ipv6_ip;
            subnetId = R.id.setting_extended_network_ipv6_subnet;
            dnsId = R.id.setting_extended_network_ipv6_dns;
            gwId = R.id.setting_extended_network_ipv6_gateway;
            subnet = Integer.toString(networkAddress.getPrefixSize());
            networkAddressId = R.string.extended_network_settings_prefixlength_label;
        }

        // Rows are ordered address, mask or prefix, DNS, gateway, matching the order of the manual
        // inputs.
        List<SettingItemViewModel> items = new LinkedList<>();
        items.add(new ValueStatusItem(null,
                                      Observable.just(resources.getString(R.string.extended_network_settings_ipaddress_label)), Observable.just(null),
                                      Observable.just(""), Observable.just(true), Observable.just(true),
                                      Observable.just(networkAddress.getAddress()), Observable.just(backgroundColor), ipId, false));
        items.add(new ValueStatusItem(null,
                                      Observable.just(resources.getString(networkAddressId)), Observable.just(null),
                                      Observable.just(""), settingsEnabled.observe(), Observable.just(true), Observable.just(subnet),
                                      Observable.just(backgroundColor), subnetId, false));
        items.add(new ValueStatusItem(null,
                                      Observable.just(resources.getString(R.string.extended_network_settings_dns_label)), Observable.just(null),
                                      Observable.just(""), settingsEnabled.observe(), Observable.just(true),
                                      Observable.just(networkAddress.getDnsAddress()), Observable.just(backgroundColor), dnsId, false));
        items.add(new ValueStatusItem(null,
                                      Observable.just(resources.getString(R.string.extended_network_settings_gateway_label)), Observable.just(null),
                                      Observable.just(""), settingsEnabled.observe(), Observable.just(true),
                                      Observable.just(networkAddress.getGatewayAddress()), Observable.just(backgroundColor), gwId, false));

        return items;
    }

    /**
     * Registers the module's NetworkConfig in interfaceStateCache under its interfaceId, so a
     * later module with the same id replaces the earlier entry. count is used only for the "#n"
     * suffix in the titles of non-primary modules.
     */
    private Observable<List<SettingItemViewModel>> createModuleItems(NetworkDetails networkDetails, WifiSettings wifiSettings, int count) {
        // The third argument is true only for a non-primary WiFi module of a cleaning robot.
        NetworkConfig config = new NetworkConfig(networkDetails, wifiSettings, isSecondaryCleaningRobotWifi(networkDetails));
        interfaceStateCache.put(config.interfaceId, config);

        // Separator row, added only in front of non-primary modules.
        IntegerValueItemViewModel separator = new IntegerValueItem(null, Observable.just(resources.getColorInt(R.attr.onBackgroundColor3)),
                                                                   Observable.just(true), 0);

        String module;
        // Any type other than ETHERNET or WIFI falls back to the undefined title.
        switch (networkDetails.getType()) {
        case ETHERNET:
            module = resources.getString(R.string.extended_network_settings_network_module_title_label_ethernet);
            break;
        case WIFI:
            module = resources.getString(R.string.extended_network_settings_network_module_title_label_wifi);
            break;
        default:
            module = resources.getString(R.string.extended_network_settings_network_module_title_label_undefined);
        }

        String source = resources.getString(R.string.extended_network_settings_network_module_description_label);
        // Transient WiFi modules get an extra sentence appended after a space, and createWifiItems
        // shows no WiFi inputs for them.
        String status = config.hasTransientWifi ? source + " " + resources.getString(
                R.string.extended_network_settings_network_module_description_transient_ssid_key_label) : source;
        // The status text is recomputed whenever isConfigured or the interface status changes; see
        // getStatusLabel.
        SettingItemViewModel item = new ValueStatusItem(null,
                                                        // Module title, numbered for non-primary modules
                                                        Observable.just(resources.format(module, networkDetails.isPrimary() ? "" :
                                                                                                resources.format("#%1$d", count))), Observable.just(null),
                                                        // Module description
                                                        Observable.just(status),
                                                        settingsEnabled.observe(), Observable.just(true),
                                                        Observable.combineLatest(networkDetails.isConfigured().observe(), networkDetails.getStatus().observe(),
                                                                     (isConfigured, networkInterfaceStatus) -> getStatusLabel(
                                                                             isConfigured, networkInterfaceStatus)),
                                                        Observable.just(backgroundColor), R.id.setting_extended_network_module_status, false);

        // WiFi rows are built once per module, outside the combineLatest below, so their instances
        // survive address updates.
        List<SettingItemViewModel> wifiItems = createWifiItems(networkDetails, config);

        // The MAC text is computed once, when the module items are built, and is wrapped in
        // Observable.just, so it does not follow later changes.
        StatusItemViewModel mac = new ValueStatusItem(null,
                                                       Observable.just(resources.getString(R.string.extended_network_settings_macaddress_label)),
                                                       Observable.just(null), null,
                                                       settingsEnabled.observe(), Observable.just(true), Observable.just(NetworkExtensionsKt.formattedMacAddress(networkDetails)),
                                                       Observable.just(backgroundColor), R.id.setting_extended_network_mac, false);

        // Each IP section reacts on its own to its address property and to its config's automatic
        // toggle.
        Observable<List<SettingItemViewModel>> ipv4 = buildIpItems(networkDetails.getIpv4().observe(), config.ipv4);
        Observable<List<SettingItemViewModel>> ipv6 = buildIpItems(networkDetails.getIpv6().observe(), config.ipv6);

        // Non-primary modules are preceded by a separator
        Observable<List<SettingItemViewModel>> items = Observable.combineLatest(ipv4, ipv6, (resolvedIpv4, resolvedIpv6) -> {
            // Per module the order is: separator (non-primary only), status, WiFi rows, IPv4 rows,
            // IPv6 rows, MAC. A new list is built on every emission of either IP section.
            List<SettingItemViewModel> result = new LinkedList<>();
            if (!networkDetails.isPrimary()) {
                result.add(separator);
            }
            result.add(item);
            result.addAll(wifiItems);
            result.addAll(resolvedIpv4);
            result.addAll(resolvedIpv6);
            result.add(mac);
            return result;
        });

        return items;
    }

    /**
     * Already-resolved promise, used wherever a stage has nothing to wait for, so the DonePipe
     * chain continues at once with true.
     */
    private Promise<Boolean, Error, Void> resolvedPromise() {
        return new DeferredObject<Boolean, Error, Void>().resolve(true).promise();
    }

    /**
     * Only a disconnect resolves. A true value is ignored, and the deferred stays pending until
     * another source settles it.
     */
    private void onDisconnectResult(DeferredObject<Boolean, Error, Void> deferred, String interfaceId, Boolean connected) {
        if (!connected) {
            resolvePending(deferred, "Expected disconnect after changing active interface: {}; interface: {}",
                           applianceIdentifier, interfaceId);
        }
    }

    /**
     * Returns an empty list for non-WiFi modules and for transient WiFi modules. Otherwise it
     * returns a network picker, a manual SSID input and a password input.
     */
    private List<SettingItemViewModel> createWifiItems(NetworkDetails networkDetails, NetworkConfig config) {
        List<SettingItemViewModel> items = ListUtils.listOf();
        if (networkDetails.getType() != NetworkInterfaceType.WIFI) {
            return items;
        }
        if (config.hasTransientWifi) {
            return items;
        }

        SettingButtonWithStateViewModel ssid = new WifiNetworkSettingViewModel(context, subscriptions, permissions, null,
                                                                               Observable.just(resources.getString(R.string.extended_network_settings_wifi_ssid_label)),
                                                                               settingsEnabled.observe(), Observable.just(true), resources, eventBus,
                                                                               wifiManager, applianceOwner, config.wifiSsid,
                                                                               R.id.setting_extended_network_wifi_ssid);
        items.add(ssid);

        // Shares config.wifiSsid with the picker above, so both edit the same value. Its sixth
        // argument, a constant true in the other inputs, is ssid.observeSelected() here.
        SettingItemViewModel ssidRaw = new TextInputItem(null, Observable.just(null),
                                                         Observable.just(null), null,
                                                         settingsEnabled.observe(), ssid.observeSelected(), config.wifiSsid, NewEditTextStyle.DEFAULT, Observable.just(true),
                                                         R.id.setting_extended_network_wifi_ssid_manual);
        items.add(ssidRaw);
        // The password input shows config.wifiValid as its validity.
        SettingItemViewModel key = new TextInputItem(null,
                                                     Observable.just(resources.getString(R.string.extended_network_settings_wifi_password_label)),
                                                     Observable.just(null), null,
                                                     settingsEnabled.observe(), Observable.just(true), config.wifiPassword, NewEditTextStyle.PASSWORD, config.wifiValid,
                                                     R.id.setting_extended_network_wifi_key);
        items.add(key);

        return items;
    }

    /**
     * Looks the module up in the appliance's current details, not in the cache. Returns null if no
     * module matches.
     */
    @Nullable
    private NetworkDetails findNetworkDetails(int interfaceId) {
        return ListUtils.findFirst(homeAppliance.networkDetails().get(),
                              (networkDetails) -> networkDetails.getInterfaceId() == interfaceId);
    }

    /**
     * Returns true to skip item creation. A disconnected appliance also dismisses the modal; the
     * other two cases only log.
     */
    private boolean shouldSkipSettings(Boolean connected, NetworkInterfaceType interfaceType,
                                       List<NetworkDetails> networkDetails, List<WifiSettings> wifiSettings) {
        if (!connected) {
            log.debug("Home appliance not connected, closing modal view.");
            dismissModal();
            return true;
        }

        // Off and every unknown interface string both parse to UNDEFINED, so either one hides all
        // modules.
        if (interfaceType == NetworkInterfaceType.UNDEFINED) {
            log.error("Active interface type undefined or off, not creating any settings.");
            return true;
        }

        // Both lists must be non-empty before any module is built.
        if (ListUtils.isNullOrEmpty(networkDetails) || ListUtils.isNullOrEmpty(wifiSettings)) {
            log.debug("No NetworkDetails or WifiSettings are available for interface type {}.", interfaceType);
            return true;
        }
        return false;
    }

    /**
     * As in handleInterfaceChangeResult, any value delivered rejects the deferred; the log names
     * the module that was being sent.
     */
    private void onSettingsSendError(DeferredObject<Boolean, Error, Void> deferred, NetworkConfig config, Boolean error) {
        rejectPending(deferred, Error.of(InternalErrorCode.EXTENDED_NETWORK_SETTINGS_FAILED, resources),
                      "Received error after sending interface settings: {}; interface: {}; isPrimary: {}",
                      applianceIdentifier, config.interfaceId, config.primary);
    }

    /**
     * True only for non-primary WiFi modules of cleaning robots.
     */
    private boolean isSecondaryCleaningRobotWifi(NetworkDetails networkDetails) {
        return (homeAppliance.getHomeApplianceGroup() == HomeApplianceGroup.CLEANING_ROBOT) &&
                (networkDetails.getType() == NetworkInterfaceType.WIFI) && !networkDetails.isPrimary();
    }

    /**
     * Reacts only to disconnects. It resolves when a disconnect was expected and rejects with
     * EXTENDED_NETWORK_SETTINGS_DISCONNECTED otherwise. Reconnects are ignored.
     */
    private void onReconnectResult(boolean expectingDisconnect, DeferredObject<Boolean, Error, Void> deferred, NetworkConfig config,
                                   Boolean connected) {
        if (!connected) {
            if (expectingDisconnect) {
                resolvePending(deferred,
                               "Expected disconnect after sending interface settings: {}; interface: {}; isPrimary: {}",
                               applianceIdentifier, config.interfaceId, config.primary);
            } else {
                rejectPending(deferred,
                              Error.of(InternalErrorCode.EXTENDED_NETWORK_SETTINGS_DISCONNECTED, resources),
                              "Unexpected disconnect after sending interface settings: {}; interface: {}; isPrimary: {}",
                              applianceIdentifier, config.interfaceId, config.primary);
            }
        }
    }

    /**
     * Returns null when the property is not available; combineItems leaves a null item out.
     */
    private SettingItemViewModel createBackendConnectionItem(Boolean propertyAvailable) {
        if (propertyAvailable) {
            return new ConfirmableToggleViewModel(null, homeAppliance,
                                                  homeAppliance.getGenericProperty("BSH.Common.Setting.AllowBackendConnection"), resources, eventBus,
                                                  interactor);
        }
        return null;
    }

    /**
     * pendingInterface always mirrors the appliance. Example: the user edits an IPv4 address, so
     * anyInterfaceEnabled is true, and the appliance then reports Ethernet. pending becomes
     * Ethernet, but the selector keeps the user's choice.
     */
    private void updateSelectedInterface(String interfaceId) {
        pendingInterface.set(interfaceId);

        // Only follow the appliance's value while no network module has pending changes
        if (!anyInterfaceEnabled.get()) {
            selectedInterface.set(interfaceId);
        }
    }

    /**
     * Any WiFi settings emission after subscription resolves the deferred; the list content is not
     * inspected.
     */
    private void onWifiNotify(DeferredObject<Boolean, Error, Void> deferred, NetworkConfig config, List<WifiSettings> ws) {
        resolvePending(deferred,
                       "Received notify after sending interface settings: {}; interface: {}; isPrimary: {}",
                       applianceIdentifier, config.interfaceId, config.primary);
    }

    /**
     * Builds the interface selector (or the WiFi deactivation item) followed by the module items.
     * Only a warning item is shown while the selected interface is off.
     */
    private Observable buildInterfaceItems(Boolean propertyAvailable) {
        // Clears every subscription tracked so far before building again, including the property
        // tracking of a previous interface selector.
        subscriptions.unbindAll();
        Observable<Boolean> disconnected;
        SettingItemViewModel disconnect;

        if (propertyAvailable) {
            disconnect = createInterfaceItem();
            // The warning replaces the module items exactly while the selection equals the Off
            // value.
            disconnected = selectedInterface.observe().map("BSH.Common.EnumType.NetworkInterface.Off"::equals);
        } else {
            disconnect = createWifiDeactivateItem();
            // Without the interface property, no selection drives the warning, so it never
            // appears.
            disconnected = Observable.just(false);
        }

        Observable<SettingItemViewModel> backendConnectionItem = createBackendConnectionObservable();
        // The combined list is re-emitted whenever the Off state, the module items or the backend
        // item change.
        return Observable.combineLatest(disconnected, buildSettingItems(), backendConnectionItem,
                            (isDisconnected, interfaceItems, connection) -> combineItems(disconnect, isDisconnected, interfaceItems, connection));
    }

    /**
     * aBoolean is the result of changeActiveInterface and is not used.
     */
    private Promise resolveInterfaceChange(String interfaceId, Boolean aBoolean) {
        // Wait for the appliance to reappear on the primary module of the new interface, if there is one
        NetworkInterfaceType type = parseInterfaceType(interfaceId);

        NetworkDetails newPrimary = ListUtils.findFirst(homeAppliance.networkDetails().get(),
                                                   (networkDetails) -> networkDetails.isPrimary() && networkDetails.getType().equals(type));

        // Switching to Off, or to a type that has no primary module, resolves at once because
        // there is no address to wait for.
        if ("BSH.Common.EnumType.NetworkInterface.Off".equals(interfaceId) || newPrimary == null) {
            return resolvedPromise();
        }

        return waitForReconnect(newPrimary.getEuiAddress());
    }

    /**
     * Runs on every change of the five combined sources. It clears and refills interfaceStateCache
     * as a side effect, which re-evaluates anyInterfaceEnabled and allValid.
     */
    private Observable<List<SettingItemViewModel>> createSettingsList(Boolean connected, NetworkInterfaceType interfaceType,
                                          List<NetworkDetails> networkDetails, List<WifiSettings> wifiSettings,
                                          Boolean skip) {
        // Returning before the clear keeps the configs of the shown modules in the cache after
        // credentialsSent becomes true. startApply sets that flag before it reads the cache, so it
        // still finds them.
        if (skip) {
            return Observable.just(ListUtils.listOf());
        }
        // Configs from the previous rebuild are dropped here, and createModuleItems puts in new
        // ones built from the current details.
        interfaceStateCache.clear();

        if (shouldSkipSettings(connected, interfaceType, networkDetails, wifiSettings)) {
            return Observable.just(ListUtils.listOf());
        }

        // Filter for the selected interface type before creating UI elements
        List<NetworkDetails> filteredNetworkDetails =
                ListUtils.filterToList(networkDetails, (details) -> details.getType() == interfaceType);
        // Sorting by interface id keeps the numbering of non-primary modules stable across
        // rebuilds.
        Collections.sort(filteredNetworkDetails, (lhs, rhs) -> lhs.getInterfaceId().compareTo(rhs.getInterfaceId()));
        log.warn("Processing settings for {} interfaces, {} after filtering for type {}.", networkDetails.size(),
                 filteredNetworkDetails.size(), interfaceType);

        // Numbering example: sorted ids with non-primary A, primary B and non-primary C give A
        // "#2", B first with no number, and C "#3". A primary module is inserted at index 0 and
        // its title ignores count.
        int count = 1;
        List<Observable<List<SettingItemViewModel>>> items = new LinkedList<>();
        for (NetworkDetails details : filteredNetworkDetails) {
            // findFirst returns null when no WifiSettings has this interface id, and that null is
            // passed on to NetworkConfig.
            WifiSettings ws = ListUtils.findFirst(wifiSettings,
                                             (wifiSettings1 -> wifiSettings1.getInterfaceId() == details.getInterfaceId()));
            if (details.isPrimary()) {
                items.add(0, createModuleItems(details, ws, count));
            } else {
                items.add(createModuleItems(details, ws, ++count));
            }
        }

        // Empty when no module matches the selected type.
        if (ListUtils.isNullOrEmpty(items)) {
            return Observable.just(ListUtils.listOf());
        }

        // The per-module observables are handed to RxUtils.concatLists in list order, primary
        // first.
        return RxUtils.concatLists(items);
    }

    /**
     * Ignores the previous stage's result and sends the next queued module.
     */
    private Promise continueSending(NetworkConfig previousConfig, Queue<NetworkConfig> remainingSettings, Boolean aBoolean) {
        return sendQueuedSettings(previousConfig, remainingSettings);
    }

    /**
     * The list argument is not used; only the current credentialsSent flag decides.
     */
    private Boolean isNotSendingCredentials(List<SettingItemViewModel> it) {
        return !credentialsSent.get();
    }

    /**
     * Resolves at once when the interface is about to change (changeActiveInterface does the
     * waiting then), when WiFi values changed, or when the module can no longer be found.
     * Otherwise it waits for the appliance to reappear on the module's EUI address.
     */
    private Promise afterSettingsSent(NetworkConfig config, boolean isAlreadyConnected, Boolean aBoolean) {
        NetworkDetails networkDetails = findNetworkDetails(config.interfaceId);

        if (isAlreadyConnected || config.wifiChanged.get() || networkDetails == null) {
            return resolvedPromise();
        }

        return waitForReconnect(networkDetails.getEuiAddress());
    }

    /**
     * automatic and address come from the combineLatest in buildIpItems, and the toggle item
     * always comes first.
     */
    private List<SettingItemViewModel> buildItemList(BooleanSettingItemViewModel item, IpConfig ipConfig,
                                                     Boolean automatic, NetworkAddress address) {
        List<SettingItemViewModel> items = new LinkedList<>();
        items.add(item);

        if (automatic) {
            items.addAll(createAddressItems(address, ipConfig.ipVersion));
        } else {
            items.addAll(createManualAddressItems(ipConfig));
        }

        return items;
    }

    /**
     * Unconfigured modules get the unconfigured label whatever their status. A configured module
     * with a status other than the three handled falls through to an empty string.
     */
    private String getStatusLabel(Boolean isConfigured, NetworkInterfaceStatus status) {
        if (isConfigured) {
            switch (status) {
            case CONNECTED:
                return resources.getString(R.string.extended_network_settings_network_module_status_label_connected);
            case DISCONNECTED:
                return resources.getString(R.string.extended_network_settings_network_module_status_label_disconnected);
            case DEACTIVATED:
                return resources.getString(R.string.extended_network_settings_network_module_status_label_deactivated);
            }
        } else {
            return resources.getString(R.string.extended_network_settings_network_module_status_label_unconfigured);
        }
        return "";
    }

    /**
     * Each DonePipe stage starts only after the previous promise resolves. A rejection skips the
     * remaining stages and reaches the fail handler, and the always handler runs for both
     * outcomes.
     */
    private void runSettingsChange(NetworkConfig primaryConfig, LinkedList<NetworkConfig> remainingSettings,
                                   boolean isAlreadyConnected) {
        sendQueuedSettings(primaryConfig, remainingSettings).then(
                (DonePipe<Boolean, Boolean, Error, Void>) aBoolean -> sendPrimarySettings(primaryConfig, isAlreadyConnected, aBoolean))
           .then((DonePipe<Boolean, Boolean, Error, Void>) aBoolean -> changeInterfaceIfRequested(isAlreadyConnected, aBoolean))
           .always(this::onSettingsFinished)
           .done(aBoolean -> onSettingsSuccess(aBoolean))
           .fail(error -> onSettingsError(error));
    }

    /**
     * Any value delivered on communicationFailed rejects the reconnect wait with
     * EXTENDED_NETWORK_SETTINGS_FAILED.
     */
    private void onReconnectError(DeferredObject<Boolean, Error, Void> deferred, Boolean error) {
        rejectPending(deferred, Error.of(InternalErrorCode.EXTENDED_NETWORK_SETTINGS_FAILED, resources),
                      "Received error while waiting for reconnect: {}", applianceIdentifier);
    }

    /**
     * Only a connected emission resolves; disconnected values are ignored while waiting.
     */
    private void onReconnectSuccess(DeferredObject<Boolean, Error, Void> deferred, Boolean connected) {
        if (connected) {
            resolvePending(deferred, "Reconnect after changing active interface: {}", applianceIdentifier);
        }
    }

    /**
     * Returns an Observable of null as the command's result. Settings are applied only when the
     * confirm button runs startApply; the reject button does nothing.
     */
    private Observable showApplyDialog(ResourceHelper res, EventBus eventBus) {
        // Ask for confirmation before applying the settings
        CustomAlertDialogData dialog = new CustomAlertDialogData(
                res.getString(R.string.extended_network_settings_apply_dialog_title),
                res.formatResString(R.string.extended_network_settings_apply_dialog_message,
                                    res.getString(R.string.settings_add_appliance_button)),
                res.getString(R.string.extended_network_settings_apply_dialog_confirm_button),
                this::startApply,
                res.getString(R.string.extended_network_settings_apply_dialog_reject_button), () -> {
            // Do nothing
        });
        eventBus.post(new ShowAlertDialogEvent(dialog));

        return Observable.just(null);
    }

    /**
     * The candidate must carry this appliance's identifier, and its MAC must equal the EUI address
     * passed in as interfaceId. On the first match the discovery subscription ends and
     * applianceStore.suspendSession is called.
     */
    private void onDiscoveryResult(String interfaceId, Event2 event) {
        // Discovery events are expected to carry HomeApplianceDiscoveryResult values; any other
        // type fails this cast with a ClassCastException.
        HomeApplianceDiscoveryResult candidate = (HomeApplianceDiscoveryResult) event.getValue();
        if (applianceIdentifier.equals(candidate.getIdentifier()) && interfaceId.equals(candidate.getMac())) {
            log.info("Matching discovery result, re-enable connection manager for {}", applianceIdentifier);
            discoverySubscription.unsubscribe();
            applianceStore.suspendSession(applianceIdentifier);
        }
    }

    /**
     * Runs on the main thread after RECONNECT_TIMEOUT_MS. If the deferred is already settled,
     * rejectPending ignores the call.
     */
    private void onReconnectTimeout(DeferredObject<Boolean, Error, Void> deferred) {
        rejectPending(deferred, Error.of(InternalErrorCode.EXTENDED_NETWORK_SETTINGS_TIMEOUT, resources),
                      "Timeout while waiting for reconnect: {}", applianceIdentifier);
    }

    /**
     * Maps the property's enum strings to interface types. Off and every unknown value yield
     * UNDEFINED.
     */
    @NonNull
    private NetworkInterfaceType parseInterfaceType(String type) {
        if (type == null) {
            // Replacing null avoids the NullPointerException that a switch on a null String
            // throws.
            type = "";
        }
        NetworkInterfaceType interfaceType;
        switch (type) {
        case "BSH.Common.EnumType.NetworkInterface.WiFi":
            interfaceType = NetworkInterfaceType.WIFI;
            break;
        case "BSH.Common.EnumType.NetworkInterface.Ethernet":
            interfaceType = NetworkInterfaceType.ETHERNET;
            break;
        case "BSH.Common.EnumType.NetworkInterface.Off":
            interfaceType = NetworkInterfaceType.UNDEFINED;
            break;
        default:
            interfaceType = NetworkInterfaceType.UNDEFINED;
            break;
        }
        return interfaceType;
    }

    /**
     * Sends the primary module, or resolves at once when it is null; the previous stage's result
     * is ignored.
     */
    private Promise sendPrimarySettings(NetworkConfig primaryConfig, boolean isAlreadyConnected, Boolean aBoolean) {
        return sendSettingsTo(primaryConfig, isAlreadyConnected);
    }

    /**
     * Only the first of several competing outcomes takes effect. Later calls for the same deferred
     * neither log nor change it.
     */
    private void rejectPending(DeferredObject<Boolean, Error, Void> deferred, Error error, String message, Object... args) {
        synchronized (lock) {
            if (deferred.isPending()) {
                log.debug(message, args);
                deferred.reject(error);
            }
        }
    }

    /**
     * Same guard as rejectPending, and it always resolves with true.
     */
    private void resolvePending(DeferredObject<Boolean, Error, Void> deferred, String message, Object... args) {
        synchronized (lock) {
            if (deferred.isPending()) {
                log.verbose(message, args);
                deferred.resolve(true);
            }
        }
    }

    private Promise changeInterfaceIfRequested(boolean isAlreadyConnected, Boolean aBoolean) {
        return applyInterfaceChange(isAlreadyConnected);
    }

    /**
     * Requests the interface change through the appliance property and resolves when the appliance
     * disconnects. A communication error or a failed send rejects it.
     */
    private Promise<Boolean, Error, Void> changeActiveInterface(String interfaceId) {
        DeferredObject<Boolean, Error, Void> deferred = new DeferredObject<>();

        // Both subscriptions are set up before changeProperty, so a disconnect or error caused by
        // the change itself is not missed. takeWhile ends them once the deferred settles.
        subscriptions.track(communicationFailed.observe().skip(1).takeWhile(e -> deferred.isPending()),
                                (Boolean error) -> handleInterfaceChangeResult(deferred, interfaceId, error));

        subscriptions.track(homeAppliance.isConnected().skip(1).takeWhile(connected -> deferred.isPending()),
                                (Boolean connected) -> onDisconnectResult(deferred, interfaceId, connected));

        log.info("Changing active interface: {}; interface: {}", applianceIdentifier, interfaceId);
        boolean success = homeAppliance.changeProperty("BSH.Common.Setting.NetworkInterface", interfaceId);

        // Keep the connection manager off until the appliance is rediscovered
        log.verbose("Disable connection manager for {} until matching discovery result received.", applianceIdentifier);
        // The session is paused even when changeProperty returns false. onSettingsFinished calls
        // suspendSession whatever the outcome.
        applianceStore.pauseSession(applianceIdentifier);

        // Fail right away if the change could not be sent
        if (!success) {
            rejectPending(deferred, Error.of(InternalErrorCode.EXTENDED_NETWORK_SETTINGS_FAILED, resources),
                          "Changing active interface unsuccessful: {}; interface: {}",
                          applianceIdentifier, interfaceId);
        }

        return deferred.promise();
    }

    /**
     * previousConfig supplies the base for transient WiFi modules. expectingDisconnect decides
     * whether a disconnect means success or failure.
     */
    private Promise<Boolean, Error, Void> sendInterfaceSettings(@Nullable NetworkConfig previousConfig,
                                                                @NonNull NetworkConfig currentConfig, boolean expectingDisconnect) {
        DeferredObject<Boolean, Error, Void> deferred = new DeferredObject<>();

        // Subscribe before wifi settings are applied
        subscriptions.track(communicationFailed.observe().skip(1).takeWhile(e -> deferred.isPending()),
                                error -> onSettingsSendError(deferred, currentConfig, error));

        // A disconnect is only accepted when it is expected
        subscriptions.track(
                homeAppliance.isConnected().skip(1).takeWhile(connected -> deferred.isPending()),
                (Boolean connected) -> onReconnectResult(expectingDisconnect, deferred, currentConfig,
                                                         connected));

        // Without an expected disconnect, a wifi settings notification confirms the update
        if (!expectingDisconnect) {
            subscriptions.track(homeAppliance.wifiSettings().observe().skip(1).takeWhile(ws -> deferred.isPending()),
                                    (List<WifiSettings> ws) -> onWifiNotify(deferred, currentConfig, ws));
        }

        log.verbose("Sending updated interface settings: {}; interface: {}; isPrimary: {}",
                    applianceIdentifier, currentConfig.interfaceId, currentConfig.primary);

        WifiSettings wifiSettings;
        // Transient WiFi modules are built from previousConfig, which sendQueuedSettings fills
        // with the changed primary config. When no primary changed, previousConfig is null and
        // toWifiSettings is used.
        if (previousConfig != null && currentConfig.hasTransientWifi) {
            wifiSettings = currentConfig.toWifiSettingsFrom(previousConfig);
        } else {
            wifiSettings = currentConfig.toWifiSettings();
        }

        log.warn("Sending interface settings: {}\n{}", applianceIdentifier, WifiSettingsKt.toString(wifiSettings));
        // The returned flag only tells whether the update could be sent. Whether the appliance
        // applied it arrives through the subscriptions above.
        boolean success = homeAppliance.updateWifiSettings(wifiSettings);

        // Disable connection manager when expecting disconnect
        if (expectingDisconnect) {
            log.verbose("Disable connection manager for {} until matching discovery result received.",
                        applianceIdentifier);
            applianceStore.pauseSession(applianceIdentifier);
        }

        // Fail right away if the settings could not be sent
        if (!success) {
            rejectPending(deferred, Error.of(InternalErrorCode.EXTENDED_NETWORK_SETTINGS_FAILED, resources),
                          "Sending interface settings unsuccessful: {}; interface: {}; isPrimary: {}",
                          applianceIdentifier, currentConfig.interfaceId, currentConfig.primary);
        }
        return deferred.promise();
    }

    /**
     * Registered with always, so it runs after success and failure alike. It calls suspendSession,
     * removes the error listener and re-enables the UI.
     */
    private void onSettingsFinished(Promise.State state, Boolean aBoolean, Error error) {
        applianceStore.suspendSession(applianceIdentifier);

        homeAppliance.removeErrorListener(this);

        busyVisible.set(false);
        settingsEnabled.set(true);
    }

    /**
     * isAlreadyConnected is the interfaceChanged snapshot taken in startApply, while the target
     * interface is read from selectedInterface when this stage runs.
     */
    private Promise<Boolean, Error, Void> applyInterfaceChange(boolean isAlreadyConnected) {
        if (isAlreadyConnected) {
            String interfaceId = selectedInterface.get();
            return changeActiveInterface(interfaceId)
                    .then((DonePipe<Boolean, Boolean, Error, Void>) aBoolean -> resolveInterfaceChange(interfaceId, aBoolean));
        } else {
            return resolvedPromise();
        }
    }

    /**
     * Takes one module from the head of the queue per call and recurses through continueSending,
     * so modules are sent strictly one after another. The queue is consumed as it goes, and an
     * empty or null queue resolves at once.
     */
    private Promise<Boolean, Error, Void> sendQueuedSettings(@NonNull NetworkConfig primaryConfig,
                                                             @NonNull Queue<NetworkConfig> remainingSettings) {
        if (ListUtils.isNullOrEmpty(remainingSettings)) {
            return resolvedPromise();
        }

        return sendInterfaceSettings(primaryConfig, remainingSettings.remove(),
                                     false)
                .then((DonePipe<Boolean, Boolean, Error, Void>) aBoolean -> continueSending(primaryConfig,
                                                                                              remainingSettings, aBoolean));
    }

    private void onSettingsSuccess(Boolean aBoolean) {
        log.info("Change of network settings successfully finished.");
        dismissModal();
    }

    /**
     * Sends the primary module with expectingDisconnect set to !isAlreadyConnected. Without an
     * interface change a disconnect counts as success; with one, it is rejected.
     */
    private Promise<Boolean, Error, Void> sendSettingsTo(@Nullable NetworkConfig config,
                                                         boolean isAlreadyConnected) {
        if (config != null) {
            return sendInterfaceSettings(config, config, !isAlreadyConnected)
                    .then((DonePipe<Boolean, Boolean, Error, Void>) aBoolean -> afterSettingsSent(config,
                                                                                                     isAlreadyConnected, aBoolean));
        } else {
            return resolvedPromise();
        }
    }

    /**
     * Runs from the confirm button of the apply dialog. It snapshots which configs to send and
     * whether the interface changes, then hands the chain to the executor.
     */
    private void startApply() {
        // Stop data acquisition and disable the UI
        progressLabel.set(resources.getString(R.string.extended_network_settings_spinner_send_credentials_label));
        busyVisible.set(true);
        settingsEnabled.set(false);
        credentialsSent.set(true);
        // Reset before any wait subscribes, so each wait reacts only to errors reported during
        // this run.
        communicationFailed.set(false);
        // Removed again in onSettingsFinished.
        homeAppliance.addErrorListener(this);

        // Order matters! Defer disconnection until all data send commands have been executed.
        NetworkConfig primary = ListUtils.findFirst(interfaceStateCache.values(),
                                               config -> config.anyChanged.get() && config.primary);

        // A non-primary module is sent when it changed, and a transient WiFi module is also sent
        // whenever a changed primary exists. So an unchanged transient module is queued only if
        // primary is non-null.
        LinkedList<NetworkConfig> remaining = new LinkedList<>( // Filter based on changes and primary
                ListUtils.filterToList(interfaceStateCache.values(),
                              config -> !config.primary && (config.anyChanged.get() || config.hasTransientWifi && primary != null)));

        // When the user picked a different interface, the primary send does not expect a
        // disconnect, and the interface change follows as the last stage.
        boolean isAlreadyConnected = interfaceChanged.get(); // Only disconnect if not controlled by interface change
        Runnable applyRunnable = () -> runSettingsChange(primary, remaining, isAlreadyConnected);
        // Runs off the calling thread, so starting the chain does not block the dialog's thread.
        HomeConnectApplication.getExecutorService().execute(new CancellableTask(applyRunnable::run));
    }

    /**
     * Title and message come from the rejected Error. The only button dismisses the modal.
     */
    private void onSettingsError(Error error) {
        log.debug("Change of network settings failed with Error {}: {}!", error.getErrorCode(), error.getTitle());

        int confirm = R.string.extended_network_settings_interface_change_failed_dialog_confirm_button;
        // Timeouts get the no-connection confirm label; every other code gets the
        // interface-change-failed label.
        if (error.getErrorCode() == InternalErrorCode.EXTENDED_NETWORK_SETTINGS_TIMEOUT.getValue()) {
            confirm = R.string.extended_network_settings_no_connection_dialog_confirm_button;
        }

        CustomAlertDialogData dialog = new CustomAlertDialogData(error.getTitle(), error.getMessage(),
                                                                 resources.getString(confirm),
                                                                 this::dismissModal, null, null);
        eventBus.post(new ShowAlertDialogEvent(dialog));
    }

    /**
     * Resolves once the appliance is connected, and rejects on a communication error or after
     * RECONNECT_TIMEOUT_MS. Meanwhile discovery is restarted, and a matching discovery result
     * calls suspendSession.
     */
    private Promise<Boolean, Error, Void> waitForReconnect(String euiAddress) {
        // Switch from sending to waiting for reconnect
        progressLabel.set(resources.getString(R.string.extended_network_settings_spinner_search_appliance_label));
        DeferredObject<Boolean, Error, Void> deferred = new DeferredObject<>();

        log.info("Waiting for reconnect after changing active interface: {}", applianceIdentifier);
        subscriptions.track(communicationFailed.observe().skip(1).takeWhile(e -> deferred.isPending()),
                                (e) -> onReconnectError(deferred, e));
        // Unlike the other waits there is no skip(1), so the first emission already counts.
        subscriptions.track(homeAppliance.isConnected().takeWhile(connected -> deferred.isPending()),
                                connected -> onReconnectSuccess(deferred, connected));

        // Overwrites any earlier discovery subscription, so onDiscoveryResult ends only the latest
        // one.
        discoverySubscription = subscriptions.track(
                Observable.merge(HomeApplianceDiscovery.foundEvents.asObservable(), HomeApplianceDiscovery.updatedEvents.asObservable()),
                e -> onDiscoveryResult(euiAddress, e));

        // Runs once right away and reposts itself every RESTART_DISCOVERY_DELAY_MS until the
        // deferred is no longer pending.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!deferred.isPending()) {
                    return;
                }
                log.verbose("Restarting HA discovery");
                homeApplianceDiscovery.restart();
                handler.postDelayed(this, RESTART_DISCOVERY_DELAY_MS);
            }
        });
        // The timeout task is not removed on success. When it runs, it finds the deferred settled
        // and does nothing.
        handler.postDelayed(() -> onReconnectTimeout(deferred), RECONNECT_TIMEOUT_MS);

        return deferred.promise();
    }

    /**
     * Emits a new backend item, or null, each time the property's availability changes.
     */
    @Nullable
    private Observable<SettingItemViewModel> createBackendConnectionObservable() {
        return homeAppliance.isPropertyAvailable("BSH.Common.Setting.AllowBackendConnection")
                            .map(this::createBackendConnectionItem);
    }

    /**
     * Creates the WiFi deactivation command item if the appliance offers the command.
     * Otherwise no item is created and the interface is preselected from the network modules.
     */
    @Nullable
    private SettingItemViewModel createWifiDeactivateItem() {
        SettingItemViewModel wlanReset;

        CommandDescription networkReset = homeAppliance.getCommandDescription("BSH.Common.Command.DeactivateWiFi");

        // When the deactivate command exists, WiFi is preset as both the selected and the reported
        // interface.
        if (networkReset != null) {
            wlanReset = new CommandSettingButtonItemViewModel(null, resources,
                                                              homeAppliance,
                                                              networkReset,
                                                              eventBus, interactor);
            selectedInterface.set("BSH.Common.EnumType.NetworkInterface.WiFi");
            pendingInterface.set("BSH.Common.EnumType.NetworkInterface.WiFi");
        } else {
            wlanReset = null;

            List<NetworkDetails> allNetworkModules = homeAppliance.networkDetails().get();

            // With no modules, both interface properties are left as they are.
            if (!ListUtils.isNullOrEmpty(allNetworkModules)) {
                // Use the primary module, or the first one if there is none
                NetworkDetails primaryDetails = ListUtils.findFirst(allNetworkModules, NetworkDetails::isPrimary);

                NetworkInterfaceType type;
                if (primaryDetails != null) {
                    type = primaryDetails.getType();
                } else {
                    type = allNetworkModules.get(0).getType();
                }

                if (type == NetworkInterfaceType.WIFI) {
                    selectedInterface.set("BSH.Common.EnumType.NetworkInterface.WiFi");
                    pendingInterface.set("BSH.Common.EnumType.NetworkInterface.WiFi");
                } else if (type == NetworkInterfaceType.ETHERNET) {
                    selectedInterface.set("BSH.Common.EnumType.NetworkInterface.Ethernet");
                    pendingInterface.set("BSH.Common.EnumType.NetworkInterface.Ethernet");
                } else {
                    // Any other type presets Off. Off parses to UNDEFINED, so shouldSkipSettings
                    // returns true and no module items are built.
                    selectedInterface.set("BSH.Common.EnumType.NetworkInterface.Off");
                    pendingInterface.set("BSH.Common.EnumType.NetworkInterface.Off");
                }
            }
        }

        return wlanReset;
    }

    /**
     * The selector's choice is kept locally in selectedInterface; the appliance property is
     * changed only by changeActiveInterface during apply. The parameter shadows the field of the
     * same name.
     */
    private SettingItemViewModel createNetworkInterfaceItem(GenericProperty<String> property, BaseProperty<String> selectedInterface) {
        return new EnumSettingItem(null, homeAppliance, property, resources, eventBus) {
            @Override
            protected void scheduleSend(@NonNull String value) {
                selectedInterface.set(value);
            }

            @Override
            public Observable<Boolean> isEnabled() {
                // Disables the selector during apply, together with the other items.
                return RxUtils.andAllOf(super.isEnabled(), settingsEnabled.observe());
            }
        };
    }

    /**
     * Builds the selector and starts tracking the property. The next unbindAll in
     * buildInterfaceItems clears that tracking.
     */
    @NonNull
    private SettingItemViewModel createInterfaceItem() {
        GenericProperty<String> property = homeAppliance.getGenericProperty("BSH.Common.Setting.NetworkInterface");

        SettingItemViewModel item = createNetworkInterfaceItem(property, selectedInterface);

        // Track the interface reported by the appliance
        subscriptions.track(property.value().observe(), this::updateSelectedInterface);
        // If no property value has arrived yet, this copies null, which interfaceChanged treats as
        // no change.
        selectedInterface.set(pendingInterface.get()); // Start from the last reported interface

        return item;
    }

    /**
     * Observes the availability of the network interface property to create the required settings items.
     */
    private Observable<List<SettingItemViewModel>> createExtendedSettings() {
        log.verbose("Creating extended network settings");

        return homeAppliance.isPropertyAvailable("BSH.Common.Setting.NetworkInterface")
                            .switchMap(this::buildInterfaceItems);
    }

    /**
     * The optional selector or deactivate item comes first. After it comes either the warning
     * alone, or the module items followed by the optional backend item.
     */
    private LinkedList combineItems(SettingItemViewModel disconnect, Boolean isDisconnected,
                                    List<SettingItemViewModel> interfaceItems,
                                    SettingItemViewModel connection) {
        LinkedList<Object> all = new LinkedList<>();
        if (disconnect != null) {
            all.add(disconnect);
        }
        if (isDisconnected) {
            all.add(disabledNetworkItem);
        } else {
            all.addAll(interfaceItems);
            if (connection != null) {
                all.add(connection);
            }
        }
        return all;
    }

    /**
     * Both right-enabled sources always emit true; the apply command's own enabled state comes
     * from busyController.
     */
    @NonNull
    public Observable<Boolean> observeRightEnabled() {
        return isRightEnabled();
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<Boolean> observeLeftEnabled() {
        return isLeftEnabled();
    }

    public Command getDefaultCommand() {
        return busyController;
    }

    @Override
    @NonNull
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.extended_network_settings_title));
    }

    /**
     * Sets the flag that every pending wait observes, and each of them rejects its deferred on
     * that emission.
     */
    @Override
    public void communicationError(String errorCode, String reason) {
        log.debug("Error received: {} {}", errorCode, reason);
        communicationFailed.set(true);
    }

    @Override
    public Observable<String> getProgressViewLabel() {
        return progressLabel.observe();
    }

    /**
     * Close availability is read once from DeviceUtils for this context.
     */
    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(DeviceUtils.isDisabledByDefault(context));
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    /**
     * The title shows the cancel text, while getRightText supplies the save text.
     */
    @Override
    public Observable<String> getTitleText() {
        return getCancelButtonTitle();
    }

    /**
     * Follows busyVisible, so it is true only while apply is running.
     */
    @Override
    public Observable<Boolean> defaultNextEnabled() {
        return busyVisible.observe();
    }

    @Override
    @NonNull
    public Observable<String> getRightText() {
        return getSubtitleText();
    }

    @Override
    @NonNull
    public Command getRightCommand() {
        return getDefaultCommand();
    }

    /**
     * Constantly observes all relevant information sources to create the required settings items.
     * Returns a list of settings.
     */
    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        return createExtendedSettings();
    }

    /**
     * Clears the cache before the superclass shuts down.
     */
    @Override
    public void shutdown() {
        interfaceStateCache.clear();
        super.shutdown();
    }

    /**
     * The header is hidden while apply is running, because settingsEnabled is false then.
     */
    @Override
    public Observable<Boolean> observeHeaderVisible() {
        return settingsEnabled.observe();
    }

    public Observable<String> getCancelButtonTitle() {
        return Observable.just(resources.getString(R.string.extended_network_settings_cancel_button_title));
    }

    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.extended_network_settings_save_button_title));
    }
}
