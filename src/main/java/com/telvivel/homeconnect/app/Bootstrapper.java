/*
 * Lazily created singleton that builds the app's whole service graph once, in its constructor, and
 * drives its lifecycle. The constructor creates each service in dependency order, passing earlier
 * ones into later constructors. init() must run first and runs only once: it reloads the hub
 * localization and sets up localization. start() does nothing until init() has run, and it runs
 * again only after stop(). It starts discovery, tracking and review services and subscribes to
 * foreground, background, backend and base-URL changes through one shared binder. stop() unwinds
 * the bindings, and resetUserData() chains stop, a database wipe and start.
 */
package com.telvivel.homeconnect.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentFactory;

import com.adjust.sdk.AdjustConfig;
import com.telvivel.homeconnect.app.app_review.AppReviewManager;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager;
import com.telvivel.homeconnect.app.appliances.HomeApplianceManagerImpl;
import com.telvivel.homeconnect.app.appcenter.AppCenterConfigurationImpl;
import com.telvivel.homeconnect.app.appcenter.AppCenterManager;
import com.telvivel.homeconnect.app.appcenter.AppCenterLifecycle;
import com.telvivel.homeconnect.app.featuretoggle.DefaultEnabledFeatureToggles;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggle;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.network.NetworkMonitor;
import com.telvivel.homeconnect.app.dashboard.appliances.sorting.ApplianceSorterImpl;
import com.telvivel.homeconnect.app.login.AccountSession;
import com.telvivel.homeconnect.app.login.LoginManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.DaoSession;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.notifications.NotificationHistoryRepository;
import com.telvivel.homeconnect.app.notifications.action_handling.ActionManagerImpl;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.action_handling.UriHandler;
import com.telvivel.homeconnect.app.notifications.feed.GlobalNotificationFeed;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.notifications.viewmodels.NotificationBannerViewModel;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.broadcastreceiver.TimeZoneReceiver;
import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore;
import com.telvivel.homeconnect.app.services.datastore.PreferenceStore;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.datastore.SharedPreferencesStore;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery;
import com.telvivel.homeconnect.app.services.error.ErrorEventHandler;
import com.telvivel.homeconnect.app.services.filemanagement.FileCacheManager;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.filemanagement.DocumentManager;
import com.telvivel.homeconnect.app.services.http.HttpRequest;
import com.telvivel.homeconnect.app.services.localization.DefaultLocalization;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.localization.multihub.DefaultHubBackendProvider;
import com.telvivel.homeconnect.app.services.localization.multihub.DefaultHubManager;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.logging.TimberConfigurator;
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager;
import com.telvivel.homeconnect.app.services.permissions.DefaultPermissionManager;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.DefaultRestClient;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.specification.HubBackend;
import com.telvivel.homeconnect.app.tracking.AccountTrackingInfo;
import com.telvivel.homeconnect.app.tracking.TrackingPermissionConsumer;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.tracking.TrackingPermissionHandler;
import com.telvivel.homeconnect.app.tracking.TrackingPermissionHandlerImpl;
import com.telvivel.homeconnect.app.tracking.adjust.AdjustTracker;
import com.telvivel.homeconnect.app.tracking.adjust.AdjustWrapper;
import com.telvivel.homeconnect.app.tracking.quatato.QuatatoTracker;
import com.telvivel.homeconnect.app.tracking.quatato.QuatatoWrapper;
import com.telvivel.homeconnect.app.ui2019.appliances.documents.ApplianceDocumentsHelper;
import com.telvivel.homeconnect.app.ui2019.base.HomeConnectFragmentFactory;
import com.telvivel.homeconnect.app.ui2019.discover.DiscoverUrlProvider;
import com.telvivel.homeconnect.app.ui2019.discover.assistedcooking.AssistedCookingUrlProvider;
import com.telvivel.homeconnect.app.ui2019.discover.cooking.RecipeUrlBuilder;
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler;
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthHandlerImpl;
import com.telvivel.homeconnect.app.utils.AppConfigDefaults;
import com.telvivel.homeconnect.app.utils.IconLoader;
import com.telvivel.homeconnect.app.utils.FileUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ImageLoader;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.UrlUtils;
import com.telvivel.homeconnect.hcpservice.BTSecurityLevel;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import com.telvivel.homeconnect.hcpservice.TLSSecurityLevel;
import com.telvivel.homeconnect.hcpservice.TreatmentSetting;

