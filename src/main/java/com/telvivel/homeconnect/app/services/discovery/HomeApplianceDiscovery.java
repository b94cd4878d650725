/*
 * Keeps a live list of Home Connect appliances on the Wi-Fi network by running a JmDNS browser for
 * one mDNS service type and by merging results pushed in through the CommunicationProxy listener.
 * A Wi-Fi network callback and stop() set the wanted state in networkDiscoveryState. Background
 * threads start, stop or restart JmDNS and record the actual state in discoveryState, and each of
 * these workers ends in reconcileState, which launches the next step while the two states differ.
 * mDNS events pass through serviceAdded (placeholder), serviceResolved (TXT parse, validation,
 * update) and serviceRemoved, all under the discoveredResults lock, with found, updated and
 * removed events fired outside it. Results that match an appliance of the current account get
 * their address and SSID written to the database.
 */
package com.telvivel.homeconnect.app.services.discovery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ApplianceDiscovery;
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResultsListener;
import com.telvivel.homeconnect.hcpservice.MappingUtilities;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.JmDNSImpl;

import ma.bindings.event.Event2;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

/**
 * Implementation to discover for all available Home Appliances in this network via mDNS.
 */
public class HomeApplianceDiscovery {

    private static final TagLogger LOGGER = LoggerKt.getLoggerForClass(HomeApplianceDiscovery.class);

    /**
     * Used both to browse with the service listener and to list the JmDNS cache during a restart.
     */
    private static final String SERVICE_TYPE = "_homeconnect._tcp.local.";
    /**
     * Only TXT records whose txtvers value parses to exactly this number pass isValidTxtRecord.
     */
    private static final int TXT_VERSION = 2;
    private static final String TXT_VERSION_KEY = "txtvers";
    private static final String TYPE_KEY = "type";
    private static final String BRAND_KEY = "brand";

    /**
     * Event that is send every time a new HomeApplianceDiscovery is found in the network.
     */
    @NonNull
    public static final EventSource<HomeApplianceDiscoveryResult> foundEvents = EventSource.create();
    /**
     * Event that is send every time a HomeApplianceDiscovery is updated in the network.
     */
    @NonNull
    public static final EventSource<HomeApplianceDiscoveryResult> updatedEvents = EventSource.create();
    /**
     * Event that is send every time a HomeApplianceDiscovery is remove in the network.
     */
    @NonNull
    public static final EventSource<HomeApplianceDiscoveryResult> removedEvents = EventSource.create();

    /**
     * Every one of these keys must be present in the parsed TXT map; info, sap, cfgmode, register,
     * tls and regport are optional and get defaults in updateResult.
     */
    private static final String[] REQUIRED_KEYS = new String[]{TXT_VERSION_KEY, "vib", TYPE_KEY, BRAND_KEY, "id", "mac", "vers"};

    /**
     * Resolved results in insertion order; this list is also the lock object for both collections,
     * so every change to either collection is made inside synchronized (discoveredResults).
     */
    @NonNull
    private final List<HomeApplianceDiscoveryResult> discoveredResults = new ArrayList<>();
    /**
     * mDNS entries are keyed by service name or key, proxy entries by result identifier; a key
     * mapped to null means the service was announced but has not yet resolved.
     */
    @NonNull
    private final HashMap<String, HomeApplianceDiscoveryResult> identifierToResult = new HashMap<>();
    @NonNull
    private final Context context;
    @NonNull
    private final WifiManager wifiManager;
    /**
     * Actual state of the JmDNS instance; STARTING, STOPPING and RESTARTING are set just before a
     * worker thread is launched and mean that worker is still running.
     */
    @NonNull
    private final BaseProperty<DiscoveryState> discoveryState = new Value2<>(DiscoveryState.STOPPED);
    @NonNull
    private final ConnectivityManager connectivityManager;
    @NonNull
    private final DatabaseManager appServices;

    /**
     * Null while stopped; a new instance is created on every start and restart.
     */
    private JmDNS jmDNS;

    /**
     * Used by applyConnectionDetails to match results to stored appliances; it stays null until
     * setAccount is called.
     */
    private Account account;

    /**
     * Wanted state, taken from network callbacks and stop(); only STARTED, STOPPED and RESTARTING
     * are ever assigned here.
     */
    private DiscoveryState networkDiscoveryState = DiscoveryState.STOPPED;
    @Nullable
    private WifiManager.MulticastLock multicastLock;
    /**
     * Lets start() and stop() be called repeatedly without registering or unregistering the same
     * callback twice.
     */
    private boolean mNetworkCallbackRegistered = false;
    @Nullable
    private InetAddress mCurrentInetAddress;

