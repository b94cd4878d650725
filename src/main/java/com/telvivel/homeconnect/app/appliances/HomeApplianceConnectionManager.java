/*
 * Drives the connection of one appliance from app events, and start() chooses between two paths.
 * In one path it only feeds address hints to the HcpService, which then picks the connection type
 * itself. In the other it subscribes handlers that pick a local or cloud route and retry on their
 * own. The record's web URL and vib URL hold the last local address and the Wi-Fi SSID that was
 * current when it was stored. Discovery updates and the retry logic share these under lock.
 * Retries are budgeted at ATTEMPT_LIMIT per discovered address, and stop() and pause() undo what
 * start() set up.
 */
package com.telvivel.homeconnect.app.appliances;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.core.events.DisconnectEvents;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.wakeup.WakeOnLanKt;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.hcpservice.ConnectionState;
import com.telvivel.homeconnect.hcpservice.ConnectionType;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDeviceManagementListener;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.ServiceState;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import ma.bindings.event.Event2;
import ma.bindings.widget.CommandBinder;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * Handles connecting a single {@link HomeAppliance} either locally or via cloud.
 * <p>
 * Two code paths exist, selected by the feature toggle
 * {@code FeatureToggle.Connection.Handling.Logic.HCPService}: with it enabled the HcpService's own
 * connection handling is used and only the known local addresses are provided; otherwise the
 * connection attempts are driven by this class.
 */
public class HomeApplianceConnectionManager implements HomeApplianceDeviceManagementListener {
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(HomeApplianceConnectionManager.class);
    private final Context context;
    private final DatabaseManager appServices;
    /**
     * Holds every subscription made in start(), so stop() can drop them all with one unbindAll.
     */
    private final CommandBinder subscriptions = new LoggingBinder();
    /**
     * Guards reads and writes of the record's address and SSID; triggerConnect synchronizes on the
     * instance instead.
     */
    private final Object lock = new Object();
    private final HomeApplianceDiscovery discovery;
    private final Account account;
    private final ConnectivityManager connectivityManager;
    /**
     * A one-element array lets both the anonymous network callback and stop() clear the registered
     * callback while the field itself stays final.
     */
    private final ConnectivityManager.NetworkCallback[] wifiNetworkCallback = new ConnectivityManager.NetworkCallback[1];
    private final WifiManager wifiManager;
    /**
     * started blocks a second round of subscriptions; enabled is cleared by pause() so start()
     * does nothing until resume().
     */
    private boolean started = false;
    private boolean enabled = true;
    /**
     * Number of connect attempts issued since the last CONNECTED state, which resets it to 0.
     */
    private int connectionAttempts = 0;
    /**
     * Size of the last matching discovery result; multiplied by ATTEMPT_LIMIT it gives the retry
     * budget. It starts at 1, so the budget is 2 before any discovery result is applied.
     */
    private int addressCount = 1;
    /**
     * Set by connectionEstablished in the HcpService path and written into the record by
     * storeRecentAddress.
     */
    private String lastConnectedAddress = "";
    private final HomeApplianceData applianceRecord;
    private final HomeAppliance homeAppliance;
    /**
     * Completes once the service state reaches {@link ServiceState#INITIALIZED}.
     */
    private Observable<ServiceState> serviceStateObservable;
    /**
     * Whether the HcpService's connection handling is used.
     */
    private boolean newConnectionLogicEnabled;