import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The bootstrapper is responsible for setting up all services the app uses.
 */
public class Bootstrapper {

    /**
     * Asset read by setupDemoAttributes on every start and handed to the communication proxy as
     * generic demo attributes.
     */
    private static final String INIT_VALUE_SET_PATH = "demo_mode/json/initValueSet.json";
    /**
     * Asset read on every start and installed as the communication proxy's timezone database.
     */
    private static final String TIMEZONE_DATA_PATH = "timezones/tzdata.json";

    /**
     * Each final service below is assigned once in the constructor, and many are passed into
     * constructors further down, so the order of assignments there matters.
     */
    private final TimberConfigurator loggingConfigurator;
    private final SharedPreferencesStore preferenceStore;
    private final TrackingManager trackingManager;
    private final NotificationActionRouter actionHandler;
    private final ErrorEventHandler errorService;
    private final PermissionManager permissionManager;
    private final RemoteNotificationManager remoteNotifications;
    private final OAuthFlowHandler oAuthHandler;
    private final HubManager multihubLocalization;
    private final Localization localization;

    private final FragmentFactory fragmentFactory;
    private final DiscoverUrlProvider discoverViewModel;
    private final HubBackendProvider hubManager;
    private final AdjustConfig adjustConfig;
    private final AdjustWrapper trackingEventSource;
    private final AdjustTracker trackingService;
    private final QuatatoWrapper trackingStore;
    private final QuatatoTracker trackingEventHandler;

    private final EventBus eventBus;
    private final DatabaseManager dataManager;

    private final HomeApplianceDiscovery applianceDiscovery;
    private final HomeApplianceManager applianceRepository;
    /**
     * The only non-final service field; shutdownNotificationsViewModel shuts it down and clears it
     * when it is set.
     */
    private NotificationBannerViewModel notificationsViewModel;
    private final ScopedNotificationFeed notificationManager;
    private final ApplianceModuleRegistry dataService;
    private final AppCenterLifecycle deviceInfoService;
    private final NotificationHistoryRepository pushClient;
    private final TrackingPermissionHandler trackingSession;
    private final RecipeUrlBuilder cookingViewModel;
    private final AssistedCookingUrlProvider discoverFilterViewModel;
    private final ImageLoader fileStorageHelper;
    private final IconLoader contentFileStore;
    private final FileManager fileManager;
    private final SecureKeyValueStore secureStore;
    private final AppSettings appSettings;
    private final RestClient restClient;
    private final ApplianceDocumentsHelper documentsViewModel;
    private final ResourceHelper assetReader;
    private final ApplianceSorterImpl deviceInfoManager;
    private final FeatureToggleProvider featureToggleProvider;
    private final UriHandler actionQueue;
    private final AccountSession serviceHub;
    private final AppReviewManager appReviewService;
    private final AppDataMigration appStartupTask;
    private final DocumentManager storageManager;

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static Bootstrapper instance;

