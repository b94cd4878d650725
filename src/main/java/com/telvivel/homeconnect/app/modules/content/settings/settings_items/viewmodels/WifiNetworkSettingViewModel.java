/*
 * Lets the user choose the Wi-Fi network the appliance should join and shows that choice as the
 * button title. Starting the action refreshes the phone's own SSID. It then either listens to
 * networks the appliance reports, or asks for location permission and lists the networks the phone
 * sees. Both sources fill wifiNetworks, which backs a single-select dialog posted on the event
 * bus. Picking an entry writes the shared selectedSsid or switches to manual input, and if the
 * appliance reports nothing within 20 seconds the phone-side list is started instead.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.permissions.LocationSystemPermissionModalViewModel;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.ui2019.pairing.utils.WiFiNetworksFromWifiManager;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.StringUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.WifiNetworks;

import java.util.Collections;
import java.util.List;

import ma.bindings.BindingManager;
import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WifiNetworkSettingViewModel extends BaseSettingDetailItemViewModel implements SettingButtonWithStateViewModel {
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(WifiNetworkSettingViewModel.class);
    /**
     * 20 s wait for appliance-reported networks before onScanTimeout falls back to the phone-side
     * list.
     */
    private static final long SCAN_DELAY_MS = 20000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WiFiNetworksFromWifiManager wifiNetworkList;

    /**
     * True after the manual-input entry was picked; selectedSsid is then cleared and the title
     * shows the manual label.
     */
    private final BaseProperty<Boolean> isManualInput = Value2.create(false);
    /**
     * Supplied by the caller and shared with it; this model writes the pre-selected or picked SSID
     * into it.
     */
    private final BaseProperty<String> selectedSsid;
    /**
     * SSID the phone is connected to, without quotes, or null; used to mark the matching entry as
     * this network.
     */
    private final BaseProperty<String> currentSsid = Value2.create();
    /**
     * Entries are pairs of SSID and signal strength; the manual-input entry carries a null
     * strength.
     */
    @VisibleForTesting
    private final BaseProperty<List<Pair<String, Integer>>> wifiNetworks = Value2.create(ListUtils.listOf());

    protected final WifiManager wifiManager;
    protected final EventBus eventBus;
    protected final ResourceHelper translator;
    private final PermissionManager permissions;
    private final HomeAppliance homeAppliance;
    private final Context context;
    private final BindingManager bindingsHolder;
    private final String manualInputLabel;

    /**
     * One fixed instance, so removeCallbacks cancels exactly the runnable that postDelayed queued.
     */
    private final Runnable scanTimeoutRunnable = this::onScanTimeout;

    /**
     * Set by startScan before the dialog opens; chooses the dialog description for the appliance
     * or phone source.
     */
    private boolean usesWifiNetworks;

    public WifiNetworkSettingViewModel(Context context, BindingManager bindingsHolder, PermissionManager permissions, List<ValueControlViewModel> values, Observable<String> title, Observable<Boolean> enabledObservable, Observable<Boolean> visibilityObservable, ResourceHelper resourceHelper, EventBus eventBus,
                                       final WifiManager wifiManager,
                                       HomeAppliance homeAppliance,
                                       final BaseProperty<String> selectedSsid,
                                       int order) {
        super(values, title, Observable.just(null), Observable.just(null), enabledObservable, visibilityObservable, order);
        this.translator = resourceHelper;
        this.eventBus = eventBus;
        this.wifiManager = wifiManager;
        this.homeAppliance = homeAppliance;
        this.context = context;
        this.bindingsHolder = bindingsHolder;
        this.permissions = permissions;
        this.selectedSsid = selectedSsid;
        this.wifiNetworkList = new WiFiNetworksFromWifiManager(context, resourceHelper, wifiManager);
        this.manualInputLabel = translator.getString(R.string.sap_networkdata_manualinput_label);

        // Pre-selects the connected network before the user opens anything.
        updateCurrentSsid();
    }

    private void onScanTimeout() {
        LOG.verbose("skipLiveSSIDsRunnable wifiNetworks.get().size()={}", wifiNetworks.get().size());
        // Only an empty list triggers the fallback; the dialog is already open from startLiveScan,
        // so it is not shown again.
        if (wifiNetworks.get().isEmpty()) {
            ensureLocationPermission(false);
        }
    }

    private void onPermissionError(com.telvivel.homeconnect.app.services.error.Error error) {
        if (error == null) {
            // A null error is taken as permission granted and starts the phone-side list.
            wifiNetworkList.start(wifiNetworks);
        }
    }

    private void onNetworksScanned(List<WifiNetworks> networks) {
        // Removes networks named HomeConnect, compared without surrounding quotes, from the
        // choices.
        List<WifiNetworks> filteredNetworks = ListUtils.filterToList(networks, value -> !"HomeConnect".equals(StringUtils.stripQuotes(value.getSsid())));
        List<Pair<String, Integer>> foundWifis = ListUtils.mapToList(filteredNetworks, network -> new Pair<>(network.getSsid(), network.getRssi()));
        Collections.sort(foundWifis, new Comparators.CountComparator());
        LOG.verbose("foundWifis.size()={}", foundWifis.size());

        // An empty result leaves the list and the pending timeout unchanged, so the fallback can
        // still run.
        if (!foundWifis.isEmpty()) {
            // Append option for manual input
            foundWifis.add(new Pair<>(manualInputLabel, null));

            // Networks arrived, so the fallback is no longer needed.
            handler.removeCallbacks(scanTimeoutRunnable);
            wifiNetworks.set(foundWifis);
        }
    }

    private void ensureLocationPermission(boolean showNetworkDialog) {
        LocationSystemPermissionModalViewModel permissionViewModel = new LocationSystemPermissionModalViewModel(context, translator, permissions, true, this::onPermissionError);
        // Without permission a modal asks for it and its callback starts the list; with permission
        // the list starts right away.
        if (!permissionViewModel.hasLocationPermission()) {
            eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(new ModalView[]{permissionViewModel}))));
        } else {
            wifiNetworkList.start(wifiNetworks);
        }

        // The dialog opens whatever the permission outcome and fills once wifiNetworks gets
        // entries.
        if (showNetworkDialog) {
            showNetworkDialog();
        }
    }

    private void startLiveScan() {
        // The subscription is held by bindingsHolder rather than by this model.
        bindingsHolder.trackOn(homeAppliance.getHomeApplianceDescription().wifiNetworks().observe(), this::onNetworksScanned, Schedulers.computation(), Schedulers.computation());
        LOG.debug("Going to call mainHandler.postDelayed");
        // Arms the fallback; it is cancelled when networks arrive, an entry is picked, the dialog
        // is dismissed or a new scan starts.
        handler.postDelayed(scanTimeoutRunnable, SCAN_DELAY_MS);
        showNetworkDialog();
    }

    private void updateCurrentSsid() {
        // Only a completed supplicant state counts as connected; otherwise the stored SSIDs are
        // left unchanged.
        if (isWifiConnected()) {
            String actualSsid = getCurrentSsid();
            // WifiInfo reports SSIDs wrapped in double quotes; stripping them keeps labels and
            // comparisons on the bare name.
            actualSsid = StringUtils.stripQuotes(actualSsid);
            currentSsid.set(actualSsid);

            // Pre-select current network
            if (StringUtils.isEmpty(selectedSsid.get()) && !isManualInput.get() && actualSsid != null) {
                selectedSsid.set(actualSsid);
            }
        }
    }

    private void showNetworkDialog() {
        Action1<Pair<String, Integer>> selectionAction = this::onSsidSelected;
        Func1<Pair<String, Integer>, String> labelFunction = this::getNetworkLabel;
        Func1<Pair<String, Integer>, Observable<Drawable>> iconFunction = this::getSignalIcon;

        // Reads usesWifiNetworks, so startScan must set it before the dialog is built.
        Observable<String> descriptionText = Observable.just(translator.getString(usesWifiNetworks
                ? R.string.setup_network_credentials_live_ssid_description
                : R.string.setup_network_credentials_device_ssid_description));
        // Emits true while the list is empty and false once entries exist, only when that changes.
        Observable<Boolean> isReadyObservable = wifiNetworks.observe().onBackpressureLatest().map(List::isEmpty).distinctUntilChanged();

        SingleSelectListControlDialog<Pair<String, Integer>> dialog = new SingleSelectListControlDialog<>(
                translator,
                eventBus,
                Observable.just(translator.getString(R.string.sap_networkdata_ssid_label)),
                descriptionText,
                wifiNetworks,
                isReadyObservable,
                labelFunction,
                iconFunction,
                null,
                selectionAction,
                this::onDialogDismissed);
        eventBus.post(new ControlDialogEvent(dialog));
    }

    private String getCurrentSsid() {
        String actualSsid = null;
        // The SSID is read only with fine location permission granted; without it the result stays
        // null.
        if (wifiManager != null && permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                actualSsid = connectionInfo.getSSID();
            }
        }
        return actualSsid;
    }

    private Observable<String> observeSsidLabel() {
        return Observable.combineLatest(selectedSsid.observe(), currentSsid.observe(), isManualInput.observe(), WifiNetworkSettingViewModel.this::resolveSsidLabel);
    }

    private String resolveSsidLabel(String selected, String current, Boolean isManual) {
        String result;
        // Example: with selected Home and current Home the title is Home plus the this-network
        // indicator. Manual input overrides any selection, and with nothing selected the prompt
        // title is shown.
        if (Boolean.TRUE.equals(isManual)) {
            result = manualInputLabel;
        } else if (!StringUtils.isEmpty(selected)) {
            result = selected;

            // Add (this network) label
            if (selected.equals(current)) {
                result += " " + translator.getString(R.string.setup_connection_network_indicator);
            }
        } else {
            result = translator.getString(R.string.sap_networkdata_alertview_title);
        }

        return result;
    }

    private boolean isWifiConnected() {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            LOG.warn("Current WiFi state: {}", connectionInfo.getSupplicantState());
        }
        return connectionInfo != null && SupplicantState.COMPLETED.equals(connectionInfo.getSupplicantState());
    }

    private void onSsidSelected(Pair<String, Integer> ssid) {
        // Any outcome of the dialog ends the wait for the fallback.
        handler.removeCallbacks(scanTimeoutRunnable);
        if (ssid == null) {
            return;
        }

        // The manual entry is recognized only by its label text, since its pair has no other
        // marker.
        if (TextUtils.equals(manualInputLabel, ssid.first)) {
            isManualInput.set(true);
            selectedSsid.set(null);
        } else {
            isManualInput.set(false);
            selectedSsid.set(ssid.first);
        }
    }

    private Observable getSignalIcon(Pair<String, Integer> input) {
        // A null strength, as on the manual entry, is passed to wifiSignalIcon unchanged.
        return Observable.just(DeviceNetworkUtils.wifiSignalIcon(translator, input.second));
    }

    private String getNetworkLabel(Pair<String, Integer> input) {
        String ssid = input.first;

        // Add (this network) label to current network
        if (ssid != null && ssid.equals(currentSsid.get())) {
            ssid += " " + translator.getString(R.string.setup_connection_network_indicator);
        }

        return ssid;
    }

    private void onDialogDismissed(Pair<String, Integer> input) {
        handler.removeCallbacks(scanTimeoutRunnable);
    }

    private Observable<Void> startScan() {
        updateCurrentSsid();
        handler.removeCallbacks(scanTimeoutRunnable);
        // A missing appliance counts as not reporting networks, so the phone-side list is used.
        usesWifiNetworks = homeAppliance != null && homeAppliance.getWifiNetworks();
        if (usesWifiNetworks) {
            startLiveScan();
        } else {
            ensureLocationPermission(true);
        }
        return Observable.empty();
    }

    @Override
    public Command getAction() {
        // Follows the cell's enabled stream; startScan returns an empty observable so the command
        // completes at once.
        return new FunctionCommand(this::startScan, isEnabled());
    }

    @Override
    public Observable<String> getButtonTitle() {
        return observeSsidLabel();
    }

    @Override
    public SettingButtonItemViewModel.ButtonType getButtonType() {
        return SettingButtonItemViewModel.ButtonType.ENUM;
    }

    @Override
    public Observable<Boolean> observeSelected() {
        // When the view stops observing the selection, the phone-side network list is stopped.
        return isManualInput.observe().doOnUnsubscribe(wifiNetworkList::stop);
    }
}