    /**
     * Receives JmDNS events on JmDNS threads; it is added to an instance only after that instance
     * exists and is removed before the instance is closed.
     */
    private final ServiceListener jmDNSListener = new ServiceListener() {

        @Override
        public void serviceAdded(ServiceEvent event) {
            String key = event.getName();
            synchronized (discoveredResults) {
                // The null placeholder goes in only when the key is new, so a repeated
                // announcement keeps a result that has already resolved.
                if (!identifierToResult.containsKey(key)) {
                    identifierToResult.put(key, null);
                }
            }

            LOGGER.info("HomeAppliance Discovery found for {}", key);
            // Asks JmDNS to resolve the service; the true flag asks for resolution to persist, and
            // the answer arrives in serviceResolved.
            jmDNS.requestServiceInfo(event.getType(), event.getName(), true);
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            String key = event.getName();
            DiscoveryEvents notificationEvent = null;
            HomeApplianceDiscoveryResult removed = null;
            synchronized (discoveredResults) {
                // A key whose value is still the null placeholder leaves removed null, so the
                // check below sends no event for a service that never resolved.
                if (identifierToResult.containsKey(key)) {
                    removed = identifierToResult.get(key);
                    discoveredResults.remove(removed);
                    identifierToResult.remove(key);
                    notificationEvent = DiscoveryEvents.REMOVED_HOME_APPLIANCE;
                    LOGGER.info("Lost HomeAppliance Discovery {}", key);
                }
            }
            // Listeners are notified after the lock is released, so they can call
            // getDiscoveredResults without holding it.
            if (notificationEvent != null && removed != null) {
                notifyListeners(notificationEvent, removed);
            }
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            DiscoveryEvents notificationEvent = null;
            HomeApplianceDiscoveryResult homeApplianceDiscoveryResult = null;
            Map<String, String> propertiesTxt = null;
            List<URI> addresses = null;
            ServiceInfo serviceInfo = event.getInfo();
            // The key from ServiceInfo has to match the key stored by serviceAdded, or the
            // resolution is ignored as already removed.
            String key = serviceInfo.getKey();

            // all analysis should be done in this synchronized domain //
            synchronized (discoveredResults) {
                // only handle services which were announced and not removed in the meantime
                if (identifierToResult.containsKey(key)) {
                    // Addresses are built before validation, but they are only used if the record
                    // passes.
                    addresses = toUris(serviceInfo.getInet4Addresses(), serviceInfo.getInet6Addresses(), serviceInfo.getPort());
                    propertiesTxt = parseTxtRecord(serviceInfo.getTextBytes());
                    // parseTxtRecord returns null only for missing or empty bytes; a malformed
                    // record gives an empty map, which isValidTxtRecord rejects instead.
                    if (propertiesTxt == null) {
                        //we don't know which Appliance this is if we don't have properties
                        //don't add any result and don't send any notification.
                        LOGGER.debug("No TXT record received in Discovery: Will not send a Notification");
                        return;
                    }
                    // A rejected record leaves the null placeholder in place, so a later
                    // resolution with a valid record can still add the appliance.
                    if (!isValidTxtRecord(propertiesTxt)) {
                        return;
                    }
                    // An existing result is updated in place, so the same object stays in both the
                    // list and the map.
                    homeApplianceDiscoveryResult = identifierToResult.get(key);
                    if (homeApplianceDiscoveryResult != null) {
                        notificationEvent = DiscoveryEvents.UPDATED_HOME_APPLIANCE;
                        LOGGER.info("HomeAppliance Discovery changed for {}", key);
                    } else {
                        // The new result goes into both collections before updateResult fills its
                        // fields outside the lock.
                        homeApplianceDiscoveryResult = new HomeApplianceDiscoveryResult();
                        notificationEvent = DiscoveryEvents.FOUND_HOME_APPLIANCE;
                        identifierToResult.put(key, homeApplianceDiscoveryResult);
                        discoveredResults.add(homeApplianceDiscoveryResult);
                        LOGGER.info("HomeAppliance Discovery initialized for {}", key);
                    }
                } else {
                    LOGGER.info("HomeAppliance Discovery Resolved but already removed found for {}", key);
                }
            }
            // This is null only when the key was not in the map, because the early returns leave
            // the method before this point.
            if (homeApplianceDiscoveryResult != null) {
                try {
                    updateResult(homeApplianceDiscoveryResult, propertiesTxt, addresses);
                    notifyListeners(notificationEvent, homeApplianceDiscoveryResult);
                } catch (NumberFormatException nfe) {
                    identifierToResult.remove(key);
                    discoveredResults.remove(homeApplianceDiscoveryResult);
                    LOGGER.debug("Error while updating HomeApplianceDiscoveryResult");
                }
            }
        }

        /**
         * Update the Result Model by updating its fields from the info available from
         * the TXT Record.
         *
         * @param result     The model to be changed.
         * @param properties Parsed TXT records.
         * @param addresses  the list of URIs for connection.
         */
        private void updateResult(HomeApplianceDiscoveryResult result, @NonNull Map<String, String> properties, List<URI> addresses) {
            String strTxtVersion = properties.get(TXT_VERSION_KEY);
            // Falls back to -1 when the key is absent, although validation already requires
            // txtvers.
            int txtvers = strTxtVersion != null ? Integer.parseInt(strTxtVersion) : -1;
            String vib = properties.get("vib");
            String strVers = properties.get("vers");
            // vers is split on hyphens, so "1.2-3.4" gives haVersion "1.2" and comVersion "3.4";
            // "1.2" gives an empty comVersion, and any part after the second is ignored.
            String[] versParts = strVers != null ? strVers.split("\\-") : new String[0];
            String haVersion = versParts.length > 0 ? versParts[0] : "";
            String comVersion = versParts.length > 1 ? versParts[1] : "";
            String type = properties.get(TYPE_KEY);
            String brand = properties.get(BRAND_KEY);
            String identifier = properties.get("id");
            String mac = properties.get("mac");
            String info = properties.get("info");
            String strSap = properties.get("sap");
            // Only a case-insensitive "true" counts; a bare sap key is stored as "true" by
            // parseTxtRecord and so counts as well, and an absent key counts as false.
            boolean sap = Boolean.parseBoolean(strSap);

            // These flags are true whenever the key is present, whatever its value, so "cfgmode=0"
            // still sets cfgmode.
            boolean cfgmode = properties.get("cfgmode") != null;
            boolean registerFlag = properties.get("register") != null;
            boolean tls = properties.get("tls") != null;
            String strRegport = properties.get("regport");
            // Defaults to 0 when absent; a non-numeric value throws NumberFormatException, which
            // serviceResolved catches.
            int regport = strRegport != null ? Integer.parseInt(strRegport) : 0;

            //update whenever the result even the same reference
            result.setTxtvers(txtvers);
            result.setVib(vib);
            result.setHaVersion(haVersion);
            result.setComVersion(comVersion);
            result.setType(type);
            result.setBrand(brand);
            result.setIdentifier(identifier);
            result.setMac(mac);
            result.setInfo(info);
            result.setSap(sap);
            result.setCfgmode(cfgmode);
            result.setRegisterFlag(registerFlag);
            result.setRegport(regport);
            result.setAddresses(addresses);
            result.setTls(tls);

            LOGGER.info("Updated HomeApplianceDiscovery Result: {}", result);

            // Runs after every field is set, because the appliance match reads the result's fields
            // and addresses.
            applyConnectionDetails(result);
        }
    };

