/*
 * Hands out the SDK's shared collaborators through static getters. Each getter fetches the
 * installed Services implementation under a read lock and delegates to it. DefaultServices is the
 * production implementation: it caches some objects in fields behind synchronized methods, returns
 * process-wide INSTANCE singletons for others, and builds fresh objects on every call for the
 * rest. The application Context lives in a separate static field under its own lock. Many getters
 * return null until setContext supplies one, so setContext has to run before those services are
 * requested. Tests can swap the whole implementation with setServices.
 */
package com.quatato;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.quatato.AppState;
import com.quatato.callbacks.PreferenceKeys;
import com.quatato.callbacks.PreferenceStore;
import com.quatato.core.data.touchpoints.repository.TouchpointClient;
import com.quatato.core.security.encryption.EncryptionProvider;
import com.quatato.core.security.oauth.OAuth2Authentication;
import com.quatato.core.security.privacy.optout.OptOutService;
import com.quatato.core.ui.panels.PanelLifecycle;
import com.quatato.android.domain.logging.DomainLogging;
import com.quatato.android.domain.logging.Logger;
import com.quatato.android.domain.state.StateStore;
import com.quatato.android.domain.systemcodes.RetrofitCode;
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleCallbacksImpl;
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleSelectors;
import com.quatato.android.infrastructure.authentication.credentials.CredentialsStore;
import com.quatato.android.infrastructure.authentication.credentials.SharedPreferencesCredentials;
import com.quatato.android.infrastructure.authentication.credentials.SharedPreferencesCredentialsMigrations;
import com.quatato.android.infrastructure.authentication.http.AuthenticationInterceptor;
import com.quatato.android.infrastructure.authentication.http.TokenAuthenticator;
import com.quatato.android.infrastructure.authentication.http.SessionInterceptor;
import com.quatato.android.infrastructure.authentication.oauth2.retrofit2.OneClientAuthentication;
import com.quatato.android.infrastructure.authentication.oauth2.retrofit2.RetrofitOAuth2Authentication;
import com.quatato.android.infrastructure.authentication.rememberme.RememberMe;
import com.quatato.android.infrastructure.authentication.rememberme.SharedPreferencesRememberMe;
import com.quatato.android.infrastructure.authentication.rememberme.SharedPreferencesRememberMeMigrations;
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors;
import com.quatato.android.infrastructure.data.LocalDataSource;
import com.quatato.android.infrastructure.data.DataLoader;
import com.quatato.android.infrastructure.features.identitytransfer.IdentityTransferImpl;
import com.quatato.android.infrastructure.features.identitytransfer.UrlRewriter;
import com.quatato.android.infrastructure.features.highlighter.HighlighterManager;
import com.quatato.android.infrastructure.features.interactions.ActivityTrackerMap;
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractions;
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsApi;
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsDataSourceKey;
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsRepository;
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.SharedPreferencesDataSource;
import com.quatato.android.infrastructure.features.interactions.fragments.FragmentLocator;
import com.quatato.android.infrastructure.features.interactions.fragment.FragmentDetectionStrategies;
import com.quatato.android.infrastructure.features.interactions.fragments.strategies.DefaultFragmentLocator;
import com.quatato.android.infrastructure.features.interactions.offline.OfflineInteractionsDao;
import com.quatato.android.infrastructure.features.interactions.offline.OfflineInteractionsStore;
import com.quatato.android.infrastructure.features.interactions.offline.OfflineInteractionsSync;
import com.quatato.android.infrastructure.features.interactions.offline.SQLiteOfflineInteractionsDAO;
import com.quatato.android.infrastructure.features.interactions.webview.DecoratingWebViewInjector;
import com.quatato.android.infrastructure.features.interactions.webview.WebViewInjector;
import com.quatato.android.infrastructure.features.optout.OptOutServiceImpl;
import com.quatato.android.infrastructure.features.pokerchip.Pokerchip;
import com.quatato.android.infrastructure.features.pokerchip.PokerchipPresenter;
import com.quatato.android.infrastructure.features.pokerchip.PokerchipPresenterContract;
import com.quatato.android.infrastructure.features.pokerchip.PokerchipView;
import com.quatato.android.infrastructure.features.pokerchip.StateConnectedPokerchipPresenter;
import com.quatato.android.infrastructure.features.popover.SdkConnectionHolder;
import com.quatato.android.infrastructure.features.preview.PreviewPanelViewManager;
import com.quatato.android.infrastructure.features.preview.PreviewPresenter;
import com.quatato.android.infrastructure.features.preview.PreviewView;
import com.quatato.android.infrastructure.features.preview.PreviewViewImpl;
import com.quatato.android.infrastructure.features.preview.StateConnectedPreviewPanelPresenter;
import com.quatato.android.infrastructure.features.touchpoints.retrofit2.RetrofitTouchpointClient;
import com.quatato.android.infrastructure.features.touchpoints.retrofit2.Retrofit2TouchpointsService;
import com.quatato.android.infrastructure.login.LoginPresenter;
import com.quatato.android.infrastructure.login.LoginPresenterImpl;
import com.quatato.android.infrastructure.network.ConnectionNetworkMonitor;
import com.quatato.android.infrastructure.network.ConnectivityProbe;
import com.quatato.android.infrastructure.network.NetworkConnectivityChecker;
import com.quatato.android.infrastructure.network.NetworkLogLevelsKt;
import com.quatato.android.infrastructure.network.interceptors.TimeoutInterceptor;
import com.quatato.android.infrastructure.phoneconfiguration.PhoneConfigurationListener;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.android.infrastructure.sharedpreferences.PreferencesDataSource;
import com.quatato.android.infrastructure.sharedpreferences.SharedPreferencesStore;
import com.quatato.android.infrastructure.sqlite.OfflineStatementsKt;
import com.quatato.android.infrastructure.sqlite.SqliteMigrationsKt;
import com.quatato.android.infrastructure.sqlite.QuatatoSQLiteDatabase;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.android.infrastructure.state.QuatatoStateStore;
import com.quatato.android.infrastructure.state.middleware.epics.EpicsMiddleware;
import com.quatato.android.infrastructure.state.middleware.epics.EpicsMiddlewareImpl;
import com.quatato.android.infrastructure.upgrade.Upgrade;
import com.quatato.android.infrastructure.upgrade.UpgradesList;
import com.quatato.android.infrastructure.util.AuthHashUtil;
import com.quatato.android.infrastructure.security.EncryptionProviderImpl;
import com.quatato.android.infrastructure.security.SecurityConfigurator;
import com.quatato.connectivity.OneDesignTimeApi;
import com.quatato.connectivity.OneRuntimeServiceApi;
import com.quatato.connectivity.TransportImplFactory;
import com.quatato.connectivity.transport.ServiceConstants;
import com.quatato.connectivity.transport.retrofitv2.OneAddMetaInformationInterceptor;
import com.quatato.connectivity.transport.retrofitv2.RequestInterceptorsFactory;
import com.quatato.connectivity.transport.retrofitv2.ServiceInterfaceProvider;
import com.quatato.connectivity.transport.retrofitv2.ServiceInterfaceProviderImpl;
import com.quatato.utils.ActionDispatcher;
import com.quatato.utils.PreferenceStoreImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServiceLocator {
  /**
   * Fair read/write lock for appContext; the true flag makes waiting threads acquire in roughly
   * arrival order. setContext and getContext are its only users.
   */
  private static final ReadWriteLock contextLock = new ReentrantReadWriteLock(true);
  /**
   * Application context read by every context-dependent DefaultServices getter through getContext.
   * It is null until setContext runs, and setContext may also put null back.
   */
  @Nullable
  private static Context appContext;

  /**
   * Guards the services reference: getServices takes the read side and setServices the write side.
   * A swap made by setServices is therefore visible to the next getServices call on any thread.
   */
  private static final ReadWriteLock servicesLock = new ReentrantReadWriteLock(true);
  /**
   * Installed at class initialisation. DefaultServices has an empty constructor, so no real
   * service is built until a getter first asks for it.
   */
  private static Services services = createServices();

  /**
   * Not instantiable; all access goes through the static methods.
   */
  private ServiceLocator() {
    super();
  }

  /**
   * The fields below cache lazily built objects, and each method that fills one is synchronized on
   * this instance. Java monitors are reentrant, so getters that call one another, such as
   * getSyncService calling getOfflineInteractionsStore, can nest without blocking themselves.
   */
  static class DefaultServices implements Services {

    private Gson gson;
    private OkHttpClient httpClient;
    /**
     * Built by getDesignTimeHttpClient. It has no HTTP logging interceptor and no OkHttp
     * authenticator.
     */
    private OkHttpClient designTimeHttpClient;
    /**
     * Writable database opened once by getDatabase from databaseHelper and then reused by every
     * DAO that getOfflineInteractionsDao creates.
     */
    private SQLiteDatabase database;
    private SQLiteOpenHelper databaseHelper;
    private ServiceInterfaceProvider serviceInterfaceProvider;
    private DataHolder dataHolder;
    private ActivityLifecycleCallbacksImpl activityLifecycleCallbacksImpl;
    private PreferencesDataSource sharedPreferences;
    private PhoneConfigurationListener phoneConfigurationCallbacks;
    private UrlRewriter identityTransfer;
    private AuthHashUtil utilities;
    /**
     * Holds the ActionDispatcher cached by getOfflineSyncManager.
     */
    private ActionDispatcher interactionsManager;
    private EventLogger syncService;
    private PreferenceKeys locationManager;
    /**
     * InteractionTracker cached by getConfigStore.
     */
    private ResultHandler configStore;
    /**
     * CallbackRequest cached by getOnlineInteractions; it stays null while no design-time API is
     * available.
     */
    private CallbackRequest onlineInteractions;
    private OfflineInteractionsStore offlineInteractionsStore;

    private DefaultServices() {}

    /**
     * A single Gson is created on the first call and shared by all later callers of this instance.
     */
    @NotNull
    @Override
    public synchronized Gson getGson() {
      if (gson == null) {
        gson = new Gson();
      }
      return gson;
    }

    /**
     * Cached, and also passed into the EventLogger built by getSyncService, so that logger and
     * direct callers see the same tracker.
     */
    @NotNull
    @Override
    public synchronized ResultHandler getConfigStore() {
      if (configStore == null) {
        configStore = new InteractionTracker();
      }
      return configStore;
    }

    /**
     * Resolved from the cached ServiceInterfaceProvider, which is itself built over the shared
     * state store.
     */
    @NotNull
    private AllowedInteractionsApi createAllowedInteractionsApi() {
      return getServiceInterfaceProvider().getAllowedInteractionsApi();
    }

    /**
     * Called only while the cached httpClient is being built, so one interceptor instance serves
     * every request that client sends. createSessionInterceptor below follows the same pattern.
     */
    @NotNull
    private Interceptor createAuthInterceptor() {
      return new AuthenticationInterceptor(getStateStore());
    }

    @NotNull
    private Interceptor createSessionInterceptor() {
      return new SessionInterceptor(getStateStore());
    }

    /**
     * Builds a new data source on every call over getSharedPreferencesStore's result, which is
     * null while no context is set.
     */
    @NotNull
    @Override
    public LocalDataSource<AllowedInteractions, AllowedInteractionsDataSourceKey> getAllowedInteractionsRepository() {
      return new SharedPreferencesDataSource(getSharedPreferencesStore(), getLogger());
    }

    /**
     * Synchronized but caches nothing: every call builds a new repository over the
     * allowed-interactions API and the domain logger.
     */
    @NotNull
    @Override
    public synchronized DataLoader<AllowedInteractions, AllowedInteractionsDataSourceKey> getAllowedInteractionsSource() {
      return new AllowedInteractionsRepository(createAllowedInteractionsApi(), getLogger());
    }

    /**
     * Each call yields a fresh presenter over the shared state store, so every Pokerchip made by
     * getPokerchip gets its own. createPreviewPresenter does the same for preview views.
     */
    @NotNull
    private PokerchipPresenterContract createPokerchipPresenter() {
      return new StateConnectedPokerchipPresenter(getStateStore(), getLogger());
    }

    @NotNull
    private PreviewPresenter createPreviewPresenter() {
      return new StateConnectedPreviewPanelPresenter(getStateStore(), getLogger());
    }

    // Design-time calls use the client without the authentication interceptors.
    @Nullable
    private Retrofit createRetrofit(boolean forDesignTime) {
      // The base URL is read from the current state snapshot at call time. Nothing here is cached,
      // so a changed URL takes effect on the next Retrofit built.
      String thinstanceUrl =
          ConfigurationSelectors.thinstanceUrl(getStateStore().getState());
      // A null or empty URL logs MISSING_THINSTANCE and returns null. Both callers,
      // createOneClientAuthentication and getTouchpointsRepository, pass that on as a null
      // service.
      if (thinstanceUrl == null || thinstanceUrl.isEmpty()) {
        getLogger().log(RetrofitCode.MISSING_THINSTANCE, null);
        return null;
      }
      // Retrofit's baseUrl throws IllegalArgumentException for a string that is not a valid HTTP
      // URL, or one whose path does not end in '/'. Among this method's callers, only
      // getTouchpointsRepository catches it.
      return new Retrofit.Builder()
          .baseUrl(thinstanceUrl)
          .client(forDesignTime ? getDesignTimeHttpClient() : getHttpClient())
          .addConverterFactory(GsonConverterFactory.create())
          .build();
    }

    /**
     * Returns the Retrofit-generated OneClientAuthentication proxy, or null when createRetrofit
     * found no instance URL. The flag chooses the design-time client or the authenticated one.
     */
    @Nullable
    private OneClientAuthentication createOneClientAuthentication(boolean forDesignTime) {
      Retrofit retrofit = createRetrofit(forDesignTime);
      if (retrofit == null) {
        return null;
      }
      return retrofit.create(OneClientAuthentication.class);
    }

    /**
     * Installed as the main client's OkHttp authenticator. OkHttp consults it when a response
     * comes back 401, so it can supply a retried request.
     */
    @NotNull
    private Authenticator createAuthenticator() {
      return new TokenAuthenticator(getStateStore());
    }

    @Nullable
    private synchronized SQLiteOpenHelper createDatabaseHelper() {
      Context context = getContext();
      if (databaseHelper == null && context != null) {
        // "OneOfflineStorage" is the database file name and 3 is the schema version.
        // SQLiteOpenHelper runs its upgrade path when an existing file carries a lower version, so
        // this number and the migrations list passed after it change together.
        databaseHelper = new QuatatoSQLiteDatabase(
            context, "OneOfflineStorage",
            3,
            OfflineStatementsKt.getOfflineStatements(),
            SqliteMigrationsKt.getAllMigrations(), getLogger()
        );
      }

      return databaseHelper;
    }

    /**
     * Sink for HttpLoggingInterceptor output: each line goes to the domain logger at debug level,
     * wrapped in a StringProvider.
     */
    private void logHttpMessage(String message) {
      getLogger().debug(null, new StringProvider(message));
    }

    /**
     * Cached after the first build. Both clients use 15-unit connect and read timeouts in
     * ServiceConstants.TIME_UNIT, and both pass their builder through SecurityConfigurator before
     * build.
     */
    private synchronized OkHttpClient getDesignTimeHttpClient() {
      if (designTimeHttpClient == null) {
        designTimeHttpClient = SecurityConfigurator.apply(new OkHttpClient.Builder()
            .connectTimeout(15L, ServiceConstants.TIME_UNIT)
            .readTimeout(15L, ServiceConstants.TIME_UNIT)
            .addInterceptor(RequestInterceptorsFactory.getDesignTimeRequestInterceptor())
            .addInterceptor(new OneAddMetaInformationInterceptor())
            .addInterceptor(new TimeoutInterceptor()))
            .build();
      }
      return designTimeHttpClient;
    }

    @NotNull
    @Override
    public synchronized OkHttpClient getHttpClient() {
      // Built once per DefaultServices. The log level is read from DomainLogging only here, so a
      // level change after first use does not reach this client.
      if (httpClient == null) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
            this::logHttpMessage
        );
        // The HTTP logging level is mapped from the domain logger's configured levels, keeping
        // network verbosity in step with the rest of the SDK's logging.
        logging.setLevel(
            NetworkLogLevelsKt.getLevelsAsNetworkLoggingLevel(DomainLogging.INSTANCE)
        );
        // Keeps the Authorization header's value out of the debug log; HttpLoggingInterceptor
        // prints it masked.
        logging.redactHeader("Authorization");

        // OkHttp runs application interceptors in the order they were added. The auth and session
        // interceptors therefore see the request after the design-time and meta-information
        // interceptors have run. Logging, added last, records the request as changed by all of
        // them.
        httpClient = SecurityConfigurator.apply(new OkHttpClient.Builder()
            .connectTimeout(15L, ServiceConstants.TIME_UNIT)
            .readTimeout(15L, ServiceConstants.TIME_UNIT)
            .addInterceptor(RequestInterceptorsFactory.getDesignTimeRequestInterceptor())
            .addInterceptor(new OneAddMetaInformationInterceptor())
            .addInterceptor(createAuthInterceptor())
            .addInterceptor(createSessionInterceptor())
            .addInterceptor(new TimeoutInterceptor())
            .addInterceptor(logging)
            .authenticator(createAuthenticator()))
            .build();
      }
      return httpClient;
    }

    /**
     * Builds a new Retrofit and client wrapper on every call. Any exception during setup,
     * including a base URL that Retrofit rejects, is logged and turned into null.
     */
    @Nullable
    @Override
    public TouchpointClient getTouchpointsRepository() {
      try {
        Retrofit retrofit = createRetrofit(false);
        if (retrofit == null) {
          return null;
        }
        Retrofit2TouchpointsService liveTouchpointService = retrofit
            .create(Retrofit2TouchpointsService.class);
        return new RetrofitTouchpointClient(liveTouchpointService, getLogger());
      } catch (Exception error) {
        getLogger().error(error, null);
        return null;
      }
    }

    /**
     * Looks the batch id up in the DataHolder registry. Any exception from that lookup is logged
     * and reported as null.
     */
    @Nullable
    @Override
    public BaseResponse getResponse(String batchId) {
      try {
        return getDataHolder().registry.getResponse(batchId);
      } catch (Exception e) {
        getLogger().error(e, null);
        return null;
      }
    }

    /**
     * Cached so that every caller receives the same callbacks object. Unregistering component
     * callbacks from Android needs the same instance that was registered.
     */
    @NotNull
    @Override
    public synchronized ComponentCallbacks2 getPhoneConfigurationCallbacks() {
      if (phoneConfigurationCallbacks == null) {
        phoneConfigurationCallbacks = new PhoneConfigurationListener(
            getStateStore(), getLogger()
        );
      }
      return phoneConfigurationCallbacks;
    }

    /**
     * Every state-connected component built here receives this store, taken from the
     * QuatatoStateStore singleton on each call.
     */
    @NotNull
    @Override
    public StateStore<QuatatoState> getStateStore() {
      return QuatatoStateStore.INSTANCE.getStateStore();
    }

    /**
     * Returns a process-wide singleton, as do the other PanelLifecycle, FragmentLocator,
     * WebViewInjector, epics, upgrades and logger getters below. A second DefaultServices from
     * createServices shares these objects, unlike the per-instance cached fields.
     */
    @NotNull
    @Override
    public PanelLifecycle getPokerchipHighlighter() {
      return PokerchipPresenter.INSTANCE;
    }

    @NotNull
    @Override
    public PanelLifecycle getHighlighter() {
      return HighlighterManager.INSTANCE;
    }

    @NotNull
    @Override
    public FragmentLocator<Fragment> getFragmentInteractionHandler() {
      return FragmentDetectionStrategies.INSTANCE;
    }

    @NotNull
    @Override
    public FragmentLocator<androidx.fragment.app.Fragment> getSupportFragmentInteractionHandler() {
      return DefaultFragmentLocator.INSTANCE;
    }

    /**
     * The file is opened on the first call. getWritableDatabase is where SQLiteOpenHelper creates
     * or upgrades it, so that work runs on the calling thread at that moment.
     */
    @Nullable
    @Override
    public synchronized SQLiteDatabase getDatabase() {
      SQLiteOpenHelper dbHelper = createDatabaseHelper();

      // With no context the helper is null, nothing is cached and null is returned; exceptions
      // from opening are not caught here and reach the caller.
      if (database == null && dbHelper != null) {
        database = dbHelper.getWritableDatabase();
      }
      return database;
    }

    /**
     * A new WindowManager lookup on every call.
     */
    @Nullable
    @Override
    public WindowManager getWindowManager() {

      // A null context makes getSystemService throw NullPointerException, which lands in the
      // catch. The method then logs and returns null rather than throwing.
      try {
        Context context = getContext();
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      } catch (Exception error) {
        getLogger().error(error, null);
      }
      return null;
    }

    /**
     * A new RetrofitOAuth2Authentication on every call, over the authenticated client. It is null
     * when no instance URL is configured.
     */
    @Nullable
    @Override
    public OAuth2Authentication getOAuth2Authentication() {
      OneClientAuthentication auth = createOneClientAuthentication(false);

      if (auth == null) {
        return null;
      }
      return new RetrofitOAuth2Authentication(
          auth, getStateStore()
      );
    }

    /**
     * Same construction as getOAuth2Authentication, except that createRetrofit(true) selects the
     * design-time client.
     */
    @Nullable
    @Override
    public OAuth2Authentication getSecureOAuth2Authentication() {
      OneClientAuthentication auth = createOneClientAuthentication(true);

      if (auth == null) {
        return null;
      }
      return new RetrofitOAuth2Authentication(
          auth, getStateStore()
      );
    }

    /**
     * A new presenter over the shared state store on each call.
     */
    @Override
    public LoginPresenter getLoginPresenter() {
      return new LoginPresenterImpl(getStateStore(), getLogger());
    }

    /**
     * A new provider on each call. The context is passed as is, including null, because no check
     * is made here.
     */
    @NotNull
    @Override
    public EncryptionProvider getEncryptionProvider() {
      return new EncryptionProviderImpl(getContext(), getLogger());
    }

    /**
     * Cached once a context exists. Before that it returns null without caching, and any
     * construction error is logged and also yields null.
     */
    @Nullable
    @Override
    public synchronized PreferencesDataSource getSharedPreferencesStore() {
      try {
        if (sharedPreferences == null) {
          Context context = getContext();
          if (context != null) {
            sharedPreferences = new SharedPreferencesStore(context, getLogger());
          }
        }
        return sharedPreferences;
      } catch (Exception error) {
        getLogger().error(error, null);
        return null;
      }
    }

    /**
     * Callers receive the plain preferences credentials wrapped in
     * SharedPreferencesCredentialsMigrations. Both objects are rebuilt on every call.
     */
    @Nullable
    @Override
    public CredentialsStore getCredentials() {

      try {
        PreferencesDataSource prefsStore = getSharedPreferencesStore();
        Context context = getContext();
        // Null when the cached preferences store is still empty after the attempt above, or when
        // no context is set.
        if (sharedPreferences == null || context == null) {
          return null;
        }
        SharedPreferencesCredentials credsStore =
            new SharedPreferencesCredentials(prefsStore);
        return new SharedPreferencesCredentialsMigrations(
            context, credsStore, getLogger()
        );

      } catch (Exception error) {
        getLogger().error(error, null);
        return null;
      }
    }

    /**
     * Same layering as getCredentials: a SharedPreferencesRememberMe wrapped by its migrations
     * class, new on each call. It is null without a store or a context.
     */
    @Nullable
    @Override
    public RememberMe getRememberMe() {
      try {
        PreferencesDataSource prefsStore = getSharedPreferencesStore();
        Context context = getContext();
        if (prefsStore == null || context == null) {
          return null;
        }
        SharedPreferencesRememberMe memeMeStore =
            new SharedPreferencesRememberMe(prefsStore, getLogger());
        return new SharedPreferencesRememberMeMigrations(
            context, memeMeStore, getLogger()
        );

      } catch (Exception error) {
        getLogger().error(error, null);
        return null;
      }
    }

    /**
     * Android keeps one SharedPreferences object per file name within a process, so repeated calls
     * with the same name share data. MODE_PRIVATE limits the file to this app.
     */
    @Nullable
    @Override
    public SharedPreferences getSharedPreferences(String name) {
      try {
        Context appContext = getContext();
        if (appContext == null) {
          return null;
        }
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
      } catch (Exception error) {
        getLogger().error(error, null);
        return null;
      }
    }

    /**
     * Cached so that registering and unregistering with the Application use one object.
     */
    @NotNull
    @Override
    public synchronized Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
      if (activityLifecycleCallbacksImpl == null) {
        activityLifecycleCallbacksImpl = new ActivityLifecycleCallbacksImpl(
            getStateStore(), getLogger()
        );
      }
      return activityLifecycleCallbacksImpl;
    }

    /**
     * Reads the resumed activity from the current state snapshot. Selector failures are logged and
     * reported as null.
     */
    @Nullable
    @Override
    public Activity getCurrentActivity() {
      try {
        return ActivityLifecycleSelectors.resumedActivity(getStateStore().getState());
      } catch (Exception error) {
        getLogger().error(error, null);
        return null;
      }
    }

    @NotNull
    @Override
    public PanelLifecycle getPopoverPresenter() {
      return SdkConnectionHolder.INSTANCE;
    }

    @NotNull
    @Override
    public PanelLifecycle getPreviewPanelHighlighter() {
      return PreviewPanelViewManager.INSTANCE;
    }

    /**
     * A new monitor on each call; null when no context is set.
     */
    @Nullable
    @Override
    public ConnectionNetworkMonitor getConnectionNetworkMonitor() {
      if (getContext() != null) {
        return new ConnectionNetworkMonitor(getContext(), getLogger());
      }
      return null;
    }

    /**
     * A new Pokerchip with its own presenter on every call. getPreviewPanelManager likewise builds
     * a new PreviewViewImpl each time.
     */
    @Override
    public PokerchipView getPokerchip() {
      return new Pokerchip(createPokerchipPresenter());
    }

    @Override
    public PreviewView getPreviewPanelManager() {
      return new PreviewViewImpl(createPreviewPresenter());
    }

    /**
     * Built once. The WeakReference captures the context set at that first call, and
     * getLocalStorage may be null then. A context set later does not reach this cached instance.
     */
    @NotNull
    @Override
    public synchronized AuthHashUtil getUtilities() {
      if (utilities == null) {
        utilities = new AuthHashUtil(
            getLocalStorage(),
            new WeakReference<>(getContext()), getLogger()
        );
      }
      return utilities;
    }

    /**
     * Delegates to TransportImplFactory on every call, with no caching here.
     */
    @Nullable
    @Override
    public OneDesignTimeApi getDesignTimeApi() {
      return TransportImplFactory.getDesignTimeServiceApi();
    }

    /**
     * Cached after the first successful build. If construction throws, the error is logged, the
     * field stays null and the next call tries again.
     */
    @Nullable
    @Override
    public synchronized UrlRewriter getIdentityTransfer() {
      try {
        if (identityTransfer == null) {
          identityTransfer =
              new IdentityTransferImpl(getStateStore(), getLogger());
        }
        return identityTransfer;
      } catch (Exception error) {
        getLogger().error(error, null);
        return null;
      }
    }

    /**
     * Passes the device API level from Build.VERSION.SDK_INT to the factory on every call.
     */
    @Nullable
    @Override
    public OneRuntimeServiceApi getRuntimeServiceApi() {
      return TransportImplFactory.getRuntimeServiceApi(Build.VERSION.SDK_INT);
    }

    /**
     * Any exception while reading the registry is logged and counted as offline.
     */
    @Override
    public boolean isOnline() {
      try {
        return getDataHolder().registry.isOnline();
      } catch (Exception error) {
        getLogger().error(error, null);
        return false;
      }
    }

    @NotNull
    @Override
    public List<View> getViews() {
      try {
        return getDataHolder().registry.getViews();
      } catch (Exception error) {
        getLogger().error(error, null);
        return new ArrayList<>();
      }
    }

    /**
     * Exceptions while reading through DataHolder are logged and mapped to null, as in
     * getInteractionsStateHolder below.
     */
    @Nullable
    @Override
    public InteractionRegistry getAppSession() {
      try {
        return getDataHolder().registry.getInteractionRegistry();
      } catch (Exception error) {
        getLogger().error(error, null);
        return null;
      }
    }

    @Nullable
    @Override
    public InteractionsStateHolder getInteractionsStateHolder() {
      try {
        return getDataHolder().interactionsStateHolder;
      } catch (Exception error) {
        getLogger().error(error, null);
        return null;
      }
    }

    /**
     * A new checker on every call. The context is passed unchecked and may be null.
     */
    @NotNull
    @Override
    public ConnectivityProbe getNetworkMonitor() {
      return new NetworkConnectivityChecker(getContext());
    }

    @NotNull
    @Override
    public RegionCacheProvider getSystemTimer() {
      return RegionCacheProvider.getInstance();
    }

    @NotNull
    @Override
    public AppState getAppState() {
      return AppState.getInstance();
    }

    /**
     * A new StorageImpl on every call; nothing is shared between callers through this getter.
     */
    @NotNull
    @Override
    public Storage getStorage() {
      return new StorageImpl();
    }

    /**
     * One DataHolder per DefaultServices. Its registry backs getResponse, isOnline, getViews,
     * getAppSession, getCurrentSession, getDataHolderListener and the EventLogger from
     * getSyncService, so all of them read the same object.
     */
    @NotNull
    @Override
    public synchronized DataHolder getDataHolder() {
      if (dataHolder == null) {
        dataHolder = new DataHolder();
      }
      return dataHolder;
    }

    /**
     * Returns the same registry that getCurrentSession returns as an InteractionRegistry, so one
     * object fills both roles.
     */
    @Nullable
    @Override
    public synchronized DataHolder.DataHolderListener getDataHolderListener() {
      return getDataHolder().registry;
    }

    /**
     * Built over a fresh PreferenceStoreImpl from getLocalStorage on each call; null without a
     * context.
     */
    @Nullable
    @Override
    public OptOutService getOptOutService() {
      PreferenceStore preferenceStore = getLocalStorage();
      if (preferenceStore != null) {
        return new OptOutServiceImpl(preferenceStore);
      }
      return null;
    }

    /**
     * Not cached, unlike getLocationManager, which keeps its own PreferenceStoreImpl. The two
     * calls therefore return distinct objects over the same context.
     */
    @Nullable
    @Override
    public PreferenceStore getLocalStorage() {
      Context context = getContext();
      if (context == null) {
        return null;
      }
      return new PreferenceStoreImpl(context, getLogger());
    }

    /**
     * Caches the first instance built. The context is passed unchecked. If construction throws,
     * the error is logged, null is returned and the field stays empty for a retry.
     */
    @Nullable
    @Override
    public synchronized PreferenceKeys getLocationManager() {
      if (locationManager == null) {
        try {
          locationManager = new PreferenceStoreImpl(getContext(), getLogger());
        } catch (Exception error) {
          getLogger().error(error, null);
          return null;
        }
      }
      return locationManager;
    }

    /**
     * Goes back out through the static ServiceLocator, so it resolves against whichever Services
     * is installed at call time. That facade method returns the EventLogger from getSyncService.
     */
    @Nullable
    @Override
    public NotificationHost getSyncManager() {
      return ServiceLocator.getOfflineSyncManager();
    }

    /**
     * Needs both a DAO, which requires an open database and so a context, and an ActionDispatcher.
     * If either is missing it returns null without caching, so a later call can try again.
     */
    @Nullable
    @Override
    public synchronized OfflineInteractionsStore getOfflineInteractionsStore() {
      if (offlineInteractionsStore == null) {
        OfflineInteractionsDao offlineInteractionsDAO = getOfflineInteractionsDao();
        ActionDispatcher interactionsManager = getOfflineSyncManager();
        if (offlineInteractionsDAO == null || interactionsManager == null) {
          return null;
        }
        offlineInteractionsStore = new OfflineInteractionsSync(
            offlineInteractionsDAO, interactionsManager,
            getStateStore(), getLogger()
        );
      }
      return offlineInteractionsStore;
    }

    /**
     * A new DAO on every call over the single cached database; null when no database could be
     * opened.
     */
    @Nullable
    @Override
    public OfflineInteractionsDao getOfflineInteractionsDao() {

      SQLiteDatabase database = getDatabase();
      if (database != null) {
        return new SQLiteOfflineInteractionsDAO(database, getLogger());
      }
      return null;
    }

    /**
     * Cached ActionDispatcher for runtime service calls. It is built from the runtime service API,
     * the current session, the state store and the logger.
     */
    @Nullable
    @Override
    public synchronized ActionDispatcher getOfflineSyncManager() {
      if (interactionsManager == null) {
        InteractionRegistry currentSession = getCurrentSession();
        PreferenceKeys locationManager = getLocationManager();
        OneRuntimeServiceApi runtimeServiceApi = getRuntimeServiceApi();
        // All three prerequisites must be present; the location manager is checked but not passed
        // to the constructor. Any missing piece yields null with nothing cached.
        if (currentSession == null || locationManager == null || runtimeServiceApi == null) {
          return null;
        }
        interactionsManager = new ActionDispatcher(
            runtimeServiceApi, currentSession, getStateStore(), getLogger()
        );
      }
      return interactionsManager;
    }

    /**
     * Last link in the chain: the offline store needs the ActionDispatcher, and this EventLogger
     * needs both. Each prerequisite is fetched through its own synchronized getter on this same
     * monitor.
     */
    @Nullable
    @Override
    public synchronized EventLogger getSyncService() {
      if (syncService == null) {
        PreferenceKeys prefStore = getLocationManager();
        OfflineInteractionsStore offlineStore = getOfflineInteractionsStore();
        ActionDispatcher interactionsManager = getOfflineSyncManager();
        if (prefStore == null || offlineStore == null || interactionsManager == null) {
          return null;
        }
        // Receives the shared registry, a new network checker, the offline store, the dispatcher
        // and the cached InteractionTracker. Later calls return this one EventLogger.
        syncService = new EventLogger(
            getDataHolder().registry, getNetworkMonitor(), offlineStore,
            interactionsManager, getConfigStore(), getLogger()
        );
      }
      return syncService;
    }

    @NotNull
    @Override
    public Map<Activity, InteractionRegistry> getActivitySessions() {
      return ActivityTrackerMap.INSTANCE;
    }

    @Nullable
    @Override
    public InteractionRegistry getCurrentSession() {
      try {
        return getDataHolder().registry;
      } catch (Exception e) {
        getLogger().error(e, null);
        return null;
      }
    }

    /**
     * Cached provider over the shared state store; createAllowedInteractionsApi resolves its API
     * through it.
     */
    @NotNull
    @Override
    public synchronized ServiceInterfaceProvider getServiceInterfaceProvider() {
      if (serviceInterfaceProvider == null) {
        serviceInterfaceProvider = new ServiceInterfaceProviderImpl(getStateStore());
      }
      return serviceInterfaceProvider;
    }

    @NotNull
    @Override
    public Upgrade getUpgradesList() {
      return UpgradesList.INSTANCE;
    }

    /**
     * Stays null, and is tried again on the next call, while TransportImplFactory returns no
     * design-time API.
     */
    @Nullable
    @Override
    public synchronized CallbackRequest getOnlineInteractions() {
      if (onlineInteractions == null) {
        OneDesignTimeApi design = getDesignTimeApi();
        if (design != null) {
          onlineInteractions =
              new CallbackRequest(getNetworkMonitor(), design, getLogger());
        }
      }
      return onlineInteractions;
    }

    @NotNull
    @Override
    public WebViewInjector getWebViewInjector() {
      return DecoratingWebViewInjector.INSTANCE;
    }

    @NotNull
    @Override
    public EpicsMiddleware getEpics() {
      return EpicsMiddlewareImpl.INSTANCE;
    }

    @NotNull
    @Override
    public Logger getLogger() {
      return DomainLogging.INSTANCE;
    }
  }

  /**
   * Each static getter re-reads the installed Services under the read lock on every call, so a
   * swap through setServices affects the very next call.
   */
  @NotNull
  public static Gson getGson() {
    return getServices().getGson();
  }

  @NotNull
  public static ConnectivityProbe getNetworkMonitor() {
    return getServices().getNetworkMonitor();
  }

  @NotNull
  public static PanelLifecycle getPokerchipHighlighter() {
    return getServices().getPokerchipHighlighter();
  }

  @NotNull
  public static StateStore<QuatatoState> getStateStore() {
    return getServices().getStateStore();
  }

  @NotNull
  public static Storage getStorage() {
    return getServices().getStorage();
  }

  @NotNull
  public static ResultHandler getConfigStore() {
    return getServices().getConfigStore();
  }

  @NotNull
  public static Logger getLogger() {
    return getServices().getLogger();
  }

  @Nullable
  public static InteractionRegistry getAppSession() {
    return getServices().getAppSession();
  }

  @Nullable
  public static Activity getCurrentActivity() {
    return getServices().getCurrentActivity();
  }

  @NotNull
  public static Map<Activity, InteractionRegistry> getActivitySessions() {
    return getServices().getActivitySessions();
  }

  @Nullable
  public static InteractionRegistry getCurrentSessionStore() {
    return getServices().getCurrentSession();
  }

  @Nullable
  public static DataHolder.DataHolderListener getInteractionsStateListener() {
    return getServices().getDataHolderListener();
  }

  @NotNull
  public static List<View> getViewList() {
    return getServices().getViews();
  }

  @Nullable
  public static BaseResponse getResponse(String batchId) {
    return getServices().getResponse(batchId);
  }

  @NotNull
  public static OkHttpClient getHttpClient() {
    return getServices().getHttpClient();
  }

  public static boolean isOnline() {
    return getServices().isOnline();
  }

  @Nullable
  public static CallbackRequest getOnlineInteractions() {
    return getServices().getOnlineInteractions();
  }

  @Nullable
  public static WindowManager getWindowManager() {
    return getServices().getWindowManager();
  }

  @Nullable
  public static PreferencesDataSource getSharedPreferencesStore() {
    return getServices().getSharedPreferencesStore();
  }

  /**
   * Returns the ActionDispatcher from Services.getOfflineSyncManager. The EventLogger from
   * Services.getSyncService is exposed as getOfflineSyncManager further down.
   */
  @Nullable
  public static ActionDispatcher getSyncService() {
    return getServices().getOfflineSyncManager();
  }

  @Nullable
  public static ConnectionNetworkMonitor getConnectionNetworkMonitor() {
    return getServices().getConnectionNetworkMonitor();
  }

  @Nullable
  public static CredentialsStore getCredentials() {
    return getServices().getCredentials();
  }

  @Nullable
  public static RememberMe getRememberMe() {
    return getServices().getRememberMe();
  }

  @NotNull
  public static ServiceInterfaceProvider getServiceInterfaceProvider() {
    return getServices().getServiceInterfaceProvider();
  }

  @Nullable
  public static OptOutService getOptOutService() {
    return getServices().getOptOutService();
  }

  /**
   * Accepts null, which makes the getters that check the context return null again. Objects
   * already cached, such as the preferences store, database helper or AuthHashUtil, keep the
   * context they were built with.
   */
  public static void setContext(@Nullable Context context) {
    Lock writeLock = contextLock.writeLock();
    writeLock.lock();
    try {
      appContext = context;
    } finally {
      writeLock.unlock();
    }
  }

  /**
   * Public for tests so they can build a DefaultServices with empty caches. A new instance shares
   * the singletons but none of the cached fields of the current one.
   */
  @VisibleForTesting
  public static Services createServices() {
    return new DefaultServices();
  }

  /* The services instance is guarded by a read/write lock. */
  @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
  public static void setServices(@NotNull Services services) {
    // Takes the write side, so it waits for in-flight getServices reads to finish. Objects cached
    // by the previous instance are neither released nor closed here.
    Lock writeLock = servicesLock.writeLock();
    writeLock.lock();
    try {
      ServiceLocator.services = services;
    } finally {
      writeLock.unlock();
    }
  }

  /**
   * Returns the reference under the read lock. A caller that keeps it goes on using that instance
   * even after setServices installs another.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
  @NotNull
  public static Services getServices() {
    Lock readLock = servicesLock.readLock();
    readLock.lock();
    try {
      return ServiceLocator.services;
    } finally {
      readLock.unlock();
    }
  }

  /**
   * May return null. The read lock only makes the latest setContext value visible; the context can
   * still change right after this returns.
   */
  @Nullable
  public static Context getContext() {
    Lock readLock = contextLock.readLock();
    readLock.lock();
    try {
      return ServiceLocator.appContext;
    } finally {
      readLock.unlock();
    }
  }


  @Nullable
  public static SQLiteDatabase getDatabase() {
    return getServices().getDatabase();
  }

  @NotNull
  public static Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
    return getServices().getActivityLifecycleCallbacks();
  }

  @Nullable
  public static OneDesignTimeApi getDesignTimeApi() {
    return getServices().getDesignTimeApi();
  }

  @Nullable
  public static OneRuntimeServiceApi getRuntimeServiceApi() {
    return getServices().getRuntimeServiceApi();
  }

  @NotNull
  public static DataLoader<AllowedInteractions, AllowedInteractionsDataSourceKey> getAllowedInteractionsSource() {
    return getServices().getAllowedInteractionsSource();
  }

  @Nullable
  public static PreferenceStore getLocalStorage() {
    return getServices().getLocalStorage();
  }

  @Nullable
  public static PreferenceKeys getLocationManager() {
    return getServices().getLocationManager();
  }

  @Nullable
  public static SharedPreferences getSharedPreferences(String name) {
    return getServices().getSharedPreferences(name);
  }

  @NotNull
  public static AuthHashUtil getUtilities() {
    return getServices().getUtilities();
  }

  @NotNull
  public static AppState getAppState() {
    return getServices().getAppState();
  }

  @Nullable
  public static OfflineInteractionsDao getOfflineInteractionsDao() {
    return getServices().getOfflineInteractionsDao();
  }

  @Nullable
  public static OfflineInteractionsStore getOfflineInteractionsStore() {
    return getServices().getOfflineInteractionsStore();
  }

  @NotNull
  public static PokerchipView getPokerchip() {
    return getServices().getPokerchip();
  }

  @NotNull
  public static PreviewView getPreviewPanelManager() {
    return getServices().getPreviewPanelManager();
  }


  @NotNull
  public static FragmentLocator<androidx.fragment.app.Fragment> getSupportFragmentInteractionHandler() {
    return getServices().getSupportFragmentInteractionHandler();
  }

  @Nullable
  public static TouchpointClient getTouchpointsRepository() {
    return getServices().getTouchpointsRepository();
  }

  @NotNull
  public static DataHolder getDataHolder() {

    return getServices().getDataHolder();
  }

  @Nullable
  public static OAuth2Authentication getSecureOAuth2Authentication() {

    return getServices().getSecureOAuth2Authentication();
  }

  @NotNull
  public static EncryptionProvider getEncryptionProvider() {

    return getServices().getEncryptionProvider();
  }

  @NotNull
  public static PanelLifecycle getHighlighter() {
    return getServices().getHighlighter();
  }

  @NotNull
  public static EpicsMiddleware getEpicsMiddleware() {
    return getServices().getEpics();
  }

  @NotNull
  public static ComponentCallbacks2 getPhoneConfigurationCallbacks() {
    return getServices().getPhoneConfigurationCallbacks();
  }

  @NotNull
  public static FragmentLocator<Fragment> getFragmentInteractionHandler() {
    return getServices().getFragmentInteractionHandler();
  }

  @NotNull
  public static RegionCacheProvider getSystemTimer() {
    return getServices().getSystemTimer();
  }

  @Nullable
  public static OAuth2Authentication getOAuth2Authentication() {
    return getServices().getOAuth2Authentication();
  }

  @NotNull
  public static Upgrade getUpgradesList() {
    return getServices().getUpgradesList();
  }

  @NotNull
  public static PanelLifecycle getPopoverPresenter() {
    return getServices().getPopoverPresenter();
  }

  @NotNull
  public static PanelLifecycle getPreviewPanelHighlighter() {
    return getServices().getPreviewPanelHighlighter();
  }

  @Nullable
  public static NotificationHost getSyncManager() {
    return getServices().getSyncManager();
  }

  /**
   * Returns the EventLogger from Services.getSyncService, while the static getSyncService above
   * returns the ActionDispatcher.
   */
  @Nullable
  public static EventLogger getOfflineSyncManager() {
    return getServices().getSyncService();
  }

  @Nullable
  public static UrlRewriter getIdentityTransfer() {
    return getServices().getIdentityTransfer();
  }

  @NotNull
  public static LocalDataSource<AllowedInteractions, AllowedInteractionsDataSourceKey> getAllowedInteractionsRepository() {

    return getServices().getAllowedInteractionsRepository();
  }

  @Nullable
  public static InteractionsStateHolder getInteractionsStateHolder() {
    return getServices().getInteractionsStateHolder();
  }

  @NotNull
  public static WebViewInjector getWebViewInjector() {
    return getServices().getWebViewInjector();
  }

  @NotNull
  public static LoginPresenter getLoginPresenter() {
    return getServices().getLoginPresenter();
  }

  public interface Services {

    @NotNull
    ResultHandler getConfigStore();

    @Nullable
    Activity getCurrentActivity();

    @Nullable
    EventLogger getSyncService();

    @NotNull
    Storage getStorage();

    @NotNull
    AuthHashUtil getUtilities();

    @NotNull
    RegionCacheProvider getSystemTimer();

    @Nullable
    PreferenceKeys getLocationManager();

    PreviewView getPreviewPanelManager();

    @NotNull
    EncryptionProvider getEncryptionProvider();

    @NotNull
    EpicsMiddleware getEpics();

    @NotNull
    WebViewInjector getWebViewInjector();

    @NotNull
    DataHolder getDataHolder();

    @NotNull
    Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks();

    @Nullable
    SQLiteDatabase getDatabase();

    @NotNull
    ComponentCallbacks2 getPhoneConfigurationCallbacks();

    @NotNull
    FragmentLocator<Fragment> getFragmentInteractionHandler();

    @NotNull
    PanelLifecycle getPreviewPanelHighlighter();

    @Nullable
    OAuth2Authentication getOAuth2Authentication();

    @NotNull
    PanelLifecycle getHighlighter();

    @NotNull
    AppState getAppState();

    @NotNull
    Upgrade getUpgradesList();

    PokerchipView getPokerchip();

    @Nullable
    OAuth2Authentication getSecureOAuth2Authentication();

    @Nullable
    DataHolder.DataHolderListener getDataHolderListener();

    @Nullable
    OptOutService getOptOutService();

    @NotNull
    FragmentLocator<androidx.fragment.app.Fragment> getSupportFragmentInteractionHandler();

    @Nullable
    OfflineInteractionsDao getOfflineInteractionsDao();

    @NotNull
    DataLoader<AllowedInteractions, AllowedInteractionsDataSourceKey> getAllowedInteractionsSource();

    @NotNull
    Logger getLogger();

    @NotNull
    OkHttpClient getHttpClient();

    @NotNull
    PanelLifecycle getPokerchipHighlighter();

    @Nullable
    WindowManager getWindowManager();

    @NotNull
    Gson getGson();

    /**
     * Looks up a stored response by batch id. The default implementation returns null when the
     * lookup throws.
     */
    @Nullable
    BaseResponse getResponse(String batchId);

    @Nullable
    InteractionRegistry getAppSession();

    @Nullable
    InteractionRegistry getCurrentSession();

    @Nullable
    PreferencesDataSource getSharedPreferencesStore();

    @Nullable
    TouchpointClient getTouchpointsRepository();

    @Nullable
    ConnectionNetworkMonitor getConnectionNetworkMonitor();

    @NotNull
    Map<Activity, InteractionRegistry> getActivitySessions();

    @Nullable
    UrlRewriter getIdentityTransfer();

    LoginPresenter getLoginPresenter();

    boolean isOnline();

    @Nullable
    OneDesignTimeApi getDesignTimeApi();

    @Nullable
    SharedPreferences getSharedPreferences(String name);

    @Nullable
    NotificationHost getSyncManager();

    @Nullable
    OneRuntimeServiceApi getRuntimeServiceApi();

    @NotNull
    ConnectivityProbe getNetworkMonitor();

    @NotNull
    PanelLifecycle getPopoverPresenter();

    @Nullable
    InteractionsStateHolder getInteractionsStateHolder();

    @NotNull
    LocalDataSource<AllowedInteractions, AllowedInteractionsDataSourceKey> getAllowedInteractionsRepository();

    @NotNull
    StateStore<QuatatoState> getStateStore();

    @Nullable
    CallbackRequest getOnlineInteractions();

    @Nullable
    OfflineInteractionsStore getOfflineInteractionsStore();

    @NotNull
    ServiceInterfaceProvider getServiceInterfaceProvider();

    @Nullable
    ActionDispatcher getOfflineSyncManager();

    @Nullable
    RememberMe getRememberMe();

    @Nullable
    PreferenceStore getLocalStorage();

    @Nullable
    CredentialsStore getCredentials();

    @NotNull
    List<View> getViews();
  }
}
