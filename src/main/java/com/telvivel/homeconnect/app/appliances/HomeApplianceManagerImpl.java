/*
 * Manages the home appliances the app talks to. It creates HomeAppliance instances from account
 * data and cached DDF and FMF files, gives each registered one a connection session and a
 * module-registry entry, and shuts them down on removal or stop. start binds the manager to an
 * account, the communication proxy and several event streams. Each change of the account's
 * appliance list runs syncAppliances, which removes, downloads and re-adds appliances and then
 * fires completionSubject. As the proxy's listener, it supplies the auth token and maps resource
 * changes to REST refreshes.
 */
package com.telvivel.homeconnect.app.appliances;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.AppForegroundState;
import com.telvivel.homeconnect.app.CancellableTask;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.network.NetworkMonitor;
import com.telvivel.homeconnect.app.event_bus.ApplianceDaoEvent;
import com.telvivel.homeconnect.app.event_bus.LoadingIndicatorEvent;
import com.telvivel.homeconnect.app.event_bus.MessageEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.PushConfiguration;
import com.telvivel.homeconnect.app.model.dao.PushKeyCategoryEntity;
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications.PushNotificationSettings;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.specification.HubBackend;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ErrorUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.extensions.UriKt;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import com.telvivel.homeconnect.hcpservice.CommunicationProxyListener;
import com.telvivel.homeconnect.hcpservice.ConnectionContext;
import com.telvivel.homeconnect.hcpservice.ConnectionState;
import com.telvivel.homeconnect.hcpservice.EndDeviceContext;
import com.telvivel.homeconnect.hcpservice.HCAHub;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceConfiguration;
import com.telvivel.homeconnect.hcpservice.HomeApplianceContext;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.HomeApplianceFactory;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.MappingUtilities;
import com.telvivel.homeconnect.hcpservice.ProductBrand;
import com.telvivel.homeconnect.hcpservice.ProxyError;
import com.telvivel.homeconnect.hcpservice.Scenario;
import com.telvivel.homeconnect.hcpservice.ServiceState;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

import ma.bindings.event.Event2;
import ma.bindings.event.EventSource;
import ma.bindings.widget.CommandBinder;

import net.openid.appauth.AuthState;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Deferred;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * Three maps hold instances. pairingAppliances holds soft-access-point and Bluetooth pairing
 * instances, keyed by discovery identifier. temporaryAppliances holds instances made but not yet
 * registered, and appliances holds registered ones; both are keyed by product type name. Each
 * registered identifier also has an entry in sessions, applianceData and applianceVersions.
 * Registration, removal and sync are synchronized on this, lock guards started, and sessions uses
 * its own monitor.
 */
public class HomeApplianceManagerImpl implements HomeApplianceManager, CommunicationProxyListener {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(HomeApplianceManagerImpl.class);

    /**
     * The query parameter name under which the Android id is appended to every HCA address given
     * to the proxy.
     */
    private static final String OBJECT_ID_KEY = "objectid";

    private final ApplianceModuleRegistry applianceRegistry;

    /**
     * Holds the subscriptions bound in start and the shutdown observers of stop; unbindAll drops
     * them.
     */
    private final CommandBinder subscriptions = new LoggingBinder();
    private final Context context;
    private final ResourceHelper errorContext;
    private final EventBus eventBus;
    private final DatabaseManager appContext;
    private final SecureKeyValueStore secureStore;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private final RestClient restClient;
    private final FeatureToggleProvider applianceConnectionService;
    private final FileManager fileManager;
    private final HubBackendProvider hubProvider;
    /**
     * Guards started and the start and stop transitions. onConnectionReady takes sessions while
     * holding it, so code should not take them in the reverse order.
     */
    private final Object lock = new Object();
    private boolean started = false;

    /**
     * Both sources are static, so their listeners are shared by every manager instance.
     */
    @NonNull
    private static final EventSource<Error> errorSubject = EventSource.create();
    @NonNull
    private static final EventSource<Void> completionSubject = EventSource.create();

    private final HashMap<String, HomeAppliance> appliances = new HashMap<>();
    private final HashMap<String, HomeAppliance> pairingAppliances = new HashMap<>();
    private final HashMap<String, HomeAppliance> temporaryAppliances = new HashMap<>();
    private final HashMap<String, HomeApplianceData> applianceData = new HashMap<>();
    private final Map<String, HomeApplianceConnectionManager> sessions = new HashMap<>();
    private final List<HomeAppliance> removedAppliances = new ArrayList<>();

    private Account account;
    private boolean persistentHcaConnection = true;
    private final CommunicationProxy communicationProxy = CommunicationProxy.getInstance();
    /**
     * A single worker thread with an unbounded queue, shared by every appliance created here, so
     * their tasks run one after another. The 1-second keep-alive never applies, because the core
     * and maximum sizes are both 1.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    @Nullable
    private HomeApplianceDiscovery homeApplianceDiscovery;
    private final HashMap<String, Integer[]> applianceVersions = new HashMap<>();
    /**
     * True from a disablePersistentConnection that switched persistence off until the next
     * restore.
     */
    private boolean persistentHcaChanged = false;

    @NonNull
    private final AppSettings appSettings;