    /**
     * Handles results pushed through CommunicationProxy after start() registers this listener;
     * they are stored under their identifier rather than under an mDNS key.
     */
    private final HomeApplianceDiscoveryResultsListener resultsListener = new HomeApplianceDiscoveryResultsListener() {

        @Override
        public void serviceAdded(@NonNull HomeApplianceDiscoveryResult homeApplianceDiscoveryResult) {
            // check if the appliance is supported -> if not don't send notification
            if (!ApplianceModuleRegistry.isSupported(MappingUtilities.getHomeApplianceGroup(homeApplianceDiscoveryResult.getType()),
                    MappingUtilities.getBrand(homeApplianceDiscoveryResult.getBrand()))) {
                // Unsupported results are logged and not stored at all.
                LOGGER.error("serviceAdded HomeApplianceDiscoveryResult not supported for type: {} and brand {}", homeApplianceDiscoveryResult.getType(), homeApplianceDiscoveryResult.getBrand());
                return;
            }
            synchronized (discoveredResults) {
                // put replaces any earlier entry with the same identifier, while the list simply
                // gains this object.
                identifierToResult.put(homeApplianceDiscoveryResult.getIdentifier(), homeApplianceDiscoveryResult);
                discoveredResults.add(homeApplianceDiscoveryResult);
            }

            LOGGER.info("HomeAppliance Discovery found for {}", homeApplianceDiscoveryResult.getIdentifier());
            applyConnectionDetails(homeApplianceDiscoveryResult);
            LOGGER.verbose("Added HomeApplianceDiscovery Result: {}", homeApplianceDiscoveryResult);

            notifyListeners(DiscoveryEvents.FOUND_HOME_APPLIANCE, homeApplianceDiscoveryResult);
        }

        @Override
        public void serviceRemoved(@NonNull HomeApplianceDiscoveryResult homeApplianceDiscoveryResult) {
            synchronized (discoveredResults) {
                // When the identifier is unknown, result is null and remove(null) returns false,
                // but the removed event below still fires with the passed object.
                final HomeApplianceDiscoveryResult result = identifierToResult.get(homeApplianceDiscoveryResult.getIdentifier());
                final boolean removedResult = discoveredResults.remove(result);
                LOGGER.info("Removed HomeApplianceDiscovery Result: {} \n\nremoved? {}", homeApplianceDiscoveryResult, removedResult);
                final HomeApplianceDiscoveryResult removed = identifierToResult.remove(homeApplianceDiscoveryResult.getIdentifier());
                LOGGER.info("Removed HomeApplianceDiscovery identifierToResultRemoved? {}", (Object) removed);
            }
            notifyListeners(DiscoveryEvents.REMOVED_HOME_APPLIANCE, homeApplianceDiscoveryResult);
        }

        @Override
        public void serviceUpdated(@NonNull HomeApplianceDiscoveryResult homeApplianceDiscoveryResult) {
            // check if the appliance is supported -> if not don't send notification
            if (!ApplianceModuleRegistry.isSupported(MappingUtilities.getHomeApplianceGroup(homeApplianceDiscoveryResult.getType()),
                    MappingUtilities.getBrand(homeApplianceDiscoveryResult.getBrand()))) {
                LOGGER.error("serviceUpdated HomeApplianceDiscoveryResult not supported for type: {} and brand {}", homeApplianceDiscoveryResult.getType(), homeApplianceDiscoveryResult.getBrand());
                return;
            }

            // An update does not touch either collection; only the passed object's connection
            // details and the event are handled.
            applyConnectionDetails(homeApplianceDiscoveryResult);

            LOGGER.info("Updated HomeApplianceDiscovery Result: {}", homeApplianceDiscoveryResult);
            notifyListeners(DiscoveryEvents.UPDATED_HOME_APPLIANCE, homeApplianceDiscoveryResult);
        }
    };