    /**
     * Collects every subscription made by start and bindCountry; stop's unbindAll drops them all,
     * so a later start binds afresh without duplicates.
     */
    private final CommandBinder bindings = new LoggingBinder();
    /**
     * Registered in start and on each foreground event, and unregistered on each background event.
     */
    private final TimeZoneReceiver connectivityReceiver = new TimeZoneReceiver();
    /**
     * Set once by init; start returns immediately while it is false.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * True between start and stop; the compareAndSet calls turn repeated start or stop calls into
     * no-ops.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    private final TagLogger logger = LoggerKt.getLoggerForClass(getClass());

    /**
     * Initializes all services.
     */
    private Bootstrapper() {
        // The default preferences are installed in StaticPreferenceStore before anything else, so
        // static lookups read the same file that preferenceStore and AppDataMigration wrap.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(HomeConnectApplication.getContext());
        StaticPreferenceStore.setPreferences(preference);

        // AppSettings and the feature toggle provider are created first because most later
        // services take one or both.
        appSettings = new AppSettings();
        loggingConfigurator = new TimberConfigurator(appSettings);
        preferenceStore = new SharedPreferencesStore(preference);

        featureToggleProvider = new FeatureToggleProviderImpl(HomeConnectApplication.getContext());

        // Needs preferenceStore and the toggle provider, so it can only be built after them.
        secureStore = new SecureKeyValueStore(HomeConnectApplication.getContext(), preferenceStore, featureToggleProvider);
        // The process-wide default EventBus is shared by every service that takes one; the verbose
        // log prints the instance.
        eventBus = EventBus.getDefault();
        logger.verbose("eventBus in Bootstrapper=%s", eventBus);
        // The database manager is created here but only initialized in start(), so DAO access is
        // only meant to happen after start.
        dataManager = new DatabaseManager();
        notificationManager = GlobalNotificationFeed.create();

        fileStorageHelper = new ImageLoader(HomeConnectApplication.getContext());
        contentFileStore = new IconLoader(HomeConnectApplication.getContext(), fileStorageHelper, featureToggleProvider);

        // ResourceHelper takes the settings, database manager and icon loader built above, and is
        // then handed to most services below.
        assetReader = new ResourceHelper(HomeConnectApplication.getContext(), appSettings, dataManager, contentFileStore);

        trackingManager = new TrackingManager(HomeConnectApplication.getContext(), assetReader, appSettings);
        // Notification actions are routed through the tracking manager created just above.
        actionHandler = new ActionManagerImpl(trackingManager, UrlUtils.INSTANCE);

        permissionManager = new DefaultPermissionManager(assetReader);
        oAuthHandler = new OAuthHandlerImpl(HomeConnectApplication.getContext(), assetReader, eventBus, secureStore, featureToggleProvider);
        fileManager = new FileCacheManager(HomeConnectApplication.getContext());

        localization = new DefaultLocalization(HomeConnectApplication.getContext(), assetReader);

        trackingEventSource = new AdjustWrapper();
        // Adjust is configured for the "production" environment regardless of build type.
        adjustConfig = new AdjustConfig(HomeConnectApplication.getContext(), "YOUR_ADJUST_APP_TOKEN", "production");

        trackingService = new AdjustTracker(adjustConfig, featureToggleProvider, trackingEventSource, trackingManager);
        trackingStore = new QuatatoWrapper();
        trackingEventHandler = new QuatatoTracker(trackingStore, appSettings, featureToggleProvider);

        // The REST client takes the file cache, localization, OAuth handler, secure store and
        // toggles, so it is built after all of them.
        restClient = new DefaultRestClient(fileManager, HomeConnectApplication.getContext(), localization, assetReader, dataManager, permissionManager, eventBus, oAuthHandler, secureStore, appSettings, featureToggleProvider);
        // The URL providers for discover, assisted cooking and recipes all derive from this hub
        // manager; the recipe builder goes through the discover provider.
        multihubLocalization = new DefaultHubManager(HomeConnectApplication.getContext(), appSettings);
        discoverViewModel = new DiscoverUrlProvider(multihubLocalization);
        discoverFilterViewModel = new AssistedCookingUrlProvider(multihubLocalization);
        cookingViewModel = new RecipeUrlBuilder(discoverViewModel);
        // This backend provider is fed from multihubLocalization by bindCountry, and its backend
        // changes reconfigure the communication proxy.
        hubManager = new DefaultHubBackendProvider(featureToggleProvider, appSettings);
        remoteNotifications = new RemoteNotificationManager(HomeConnectApplication.getContext(), hubManager, restClient);

        applianceDiscovery = new HomeApplianceDiscovery(HomeConnectApplication.getContext(), dataManager);
        // The registry receives this Bootstrapper while the constructor is still running, so
        // fields assigned further down, such as applianceRepository, serviceHub and
        // fragmentFactory, are still null at that moment.
        dataService = new ApplianceModuleRegistry(assetReader, dataManager, restClient, HomeConnectApplication.getContext(),
                this, fileManager, trackingManager, eventBus, notificationManager, actionHandler, appSettings, featureToggleProvider);

        // The connectivity service comes from the application's context object, while the Wi-Fi
        // service is taken explicitly from getApplicationContext().
        applianceRepository = new HomeApplianceManagerImpl(fileManager, dataService, hubManager, restClient, HomeConnectApplication.getContext(), featureToggleProvider, assetReader, eventBus, dataManager, secureStore, appSettings, (ConnectivityManager) HomeConnectApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE), (WifiManager) HomeConnectApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        actionQueue = new UriHandler(actionHandler);
        // The login manager takes nearly every service above, and its account observable then
        // feeds the sorter, tracking info, tracking permissions, document manager and fragment
        // factory.
        serviceHub = new LoginManager(trackingManager, restClient, applianceRepository, dataService, HomeConnectApplication.getContext(), remoteNotifications, assetReader, dataManager, applianceDiscovery, eventBus, featureToggleProvider, notificationManager, actionHandler, CommunicationProxy.getInstance(), actionQueue, fileManager, permissionManager, oAuthHandler, hubManager, secureStore, appSettings, discoverViewModel, preferenceStore, discoverFilterViewModel);

        deviceInfoManager = new ApplianceSorterImpl(preferenceStore, serviceHub.getAccountObservable(), featureToggleProvider, trackingManager);
        // The tracking manager was built before serviceHub existed, so its account-based tracking
        // info can only be attached here.
        trackingManager.setTrackingInfo(new AccountTrackingInfo(serviceHub.getAccountObservable()));

        // The context is cast to Application, and AppCenter's configuration carries whether this
        // is a release build.
        deviceInfoService = new AppCenterManager((Application) HomeConnectApplication.getContext(), loggingConfigurator, assetReader, eventBus, dataService, serviceHub, (ActivityManager) HomeConnectApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE), new AppCenterConfigurationImpl("YOUR_APP_SECRET", AppConfigDefaults.INSTANCE.isReleaseBuild()));