    public HomeApplianceManagerImpl(FileManager fileManager,
                                 ApplianceModuleRegistry applianceRegistry,
                                 HubBackendProvider hubProvider,
                                 RestClient restClient,
                                 Context context,
                                 FeatureToggleProvider applianceConnectionService,
                                 ResourceHelper errorContext,
                                 EventBus eventBus,
                                 DatabaseManager appContext,
                                 SecureKeyValueStore secureStore,
                                 @NonNull AppSettings appSettings,
                                 ConnectivityManager connectivityManager,
                                 WifiManager wifiManager) {
        this.fileManager = fileManager;
        this.applianceRegistry = applianceRegistry;
        this.hubProvider = hubProvider;
        this.restClient = restClient;
        this.context = context;
        this.applianceConnectionService = applianceConnectionService;
        this.errorContext = errorContext;
        this.eventBus = eventBus;
        this.appContext = appContext;
        this.secureStore = secureStore;
        this.appSettings = appSettings;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    /**
     * Stops every session. With combinedBackend, the proxy's persistent appliance connection is
     * switched off as well.
     */
    private void onLogout(boolean combinedBackend, Event2 e) {
        disablePersistentConnection();
        synchronized (sessions) {
            if (combinedBackend) {
                CommunicationProxy.getInstance().setPersistentApplianceConnection(false);
            }
            for (HomeApplianceConnectionManager session : sessions.values()) {
                session.stop();
            }
        }
    }

    private void onRestClientStateChanged(Boolean restClientRunningState) {
        // Checks started before and after taking the lock, so the common case skips locking while
        // a concurrent stop() still wins.
        if (started && Boolean.TRUE.equals(restClientRunningState)) {
            synchronized (lock) {
                if (started) {
                    restorePersistentConnection();
                }
            }
        }
    }

    /**
     * The event's value is not inspected, so every foreground event starts all sessions while the
     * manager is started.
     */
    private void onConnectionReady(boolean combinedBackend, Event2 e) {
        synchronized (lock) {
            if (started) {
                if (combinedBackend) {
                    CommunicationProxy.getInstance().setPersistentApplianceConnection(true);
                }
                synchronized (sessions) {
                    for (HomeApplianceConnectionManager session : sessions.values()) {
                        session.start();
                    }
                }
            }
        }
    }

    //////////////////////////////////////////
    ///// HomeApplianceManager
    //////////////////////////////////////////

    @NotNull
    @Override
    public EventSource<Void> getCompletionSubject() { return completionSubject; }

    @NotNull
    @Override
    public EventSource<Error> getErrorSubject() { return errorSubject; }

    @Override
    public void onApplianceUpdateRequested(HomeApplianceData applianceData) {
        // Only a successful download leads on: the appliance is shut down and re-added from the
        // saved files. A failed download changes nothing.
        downloadDdfFiles(applianceData).done(ddfFmfFileContents ->
                onFilesUpdated(applianceData, ddfFmfFileContents)
        );
    }

    private void onFilesUpdated(HomeApplianceData applianceData, List<byte[]> ddfFmfFileContents) {
        observeApplianceState(applianceData);
    }

    @Nullable
    @Override
    public HomeAppliance getOrCreateAppliance(HomeApplianceData applianceData, Scenario scenario, Integer applianceInterfaceVersion, String ddf, String fmf) {
        /* Make sure to create only one home appliance with the same identifier */
        HomeAppliance homeAppliance = null;
        // Temporary appliances are looked up before registered ones; both maps are keyed by the
        // product type name.
        if (this.temporaryAppliances.containsKey(applianceData.getProductTypeName())) {
            homeAppliance = this.temporaryAppliances.get(applianceData.getProductTypeName());
        } else if (appliances.containsKey(applianceData.getProductTypeName())) {
            homeAppliance = appliances.get(applianceData.getProductTypeName());
        }

        /* In case the scenario-type does not match, this is not the same facade-object!
        i.e. someone created an HA in Scenario=BluetoothPairing and now asks for Scenario=RemoteOperation */
        if (homeAppliance != null) {
            // Returns the existing instance only for the same scenario; a mismatch returns null
            // and creates nothing.
            if (homeAppliance.getHomeApplianceConfiguration().getHomeApplianceContext().getScenario() == scenario) {
                LOG.error("HA Facade with identifier {} already exist in HomeApplianceManager, returning existing instance. ", applianceData.getProductTypeName());
                return homeAppliance;
            } else {
                LOG.debug("HA Facade with identifier {} already exist in HomeApplianceManager with different scenario, returning NULL ", applianceData.getProductTypeName());
                return null;
            }
        }

        // Returns null when no controller module exists for the group. The AES key and IV come
        // from the secure store, and the demo flag is passed as the TLS flag.
        final HomeAppliance newHomeAppliance = createHomeAppliance(
                applianceData.getProductTypeName(),
                applianceData.getHomeApplianceGroup(),
                scenario,
                applianceInterfaceVersion,
                ddf,
                fmf,
                applianceData.getWebUri(),
                applianceData.loadAesKey(secureStore),
                applianceData.loadAesIv(secureStore),
                applianceData.isDemoFlag());


        if (newHomeAppliance != null) {
            // Kept as temporary until registerAppliance moves it into the appliances map.
            temporaryAppliances.put(applianceData.getProductTypeName(), newHomeAppliance);
        }

        return newHomeAppliance;
    }

    @Override
    public synchronized void reloadAppliance(@NonNull HomeApplianceData reloadApplianceData) {
        final String reloadIdentifier = reloadApplianceData.getProductTypeName();

        // For an appliance on the account but not yet registered, waits for its pending pairing or
        // temporary instance to shut down, downloads its files, then adds it. removeSapAppliance
        // at the end triggers that shutdown.
        if (appliances.get(reloadIdentifier) == null) {
            // Uses the account set by start; after stop it is null.
            for (HomeApplianceData applianceData : account.getHomeAppliances()) {
                if (!applianceData.getProductTypeName().equals(reloadIdentifier)) continue;
                LOG.warn("Not Added Appliance {} found on Account", reloadIdentifier);
                HomeAppliance homeAppliance;
                // A pairing instance takes precedence over a temporary one with the same
                // identifier.
                if (pairingAppliances.containsKey(reloadIdentifier)) {
                    homeAppliance = pairingAppliances.get(reloadIdentifier);
                } else {
                    homeAppliance = temporaryAppliances.get(reloadIdentifier);
                }
                if (homeAppliance != null) {
                    LOG.verbose("Pending Pairing Appliance {} found, wait for it to be shutdown", reloadIdentifier);
                    // Only observed when such an instance exists; otherwise nothing re-adds the
                    // appliance here.
                    homeAppliance.serviceState().observe().subscribe(serviceState ->
                            onPairingApplianceShutdown(reloadIdentifier, applianceData, serviceState)
                    );
                }
                // Only the first account entry with this identifier is handled.
                break;
            }
        } else {
            LOG.verbose("closeReloadCeHomeAppliance Appliance {} already added", reloadIdentifier);
        }
        // Runs in every case, after the observer above is attached, so the shutdown it triggers
        // reaches that observer.
        removeSapAppliance(reloadIdentifier);
    }

    private void onPairingApplianceShutdown(String reloadIdentifier, HomeApplianceData applianceData, ServiceState serviceState) {
        // Other states are ignored; only SHUTDOWN leads to the download and the re-add.
        if (serviceState != ServiceState.SHUTDOWN) {
            return;
        }

        LOG.verbose("closeReloadCeHomeAppliance Pairing Appliance {} was shutdown", reloadIdentifier);
        downloadDdfFiles(applianceData).always((promiseState, files, error) ->
                onDdfDownloadFinished(applianceData, reloadIdentifier, promiseState, files, error));
    }


    /**
     * The appliance is added even when the download was rejected, using whatever files are already
     * cached.
     */
    private void onDdfDownloadFinished(HomeApplianceData applianceData, String reloadIdentifier, Promise.State promiseState, List<byte[]> files, Error error) {
        if (promiseState == Promise.State.REJECTED) {
            LOG.debug("Failed to Download DDF/FMF-files for HomeAppliance: '{}' - Error: {}", applianceData, error);
        }
        LOG.info("Pairing Appliance {} DDF/FMF downloaded", reloadIdentifier);
        addAppliance(applianceData);
    }

    public void refreshAppliance(HomeApplianceData applianceData) {
        // Only asks the REST client to register the appliance; no local map or session changes
        // here.
        restClient.registerAppliance(applianceData);
    }

    /**
     * Deregisters the appliance on the server.
     */
    @Override
    public void deleteAppliance(HomeApplianceData applianceData) {
        // Nothing local is removed here; maps and sessions are untouched.
        restClient.removeRegistration(applianceData);
    }

    @Override
    public void pauseSession(String brandApplianceId) {
        // Does nothing when no session exists for the identifier.
        HomeApplianceConnectionManager homeApplianceConnectionManager = sessions.get(brandApplianceId);
        if (homeApplianceConnectionManager != null) {
            homeApplianceConnectionManager.pause();
        }
    }

    @Override
    public void updateBluetoothId(@NonNull HomeApplianceDiscoveryResult oldResult, @NonNull HomeApplianceDiscoveryResult newResult) {
        // Moves a pairing instance to the new Bluetooth identifier. When nothing is stored under
        // the old key, nothing is stored under the new one either.
        HomeAppliance appliance = pairingAppliances.remove(oldResult.getIdentifier());
        LOG.verbose("updateBTHomeApplianceId oldResult id: {} is in Map?{} newResult id: {}", oldResult.getIdentifier(), appliance != null, newResult.getIdentifier());
        if (appliance != null) {
            pairingAppliances.put(newResult.getIdentifier(), appliance);
        }
    }

    @Override
    public void suspendSession(String brandApplianceId) {
        HomeApplianceConnectionManager homeApplianceConnectionManager = sessions.get(brandApplianceId);
        if (homeApplianceConnectionManager != null) {
            // Calls resume() on the session despite the method name.
            homeApplianceConnectionManager.resume();
        }
    }

    @Override
    public Promise<Void, Void, Void> stop() {
        Deferred<Void, Void, Void> result = new DeferredObject<>();
        synchronized (lock) {
            if (started) {
                started = false;
                // Drops start's subscriptions before the shutdown observers below are tracked, so
                // only those observers remain bound until onApplianceShutdownForStop unbinds them.
                subscriptions.unbindAll();
                // Switches persistent HCA off while remembering the proxy's previous flag.
                disablePersistentConnection();
                // After this, proxy callbacks such as getAuthToken, resourceChanged and
                // closeReported no longer reach this manager.
                communicationProxy.removeListener(this);
                removedAppliances.clear();
                // Snapshots the live appliances before removeAllAppliances clears the maps; the
                // returned promise resolves once every one of them has reported SHUTDOWN.
                removedAppliances.addAll(appliances.values());
                if (!removedAppliances.isEmpty()) {
                    for (HomeAppliance appliance : appliances.values()) {
                        // Tracked on subscriptions, which are unbound once the last appliance
                        // shuts down and the manager is still stopped.
                        subscriptions.track(appliance.serviceState().observe(), serviceState ->
                                onApplianceShutdownForStop(appliance, result, serviceState)
                        );
                    }
                } else {
                    result.resolve(null);
                }
                // Shuts every registered and temporary appliance down, which drives the observers
                // above toward SHUTDOWN. Pairing appliances are left as they are.
                removeAllAppliances();
                // From here on getAuthToken returns null, and reloadAppliance has no account to
                // read.
                account = null;
            }
        }
        return result.promise();
    }

    @CheckResult
    @Override
    public synchronized boolean registerAppliance(@NonNull HomeApplianceData applianceData, @NonNull HomeAppliance appliance) {
        boolean result = false;
        if (started) {
            String identifier = applianceData.getProductTypeName();
            // An identifier is registered at most once; a second call returns false and leaves the
            // given appliance unused.
            if (!this.applianceData.containsKey(identifier)) {
                LOG.info("Adding HomeAppliance {} to HomeApplianceManager", applianceData.getProductTypeName());

                // Each registered appliance gets its own connection manager, built from the
                // current discovery, account and network managers and started right away.
                HomeApplianceConnectionManager session = new HomeApplianceConnectionManager(homeApplianceDiscovery, context, appContext, account, appliance, applianceData, connectivityManager, wifiManager);
                session.start();

                // Moves the instance out of temporaryAppliances, so getOrCreateAppliance and
                // isKnown now find it under appliances.
                temporaryAppliances.remove(identifier);
                appliances.put(identifier, appliance);
                this.applianceData.put(identifier, applianceData);
                synchronized (sessions) {
                    sessions.put(identifier, session);
                }
                // Stores version and revision as [version, revision], which syncAppliances
                // compares against to decide whether to download again.
                applianceVersions.put(identifier, new Integer[] { applianceData.getDdfVersion(), applianceData.getDdfRevision() });

                // Announces the new appliance to the module registry and, through a MessageEvent,
                // to event bus subscribers.
                applianceRegistry.addAppliance(appliance, applianceData);

                eventBus.post(new MessageEvent(applianceData));

                // The push category cache is only refreshed when a module exists for this
                // identifier.
                if (applianceRegistry.getModuleByHaIdentifier(identifier) != null) {
                    refreshApplianceCache(applianceData);
                }
                result = true;
            }
        } else {
            LOG.error("Won't add home appliance because the HomeApplianceManager is not started. Probably it was stopped due to logout or stopping of demo mode.");
        }
        return result;
    }

    @Override
    public Promise<HomeAppliance, Error, Void> createSapAppliance(@NonNull HomeApplianceDiscoveryResult applianceMdnsDiscoveryResult) {
        Deferred<HomeAppliance, Error, Void> deferred = new DeferredObject<>();
        final String identifier = applianceMdnsDiscoveryResult.getIdentifier();
        // Adds the current time in milliseconds to the mDNS identifier, so each new
        // soft-access-point appliance gets a distinct object id; the pairing map itself stays
        // keyed by the plain identifier.
        final String stableIdentifier = identifier + String.valueOf(Calendar.getInstance().getTimeInMillis());
        final HomeApplianceGroup group = HomeApplianceGroup.getGroup(MappingUtilities.getHomeApplianceGroup(applianceMdnsDiscoveryResult.getType()).getValue());
        List<URI> applianceUris = applianceMdnsDiscoveryResult.getAddresses();
        if (ListUtils.isNullOrEmpty(applianceUris)) {
            LOG.debug("The MDNS discovery result {} does not provide addresses.", applianceMdnsDiscoveryResult);
            // Rejected without creating or touching any pairing instance.
            return deferred.reject(Error.of(InternalErrorCode.PAIRING_NO_LOCAL_ADDRESS_IN_DISCOVERY, errorContext));
        }

        // Only the first advertised address is used; its port is passed on as the appliance
        // interface version.
        URI applianceUri = applianceUris.get(0);

        final int applianceInterfaceVersion = applianceUri.getPort();
        final boolean tls = applianceMdnsDiscoveryResult.isTls();

        HomeAppliance homeAppliance = pairingAppliances.get(identifier);

        // Reuses an instance that is still in SOFT_ACCESS_POINT; an instance in any other state is
        // shut down first and replaced only after it reports SHUTDOWN, so two instances never
        // coexist under one key.
        if (homeAppliance != null && homeAppliance.serviceState().get().equals(ServiceState.SOFT_ACCESS_POINT)) {
            LOG.verbose("SAPHomeAppliance already created. Returning this instance.");
            deferred.resolve(homeAppliance);
        }
        else {
            if (homeAppliance == null) {
                LOG.verbose("No SAPHomeAppliance found. Creating new instance.");
                HomeAppliance newHomeAppliance = createHomeAppliance(stableIdentifier, group, Scenario.SOFT_ACCESS_POINT, applianceInterfaceVersion, null, null, applianceUri, null, null, tls);
                pairingAppliances.put(identifier, newHomeAppliance);
                deferred.resolve(newHomeAppliance);
            }
            else {
                LOG.verbose("SAPHomeAppliance already created but not in state SOFT_ACCESS_POINT. Shutting this instance down an creating a new one.");
                homeAppliance.shutdown();
                homeAppliance.serviceState().observe().subscribe(serviceState -> {
                    if (serviceState == ServiceState.SHUTDOWN) {
                        LOG.verbose("SAPHomeAppliance successfully shut down, creating new instance.");
                        HomeAppliance newHomeAppliance = createHomeAppliance(stableIdentifier, group, Scenario.SOFT_ACCESS_POINT, applianceInterfaceVersion, null, null, applianceUri, null, null, tls);
                        pairingAppliances.put(identifier, newHomeAppliance);
                        deferred.resolve(newHomeAppliance);
                    }
                });
            }
        }

        return deferred;
    }

    @Override
    public Promise<HomeAppliance, Void, Void> createBluetoothAppliance(HomeApplianceDiscoveryResult bluetoothDiscoveryResult) {
        Deferred<HomeAppliance, Void, Void> deferred = new DeferredObject<>();

        HomeAppliance homeAppliance = pairingAppliances.get(bluetoothDiscoveryResult.getIdentifier());

        // Same reuse and replace rule as createSapAppliance, keyed by the Bluetooth identifier and
        // checked against BLUETOOTH_PAIRING.
        if (homeAppliance != null && homeAppliance.serviceState().get().equals(ServiceState.BLUETOOTH_PAIRING)) {
            LOG.verbose("BTHomeAppliance already created. Returning this instance.");
            deferred.resolve(homeAppliance);
        }
        else {
            if (homeAppliance == null) {
                LOG.verbose("No BTHomeAppliance found. Creating new instance.");
                // Bluetooth pairing has no URI, keys or interface version, so 0 and nulls are
                // passed.
                HomeAppliance newHomeAppliance = createHomeAppliance(bluetoothDiscoveryResult.getIdentifier(), MappingUtilities.getHomeApplianceGroup(bluetoothDiscoveryResult.getType()), Scenario.BLUETOOTH_PAIRING, 0, null, null, null, null, null, bluetoothDiscoveryResult.isTls());
                pairingAppliances.put(bluetoothDiscoveryResult.getIdentifier(), newHomeAppliance);
                deferred.resolve(newHomeAppliance);
            }
            else {
                LOG.verbose("BTHomeAppliance already created but not in state BLUETOOTH_PAIRING. Shutting this instance down an creating a new one.");
                homeAppliance.shutdown();
                homeAppliance.serviceState().observe().subscribe(serviceState -> {
                    if (serviceState == ServiceState.SHUTDOWN) {
                        LOG.verbose("BTHomeAppliance successfully shut down, creating new instance.");
                        HomeAppliance newHomeAppliance = createHomeAppliance(bluetoothDiscoveryResult.getIdentifier(), MappingUtilities.getHomeApplianceGroup(bluetoothDiscoveryResult.getType()), Scenario.BLUETOOTH_PAIRING, 0, null, null, null, null, null, bluetoothDiscoveryResult.isTls());
                        pairingAppliances.put(bluetoothDiscoveryResult.getIdentifier(), newHomeAppliance);
                        deferred.resolve(newHomeAppliance);
                    }
                });
            }
        }

        return deferred;
    }

    /**
     * An appliance is known once it is registered; pairing and temporary appliances are not.
     */
    @Override
    public boolean isKnown(String identifier) {
        // Synchronized on this, like registerAppliance and removeAppliance, which change
        // appliances.
        synchronized (this) {
            return identifier != null && appliances.containsKey(identifier);
        }
    }

    @Override
    public synchronized boolean removeSapAppliance(String stableIdentifier) {
        // Both maps are looked up with the same key. The result tells whether anything was found
        // and shut down.
        HomeAppliance pairingApplianceToDelete = pairingAppliances.remove(stableIdentifier);
        if (pairingApplianceToDelete != null) {
            pairingApplianceToDelete.shutdown();
        }

        HomeAppliance temporaryApplianceToDelete = temporaryAppliances.remove(stableIdentifier);
        if (temporaryApplianceToDelete != null) {
            temporaryApplianceToDelete.shutdown();
        }

        LOG.verbose("RemoveSAPHomeAppliance {}", stableIdentifier);
        return pairingApplianceToDelete != null || temporaryApplianceToDelete != null;
    }


    //////////////////////////////////////////
    ///// CommunicationProxyListener
    //////////////////////////////////////////

    @Override
    public void discoveredHomeAppliances(List<String> list) {
        // Only logged; the discovered list is not acted on.
        LOG.info("Communication proxy send discovered HomeAppliances: {}", list);
    }

    @Override
    public void errorReported(ProxyError proxyError, int internalErrorCode) {
        LOG.debug("Communication proxy did report error: {} - ErrorCode: {}", proxyError, internalErrorCode);
        Error.ofProxy(proxyError, errorContext);
    }

    @Override
    public String getAuthToken() {
        LOG.info("Communication proxy called getAuthToken");
        String authToken = null;
        if (account == null) {
            LOG.verbose("Account not available. Can't return an auth token.");
        } else {
            AuthState authState = account.getAuthState(secureStore);
            // An expired or missing auth state makes the getter return null and fires a null error
            // so the token gets refreshed.
            if (authState == null || authState.getNeedsTokenRefresh()) {
                LOG.verbose("AccessToken not valid anymore. Return null to communication library and trigger event to refresh the token.");
                errorSubject.fireWithValue(this, null);
            } else {
                LOG.verbose("AccessToken will be received from AuthState stored inside account.");
                // The access token gets the Bearer prefix of an HTTP Authorization header value.
                authToken = "Bearer " + authState.getAccessToken();
            }
        }
        return authToken;
    }

    @Override
    public void resourceChanged(String resource, String payload) {
        LOG.info("Communication proxy observed that the resource '{}' changed!", resource);
        // Each known resource path maps to REST fetches: /account/details triggers two, and
        // /account/notifications only posts a LoadingIndicatorEvent.
        switch(resource) {
            case "/account/settings/firmware":
                restClient.fetchAccountToken();
                break;
            case "/account/camera":
                restClient.fetchAccountOverview();
                break;
            case "/account/pushNotification/categories":
                restClient.fetchCurrentAccount();
                break;
            case "/integratedServices/sdk/clients":
                restClient.fetchAccountInfo();
                break;
            case "/account/tabCounters":
                restClient.fetchAccountState();
                break;
            case "/integratedServices/nest/settings":
                restClient.fetchAccountDetails();
                break;
            case "/inventory/items":
                restClient.syncInventory();
                break;
            case "/integratedServices/adrs/appliances":
                restClient.fetchApplianceList();
                break;
            case "/account/details":
                restClient.fetchAccountLocale();
                restClient.fetchAccountLinks();
                break;
            case "/account/notifications/status":
                restClient.fetchAccountSettings();
                break;
            case "/integratedServices/ers/consumables":
                restClient.fetchAccountProfile();
                break;
            case "/account/notifications":
                eventBus.post(new LoadingIndicatorEvent());
                break;
            case "/userInvitation/homeAppliance/invitations":
                restClient.fetchAccountCached();
                break;
            case "/account/assets/featureAssets":
                restClient.fetchUserProfile();
                break;
            case "/account/pushNotification/configuration":
                restClient.fetchStatus();
                break;
            case "/account/orsettings":
                restClient.fetchAccountPreferences();
                break;
            case "/account/assets/otherAssets":
                restClient.fetchAccountData();
                break;
            default:
                // Secure image paths pass the captured segment to the fetch; other paths under
                // /inventory/items pass their last segment as the appliance identifier.
                Matcher matcher  = Pattern.compile("/account/secureImage/(.+?)/ordata").matcher(resource);
                if (matcher.find()) {
                    restClient.fetchAccountByName(matcher.group(1));
                } else if (resource.startsWith("/inventory/items")) {
                    // Splitting /inventory/items/ABC gives ABC as the last element. String.split
                    // drops a trailing empty piece, so /inventory/items/ABC/ also gives ABC.
                    String[] parts = resource.split("/");
                    String identifier = parts[parts.length - 1];
                    restClient.fetchInventory(identifier);
                } else {
                    LOG.info("Communication proxy observed that the resource '{}' changed, but will not be handled by the app.", resource);
                }
        }
    }

    @Override
    public void closeReported(int closeCode, String reason, int internalErrorCode) {
        LOG.error("Communication proxy did close with Code: {}, DomainErrorCode: {} - Reason: '{}'", closeCode, internalErrorCode, reason);
        // 605 and 401 are passed to errorSubject listeners; every other code goes out as a bus
        // event, clearing the session first when the close code needs acceptance.
        if (internalErrorCode == 605 || internalErrorCode == 401) {
            final Error error = Error.ofHcaDomain(internalErrorCode, null, errorContext);
            errorSubject.fireWithValue(this, error);
        } else {
            // Whether the session is cleared depends on the close code, not on the internal error
            // code.
            if (ErrorUtils.needsAcceptanceForCode(closeCode)) {
                restClient.clearSession();
            }

            final Error error = Error.ofHcaDomain(internalErrorCode, null, errorContext);
            final com.telvivel.homeconnect.app.event_bus.Event event = ErrorUtils.toEvent(context, error);
            // An error that ErrorUtils cannot turn into an event is only logged.
            if (event != null) {
                eventBus.post(event);
            }
        }
    }

    //////////////////////////////////////////
    ///// HomeApplianceManager
    //////////////////////////////////////////

    @Override
    public void start(@NonNull Account account, HomeApplianceDiscovery discovery) {
        synchronized (lock) {
            // A second start while already started is ignored, so the first account and discovery
            // stay in use.
            if (!started) {
                // Read once per start, so a toggle change applies only after the next stop and
                // start.
                final boolean combinedBackend = FeatureToggles.getFeatureToggle("FeatureToggle.Connection.Handling.Logic.HCPService", context).get();
                started = true;
                // Drops anything left over from an earlier run, including stop's shutdown
                // observers, before this run's subscriptions are bound.
                subscriptions.unbindAll();

                homeApplianceDiscovery = discovery;
                this.account = account;
                // Registers the appliances stored on the account from cached files before the
                // proxy listener is added and before any list observation starts.
                loadAppliancesFromAccount(account);

                communicationProxy.addListener(this);

                // Points the proxy at the hub URI, with this device's Android id appended under
                // objectid.
                communicationProxy.changeHCAAddress(UriKt.appendQueryParameter(hubProvider.getUri(), new Pair<>(OBJECT_ID_KEY, DeviceUtils.getAndroidId(context))));

                communicationProxy.setPersistentHCAConnection(true);

                if (combinedBackend) {
                    CommunicationProxy.getInstance().setPersistentApplianceConnection(true);
                }
                // Clears the marker so the next disablePersistentConnection reads the flag that
                // was just set to true.
                persistentHcaChanged = false;

                subscriptions.bindEvent(AppForegroundState.FOREGROUND, isForeground -> onConnectionReady(combinedBackend, isForeground));

                // combineLatest emits once both sources have emitted, then again on every change
                // of either. The foreground value is ignored; only a RUNNING REST client counts as
                // connected.
                subscriptions.track(
                        Observable.combineLatest(
                                AppForegroundState.FOREGROUND.asObservable(),
                                restClient.getState().observe(),
                                (foregroundEvent, restClientState) -> (restClientState == RestClient.RestClientState.RUNNING)
                        ), isConnected -> onRestClientStateChanged(isConnected)
                );

                subscriptions.bindEvent(RestClient.accountLoggedOut, isForeground -> onLogout(combinedBackend, isForeground));

                // Each emission of the account's appliance list, or of any DDF version or revision
                // in it, runs syncAppliances.
                subscriptions.track(
                        observeAppliances(account), appliances -> onAccountAppliancesObserved(account, appliances)
                );

                // distinctUntilChanged passes only events that differ from the previous one to
                // onDelayedReconnect.
                subscriptions.track(
                        NetworkMonitor.INSTANCE.getConnectivityEvent().asObservable().distinctUntilChanged(),
                        eDevice -> onDelayedReconnect(eDevice)
                );

                // Skips the first emitted backend, so the HCA address is only rewritten on later
                // backend changes; start() already set it from hubProvider.getUri().
                subscriptions.track(hubProvider.observeBackend().skip(1), backend -> observeHcaState(backend));
            }
        }
    }

    private void onAccountAppliancesObserved(Account account, List<HomeApplianceData> appliances) {
        syncAppliances(appliances, account);
    }

    private void onDelayedReconnect(Event2 e) {
        // Persistence goes off on every connectivity change and is restored only after a connect,
        // and only if the manager is still started 2000 ms later.
        disablePersistentConnection();

        // The event value is cast to Boolean, where true means connected.
        boolean connected = (Boolean) e.getValue();
        if (connected) {
            // Posted to the main looper, so the delayed restore runs on the main thread whichever
            // thread delivered the event.
            new Handler(Looper.getMainLooper()).postDelayed(() -> resumeIfPersistent(), 2000);
        }
    }

    private void observeHcaState(HubBackend backend) {
        // Checks started again after taking lock, the same pattern as onRestClientStateChanged.
        if (started) {
            synchronized (lock) {
                if (started) {
                    disablePersistentConnection();
                    // skip(1) ignores the first state emitted and take(1) ends the subscription
                    // after the next one, so each backend change is handled once.
                    subscriptions.track(
                            communicationProxy.hcaConnectionState().observe().skip(1).take(1), connectionState -> onHcaConnectionChanged(backend, connectionState)
                    );
                }
            }
        }
    }

    /**
     * Only a DISCONNECTED state repoints the proxy at the new backend's websocket URI, tagged with
     * this device's id, and then re-enables persistence.
     */
    private void onHcaConnectionChanged(HubBackend backend, ConnectionState connectionState) {
        if (connectionState == ConnectionState.DISCONNECTED) {
            communicationProxy.changeHCAAddress(
                    UriKt.appendQueryParameter(
                            backend.getWebsocketUri(applianceConnectionService),
                            new Pair<>(OBJECT_ID_KEY, DeviceUtils.getAndroidId(this.context)))
            );
            resumeIfPersistent();
        }
    }

    /**
     * Shared by the delayed reconnect and the backend switch; does nothing once stop has cleared
     * started.
     */
    private void resumeIfPersistent() {
        if (started) {
            restorePersistentConnection();
        }
    }

    /**
     * Removes the appliance from the pending list on SHUTDOWN; any other state just re-checks, so
     * the promise resolves at most after the last pending appliance shuts down.
     */
    private void onApplianceShutdownForStop(HomeAppliance appliance, Deferred result, ServiceState serviceState) {
        if (serviceState == ServiceState.SHUTDOWN) {
            removedAppliances.remove(appliance);
        }
        if (removedAppliances.isEmpty()) {
            if (!started) {
                subscriptions.unbindAll();
            }
            result.resolve(null);
        }
    }

    /**
     * Remembers the proxy's persistent-HCA flag only on the first disable since the last restore;
     * repeated calls while already disabled would otherwise read back false and lose the value to
     * restore.
     */
    private void disablePersistentConnection() {
        if (!persistentHcaChanged) {
            persistentHcaConnection = communicationProxy.isPersistentHCAConnection();
            if (persistentHcaConnection) {
                communicationProxy.setPersistentHCAConnection(false);
                // When the proxy was already non-persistent, persistentHcaConnection becomes false
                // and the marker stays unset, so a later restore leaves persistence off.
                persistentHcaChanged = true;
            }
        }
    }

    /**
     * Restores only if the connection was persistent before it was disabled;
     * persistentHcaConnection starts true, so a restore without a prior disable turns persistence
     * on.
     */
    private void restorePersistentConnection() {
        if (persistentHcaConnection) {
            communicationProxy.setPersistentHCAConnection(persistentHcaConnection);
            persistentHcaChanged = false;
        }
    }

    /**
     * Observes before removal, because removeAppliance shuts the appliance down; on SHUTDOWN it is
     * re-added from the freshly saved files. Assumes the identifier is registered, otherwise get()
     * returns null.
     */
    private void observeApplianceState(HomeApplianceData applianceData) {
        final String brandIdentifier = applianceData.getProductTypeName();
        appliances.get(brandIdentifier).serviceState().observe().subscribe(serviceState ->
                onApplianceReloadState(brandIdentifier, applianceData, serviceState)
        );
        removeAppliance(brandIdentifier, false);
    }

    private void onApplianceReloadState(String brandIdentifier, HomeApplianceData applianceData, ServiceState serviceState) {
        if (!serviceState.equals(ServiceState.SHUTDOWN)) {
            return;
        }

        LOG.verbose("During reloading of HomeAppliance {} is shutdown, adding HomeAppliance again", brandIdentifier);
        // Goes through addAppliance, so the appliance is re-created only if its group and brand
        // are still supported, using the files now on disk.
        addAppliance(applianceData);
    }

    private void removeAllAppliances() {
        // Iterates over copies because removeAppliance and remove() change the maps during the
        // loop.
        for (String identifier : new LinkedList<>(appliances.keySet())) {
            removeAppliance(identifier, false);
            LOG.verbose("Remove HomeApplianceWith id: {}", identifier);
        }

        for (String identifier : new LinkedList<>(temporaryAppliances.keySet())) {
            HomeAppliance homeAppliance = temporaryAppliances.get(identifier);
            if (homeAppliance != null) {
                // Temporary instances have no session, data or registry entry, so shutting them
                // down and dropping the map entry is all that is needed.
                homeAppliance.shutdown();
            }
            temporaryAppliances.remove(identifier);
            LOG.verbose("Remove HomeApplianceWith id: {} (temporary cached)", identifier);
        }
    }

    @Nullable
    private HomeAppliance createHomeAppliance(
            String objectIdentifier,
            HomeApplianceGroup applianceType,
            Scenario scenario,
            Integer applianceInterfaceVersion,
            String ddf,
            String fmf,
            URI uri,
            String aesKey,
            String aesIv,
            boolean isTls
    ) {
        // The module registry decides support by appliance group. Without a controller nothing is
        // built and callers receive null.
        final HomeApplianceController applianceController = applianceRegistry.createModule(applianceType);
        if (applianceController == null) {
            LOG.error("could not create HomeApplianceModule");
            return null;
        }

        List<String> requiredFeatureKeys = new ArrayList<>();
        List<String> maximallyAllowedKeys = new ArrayList<>();

        // Pairing scenarios carry no feature-key lists; other scenarios get the controller's
        // required keys, and its allowed option keys only when option validation is disabled in
        // settings.
        if (!scenario.equals(Scenario.SOFT_ACCESS_POINT) && !scenario.equals(Scenario.BLUETOOTH_PAIRING)) {
            requiredFeatureKeys.addAll(Arrays.asList(applianceController.requiredFeatureKeys()));
            if (appSettings.getOptionValidationDisabled().get()) {
                maximallyAllowedKeys.addAll(Arrays.asList(applianceController.maximallyAllowedOptionKeys()));
            }
        }

        // Identifies this phone to the appliance by device model, Android id and app version.
        EndDeviceContext endDeviceContext = new EndDeviceContext(
                DeviceUtils.getDeviceModel(),
                DeviceUtils.getAndroidId(context),
                errorContext.getAppVersion());

        HomeApplianceContext homeApplianceContext = new HomeApplianceContext(
                objectIdentifier,
                fmf,
                ddf,
                applianceType,
                scenario,
                requiredFeatureKeys,
                maximallyAllowedKeys);

        ConnectionContext connectionContext = null;
        // Demo and remote operation connect with the stored URI and AES key and IV; the pairing
        // scenarios use empty keys with the interface version and the current hub, or HCAHub.NONE
        // when there is no backend. Any other scenario gets a null connection context.
        if (scenario == Scenario.DEMO || scenario == Scenario.REMOTE_OPERATION) {
            connectionContext = new ConnectionContext(
                    uri,
                    aesKey,
                    aesIv,
                    isTls);
        } else if (scenario == Scenario.CREDENTIALS_EXCHANGE ||
                scenario == Scenario.SOFT_ACCESS_POINT ||
                scenario == Scenario.BLUETOOTH_PAIRING) {
            HCAHub hubtype = HCAHub.NONE;
            HubBackend backend = hubProvider.getBackend();
            if (backend != null) hubtype = backend.getHcaHub();
            connectionContext = new ConnectionContext(
                    uri,
                    "",
                    "",
                    applianceInterfaceVersion,
                    hubtype,
                    isTls);
        }

        HomeApplianceConfiguration configuration = new HomeApplianceConfiguration(
                endDeviceContext,
                homeApplianceContext,
                connectionContext);

        // Every appliance shares the single-thread executor, and CancellableTask::new serves as
        // the task factory.
        return HomeApplianceFactory.createHomeAppliance(executor, CancellableTask::new, configuration);
    }

    private HomeAppliance createApplianceFromDisk(HomeApplianceData applianceData) {
        String ddf;
        String fmf;
        Scenario scenarioType;


        // isDemo selects the DEMO scenario, which createHomeAppliance connects in the same way as
        // REMOTE_OPERATION.
        if(applianceData.isDemo()) {
            scenarioType = Scenario.DEMO;
        } else {
            scenarioType = Scenario.REMOTE_OPERATION;
        }

        try {
            // Any read or decode failure falls back to creating the appliance without DDF or FMF
            // content.
            ddf = new String(fileManager.readDeviceFile(applianceData, "DeviceDescription.xml"), StandardCharsets.UTF_8);
            fmf = new String(fileManager.readDeviceFile(applianceData, "FeatureMapping.xml"), StandardCharsets.UTF_8);
            // Goes through getOrCreateAppliance, so an existing instance with the same scenario is
            // returned and a scenario mismatch gives null.
            return getOrCreateAppliance(applianceData, scenarioType, null, ddf, fmf);
        } catch (Exception e) {
            LOG.debug("Error while getting FMF/DDF from Disk: {}",  e.getMessage());
            return getOrCreateAppliance(applianceData, scenarioType, null, null, null);
        }
    }

    /**
     * Removes an appliance from hcp connection and all caches, but does not delete it from the
     * server.
     * @param applianceId The identifier of the appliance to remove.
     * @param sendDaoEvent True if the removal affects the dao to execute the event
     */
    private synchronized void removeAppliance(String applianceId, boolean sendDaoEvent) {
        LOG.info("Going to remove HomeAppliance {} from HomeApplianceManager", applianceId);

        // Each step below tolerates an identifier that is not registered: a missing session,
        // appliance or data is skipped, although registry removal and the DAO event still receive
        // a possibly null value.
        HashMap<String, HomeAppliance> appliances = this.appliances;
        HomeAppliance appliance = appliances.get(applianceId);
        HomeApplianceData applianceData = this.applianceData.get(applianceId);

        synchronized (sessions) {
            HomeApplianceConnectionManager session = sessions.remove(applianceId);
            if (session != null) {
                session.stop();
            }
        }
        this.applianceData.remove(applianceId);
        applianceVersions.remove(applianceId);
        appliances.remove(applianceId);

        applianceRegistry.removeAppliance(appliance);

        if (sendDaoEvent) {
            eventBus.post(new ApplianceDaoEvent(applianceData));
        }
        if (appliance != null) {
            // Shut down last, after every map entry is gone, so an observer that reacts to
            // SHUTDOWN by calling addAppliance does not find the old entry.
            appliance.shutdown();
        }

        LOG.info("Removed HomeAppliance from HomeApplianceManager {}", applianceId);
    }

    /**
     * Shows the DDF download alert dialog with the DDF download title and message set on the error.
     *
     * @param error the error, or null to use a file download error
     */
    private void showDdfDownloadError(Error error) {
        if(error == null) {
            error = Error.of(InternalErrorCode.FILE_DOWNLOAD_FAILED, errorContext);
        }
        error.setTitleResource(R.string.error_ddf_download_failed_title);
        error.setMessageResource(R.string.error_ddf_download_failed_message);
        eventBus.post(new ShowAlertDialogEvent(
                new ErrorAlertDialogData(error)
        ));
    }

    /**
     * Runs for each emission of observeAppliances. It drops registered appliances missing from the
     * list, and downloads files for new supported ones and for known ones whose DDF changed. It
     * fires completionSubject once all of them are handled.
     */
    private synchronized void syncAppliances(List<HomeApplianceData> applianceDatas, Account account) {
        boolean removeApplianceEvent = false;
        // Search unpaired appliances to be deleted.
        List<String> removableAppliances = new ArrayList<>();
        // Snapshot of the known appliances taken before removals and downloads, so later callbacks
        // can still tell whether an appliance was already known when this sync began, even after
        // addAppliance has changed the live map.
        HashMap<String, HomeApplianceData> safeCopyOfApplianceData = new HashMap<>(applianceData);
        for (HomeApplianceData existingAppliance : safeCopyOfApplianceData.values()) {
            // Matched by product type name. For example, known A and B with the list B and C
            // removes A.
            if (!ListUtils.anyMatch(applianceDatas, applianceData -> applianceData.getProductTypeName().equals(existingAppliance.getProductTypeName()))) {
                removableAppliances.add(existingAppliance.getProductTypeName());
            }
        }
        // Remove unpaired appliances
        for (String identifier : removableAppliances) {
            // true posts an ApplianceDaoEvent for each removed appliance.
            removeAppliance(identifier, true);
            LOG.info("Remove unpaired HomeAppliance {}", identifier);
            removeApplianceEvent = true;
        }

        // Check which appliance was added or ddf file was updated
        LOG.warn("Start to find new HomeApplianceData");
        int applianceCount = applianceDatas.size();
        // One-element array so the download callbacks can increment a counter shared with this
        // method; it counts appliances that needed no download plus finished downloads, whether
        // they succeeded or failed.
        final int[] downloadedFiles = { 0 };
        for (HomeApplianceData applianceData : applianceDatas) {
            String identifier = applianceData.getProductTypeName();
            HomeApplianceGroup applianceGroup = applianceData.getHomeApplianceGroup();
            ProductBrand brand = MappingUtilities.getBrand(applianceData.getBrandId());
            boolean doDownload = false;
            final boolean showError;
            // Known means registered when this sync began. A new appliance that is not supported
            // is neither downloaded nor added, but still counts toward completion.
            if (safeCopyOfApplianceData.containsKey(identifier)) {
                LOG.warn("HomeApplianceData is known {}", applianceData.getProductTypeName());
                // known HomeAppliance. Check for ddf update
                final File ddfFile = new File(fileManager.getDeviceCacheDir(applianceData), "DeviceDescription.xml");
                final File fmfFile = new File(fileManager.getDeviceCacheDir(applianceData), "FeatureMapping.xml");
                Integer ddfVersion = applianceData.getDdfVersion();
                Integer ddfRevision = applianceData.getDdfRevision();
                // Skips the download only when both version and revision match the values stored
                // at registration and both cached files exist; a null version or revision always
                // forces a download.
                if (ddfVersion != null && ddfVersion.equals(applianceVersions.get(identifier)[0]) && ddfRevision != null && ddfRevision.equals(applianceVersions.get(identifier)[1]) && ddfFile.exists() && fmfFile.exists()) {
                    // Do nothing when the ddf version matches and the files exist in cache
                } else {
                    // For example, stored version 3, revision 1 and incoming version 3, revision 2
                    // fail the match, so the files are downloaded again.
                    doDownload = true;
                }
                showError = false;
            } else if(ApplianceModuleRegistry.isSupported(applianceGroup, brand)) {
                LOG.warn("Found a new HomeApplianceData {}", applianceData.getProductTypeName());
                doDownload = true;
                // Only new supported appliances show a download failure to the user; known ones
                // only log it.
                showError = true;
                // A new supported appliance also triggers the account reset and refetch below,
                // just as a removal does.
                removeApplianceEvent = true;
            } else {
                showError = false;
            }

            if (doDownload) {
                LOG.info("Going to update DDF/FMF-files for HomeAppliance: '{}'", applianceData);
                // always rather than done, so onDdfFilesDownloaded also runs after a rejected
                // download and the counter still advances.
                downloadDdfFiles(applianceData).always((promiseState, files, error) ->
                        onDdfFilesDownloaded(
                                applianceData,
                                showError,
                                safeCopyOfApplianceData,
                                downloadedFiles,
                                applianceCount,
                                promiseState,
                                files,
                                error));
            } else {
                // An appliance that needs no download counts as handled at once. With 3 appliances
                // and one download, the counter reaches 2 here and 3 when that download finishes.
                ++downloadedFiles[0];
            }
        }

        if (removeApplianceEvent) {
            if(account != null) {
                // Resetting the stored account version to 0 before the refetches below, whenever
                // an appliance was removed or a new supported one was found.
                account.setVersion(0L);
                appContext.getDaoSession().getAccountDao().update(account);
            }
            // These four refetches run even when account is null.
            restClient.fetchAccountData();
            restClient.fetchUserProfile();
            restClient.fetchAccountRefresh();
            restClient.fetchAccountOverview();
        }

        // Fires completion here only when no download was started, or every started one already
        // finished synchronously; otherwise onDdfFilesDownloaded fires it when the shared counter
        // reaches applianceCount. With an empty list, 0 == 0 fires completion at once.
        if (downloadedFiles[0] == applianceCount) {
            completionSubject.fire(this);
        }
    }

    private void onDdfFilesDownloaded(HomeApplianceData applianceData, boolean showError, Map<String, HomeApplianceData> safeCopyOfApplianceData, int[] downloadedFiles, int applianceCount, Promise.State promiseState, List<byte[]> files, Error error) {
        if (promiseState == Promise.State.REJECTED) {
            LOG.debug("Failed to Download DDF/FMF-files for HomeAppliance: '{}' - Error: {}", applianceData, error);
            if(showError) {
                showDdfDownloadError(error);
            }
        }
        // Appliances that were unknown when the sync began are added fresh; known ones are shut
        // down and re-added through observeApplianceState. Either path runs even when the download
        // failed, so the appliance is built from whatever files are on disk.
        if (!safeCopyOfApplianceData.containsKey(applianceData.getProductTypeName())) {
            // addAppliance also skips an identifier that is already registered, so a duplicate
            // entry in the list is not added twice.
            addAppliance(applianceData);
        } else {
            observeApplianceState(applianceData);
        }
        // Counted whether the download succeeded or failed, so completion still fires once every
        // appliance has been handled.
        ++downloadedFiles[0];

        if (downloadedFiles[0] == applianceCount) {
            completionSubject.fire(this);
        }
    }

    private void loadAppliancesFromAccount(Account account) {
        if (account != null) {
            // Each stored appliance is created from files already on disk, with no download;
            // addAppliance skips unsupported ones.
            for (HomeApplianceData applianceData : ListUtils.cloneToList(account.getHomeAppliances())) {
                addAppliance(applianceData);
                LOG.verbose("Load HomeApplianceData {}", applianceData.getProductTypeName());
            }
        }
    }

    /**
     * Adds an appliance to the *internal* appliances map. This method only adds the appliance to
     * the manager, but not dao.
     * @param applianceData  The new home appliance to add
     */
    private synchronized void addAppliance(@NonNull HomeApplianceData applianceData) {

        final String productTypeName = applianceData.getProductTypeName();
        LOG.verbose("Add HomeAppliance {} to Manager", productTypeName);

        // A registered identifier is left as it is; reload paths call removeAppliance first so
        // that this check passes.
        if (appliances.get(productTypeName) != null) {
            LOG.debug("The HomeAppliance {} has already been added!", productTypeName);
            return;
        }
        if(!ApplianceModuleRegistry.isSupported(applianceData.getHomeApplianceGroup(), MappingUtilities.getBrand(applianceData.getBrandId()))) {
            LOG.debug("HomeAppliance group {} or brand {} is not supported!", applianceData.getHomeApplianceGroup(), MappingUtilities.getBrand(applianceData.getBrandId()));
            return;
        }
        // An empty alias is replaced by the appliance type's display name before the appliance is
        // created.
        if (TextUtils.isEmpty(applianceData.getAlias())) {
            applianceData.setAlias(errorContext.getApplianceTypeName(applianceData.getApplianceGroupKey()));
        }
        HomeAppliance homeAppliance = createApplianceFromDisk(applianceData);

        if (homeAppliance != null) {
            // The result of registerAppliance is not checked. While stopped it returns false, and
            // the instance just created stays in temporaryAppliances.
            registerAppliance(applianceData, homeAppliance);
        } else {
            LOG.error("HomeAppliance {} is not supported!", productTypeName);
        }
    }

    private void refreshApplianceCache(HomeApplianceData applianceData) {
        List<String> pushKeyCategoryLabels;
        // A stored push configuration supplies the category labels. Without one, the labels come
        // from the notification settings for the appliance's group key.
        PushConfiguration pushConfiguration = appContext.getDaoSession().getPushConfigurationDao().load(applianceData.getProductTypeName());
        if (pushConfiguration == null) {
            PushNotificationSettings settings = new PushNotificationSettings(errorContext);
            pushKeyCategoryLabels = settings.getNotificationKeys(settings.loadSettings(), applianceData.getApplianceGroupKey());
        } else {
            pushKeyCategoryLabels = ListUtils.mapToList(
                    pushConfiguration.getItems(),
                    PushKeyCategoryEntity::getLabel
            );
        }
        // Sends the appliance together with its push category labels through the REST client.
        restClient.updateApplianceList(applianceData, pushKeyCategoryLabels);
    }

    @NonNull
    private Observable<List<HomeApplianceData>> observeAppliances(Account account) {
        // distinctUntilChanged compares the lists by hashCode, so re-emitting an equal list does
        // nothing. switchMap drops the previous combination when a new list arrives. combineLatest
        // emits only after every version and revision observable has emitted at least once.
        return account.getHomeApplianceDataObservable()
                .distinctUntilChanged(List::hashCode)
                .switchMap(haList -> {
                    // Has to be mutable because version and revision observables are appended
                    // below.
                    List<Observable<?>> observables = ListUtils.listOf(new Observable<?>[0]); // must be MUTABLE

                    for (HomeApplianceData data: haList) {
                        observables.add(data.getDdfVersionObservable());
                        observables.add(data.getDdfRevisionObservable());
                    }

                    // With no appliances there is nothing to combine, so the list is emitted
                    // directly.
                    if (observables.isEmpty()) {
                        return Observable.just(haList);
                    } else {
                        // Re-emits the same list whenever any appliance's DDF version or revision
                        // changes.
                        return Observable.combineLatest(observables, values -> haList);
                    }
                });
    }

    private Promise<List<byte[]>, Error, Float> downloadDdfFiles(final HomeApplianceData applianceData) {
            // The DonePipe chains the save after the fetch. The returned promise resolves only
            // after both files are written, and rejects when either the fetch or the save fails.
            return restClient.fetchImages(applianceData.getApplianceName(), applianceData.getDdfVersion()).then((DonePipe<List<byte[]>, List<byte[]>, Error, Float>) files -> saveDdfFmfFiles(applianceData, files));
    }

    private Promise saveDdfFmfFiles(HomeApplianceData applianceData, List<byte[]> files) {
        Deferred<List<byte[]>, Error, Float> d = new DeferredObject<>();
        boolean ddfDownloaded = false;
        boolean fmfDownloaded = false;
        // Expects exactly two files, DDF first and FMF second; any other count is treated as a
        // save failure and rejected.
        if (files.size() == 2) {
            ddfDownloaded = fileManager.saveDeviceFile(applianceData, files.get(0), "DeviceDescription.xml");
            fmfDownloaded = fileManager.saveDeviceFile(applianceData, files.get(1), "FeatureMapping.xml");
        }
        if (ddfDownloaded && fmfDownloaded) {
            // Reports full progress (1f) before resolving with the downloaded bytes.
            return d.notify(1f).resolve(files);
        }
        // Names the file that was saved, so with both failed it logs " and " between two empty
        // names.
        LOG.verbose("The {}{}{} could not be saved to the file system.", ddfDownloaded ? "ddf" : "", ddfDownloaded == fmfDownloaded ? " and " : "", fmfDownloaded ? "fmf" : "");
        return d.reject(Error.of(InternalErrorCode.DDF_SAVE_FAILED, errorContext));
    }

}