    /**
     * System services are looked up on the application context; nothing starts until start() is
     * called.
     */
    public HomeApplianceDiscovery(@NonNull Context context, @NonNull DatabaseManager appServices) {
        this.context = context;
        this.appServices = appServices;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void restart() {
        // A stop is wanted or in progress, so a restart would be undone.
        if (networkDiscoveryState == DiscoveryState.STOPPED || networkDiscoveryState == DiscoveryState.STOPPING) {
            LOGGER.info("Do not restart HomeAppliance Discovery because it should not be started");
            return;
        }
        // Any other actual state means a worker is running, and its closing reconcileState picks
        // up the wanted state.
        if (discoveryState.get() == DiscoveryState.STARTED) {
            LOGGER.info("Trigger to restart the Home Appliance Discovery");
            restartDiscoveryAsync();
        } else {
            LOGGER.info("Do not restart HomeAppliance Discovery because it is starting or already restarting");
        }
    }

    private enum DiscoveryEvents {
        FOUND_HOME_APPLIANCE,
        UPDATED_HOME_APPLIANCE,
        REMOVED_HOME_APPLIANCE
    }

    /**
     * Shared by the wanted-state field and the actual-state property.
     */
    private enum DiscoveryState {
        STOPPED,
        STOPPING,
        STARTING,
        STARTED,
        RESTARTING
    }

    /**
     * Runs on the thread from startDiscoveryAsync. The multicast lock is taken before JmDNS is
     * built, since Android Wi-Fi drops multicast packets unless such a lock is held.
     */
    private void startDiscovery() {
        try {
            LOGGER.info("Going to start jmDNS Home Appliance Discovery");
            // start multicast lock
            acquireMulticastLock();
            // The anonymous subclass only changes the text shown in log output.
            jmDNS = new JmDNSImpl(getLocalInetAddress(), "HomeApplianceDiscovery") {
                @NonNull
                @Override
                public String toString() {
                    return "HomeConnectJmDNS";
                }
            };
            // The listener is attached last, so events only begin once the instance is fully set
            // up.
            jmDNS.addServiceListener(SERVICE_TYPE, jmDNSListener);
            LOGGER.info("Home Appliance Discovery successfully started.");
            discoveryState.set(DiscoveryState.STARTED);
        } catch (Exception e) {
            // Any failure, including from the lock or the address, marks discovery STOPPED;
            // reconcileState then tries again if discovery is still wanted and the network is
            // connected.
            LOGGER.debug("Error can't start HomeAppliance Discovery, perhaps no internet connection is available: {}", e.getMessage());
            discoveryState.set(DiscoveryState.STOPPED);
        }
        // Applies any change to the wanted state made while this thread was working.
        reconcileState();
    }

    private void stopDiscovery() {
        if (jmDNS != null) {
            LOGGER.info("Going to stop jmNDS Home Appliance Discovery");
            // The listener is detached first so that no new events refill the collections while
            // they are being cleared.
            jmDNS.removeServiceListener(SERVICE_TYPE, jmDNSListener);
            jmDNS.unregisterAllServices();
            // Results are copied and cleared under the lock, then removed events fire outside it;
            // they go straight to removedEvents without the support filter in notifyListeners.
            List<HomeApplianceDiscoveryResult> copyList = ListUtils.listOf();
            synchronized (discoveredResults) {
                copyList.addAll(discoveredResults);
                discoveredResults.clear();
                identifierToResult.clear();
            }
            for (HomeApplianceDiscoveryResult h : copyList) {
                LOGGER.info("Trigger Event for HomeAppliance Discovery Removed");
                removedEvents.fireWithValue(this, h);
            }
            try {
                LOGGER.warn("Going to close JmDNS component");
                jmDNS.close();
                jmDNS = null;
                releaseMulticastLock();
                LOGGER.info("Stop of HomeAppliance Discovery successful");
                discoveryState.set(DiscoveryState.STOPPED);
            } catch (Exception e) {
                LOGGER.debug("Error closing JmDNS. Error: {}", e.getMessage());
                // On a close failure the state returns to STARTED with jmDNS still set and the
                // multicast lock still held, so reconcileState launches another stop if stopping
                // is still wanted.
                discoveryState.set(DiscoveryState.STARTED);
            }
        } else {
            LOGGER.info("HomeAppliance Discovery has already been stopped or was not initialized.");
            discoveryState.set(DiscoveryState.STOPPED);
        }
        reconcileState();
    }

    /**
     * Unsupported appliances are filtered here as a last check; events go to static sources that
     * every instance shares.
     */
    private void notifyListeners(@NonNull DiscoveryEvents events, @NonNull HomeApplianceDiscoveryResult homeApplianceDiscoveryResult) {
        // check if the appliance is supported -> if not don't send notification
        if (!ApplianceModuleRegistry.isSupported(MappingUtilities.getHomeApplianceGroup(homeApplianceDiscoveryResult.getType()),
                MappingUtilities.getBrand(homeApplianceDiscoveryResult.getBrand()))) {
            LOGGER.warn("Don't Post Notification for HomeAppliance {}, because it is not supported", homeApplianceDiscoveryResult.getIdentifier());
            return;
        }
        switch (events) {
            case FOUND_HOME_APPLIANCE:
                LOGGER.info("Trigger Event for new HomeAppliance Discovery Found: {}", homeApplianceDiscoveryResult.getIdentifier());
                foundEvents.fireWithValue(this, homeApplianceDiscoveryResult);
                break;
            case UPDATED_HOME_APPLIANCE:
                LOGGER.info("Trigger Event for HomeAppliance Discovery Updated {}", homeApplianceDiscoveryResult.getIdentifier());
                updatedEvents.fireWithValue(this, homeApplianceDiscoveryResult);
                break;
            case REMOVED_HOME_APPLIANCE:
                LOGGER.info("Trigger Event for HomeAppliance Discovery Removed {}", homeApplianceDiscoveryResult.getIdentifier());
                removedEvents.fireWithValue(this, homeApplianceDiscoveryResult);
                break;
        }
    }

    private void releaseMulticastLock() {
        // The lock object is dropped only after release, so the next acquire creates a new one; an
        // unheld lock is kept for reuse.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    /**
     * Called while the old JmDNS instance is still open but its listener is removed. It returns
     * the results of services still in the JmDNS cache, taken out of identifierToResult but left
     * in discoveredResults so that they send no removed event. The remaining map entries are
     * split: null placeholders and Bluetooth scan results stay, and all others leave both
     * collections and get a removed event.
     */
    private HashMap<String, HomeApplianceDiscoveryResult> stopForRestart() {
        //hold the existing results and remove it from current map
        HashMap<String, HomeApplianceDiscoveryResult> recentlyRemovedItems = new HashMap<>();
        // list waits up to 1000 ms for the cache to answer; the clone gives this method its own
        // array.
        ServiceInfo[] existingServiceInfoList = jmDNS.list(SERVICE_TYPE, 1000L).clone();
        LOGGER.warn("Going to stop(for restart) existingServiceInfoList {}", existingServiceInfoList.length);
        List<HomeApplianceDiscoveryResult> copyList = ListUtils.listOf();

        // move current service info to a holder to remove the item from existing identifierToResult
        synchronized (discoveredResults) {
            for (ServiceInfo serviceInfo : existingServiceInfoList) {
                if (serviceInfo == null) {
                    continue;
                }
                final HomeApplianceDiscoveryResult result = identifierToResult.remove(serviceInfo.getKey());
                if (result != null) {
                    recentlyRemovedItems.put(serviceInfo.getKey(), result);
                }
            }
            //Remove leftovers if any
            if (!identifierToResult.isEmpty()) {
                LOGGER.error("There are some leftovers from mdns scanner and current list");
                List<String> copyIdentifierToResult = ListUtils.listOf();
                for (Map.Entry<String, HomeApplianceDiscoveryResult> entry : identifierToResult.entrySet()) {
                    HomeApplianceDiscoveryResult leftover = entry.getValue();
                    // do not discard if the discovery result is based on Bluetooth Scanning
                    if (leftover == null || leftover.isBTScanResult()) {
                        continue;
                    }
                    LOGGER.info("Trigger Event(for restart) for HomeAppliance Discovery Removed");
                    discoveredResults.remove(leftover);
                    copyIdentifierToResult.add(entry.getKey());
                    copyList.add(leftover);
                }
                for (String key : copyIdentifierToResult) {
                    identifierToResult.remove(key);
                }
            }
        }
        // Fired outside the lock and without the support filter of notifyListeners.
        for (HomeApplianceDiscoveryResult h : copyList) {
            removedEvents.fireWithValue(this, h);
        }
        return recentlyRemovedItems;
    }

    /**
     * Runs against the new JmDNS instance before its listener is added. Each held result whose
     * service shows up again goes back into identifierToResult under the same key, so the next
     * resolution is reported as UPDATED rather than FOUND. For example, if keys A and B were held
     * but only A is listed now, A is restored and B is dropped with a removed event.
     */
    private void restoreServices(HashMap<String, HomeApplianceDiscoveryResult> recentlyRemovedManagedHomeApplianceList) {
        if (!recentlyRemovedManagedHomeApplianceList.isEmpty()) {
            ServiceInfo[] jmdnsServiceInfoList = jmDNS.list(SERVICE_TYPE, 1000L).clone();
            LOGGER.warn("Home Appliance Discovery successfully restarted. {}", jmdnsServiceInfoList.length);
            List<HomeApplianceDiscoveryResult> copyList = ListUtils.listOf();
            // move items from holder to current list
            synchronized (discoveredResults) {
                for (ServiceInfo serviceInfo : jmdnsServiceInfoList) {
                    //only interrested in result that has same serviceInfo/appliance
                    if (serviceInfo == null) {
                        continue;
                    }
                    // Removing from the holder means that whatever is left after the loop is the
                    // set of services that vanished.
                    final HomeApplianceDiscoveryResult result = recentlyRemovedManagedHomeApplianceList.remove(serviceInfo.getKey());
                    if (result != null) {
                        identifierToResult.put(serviceInfo.getKey(), result);
                    }
                }
                // Leftovers are only logged here; the loop below handles them.
                if (recentlyRemovedManagedHomeApplianceList.size() > 0) {
                    LOGGER.error("There are some non existing results on current list");
                }
                for (HomeApplianceDiscoveryResult h : recentlyRemovedManagedHomeApplianceList.values()) {
                    // Placeholders and Bluetooth scan results are neither removed nor announced,
                    // but they are not put back into identifierToResult either.
                    if (h == null || h.isBTScanResult()) {
                        continue;
                    }
                    LOGGER.info("Trigger Event(for restart) for HomeAppliance Discovery Removed");
                    discoveredResults.remove(h);
                    copyList.add(h);
                }
            }
            for (HomeApplianceDiscoveryResult h : copyList) {
                removedEvents.fireWithValue(this, h);
            }
        }
    }

    private void restartDiscoveryAsync() {
        // The state is set before the thread starts, so callers that check it right away see the
        // transitional state and do not launch a second worker; each call makes a new unpooled
        // thread.
        discoveryState.set(DiscoveryState.RESTARTING);
        new Thread(this::restartDiscovery).start();
    }

    private void startDiscoveryAsync() {
        discoveryState.set(DiscoveryState.STARTING);
        new Thread(this::startDiscovery).start();
    }

    private void stopDiscoveryAsync() {
        discoveryState.set(DiscoveryState.STOPPING);
        new Thread(this::stopDiscovery).start();
    }

    /**
     * Compares the wanted state with the actual one and launches at most one worker. For example,
     * if onLost arrives while a start is running, the start finishes as STARTED, then this sees
     * STOPPED versus STARTED and launches a stop. When only a transitional state differs, nothing
     * happens here and the running worker calls this again when it finishes.
     */
    private void reconcileState() {
        if (networkDiscoveryState == DiscoveryState.STARTED && discoveryState.get() != DiscoveryState.STARTED) {
            // we should try to start the Discoveries
            if (DeviceNetworkUtils.isNetworkConnected(context)) {
                startDiscoveryAsync();
            } else {
                LOGGER.info("Do not start HomeAppliance Discovery because no connection is available");
            }
        } else if (networkDiscoveryState == DiscoveryState.STOPPED && discoveryState.get() != DiscoveryState.STOPPED) {
            // we should try to stop the Discoveries
            stopDiscoveryAsync();
        } else if (networkDiscoveryState == DiscoveryState.RESTARTING) {
            // The wanted state goes back to STARTED before the restart begins, so this branch runs
            // once per address change.
            if (discoveryState.get() == DiscoveryState.STARTED) {
                networkDiscoveryState = DiscoveryState.STARTED;
                restartDiscoveryAsync();
            } else if (discoveryState.get() == DiscoveryState.STOPPED && DeviceNetworkUtils.isNetworkConnected(context)) {
                networkDiscoveryState = DiscoveryState.STARTED;
                startDiscoveryAsync();
            }
        }
    }

    public void setAccount(Account account) {
        // Only later calls to applyConnectionDetails use the new account; results already stored
        // are not matched again.
        this.account = account;
    }

    /**
     * JmDNS is not started here; once the callback is registered, onAvailable sets the wanted
     * state and starts discovery for a Wi-Fi network.
     */
    public void start() {
        LOGGER.info("startmDNS, register wifi networkCallback");

        // register network
        if (!mNetworkCallbackRegistered) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Only networks with Wi-Fi transport trigger the callback.
            NetworkRequest request = builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
            mNetworkCallbackRegistered = true;
        }

        CommunicationProxy proxy = CommunicationProxy.getInstance();
        proxy.registerConsumer(resultsListener);
    }

    /**
     * The wanted state is set to STOPPED even when no stop is launched here, so a start that is
     * still running stops itself through reconcileState.
     */
    public void stop() {
        LOGGER.info("stopmDNS, unregister wifi networkCallback");
        // unregister network
        if (mNetworkCallbackRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            mNetworkCallbackRegistered = false;
        }

        networkDiscoveryState = DiscoveryState.STOPPED;
        if (discoveryState.get() == DiscoveryState.STARTED) {
            LOGGER.info("Trigger to stop the Home Appliance Discovery");
            stopDiscoveryAsync();
        }

        CommunicationProxy proxy = CommunicationProxy.getInstance();
        proxy.deregisterConsumer(resultsListener);
    }

    /**
     * Turns Wi-Fi connectivity changes into changes of the wanted state and starts, restarts or
     * stops workers to match.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            networkDiscoveryState = DiscoveryState.STARTED;
            // The address is recorded here so that later link-property changes have something to
            // compare with.
            mCurrentInetAddress = getLocalInetAddress();
            LOGGER.warn("onAvailable {} mCurrentInetAddress: {}", network, mCurrentInetAddress);

            // For any other state, the running worker's closing reconcileState sees the new
            // STARTED target and acts on it.
            if (discoveryState.get() == DiscoveryState.STOPPED) {
                LOGGER.info("Trigger to start the Home Appliance Discovery");
                startDiscoveryAsync();
            }
        }

        @Override
        public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
            InetAddress currentInetAddress = getLocalInetAddress();
            LOGGER.warn("onLinkPropertiesChanged {} mCurrentInetAddress: {} currentInetAddress: {} linkProperties: {}", network, mCurrentInetAddress, currentInetAddress, linkProperties);
            // An address that could not be built, or one equal to the last seen, is ignored;
            // link-property changes that keep the same IP never restart discovery.
            if (currentInetAddress == null || currentInetAddress.equals(mCurrentInetAddress)) {
                return;
            }

            // A restart is only considered when discovery is wanted and either running or on its
            // way up.
            if (networkDiscoveryState == DiscoveryState.STARTED
                && (discoveryState.get() == DiscoveryState.STARTED
                || discoveryState.get() == DiscoveryState.STARTING
                || discoveryState.get() == DiscoveryState.RESTARTING)) {
                // When JmDNS is still STARTING or RESTARTING, no restart is launched here; that
                // worker's reconcileState sees RESTARTING and restarts with the new address.
                networkDiscoveryState = DiscoveryState.RESTARTING;
                // The stored address only moves forward here, so a change ignored under the
                // conditions above is still detected on the next callback.
                mCurrentInetAddress = currentInetAddress;

                LOGGER.info("Try to restart HomeAppliance Discovery because of Network Connection change");
                if (discoveryState.get() == DiscoveryState.STARTED) {
                    restartDiscoveryAsync();
                }
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            LOGGER.warn("onLost {}", network);

            // If a worker is running, its closing reconcileState sees STOPPED and launches the
            // stop.
            networkDiscoveryState = DiscoveryState.STOPPED;
            if (discoveryState.get() == DiscoveryState.STARTED) {
                LOGGER.info("Trigger to stop the Home Appliance Discovery");
                stopDiscoveryAsync();
            }
        }

        @Override
        public void onUnavailable() {
            LOGGER.info("onUnavailable");
        }
    };

    @NonNull
    public static Observable<Event2<HomeApplianceDiscoveryResult>> observeResults() {
        // Merges found and updated events only, so subscribers never get removals; the final
        // asObservable hides the type of the merged stream.
        return Observable.merge(foundEvents.asObservable(), updatedEvents.asObservable()).asObservable();
    }

    /**
     * Filters all discovered HomeAppliances which could be added to a user's account.
     * This means, which are not account yet or are in the process of the registration.
     *
     * @return Filtered list of results.
     */
    public List<HomeApplianceDiscoveryResult> getRegisterableResults(@NonNull Account account) {
        // Keeps the unpaired results whose register flag is set, which for mDNS results means the
        // TXT record had a register key.
        return ListUtils.filterToList(getUnpairedResults(account), HomeApplianceDiscoveryResult::isRegisterFlag);
    }

    public List<HomeApplianceDiscoveryResult> getResultsForAccount(@NonNull Account account) {
        // Filters a snapshot, keeping results that match an appliance of the given account.
        return ListUtils.filterToList(ListUtils.cloneToList(getDiscoveredResults()), d -> ApplianceDiscovery.findApplianceByDiscovery(d, account) != null);
    }

    /**
     * Returns all discovered HomeAppliances.
     *
     * @return the unfiltered list of HomeAppliances.
     */
    @NonNull
    public List<HomeApplianceDiscoveryResult> getDiscoveredResults() {
        synchronized (discoveredResults) {
            // The copy is made under the lock, so callers can iterate it without holding the lock.
            return ListUtils.cloneToList(discoveredResults);
        }
    }

    @NonNull
    public List<HomeApplianceDiscoveryResult> getUnpairedResults(@NonNull Account account) {
        // Keeps non-null results that have a type and match no appliance of the account.
        return ListUtils.filterToList(ListUtils.cloneToList(getDiscoveredResults()), d -> (d != null && d.getType() != null && ApplianceDiscovery.findApplianceByDiscovery(d, account) == null));
    }

    /**
     * Parse a TXTRecord into a key/value map according to RFC 6763.
     * Each entry is {@code <Length byte> <key>[=<value>]}.
     *
     * @param txtRecordBytes TXTRecord of DNS-SD
     * @return parsed properties
     */
    @Nullable
    private synchronized Map<String, String> parseTxtRecord(@Nullable byte[] txtRecordBytes) {
        // Synchronizes on this instance, which is a different lock from discoveredResults;
        // serviceResolved calls it while holding that one.
        if (txtRecordBytes == null || txtRecordBytes.length <= 0) {
            return null;
        }

        Map<String, String> result = new HashMap<>();
        try {
            int readPos = 0;
            while (readPos < txtRecordBytes.length) {
                // Masking gives an unsigned length from 0 to 255.
                int keyValuePairLen = txtRecordBytes[readPos++] & 0x00FF;
                // A zero length or one that runs past the end empties the map rather than
                // returning null; for example, a 4-byte record starting with length 5 gives 5 + 1
                // = 6 > 4 and an empty result.
                if (keyValuePairLen == 0 || keyValuePairLen + readPos > txtRecordBytes.length) {
                    // field length mismatch
                    result.clear();
                    return result;
                }
                int i = 0;
                // Stops at the first '=', so a key cannot contain '=' but a value can.
                for (; i < keyValuePairLen; ++i) {
                    if (txtRecordBytes[readPos + i] == '=') {
                        break;
                    }
                }
                String key = new String(txtRecordBytes, readPos, i, StandardCharsets.UTF_8);
                // An entry without '=' is stored with the value "true", as with a bare tls key;
                // "key=" stores an empty string.
                if (i == keyValuePairLen) {
                    result.put(key, "true");
                } else {
                    // For the 9-byte entry txtvers=2, i is 7, so the value starts 8 bytes into the
                    // entry with length 9 - 7 - 1 = 1.
                    result.put(key, new String(txtRecordBytes, readPos + i + 1, keyValuePairLen - i - 1, StandardCharsets.UTF_8));
                }
                // A later duplicate key overwrites an earlier one.
                readPos += keyValuePairLen;
            }
        } catch (Exception e) {
            // In case of an exception clear all the parsed values, to avoid providing false information
            result.clear();
            LOGGER.debug("Could not parse TXT properties from mDNS TXT record: {}", e.getMessage());
        }
        return result;
    }

    /**
     * Checks in order: the TXT version, the presence of every required key, then module support
     * for the type and brand.
     */
    private boolean isValidTxtRecord(@Nullable Map<String, String> keyValuePairs) {
        if (keyValuePairs == null) {
            return false;
        }

        String txtVersionStr = keyValuePairs.get(TXT_VERSION_KEY);
        if (null == txtVersionStr) {
            return false;
        }

        int txtVersion = Integer.parseInt(txtVersionStr);

        if (txtVersion != TXT_VERSION) {
            LOGGER.debug("txtvers: {} not supported", txtVersion);
            return false;
        }

        //check all necessary keys are there
        for (String k : REQUIRED_KEYS) {
            if (!keyValuePairs.keySet().contains(k)) {
                LOGGER.debug("TXTRecord not supported the required Key: {} is missing", k);
                return false;
            }
        }

        // check if supported
        String type = keyValuePairs.get(TYPE_KEY);
        String brand = keyValuePairs.get(BRAND_KEY);
        // Appliances whose group and brand no registered module supports are dropped before any
        // result is created.
        if (type == null || brand == null || !ApplianceModuleRegistry.isSupported(MappingUtilities.getHomeApplianceGroup(type), MappingUtilities.getBrand(brand))) {
            LOGGER.error("TXTRecord not supported for type: {} and brand {}", type, brand);
            return false;
        }

        return true;
    }

    /**
     * Convert the raw IPv4 and IPv6 addresses provided by the JmDNS library into URIs.
     *
     * @param ipv4Addresses the raw IPv4 addresses.
     * @param ipv6Addresses the raw IPv6 addresses.
     * @param port          the port for the communication.
     * @return the list of URIs for connection.
     */
    private List<URI> toUris(Inet4Address[] ipv4Addresses, Inet6Address[] ipv6Addresses, int port) {
        final List<URI> result = new ArrayList<>();
        try {
            // add IPv6 addresses before IPv4 addresses
            for (Inet6Address address : ipv6Addresses) {
                if (!ApplianceDiscovery.isLinkLocal(address)) {
                    // IPv6 hosts go in brackets, as URI syntax needs, so the port separator stays
                    // clear of the colons in the address.
                    result.add(new URI("hcp://[" + address.getHostAddress() + "]:" + port));
                }
            }
            for (Inet4Address address : ipv4Addresses) {
                if (!ApplianceDiscovery.isLinkLocal(address)) {
                    result.add(new URI("hcp://" + address.getHostAddress() + ":" + port));
                }
            }
        } catch (URISyntaxException e) {
            LOGGER.debug("Failed to create the address list for a HomeApplianceDiscovery: {}", e.getMessage());
        }
        return result;
    }


    /**
     * Finds the stored appliance of the current account that matches the result, writes the first
     * URI as its web URL and the current Wi-Fi SSID into its vib URL field, and saves it through
     * the DAO; with no match or no addresses nothing is written.
     */
    private void applyConnectionDetails(HomeApplianceDiscoveryResult discoveryResult) {
        HomeApplianceData homeApplianceData = ApplianceDiscovery.findApplianceByDiscovery(discoveryResult, this.account);
        List<URI> discoveredAddresses = discoveryResult.getAddresses();
        if (homeApplianceData != null && discoveredAddresses != null && !discoveredAddresses.isEmpty()) {
            LOGGER.verbose("Setting connection address for HomeAppliance '{}' to '{}'", homeApplianceData.getProductTypeName(), discoveryResult.getAddresses().get(0));
            homeApplianceData.setWebUrl(discoveryResult.getAddresses().get(0).toString());
            String ssid = DeviceNetworkUtils.currentWifiSsid(context);
            LOGGER.info("Setting SSID for HomeAppliance '{}' to '{}'", homeApplianceData.getProductTypeName(), ssid);
            homeApplianceData.setVibUrl(ssid);
            appServices.getDaoSession().getHomeApplianceDataDao().update(homeApplianceData);
        }
    }

    private void acquireMulticastLock() {
        if (multicastLock == null) {
            multicastLock = wifiManager.createMulticastLock("mylockthereturn");
            // Without reference counting, a single release frees the lock however many times it
            // was acquired.
            multicastLock.setReferenceCounted(false);
        }
        if (!multicastLock.isHeld()) {
            multicastLock.acquire();
        }
    }

    @Nullable
    private InetAddress getLocalInetAddress() {
        // Android gives the IPv4 address as a little-endian int, whose lowest byte is the first
        // octet; for example, 0x04030201 gives the bytes 1, 2, 3, 4 and the address 1.2.3.4.
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        // the address int is little-endian, the byte array has to be big-endian
        byte[] ipByteArray = new byte[]{
            (byte) (ipAddress & 0xff),
            (byte) ((ipAddress >> 8) & 0xff),
            (byte) ((ipAddress >> 16) & 0xff),
            (byte) ((ipAddress >> 24) & 0xff)};

        try {
            // A 4-byte array yields an Inet4Address without any DNS lookup.
            return InetAddress.getByAddress(ipByteArray);
        } catch (UnknownHostException ex) {
            LOGGER.debug("Could not get local address");
            return null;
        }
    }

    /**
     * Runs on the thread from restartDiscoveryAsync and keeps the multicast lock held throughout.
     * stopForRestart needs the old instance still open to list its cache, and restoreServices
     * needs the new instance before its listener is attached.
     */
    private void restartDiscovery() {
        HashMap<String, HomeApplianceDiscoveryResult> recentlyRemovedManagedHomeApplianceList = new HashMap<>();
        //Close the running JmDNS instance
        if (jmDNS != null) {
            LOGGER.info("Going to stop(for restart) jmNDS Home Appliance Discovery");
            jmDNS.removeServiceListener(SERVICE_TYPE, jmDNSListener);
            // The listener was removed just before, so no events change the collections while they
            // are being snapshotted.
            recentlyRemovedManagedHomeApplianceList = stopForRestart();
            jmDNS.unregisterAllServices();
            try {
                LOGGER.warn("Going to close(for restart) JmDNS component");
                jmDNS.close();
                jmDNS = null;
                LOGGER.info("Stop(for restart) of HomeAppliance Discovery successful");
            } catch (Exception e) {
                LOGGER.debug("Error closing JmDNS. Error: {}", e.getMessage());
                // If the close fails, the old instance is kept, now without its listener, and the
                // state is marked STARTED so that reconcileState can decide what comes next.
                discoveryState.set(DiscoveryState.STARTED);
                reconcileState();
                return;
            }
        }

        //Now restart
        LOGGER.info("Going to start(for restart) jmDNS Home Appliance Discovery");
        try {
            jmDNS = new JmDNSImpl(getLocalInetAddress(), "HomeApplianceDiscovery") {
                @NonNull
                @Override
                public String toString() {
                    return "HomeConnectJmDNS";
                }
            };
            // Restoring before addServiceListener lets the first resolutions on the new instance
            // find the restored keys and report updates instead of new finds.
            restoreServices(recentlyRemovedManagedHomeApplianceList);
            jmDNS.addServiceListener(SERVICE_TYPE, jmDNSListener);
            LOGGER.info("Home Appliance Discovery successfully restarted.");
            discoveryState.set(DiscoveryState.STARTED);
        } catch (Exception e) {
            LOGGER.debug("Error can't restart HomeAppliance Discovery, perhaps no internet connection is available: {}", e.getMessage());
            // After a failure the held results are not restored; reconcileState starts again if
            // discovery is still wanted and the network is connected.
            discoveryState.set(DiscoveryState.STOPPED);
        }
        reconcileState();
    }
}