        errorService = new ErrorEventHandler(eventBus, featureToggleProvider, secureStore, appSettings, trackingManager);
        appReviewService = new AppReviewManager(eventBus, preferenceStore, serviceHub, trackingManager, featureToggleProvider);
        // Gets the raw SharedPreferences; start() calls clearAppDataIfNeeded on it after the
        // database is initialized.
        appStartupTask = new AppDataMigration(fileManager, preference);
        pushClient = new NotificationHistoryRepository(restClient, eventBus);
        // Only these three handlers are passed to the session, in this order: the tracking
        // manager, the Adjust tracker and the Quatato tracker.
        trackingSession = new TrackingPermissionHandlerImpl(restClient, serviceHub.getAccountObservable(), ListUtils.listOf(new TrackingPermissionConsumer[]{trackingManager, trackingService, trackingEventHandler}), preferenceStore);
        // Built before documentsViewModel, which takes it.
        storageManager = new DocumentManager(HomeConnectApplication.getContext().getApplicationContext(), assetReader, eventBus, serviceHub.getAccountObservable(), fileManager, permissionManager, secureStore, appSettings);
        documentsViewModel = new ApplianceDocumentsHelper(restClient, eventBus, assetReader, storageManager);
        // Created last because it needs almost every service, so fragments it instantiates receive
        // their dependencies through it.
        fragmentFactory = new HomeConnectFragmentFactory(
                assetReader, dataManager, eventBus, loggingConfigurator, serviceHub.getAccountObservable(),
                multihubLocalization, localization, fileManager, hubManager, dataService, permissionManager,
                trackingManager, trackingSession, remoteNotifications, actionHandler, restClient,
                applianceRepository, applianceDiscovery, notificationManager, actionQueue, oAuthHandler,
                secureStore, preferenceStore, appSettings, pushClient, featureToggleProvider, deviceInfoManager,
                documentsViewModel, storageManager
        );
    }

    /**
     * Runs once the repository's stop has completed, so the account's appliances are loaded again
     * only after the repository has stopped.
     */
    private void onApplianceRepositoryStopped(Account account, Void result) {
        // Restarts appliance loading for the account captured in resetUserData, together with the
        // shared discovery.
        applianceRepository.start(account, applianceDiscovery);
    }

    /**
     * Redoes the registrations and discovery start that onAppBackground undid, then logs the
     * toggle state again.
     */
    private void onAppForeground(Event2 event) {
        NetworkMonitor.INSTANCE.register(HomeConnectApplication.getContext());
        connectivityReceiver.register(HomeConnectApplication.getContext());
        applianceDiscovery.start();
        logFeatureToggles();
    }

    private void onAppBackground(Event2 event) {
        NetworkMonitor.INSTANCE.unregister(HomeConnectApplication.getContext());
        connectivityReceiver.unregister(HomeConnectApplication.getContext());
        applianceDiscovery.stop();
    }

    /**
     * Reconfigures certificates and security levels; the new backend is read again from hubManager
     * inside configureCommunicationProxy rather than taken from the argument.
     */
    private void onBackendChanged(HubBackend backend) {
        configureCommunicationProxy();
    }

    /**
     * Only distinct host values reach this, because of the distinctUntilChanged binding in start.
     */
    private void onBaseUrlChanged(String baseUrl) {
        restClient.resetState();
    }

    private void setupDemoAttributes() {
        byte[] initValueSet = assetReader.readAssetBytes(INIT_VALUE_SET_PATH);
        // Decoded with the platform default charset.
        String demoAttributes = new String(initValueSet);
        CommunicationProxy.getInstance().setGenericDemoAttributes(demoAttributes);
    }

    /**
     * Builds one line per toggle, sorted by key, such as "[x] Title". The x marks keys in the
     * default-enabled set, not the toggle's current value. Entries whose value is null are
     * skipped, and the result is logged as one info message.
     */
    private void logFeatureToggles() {
        StringBuilder builder = new StringBuilder();
        builder.append("Feature toggles state:\n");
        List list = new ArrayList<>(FeatureToggles.getFeatureToggleInfos().entrySet());
        // Sorting by key requires the map's keys to be mutually comparable.
        Collections.sort(list, Map.Entry.comparingByKey());
        for (Map.Entry entry : (List<Map.Entry>) list) {
            boolean enabled = DefaultEnabledFeatureToggles.getDefaultEnabledToggles().contains(entry.getKey());
            FeatureToggle featureToggle = (FeatureToggle) entry.getValue();
            if (featureToggle != null) {
                builder.append("[");
                builder.append(enabled ? "x" : " ");
                builder.append("]");
                builder.append(" ");
                builder.append(featureToggle.getTitle());
                builder.append("\n");
            }
        }
        String state = builder.toString();
        logger.info(state);
    }

    /**
     * Pushes the dev-certificate flag, the certificate chains and the TLS and Bluetooth security
     * levels into the communication proxy singleton.
     */
    private void configureCommunicationProxy() {
        CommunicationProxy communicationProxy = CommunicationProxy.getInstance();
        HubBackend backend = hubManager.getBackend();
        communicationProxy.setUseDevCertificates((Boolean) appSettings.getUseDevCertificates().get());
        try {
            communicationProxy.setHomeApplianceCertificateChain(FileUtils.readAssetBytes(HomeConnectApplication.getContext(), "certificates/core-ha.pem"));
            // The HCA chain depends on the Heimdall websocket toggle: a bundle file when it is on,
            // the other chain file when it is off.
            if ((Boolean) featureToggleProvider.getToggleProperty("FeatureToggle.Heimdall.Websocket").get()) {
                communicationProxy.setHCACertificateChain(FileUtils.readAssetBytes(HomeConnectApplication.getContext(), "certificates/heimdall_ws_bundle_cert.pem"));
            } else {
                communicationProxy.setHCACertificateChain(FileUtils.readAssetBytes(HomeConnectApplication.getContext(), "certificates/entrust-chain.pem"));
            }
            communicationProxy.setSmmSubRootCertificate(FileUtils.readAssetBytes(HomeConnectApplication.getContext(), "certificates/sub.skip.crt.pem"));
            communicationProxy.setSmmDevCaTrustCertificate(FileUtils.readAssetBytes(HomeConnectApplication.getContext(), "certificates/appliance-ca-1.dev.crt"));
            communicationProxy.setSmmProdCaTrustCertificate(FileUtils.readAssetBytes(HomeConnectApplication.getContext(), "certificates/appliance-ca-1.crt"));
            // Called after all setters, so endpoints that already exist pick up the chains just
            // loaded.
            communicationProxy.assignChainsToExistingEndpoints();
        } catch (IOException e) {
            // An IOException on any read skips the remaining reads and the endpoint reassignment;
            // it is only logged.
            logger.error("Could not read Certificate from assets. %s", e.getMessage());
        }
        // TLS is turned off only outside release builds and only when the setting asks for it;
        // otherwise the current backend's TLS level applies.
        if (!AppConfigDefaults.INSTANCE.isReleaseBuild() && (Boolean) appSettings.getDisableTlsSecurity().get()) {
            communicationProxy.setSecurityLevel(TLSSecurityLevel.NONE);
        } else {
            communicationProxy.setSecurityLevel(backend.getTlsSecurityLevel());
        }
        // The Bluetooth level is only ever lowered here; when the setting is off, the proxy keeps
        // whatever level it already had.
        if ((Boolean) appSettings.getDisableBtSecurity().get()) {
            communicationProxy.setBtSecurityLevel(BTSecurityLevel.NONE);
        }
    }

    private void shutdownNotificationsViewModel() {
        // Read into a local and nulled after shutdown, so a second call does nothing.
        NotificationBannerViewModel viewModel = notificationsViewModel;
        if (viewModel != null) {
            viewModel.shutdown();
            notificationsViewModel = null;
        }
    }

    private void bindCountry() {
        // Each backend the hub manager picks for the selected country's region is pushed into the
        // backend provider; the binding is removed by unbindAll in stop().
        bindings.track(multihubLocalization.observeBackend(), hubManager::setBackend);
    }

    /**
     * Resets app settings whenever the installed app version differs from the last used one.
     */
    private void checkAppVersion() {
        String key = StoreKey.LAST_USED_APP_VERSION.getStoredKey();
        String lastUsedVersion = StaticPreferenceStore.getString(key);
        String currentVersion = assetReader.getAppVersion();
        // An empty current version always counts as a change. Stored "7.2.0" with current "7.3.0"
        // resets the settings and stores "7.3.0". A first run with nothing stored does the same.
        // Matching values do nothing.
        if (TextUtils.isEmpty(currentVersion) || !TextUtils.equals(lastUsedVersion, currentVersion)) {
            appSettings.onAppVersionChanged();
            StaticPreferenceStore.putString(key, currentVersion);
        }
    }

    /**
     * Deletes the stored living images of all accounts once and remembers that it was done.
     */
    private void clearLivingImagesOnce() {
        // The flag is false until set, so the first start deletes each account's directory and
        // clears the HTTP cache; later starts skip the whole block.
        if (!StaticPreferenceStore.getBoolean(StoreKey.LIVING_IMAGE_PATH_CLEARED.getStoredKey())) {
            for (Account account : dataManager.getDaoSession().getAccountDao().loadAll()) {
                if (account != null) {
                    File file = new File(fileManager.getAccountDir(account).getPath());
                    fileManager.deletePath(file.getPath());
                }
            }
            HttpRequest.clearCache();
            StaticPreferenceStore.putBoolean(StoreKey.LIVING_IMAGE_PATH_CLEARED.getStoredKey(), true);
        }
    }

    /**
     * Empties five cache tables; the account table is kept and reset separately in resetUserData.
     */
    private void clearCachedTables(DaoSession daoSession) {
        daoSession.getHomeApplianceDataDao().deleteAll();
        daoSession.getLastUsedProgramDao().deleteAll();
        daoSession.getCameraImageDao().deleteAll();
        daoSession.getFavoriteProgramDao().deleteAll();
        daoSession.getCategoryDao().deleteAll();
    }

    @NonNull
    public static synchronized Bootstrapper getInstance() {
        if (instance == null) {
            instance = new Bootstrapper();
        }
        return instance;
    }

    @NonNull
    public TimberConfigurator getLoggingConfigurator() {
        return loggingConfigurator;
    }

    @NonNull
    public TrackingManager getTrackingManager() {
        return trackingManager;
    }

    @NonNull
    public UriHandler getUriHandlerManager() {
        return actionQueue;
    }

    @NonNull
    public ErrorEventHandler getErrorService() {
        return errorService;
    }

    @NonNull
    public AppSettings getAppSettings() {
        return appSettings;
    }

    @NonNull
    public PreferenceStore getPreferenceStore() {
        // Returns the concrete SharedPreferencesStore through the PreferenceStore interface.
        return preferenceStore;
    }

    @NonNull
    public List<String> getBtmGatewayCertificates() {
        // If reading fails, the list still has exactly one element, decoded from this zero-length
        // array.
        byte[] certificate = new byte[0];
        try {
            certificate = FileUtils.readAssetBytes(HomeConnectApplication.getContext(), "certificates/btmGateway/reu-pki.crt.pem");
        } catch (IOException e) {
            logger.error("Could not read Btm Certificate from assets. %s", e.getMessage());
        }
        List<String> certificates = new ArrayList<>();
        certificates.add(new String(certificate, StandardCharsets.UTF_8));
        return certificates;
    }

    /**
     * Stops all services, clears the cached data of all accounts and starts the services again.
     */
    public void resetUserData() {
        // Stops bindings, discovery and tracking before the tables are cleared underneath them.
        stop();
        DaoSession daoSession = dataManager.getDaoSession();
        clearCachedTables(daoSession);
        List<Account> accounts = daoSession.getAccountDao().loadAll();
        for (Account account : accounts) {
            // Each account's version is reset to 0 and its relations are dropped, then all
            // accounts are written in one transaction.
            account.setVersion(0L);
            account.resetRelations();
        }
        daoSession.getAccountDao().updateInTx(accounts);
        Account account = serviceHub.getAccount();
        if (account != null) {
            // The repository restart runs in the done callback of the stop, while start() below is
            // called right away.
            applianceRepository.stop().done(result -> onApplianceRepositoryStopped(account, result));
        }
        start();
    }

    @NonNull
    public SecureKeyValueStore getSecureStore() {
        return secureStore;
    }

    public void init() {
        // Runs its body once per process; start() depends on this flag, so init must come first.
        if (started.compareAndSet(false, true)) {
            multihubLocalization.reload();
            localization.setupLocalization();
        }
    }

    public void start() {
        if (!started.get()) {
            return;
        }
        if (running.compareAndSet(false, true)) {
            // Steps from here run only on a false-to-true transition of running.
            loggingConfigurator.observeSettings();
            // The database is initialized before the migration and before clearLivingImagesOnce
            // loads accounts from it.
            dataManager.initialize(HomeConnectApplication.getContext());
            appStartupTask.clearAppDataIfNeeded();
            NetworkMonitor.INSTANCE.register(HomeConnectApplication.getContext());
            connectivityReceiver.register(HomeConnectApplication.getContext());
            applianceDiscovery.start();
            logFeatureToggles();
            appReviewService.register();
            trackingSession.start();
            deviceInfoService.start();
            // skip(1) drops the first emission of the foreground observable, so only later
            // foreground transitions trigger onAppForeground.
            bindings.track(AppForegroundState.FOREGROUND.asObservable().skip(1), event -> onAppForeground(event));
            bindings.bindEvent(AppForegroundState.BACKGROUND, event -> onAppBackground(event));
            // Each emission of the repository's completion subject enables the module registry.
            bindings.bindEvent(applianceRepository.getCompletionSubject(), event -> dataService.setEnabled(true));
            bindings.track(hubManager.observeBackend(), backend -> onBackendChanged(backend));
            bindCountry();
            // The static placeholderState gets the current backend host before it is observed, and
            // emptyState gets the backend's API address.
            BaseProperty<String> baseUrl = RestClient.placeholderState;
            baseUrl.set(hubManager.getBackendHost());
            RestClient.emptyState.set(hubManager.getBackend().getApiAddress());
            bindings.track(baseUrl.observe().distinctUntilChanged(), url -> onBaseUrlChanged(url));
            setupDemoAttributes();
            byte[] timezoneData = assetReader.readAssetBytes(TIMEZONE_DATA_PATH);
            String timezoneDatabase = new String(timezoneData);
            // Decoded with the platform default charset.
            CommunicationProxy.getInstance().setTimezoneDatabase(timezoneDatabase);
            checkAppVersion();
            clearLivingImagesOnce();
            // The stored int indexes TreatmentSetting.values(): a missing value gives 0, the first
            // constant, and an index outside the array throws ArrayIndexOutOfBoundsException.
            int treatmentIndex = StaticPreferenceStore.getIntOrDefault(StoreKey.COMMUNICATION_ERROR_TREATMENT.getStoredKey(), 0);
            TreatmentSetting setting = TreatmentSetting.values()[treatmentIndex];
            CommunicationProxy.getInstance().setTreatmentSetting(setting);
        }
    }

    public void stop() {
        // Runs only on a true-to-false transition of running; started stays true, so start() can
        // be called again without init().
        if (running.compareAndSet(true, false)) {
            applianceDiscovery.stop();
            appReviewService.unregister();
            trackingSession.stop();
            loggingConfigurator.stopObserving();
            shutdownNotificationsViewModel();
            // Removes every binding added by start and bindCountry.
            bindings.unbindAll();
        }
    }

    @NonNull
    public NotificationActionRouter getActionHandler() {
        return actionHandler;
    }

    @NonNull
    public AppCenterLifecycle getDeviceInfoService() {
        return deviceInfoService;
    }

    @NonNull
    public AdjustTracker getTrackingService() {
        return trackingService;
    }

    @NonNull
    public HubBackendProvider getHubManager() {
        return hubManager;
    }

    @NonNull
    public DatabaseManager getDataManager() {
        return dataManager;
    }

    @NonNull
    public RecipeUrlBuilder getCookingViewModel() {
        return cookingViewModel;
    }

    @NonNull
    public EventBus getEventBus() {
        return eventBus;
    }

    @NonNull
    public FileManager getFileManager() {
        return fileManager;
    }

    @NonNull
    public FragmentFactory getFragmentFactory() {
        return fragmentFactory;
    }

    @NonNull
    public HomeApplianceDiscovery getApplianceDiscovery() {
        return applianceDiscovery;
    }

    @NonNull
    public HomeApplianceManager getApplianceRepository() {
        return applianceRepository;
    }

    @NonNull
    public HubManager getMultihubLocalization() {
        return multihubLocalization;
    }

    @NonNull
    public Localization getLocalization() {
        return localization;
    }

    @NonNull
    public AccountSession getServiceHub() {
        return serviceHub;
    }

    @NonNull
    public ApplianceModuleRegistry getDataService() {
        return dataService;
    }

    /**
     * Same handler the REST client, login manager and fragment factory received.
     */
    @NonNull
    public OAuthFlowHandler getOAuthHandler() {
        return oAuthHandler;
    }

    @NonNull
    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    @NonNull
    public RemoteNotificationManager getRemoteNotifications() {
        return remoteNotifications;
    }

    @NonNull
    public ResourceHelper getAssetReader() {
        return assetReader;
    }

    @NonNull
    public RestClient getRestClient() {
        return restClient;
    }

    /**
     * Returns the appliance sorter, the same instance passed to the fragment factory.
     */
    @NonNull
    public ApplianceSorterImpl getDeviceInfoManager() {
        return deviceInfoManager;
    }
}