    /**
     * Only stores its dependencies; nothing is subscribed or connected until start().
     */
    public HomeApplianceConnectionManager(HomeApplianceDiscovery discovery, Context context,
                                          DatabaseManager appServices, Account account, @NonNull HomeAppliance homeAppliance,
                                          @NonNull HomeApplianceData applianceRecord, @NonNull ConnectivityManager connectivityManager, @NonNull WifiManager wifiManager) {
        this.discovery = discovery;
        this.context = context;
        this.appServices = appServices;
        this.account = account;
        this.homeAppliance = homeAppliance;
        this.applianceRecord = applianceRecord;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    /**
     * Runs on every connection state change in the self-driven path. CONNECTED resets the budget.
     * DISCONNECTED on a local connection first rotates the stored address, or clears it once the
     * budget is spent. Any DISCONNECTED then retries while budget remains. Other states are
     * ignored.
     */
    private void handleConnectionState(ConnectionState state) {
        if (state == ConnectionState.CONNECTED) {
            LOG.warn("Successfully connected to HomeAppliance '{}'", this.applianceRecord.getProductTypeName());
            this.connectionAttempts = 0;
            this.addressCount = 1;
        } else {
            if (state == ConnectionState.DISCONNECTED) {
                if (this.homeAppliance.connectionType().get() == ConnectionType.LOCAL) {
                    // With three discovered addresses the budget is 6, so this passes for attempts
                    // 0 to 5 and fails at 6.
                    if (this.connectionAttempts < this.addressCount * ATTEMPT_LIMIT) { // the attempt limit scales with the number of known addresses
                        // Runs before the counter is incremented below, so storeRecentAddress
                        // picks index attempts / 2: attempts 0 and 1 use the first address, 2 and
                        // 3 the second.
                        this.refreshRecentAddress(true);
                    } else {
                        // The cleared address and SSID are written under the same lock as
                        // storeRecentAddress and persisted at once.
                        synchronized (lock) {
                            this.applianceRecord.setWebUrl("");
                            this.applianceRecord.setVibUrl("");
                            this.appServices.getDaoSession().getHomeApplianceDataDao().insertOrReplace(this.applianceRecord);
                        }
                        LOG.info("Cleared recently used local network address and wlan SSID for HomeAppliance '{}' due no connectivity!",
                                this.applianceRecord.getProductTypeName());
                        // With a cloud route available the counters restart, so the retry below
                        // still passes its budget check.
                        if (this.homeAppliance.connectedToHCA().get()) {
                            LOG.info("HomeAppliance '{}' is connected to HCA, but failed to connect locally {} times", this.applianceRecord.getProductTypeName(), this.connectionAttempts);
                            this.connectionAttempts = 0;
                            this.addressCount = 1;
                        }
                    }
                }

                // Demo records retry without limit. A cloud DISCONNECTED skips the address
                // rotation above but still counts against the budget here.
                if (ServiceState.INITIALIZED.equals(this.homeAppliance.serviceState().get())
                        && (this.connectionAttempts < (this.addressCount * ATTEMPT_LIMIT) || this.applianceRecord.isDemo())) {
                    // The counter counts attempts issued, so it is incremented before the connect
                    // is triggered.
                    this.connectionAttempts++;
                    LOG.info("Trigger connect to HomeAppliace '{}' - {}. attempt.", this.applianceRecord.getProductTypeName(), this.connectionAttempts);
                    this.triggerConnect();
                }
            }
        }

    }

    /**
     * Picks a route in priority order: a demo record connects straight away; a stored local URI
     * whose SSID matches the current Wi-Fi connects LOCAL; an HCA connection connects via CLOUD;
     * otherwise it only logs each unmet condition. It acts only when the service is INITIALIZED
     * and the state is DISCONNECTED, so calls while connecting do nothing. Being synchronized, it
     * serializes calls that arrive from different subscriptions.
     */
    private synchronized void triggerConnect() {
        final String localAddress = this.applianceRecord.getWebUrl();
        final String recentWlanSsid = this.applianceRecord.getVibUrl();
        final ConnectionState state = this.homeAppliance.connectionState().get();
        LOG.info("Trigger possibly connect: HomeAppliance='{}' ServiceState='{}' connectionState='{}' localAddress='{}' connectedToHCA='{}'",
                this.applianceRecord.getProductTypeName(), this.homeAppliance.serviceState().get(), state, localAddress, this.homeAppliance.connectedToHCA().get());
        if (this.homeAppliance.serviceState().get() != ServiceState.INITIALIZED) {
            LOG.verbose("Do not connect HomeAppliance because ServiceState is not {}", ServiceState.INITIALIZED);
        } else {
            if (!ConnectionState.DISCONNECTED.equals(state)) {
                LOG.verbose("Do not connect HomeAppliance because ConnectionState is not {}", ConnectionState.DISCONNECTED);
            } else {
                if (this.applianceRecord.isDemo() && !ConnectionState.CONNECTED.equals(state)) {
                    this.connectOnMainThread();
                } else {
                    final String currentSSID = DeviceNetworkUtils.currentWifiSsid(HomeConnectApplication.getInstance());
                    LOG.verbose("For HomeAppliance ={} currentSSID is {} and recentlyUsedWLANSSID is {}", this.applianceRecord.getProductTypeName(), currentSSID, recentWlanSsid);
                    // A stored address is used only while the phone is on the same SSID that was
                    // recorded with it.
                    if (this.applianceRecord.getWebUri() != null && ObjectUtils.isEqual(currentSSID, recentWlanSsid)) {
                        // Type and address are changed before connect is posted, so the posted
                        // call already sees them.
                        this.homeAppliance.changeConnectionType(ConnectionType.LOCAL);
                        this.homeAppliance.changeLocalAddress(this.applianceRecord.getWebUri());
                        LOG.warn("Trying to connect locally to HomeAppliance='{}'", this.applianceRecord.getProductTypeName());
                        this.connectOnMainThread();
                    } else if (this.homeAppliance.connectedToHCA().get()) {
                        this.homeAppliance.changeConnectionType(ConnectionType.CLOUD);
                        LOG.warn("Trying to connect via Cloud to HomeAppliance='{}'", this.applianceRecord.getProductTypeName());
                        this.connectOnMainThread();
                    } else {
                        // These checks only log the reasons; nothing connects in this branch.
                        if (TextUtils.isEmpty(localAddress)) {
                            LOG.verbose("Do not connect HomeAppliance locally because there is no network address");
                        }

                        if (recentWlanSsid == null || !ObjectUtils.isEqual(currentSSID, recentWlanSsid)) {
                            LOG.verbose("Do not connect HomeAppliance locally because the last known wifi is not the current wifi");
                        }

                        if (!this.homeAppliance.connectedToHCA().get()) {
                            LOG.verbose("Do not connect HomeAppliance via cloud because connectedToHCA is {}", Boolean.FALSE);
                        }

                    }
                }
            }
        }
    }

    /**
     * Writes the chosen address and the current SSID into the record. A null or empty address list
     * clears the address, but the SSID is still updated. In the self-driven path it also updates
     * addressCount. The database write is optional and happens outside the lock.
     */
    private void storeRecentAddress(HomeApplianceDiscoveryResult discoveryResult, boolean updateDatabase) {
        final List<URI> addresses = discoveryResult.getAddresses();
        synchronized (this.lock) {
            if (addresses != null && !addresses.isEmpty()) {
                String address;
                if (this.newConnectionLogicEnabled) {
                    // The HcpService path stores the last connected address whatever discovery
                    // reported; the list only has to be non-empty.
                    address = this.lastConnectedAddress;
                    LOG.verbose("lastConnectedAddress '{}' saved for '{}'", address, discoveryResult.getIdentifier());
                } else {
                    LOG.verbose("recentlyUsedNetworkAddress discovery result addresses '{}'", addresses);
                    this.addressCount = addresses.size();
                    // two attempts per address before moving on to the next one
                    final int index = this.connectionAttempts / ATTEMPT_LIMIT;
                    // The index is clamped to the last address: with 2 addresses and 5 attempts, 5
                    // / 2 = 2 is clamped to index 1.
                    address = addresses.get(index >= this.addressCount ? this.addressCount - 1 : index).toString();
                }

                LOG.verbose("Setting recentlyUsedNetworkAddress for HomeAppliance '{}' to '{}'", this.applianceRecord.getProductTypeName(), address);
                this.applianceRecord.setWebUrl(address);
            } else {
                this.applianceRecord.setWebUrl("");
            }
            // The SSID is recorded on every call, so later comparisons in triggerConnect and
            // updateMdnsAddresses are made against the network present when the address was
            // stored.
            final String ssid = DeviceNetworkUtils.currentWifiSsid(HomeConnectApplication.getInstance());
            LOG.verbose("Setting SSID for HomeAppliance '{}' to '{}'", this.applianceRecord.getProductTypeName(), ssid);
            this.applianceRecord.setVibUrl(ssid);
        }

        if (updateDatabase) {
            this.appServices.getDaoSession().getHomeApplianceDataDao().insertOrReplace(this.applianceRecord);
        }

    }

    /**
     * Matches discovery results by product type name. If none matches, the record is left as it
     * is; if several match, the last one written wins.
     */
    private void refreshRecentAddress(boolean updateDatabase) {
        for (HomeApplianceDiscoveryResult result : this.discovery.getResultsForAccount(this.account)) {
            if (this.applianceRecord.getProductTypeName().equals(result.getIdentifier())) {
                this.storeRecentAddress(result, updateDatabase);
            }
        }
    }

    /**
     * Posting rather than calling makes connect run on the main thread, whatever thread the Rx or
     * network callback arrived on; a new Handler is created on each call.
     */
    private void connectOnMainThread() {
        (new Handler(Looper.getMainLooper())).post(this.homeAppliance::connect);
    }

    private void disconnectIfConnected() {
        final ConnectionState connectionState = this.homeAppliance.connectionState().get();
        // Disconnects only from CONNECTED or CONNECTING; any other state is only logged.
        if (connectionState != ConnectionState.CONNECTED && connectionState != ConnectionState.CONNECTING) {
            LOG.info("Did not try to disconnect, because connectionState is {}", connectionState);
        } else {
            this.homeAppliance.disconnect();
        }

    }

    /**
     * Builds the candidate list for the HcpService. The stored address comes first, and only when
     * it is non-empty, the SSID matches and the URI parses. Every address from matching discovery
     * results follows. Duplicates are not removed, and an empty list is passed on as an empty
     * array.
     */
    private void updateMdnsAddresses() {
        final ArrayList addresses = new ArrayList();
        synchronized (this.lock) {
            if (!TextUtils.isEmpty(this.applianceRecord.getWebUrl()) && ObjectUtils.isEqual(DeviceNetworkUtils.currentWifiSsid(HomeConnectApplication.getInstance()), this.applianceRecord.getVibUrl())
                    && this.applianceRecord.getWebUri() != null) {
                addresses.add(this.applianceRecord.getWebUri().toString());
            }
        }

        // Discovery results are read outside the lock; only the record fields need it.
        for (HomeApplianceDiscoveryResult result : this.discovery.getResultsForAccount(this.account)) {
            if (this.applianceRecord.getProductTypeName().equals(result.getIdentifier())) {
                for (URI uri : result.getAddresses()) {
                    addresses.add(uri.toString());
                }
            }
        }

        this.homeAppliance.updateMdnsAddresses((String[]) addresses.toArray(new String[0]));
    }

    /**
     * Ignores results for other appliances. If the appliance is connected or connecting via cloud
     * while a local URI is stored, it disconnects. The DISCONNECTED state then reaches
     * handleConnectionState, which retries, and triggerConnect prefers the local route. Otherwise
     * it calls triggerConnect directly, which does nothing unless the service is initialized and
     * the appliance disconnected.
     */
    private void onDiscoveryResultMatched(HomeApplianceDiscoveryResult discoveryResult) {
        final String productTypeName = this.applianceRecord.getProductTypeName();
        if (ObjectUtils.isEqual(productTypeName, discoveryResult.getIdentifier())) {
            final ConnectionState connectionState = this.homeAppliance.connectionState().get();
            final boolean disconnectFromCloud;
            // The stored URI comes from fields written under this lock.
            synchronized (this.lock) {
                disconnectFromCloud = (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.CONNECTING) &&
                        this.homeAppliance.connectionType().get() == ConnectionType.CLOUD && this.applianceRecord.getWebUri() != null;
            }
            if (disconnectFromCloud) {
                // handle connection type cloud and connected and lastAddress not null
                LOG.info("Disconnect HomeAppliance '{}' from cloud to get a local connection.", productTypeName);
                this.homeAppliance.disconnect();
            } else {
                LOG.info("Did not try to disconnect, because connectionState is {} and connectionType is {} and lastNetworkURI is {}", connectionState, this.homeAppliance.connectionType().get(), this.applianceRecord.getWebUri());
                this.triggerConnect();
            }
        }
    }

    /**
     * True only when the WifiManager reports supplicant state COMPLETED; missing connection info
     * gives false.
     */
    private boolean isWifiConnected() {
        final WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        final SupplicantState wifiState = connectionInfo == null ? null : connectionInfo.getSupplicantState();
        if (connectionInfo != null) {
            LOG.warn("Current WiFi state: {}", wifiState);
        }

        return connectionInfo != null && SupplicantState.COMPLETED.equals(wifiState);
    }

    private void resetToAutomatic() {
        // Addresses are pushed before the switch to AUTOMATIC, so the service has current
        // candidates when it starts choosing.
        this.updateMdnsAddresses();
        this.homeAppliance.changeConnectionType(ConnectionType.AUTOMATIC);
    }

    /**
     * @see #updateMdnsAddresses()
     */
    private void onDiscoveryUpdated(Event2 event) {
        this.updateMdnsAddresses();
    }

    /**
     * @see #triggerConnect()
     */
    private void onServiceStateInitialized() {
        LOG.warn("Service state changed to initialized starting connection attempt");
        this.triggerConnect();
    }

    /**
     * @see #triggerConnect()
     */
    private void onConnectedToHcaChanged(Boolean connectedToHca) {
        // Only a change to true triggers a connect; false is ignored here.
        if (connectedToHca) {
            this.triggerConnect();
        }

    }

    /**
     * @see #onDiscoveryResultMatched(HomeApplianceDiscoveryResult)
     */
    private void onDiscoveryResultReceived(Event2 event) {
        this.onDiscoveryResultMatched((HomeApplianceDiscoveryResult) event.getValue());
    }

    /**
     * @see #disconnectIfConnected()
     */
    private void onDisconnectRequested(Event2 event) {
        this.disconnectIfConnected();
    }

    /**
     * Starts the connection handling unless it is already started or paused.
     */
    public void start() {
        if (!this.started && this.enabled){
            this.started = true;
            // The toggle is read on each start, so a change takes effect after stop and start;
            // stop() relies on the value read here.
            this.newConnectionLogicEnabled = FeatureToggles.getFeatureToggle("FeatureToggle.Connection.Handling.Logic.HCPService", this.context).get();
            // Both paths wait on this observable for the service to reach INITIALIZED.
            this.serviceStateObservable = RxUtils.filterNotEqual(this.homeAppliance.serviceState().observe(), ServiceState.INITIALIZED);

            if (this.newConnectionLogicEnabled) {
                this.homeAppliance.addDeviceManagementListener(this);
                // once the service is initialized, let the HcpService choose the connection type
                this.subscriptions.trackCompletion(this.serviceStateObservable, this::resetToAutomatic);
            } else {
                // The budget is reset and the record gets the current discovery address in memory
                // only, without a database write.
                this.connectionAttempts = 0;
                this.addressCount = 1;
                this.refreshRecentAddress(false);
            }

            // For demo-flagged records, a one-shot network callback sends a wake-up once Wi-Fi is
            // available.
            if (this.applianceRecord.isDemoFlag()) {
                this.wifiNetworkCallback[0] = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NotNull Network network) {
                        // The callback unregisters itself on its first onAvailable, so at most one
                        // wake-up is sent per start; the null check covers stop() having removed
                        // it already.
                        if (HomeApplianceConnectionManager.this.wifiNetworkCallback[0] != null) {
                            HomeApplianceConnectionManager.this.connectivityManager.unregisterNetworkCallback(HomeApplianceConnectionManager.this.wifiNetworkCallback[0]);
                            HomeApplianceConnectionManager.this.wifiNetworkCallback[0] = null;
                        }

                        // The wake-up is sent only if the Wi-Fi association has completed.
                        if (HomeApplianceConnectionManager.this.isWifiConnected()) {
                            WakeOnLanKt.wakeUp(HomeApplianceConnectionManager.class, HomeApplianceConnectionManager.this.applianceRecord.getProductName());
                        }

                    }
                };
                // The reference stays in the array so stop() can unregister the callback if it
                // never fired.
                this.connectivityManager.registerNetworkCallback(

                        (new NetworkRequest.Builder()).addTransportType(1).addCapability(12).build(), this.wifiNetworkCallback[0]);
            }

            if (this.newConnectionLogicEnabled) {
                // After the filter only true values remain, so distinctUntilChanged lets through
                // just the first one; addresses are refreshed once per subscription when HCA first
                // reports connected.
                this.subscriptions.track(this.homeAppliance.connectedToHCA().observe()
                        .filter(BooleanIdentityFunc.INSTANCE).distinctUntilChanged(), (connected) -> updateMdnsAddresses());
                // Each distinct discovery emission refreshes the address hints.
                this.subscriptions.track(HomeApplianceDiscovery.observeResults().distinctUntilChanged(), (result) -> {
                    onDiscoveryUpdated(result);
                });
            } else {
                LOG.warn("Bind signal to complete on ServiceState.Initialized. Current state is {}", this.homeAppliance.serviceState().get());
                // Triggers the first connect attempt when the service becomes initialized.
                this.subscriptions.trackCompletion(this.serviceStateObservable, this::onServiceStateInitialized);
                // Every connection state change goes to handleConnectionState, which drives the
                // retries.
                this.subscriptions.bindOneWay(this.homeAppliance.connectionState(), this::handleConnectionState);
                // onBackpressureLatest drops intermediate values if the handler falls behind and
                // keeps only the newest.
                this.subscriptions.track(this.homeAppliance.connectedToHCA().observe().onBackpressureLatest(), this::onConnectedToHcaChanged);
                this.subscriptions.track(HomeApplianceDiscovery.observeResults(), this::onDiscoveryResultReceived);
                // External disconnect requests reach disconnectIfConnected.
                this.subscriptions.bindEvent(DisconnectEvents.DISCONNECT_REQUESTED.observe(), this::onDisconnectRequested);
            }
        }
    }

    public void stop() {
        if (this.started) {
            this.started = false;
            // Subscriptions are dropped first, so the disconnect below does not reach
            // handleConnectionState and start a retry.
            this.subscriptions.unbindAll();
            if (this.newConnectionLogicEnabled) {
                this.homeAppliance.removeDeviceManagementListener(this);
            } else {
                this.disconnectIfConnected();
            }

            // Unregisters the wake-up callback if it never fired.
            if (this.wifiNetworkCallback[0] != null) {
                this.connectivityManager.unregisterNetworkCallback(this.wifiNetworkCallback[0]);
                this.wifiNetworkCallback[0] = null;
            }

        }
    }

    /**
     * Pairing and registration callbacks play no part in connection handling and do nothing here.
     */
    @Override
    public void assistedPairingCompleted() {
    }

    @Override
    public void deleteRegistration() {

    }

    @Override
    public void deregisterCompleted() {
    }

    /**
     * Remembers the address of an established connection and stores it as the recently used
     * network address.
     */
    @Override
    public void connectionEstablished(ConnectionType type, ConnectionType connectedType, String address) {
        // Ignored in the self-driven path and for an empty address; a null address would throw on
        // isEmpty. Otherwise the address is stored, then written into the record and persisted
        // through a discovery lookup; without a matching discovery result the record is left
        // unchanged.
        if (this.newConnectionLogicEnabled && !address.isEmpty()) {
            this.lastConnectedAddress = address;
            this.refreshRecentAddress(true);
        }
    }

    public void pause() {
        // enabled is cleared before stop(), so a later start() is ignored until resume().
        this.enabled = false;
        this.stop();
    }

    public void resume() {
        // start() still does nothing if the manager was never stopped.
        this.enabled = true;
        this.start();
    }

    /**
     * Attempts per discovered address, used both for the retry budget and for the address index.
     */
    private static final int ATTEMPT_LIMIT = 2;
}
