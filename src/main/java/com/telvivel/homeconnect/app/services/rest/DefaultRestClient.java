/*
 * Implements the app's RestClient by turning each interface call into one HTTP request against the
 * backend's REST base address, then mapping the JSON answer into model objects or handing back the
 * raw parsed value. Every call goes through request, which builds a RestRequest carrying the JSON
 * media type headers and the current language, and through call, which parses the body, applies a
 * Mapping and passes every failure to ErrorReportFilter. Account resources also pass the package's
 * cache and store filters, which write the shared account field. Later requests read that field
 * for their OAuth state, and many mappers fill it. Signing in by token runs in a fixed order: the
 * account row is inserted before mapping, then three side resources load one after another. The
 * lifecycle methods reset the shared HttpRequest executor and the observable state.
 */
package com.telvivel.homeconnect.app.services.rest;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.ContentTypes;
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.ApplianceUser;
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram;
import com.telvivel.homeconnect.app.model.dao.GlobalAsset;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.InventoryItem;
import com.telvivel.homeconnect.app.model.dao.Media;
import com.telvivel.homeconnect.app.model.dao.NestFeature;
import com.telvivel.homeconnect.app.model.dao.NestHomeAppliance;
import com.telvivel.homeconnect.app.model.dao.NestHousehold;
import com.telvivel.homeconnect.app.model.dao.PushNotificationCategoryEntity;
import com.telvivel.homeconnect.app.model.dao.ReplenishmentSettings;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.http.HttpHeaderConstants;
import com.telvivel.homeconnect.app.services.http.HttpRequest;
import com.telvivel.homeconnect.app.services.http.HttpResponse;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.data.ADRSPairingData;
import com.telvivel.homeconnect.app.services.rest.data.AmazonDashSettingsUrlData;
import com.telvivel.homeconnect.app.services.rest.data.AnonymousLogin;
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData;
import com.telvivel.homeconnect.app.services.rest.data.CiamRolloutPhaseRestData;
import com.telvivel.homeconnect.app.services.rest.data.CompatibilityData;
import com.telvivel.homeconnect.app.services.rest.data.ConnectedDryDetails;
import com.telvivel.homeconnect.app.services.rest.data.DemoApplianceRestData;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServicePairingData;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServiceProductSelectionLinkData;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServiceSettingsLinkData;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServiceShopLinkData;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartResponse;
import com.telvivel.homeconnect.app.services.rest.data.FavoritesMetaData;
import com.telvivel.homeconnect.app.services.rest.data.FirmwareUpdateTransactionDetails;
import com.telvivel.homeconnect.app.services.rest.data.GuidedRecipeRestData;
import com.telvivel.homeconnect.app.services.rest.data.IntegratedServiceLegalResponse;
import com.telvivel.homeconnect.app.services.rest.data.LegalData;
import com.telvivel.homeconnect.app.services.rest.data.MigrationTokenData;
import com.telvivel.homeconnect.app.services.rest.data.NotificationRestData;
import com.telvivel.homeconnect.app.services.rest.data.OAuthData;
import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;
import com.telvivel.homeconnect.app.services.rest.data.PinLockTimeData;
import com.telvivel.homeconnect.app.services.rest.data.SetupInstructionsData;
import com.telvivel.homeconnect.app.services.rest.data.SmartDeviceResponse;
import com.telvivel.homeconnect.app.services.rest.mapping.AccountCameraImageMapper;
import com.telvivel.homeconnect.app.model.dao.PushConfiguration;
import com.telvivel.homeconnect.app.services.rest.mapping.HomeApplianceDataMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AccountMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AccountInvitationsMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AccountOtherAssetsMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AccountSettingsMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AccountStateMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AccountTeaserMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AccountTabStateMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AdrsPairingMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AmazonDashSettingsListMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AmazonDashSettingsUrlMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AnonymousLoginMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.ApplianceFeatureMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.ApplianceSettingsMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.AuthorizedClientMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.CategoryListMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.CiamRolloutPhaseMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.CompatibilityMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.ConnectedDryDetailsMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.DemoApplianceMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.EasyReorderServicePairingMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.EasyReorderServiceProductSelectionLinkMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.EasyReorderSettingsLinkMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.EasyReorderShopLinkMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.EasyStartResponseMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.FavoriteProgramMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.FavoritesMetaDataMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.FirmwareUpdateMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.FoodItemsMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.GlobalAssetMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.GuidedRecipeRestDataMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.ImageRecognitionMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.IntegratedServiceLegalMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.LegalDataMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.MediaMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.MigrationTokenMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.NewNotificationsMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.NotificationRestDataMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.OrderingPartnerMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.PinLockTimeMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.PushNotificationCategoryMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.ReplenishmentSettingsMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.SetupInstructionsMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.SmartDeviceResponseMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.TokenDataMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.UserAccountMapper;
import com.telvivel.homeconnect.app.services.rest.mapping.documents.DocumentType;
import com.telvivel.homeconnect.app.services.rest.mapping.documents.ContentType;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.GsonUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.io.File;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import net.openid.appauth.AuthState;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.DoneFilter;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.jetbrains.annotations.NotNull;

/**
 * The app's REST client: each call is one {@link HttpRequest} against the selected backend's REST
 * address ({@link RestClient#placeholderState}, set from the hub backend), authorized with the
 * signed-in account's OAuth state, and its JSON answer is turned into the model by the mapper of
 * that resource. Account resources are cached and announced through the filters of this package.
 */
public class DefaultRestClient implements RestClient {

    /**
     * Shared by all instances; it only writes debug lines (entry counts of list answers and
     * request groups) and the text of a mapping exception.
     */
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(DefaultRestClient.class);
    /**
     * Sent as both Accept and Content-Type on every RestRequest; the token request sets a
     * form-encoded Content-Type after construction, for its form body.
     */
    private static final String HCA_JSON = "application/vnd.bsh.hca.v1+json";
    /** The account's Nest settings: its state, households (with their appliances) and features (with theirs). */
    private static final String NEST_SETTINGS = "/integratedServices/nest/settings";
    /** The verification of a new account's phone number by a PIN sent to it (before there is a signed-in account). */
    private static final String PHONE_VERIFICATION = "/registration/phoneverification";

    /**
     * Handed to every RestRequest, and asked by mediaFile and loadCameraImage for the local
     * folders that downloads go to.
     */
    private final FileManager fileManager;
    /**
     * Used only for the device's Android id in fetchSmartDevice.
     */
    private final Context context;
    /**
     * May be null; requests are then sent without an Accept-Language header.
     */
    private final Localization localization;
    private final ResourceHelper resourceHelper;
    /**
     * Source of the DAO session: mappers write into it, storeNewAccount inserts accounts, haIdOf
     * reads appliances and removeFavorite deletes favorite rows.
     */
    private final DatabaseManager databaseManager;
    private final PermissionManager permissionManager;
    private final EventBus eventBus;
    /**
     * Wrapped into OAuthData together with the signed-in account's AuthState each time a request
     * asks for its authorization.
     */
    private final OAuthFlowHandler oAuthHandler;
    /**
     * Handed to each request, used to read an account's AuthState and given to UserAccountMapper.
     */
    private final SecureKeyValueStore secureStore;
    private final AppSettings appSettings;
    private final FeatureToggleProvider featureToggleProvider;
    /**
     * Observable client state, starting at RUNNING; resetState and onAgreementModalClosed set it
     * back to RUNNING, and no method shown here sets any other value.
     */
    private final Value2<RestClientState> state = Value2.create(RestClientState.RUNNING);

    /**
     * The signed-in account, written by cacheAccount and null until the first account answer is
     * cached. It is volatile so that a value written in one promise callback is seen by requests
     * and mappers built on other threads; methods copy it to a local before testing it for null.
     */
    private volatile Account account;

    /**
     * Only stores its collaborators; no request is made and no account is cached until an account
     * resource answers.
     */
    public DefaultRestClient(FileManager fileManager, Context context, Localization localization, ResourceHelper resourceHelper,
                             DatabaseManager databaseManager, PermissionManager permissionManager, EventBus eventBus,
                             OAuthFlowHandler oAuthHandler, SecureKeyValueStore secureStore, AppSettings appSettings,
                             FeatureToggleProvider featureToggleProvider) {
        this.fileManager = fileManager;
        this.context = context;
        this.localization = localization;
        this.resourceHelper = resourceHelper;
        this.databaseManager = databaseManager;
        this.permissionManager = permissionManager;
        this.eventBus = eventBus;
        this.oAuthHandler = oAuthHandler;
        this.secureStore = secureStore;
        this.appSettings = appSettings;
        this.featureToggleProvider = featureToggleProvider;
    }

    //////////////////////////////////////////
    ///// members the filters call
    //////////////////////////////////////////

    void cacheAccount(Account account) {
        // Replaces the cached account; from then on new requests are built with it, getOAuthData
        // authorizes with it, and mappers given account fill it.
        this.account = account;
    }

    void passAccountDetails(Account account) {
        // Announces the mapped account through accountUpdated, with this client as the source.
        accountUpdated.fireWithValue(this, account);
    }

    void passTrackingEnabled(Boolean trackingEnabled, Object result) {
        // Without a cached account or its user there is nothing local to update, and the server's
        // answer alone stands.
        User user = account == null ? null : account.getUser();
        if (user != null) {
            // assignTracked receives both the stored flag and the one just sent, and its result
            // becomes the stored value; flushChanges then writes the user back.
            user.setTrackingEnabled(user.assignTracked(user.getTrackingEnabled(), trackingEnabled));
            user.flushChanges();
        }
    }

    void storeList(List list) {
        // Only logs the entry count; a null list counts as 0.
        LOG.debug("Stored {} entries", list == null ? 0 : list.size());
    }

    /**
     * Static, so a shared filter without a client instance can report; the class itself is the
     * event's source.
     */
    static void reportError(Error error) {
        errorOccurred.fireWithValue(DefaultRestClient.class, error);
    }

    /**
     * Only logs how many entries a list answer mapped to, treating null as 0.
     */
    static void logList(List list) {
        LOG.debug("REST request gave {} entries", list == null ? 0 : list.size());
    }

    /**
     * Logs how many requests of a group have finished.
     */
    static void handleMultipleResults(MultipleResults results) {
        LOG.debug("{} REST requests finished", results.size());
    }

    /**
     * Logs the position of the failed request in its group and what it was rejected with.
     */
    static void handleOneReject(OneReject reject) {
        LOG.debug("REST request {} of a group failed: {}", reject.getIndex(), reject.getReject());
    }

    //////////////////////////////////////////
    ///// requests
    //////////////////////////////////////////

    /**
     * One request to the REST address of the selected backend; authorized with the account's
     * OAuth state when an account with one is signed in.
     */
    private final class RestRequest extends HttpRequest<RestRequest> {
        /**
         * The address is the current base value plus the path, so every path here must begin with
         * "/": for example, base B and "/version" give B/version. The account passed is the one
         * cached at construction time.
         */
        RestRequest(String method, String path) {
            super(method, RestClient.placeholderState.get() + path, DefaultRestClient.this.account, DefaultRestClient.this.fileManager,
                    resourceHelper, DefaultRestClient.this.permissionManager, secureStore, appSettings);
            // The vendor JSON type is asked for and declared on every request; a call that sends
            // another body format has to override Content-Type afterwards.
            setHeader("Accept", HCA_JSON);
            setHeader("Content-Type", HCA_JSON);
            // Accept-Language comes from the current language at construction, so a language
            // change only affects requests built after it.
            if (localization != null) {
                setHeader(HttpHeaderConstants.ACCEPT_LANGUAGE.getValue(), localization.getCurrentLanguage());
            }
        }

        /**
         * Unlike the constructor argument, this reads the cached account when it is called, so a
         * request built before sign-in can still pick up the new account's state. It yields null
         * when no account is cached or the secure store holds no AuthState for it.
         */
        @Nullable
        @Override
        protected OAuthData getOAuthData() {
            Account signedIn = DefaultRestClient.this.account;
            AuthState authState = signedIn == null ? null : signedIn.getAuthState(secureStore);
            return authState == null ? null : new OAuthData(authState, oAuthHandler);
        }
    }

    /**
     * Turns the parsed body (a Map, a List, another value, or null for an empty body) into the
     * call's result; any RuntimeException it throws, such as a failed cast or a missing member,
     * becomes a BAD_MAPPING rejection.
     */
    private interface Mapping<T> {
        T map(Object json);
    }

    /**
     * A new request for every call; requests are built, configured by chained setters and executed
     * once.
     */
    private RestRequest request(String method, String path) {
        return new RestRequest(method, path);
    }

    /**
     * An empty or missing body maps to null, so mappings that cast to Map and read a member fail
     * with BAD_MAPPING on such an answer.
     */
    private Object parseJson(HttpResponse response) {
        byte[] body = response.getBody();
        if (body == null || body.length == 0) {
            return null;
        }
        // The plain reader (whole numbers as Integer) serves maps and lists; Gson keeps Object to itself.
        String json = response.getBodyAsString().trim();
        // The trimmed text picks the target type: "{…}" is read as a Map, "[…]" as a List, and
        // anything else (a number, string or literal) as a plain Object.
        Class<?> holder = json.startsWith("{") ? Map.class : json.startsWith("[") ? List.class : Object.class;
        return GsonUtils.createGson(holder).fromJson(json, holder);
    }

    /**
     * Runs the request and maps its JSON; a mapping failure rejects with BAD_MAPPING, and every
     * failure is reported through errorOccurred.
     */
    @SuppressWarnings("unchecked")
    private <T> Promise<T, Error, Float> call(RestRequest request, Mapping<T> mapping) {
        // The mapping runs in a fresh deferred inside the HTTP success pipe, so a mapping failure
        // turns into an ordinary rejection instead of an exception escaping the callback.
        Promise<T, Error, Float> mapped = request.execute().then((DonePipe<HttpResponse, T, Error, Float>) response -> {
            DeferredObject<T, Error, Float> deferred = new DeferredObject<>();
            try {
                // Parsing happens inside the try, so malformed JSON from Gson, a RuntimeException,
                // is caught here too.
                deferred.resolve(mapping.map(parseJson(response)));
            } catch (RuntimeException e) {
                LOG.error("Mapping a REST answer failed: {}", e.toString());
                // The exception's text is only logged; callers receive the generic BAD_MAPPING
                // error built through resourceHelper.
                deferred.reject(Error.of(InternalErrorCode.BAD_MAPPING, resourceHelper));
            }
            return deferred.promise();
        });
        // With no done filter the result passes on unchanged; the fail filter sees both HTTP
        // failures and BAD_MAPPING rejections, so every failing call is reported once.
        return mapped.then((DoneFilter<T, T>) null, ErrorReportFilter.INSTANCE);
    }

    private Promise<Object, Error, Float> send(RestRequest request) {
        // Uses the identity mapping, so the caller gets the parsed body as it is, or null for an
        // empty answer.
        return call(request, json -> json);
    }

    private <T> Promise<T, Error, Float> get(String path, Mapping<T> mapping) {
        // Shortcut for a GET on a path relative to the base address.
        return call(request("GET", path), mapping);
    }

    /** Account resources: mapped into the stored account, then cached and announced. */
    @SuppressWarnings("unchecked")
    private Promise<Account, Error, Float> getAccount(String path, Mapping<Account> mapping) {
        // The mapped account passes AccountCacheFilter and then AccountStoreFilter in that order,
        // so the announced account is also the cached one. Failures skip both filters and are only
        // reported.
        return get(path, mapping).then(new AccountCacheFilter(this)).then(new AccountStoreFilter(this));
    }

    @SuppressWarnings("unchecked")
    private <T> Promise<List<T>, Error, Float> getList(String path, Mapping<List<T>> mapping) {
        // ListLogFilter logs the size of the mapped list and passes it on unchanged.
        return get(path, mapping).then(ListLogFilter.INSTANCE);
    }

    /** Downloads the resource into the file, unless it is there already, and resolves with the file's path. */
    @SuppressWarnings("unchecked")
    private Promise<String, Error, Float> download(String path, File file) {
        // An existing file is taken as it is and its path resolves at once without a request, so a
        // second call for the same media id never downloads it again.
        if (file.exists()) {
            return new DeferredObject<String, Error, Float>().resolve(file.getPath()).promise();
        }
        // The body is written into the file instead of being parsed; the promise resolves with the
        // file's path, not with response content.
        Promise<String, Error, Float> downloaded = request("GET", path).setDownloadFile(file).execute()
                .then((DoneFilter<HttpResponse, String>) response -> file.getPath());
        // Download failures are reported like those of call; the early return above reports
        // nothing because no request runs.
        return downloaded.then((DoneFilter<String, String>) null, ErrorReportFilter.INSTANCE);
    }

    private static UnsupportedOperationException notImplemented(String name) {
        return new UnsupportedOperationException("DefaultRestClient." + name + " is not implemented yet");
    }

    //////////////////////////////////////////
    ///// RestClient
    //////////////////////////////////////////

    @Override
    public void clearSession() {
        // the account stays signed in: its caller (a link closed for legal acceptance) opens the legal flow, which sends the acceptance with it
        HttpRequest.clearCache();
    }

    /**
     * The executor is reset before requests resume, so queued requests run on the new executor;
     * the state turns RUNNING only after that.
     */
    @Override
    public void resetState() {
        HttpRequest.resetExecutor();
        HttpRequest.resumeRequests();
        state.set(RestClientState.RUNNING);
    }

    @Override
    public ObservableValue<RestClientState> getState() {
        return state;
    }

    /**
     * Reads the account details into the account mapped from the answer (null target), which is
     * then cached and announced.
     */
    @Override
    public Promise<Account, Error, Float> fetchAccountLocale() {
        return getAccount("/account/details", json -> new UserAccountMapper(databaseManager, secureStore).parse(json, null));
    }

    /**
     * Signs in with a token before any account holds it. Each step waits for the one before: the
     * details request authorized by the token, storing the new account row, mapping, caching and
     * announcing, then loadWithAccount. The promise resolves only after all three side loads have
     * settled.
     */
    @NonNull
    @Override
    public Promise<Account, Error, Float> fetchAccountByToken(@NonNull String token) {
        // storeNewAccount runs before parse so that the mapper finds the stored row for the
        // answer's hcId.
        return call(byToken("/account/details", token), json -> new UserAccountMapper(databaseManager, secureStore).parse(storeNewAccount(json), null))
                .then(new AccountCacheFilter(this)).then(new AccountStoreFilter(this))
                .then((DonePipe<Account, Account, Error, Float>) signedIn -> loadWithAccount(signedIn, token));
    }

    /** A request authorized by the token of a sign-in, before the account holds it. */
    private RestRequest byToken(String path, String token) {
        // setAuthorize(false) keeps the account's own OAuth data off the request; the token goes
        // in the Authorization header instead, for example "Bearer abc" for token "abc".
        return request("GET", path).setAuthorize(false).setHeader(HttpHeaderConstants.AUTHORIZATION.getValue(), "Bearer " + token);
    }

    /** At sign-in the account's teasers, partner apps and other assets are loaded with it, in turn; the sign-in stands whether they load or not. */
    private Promise<Account, Error, Float> loadWithAccount(Account account, String token) {
        // LinkedHashMap keeps insertion order, so teasers load first, then the authorized clients,
        // then the other assets. Only the teaser mapper is given the account; the other two get
        // null.
        Map<String, Mapping<Account>> loads = new LinkedHashMap<>();
        loads.put("/account/teasers", json -> new AccountTeaserMapper(databaseManager).map(json, account));
        loads.put("/integratedServices/sdk/clients", json -> new AuthorizedClientMapper(databaseManager).map(json, null));
        loads.put("/account/assets/otherAssets", json -> new AccountOtherAssetsMapper(databaseManager).map(json, null));
        // This deferred is never rejected: it resolves with the account passed in once the last
        // load has settled, and any load's failure is still reported by call.
        DeferredObject<Account, Error, Float> loaded = new DeferredObject<>();
        loadInTurn(loads.entrySet().iterator(), token, () -> loaded.resolve(account));
        return loaded.promise();
    }

    /**
     * Each load starts only in the always callback of the previous one, so at most one is in
     * flight and a failure does not stop the chain. An exhausted iterator, including an empty map,
     * runs done at once; the iterator is used up, so a chain cannot be run twice.
     */
    private void loadInTurn(Iterator<Map.Entry<String, Mapping<Account>>> loads, String token, Runnable done) {
        if (!loads.hasNext()) {
            done.run();
            return;
        }
        Map.Entry<String, Mapping<Account>> load = loads.next();
        call(byToken(load.getKey(), token), load.getValue()).always((state, result, error) -> loadInTurn(loads, token, done));
    }

    /** The mapper fills the stored account of the answer's hcId: at the first sign-in it is stored here. */
    @SuppressWarnings("unchecked")
    private Object storeNewAccount(Object json) {
        // A body that is not a JSON object fails this cast and the sign-in rejects with
        // BAD_MAPPING; a missing hcId inserts nothing.
        String hcId = (String) ((Map<String, Object>) json).get("hcId");
        // An account that is already stored is left untouched, so signing in again never
        // overwrites its stored state.
        if (hcId != null && databaseManager.getDaoSession().getAccountDao().load(hcId) == null) {
            // its key names the account's stored sign-in state and profile
            Account account = new Account(hcId);
            account.setOauthKey(hcId);
            databaseManager.getDaoSession().getAccountDao().insert(account);
        }
        // The JSON is returned unchanged so this step can be nested inside the mapping call.
        return json;
    }

    @Override
    public Promise<Account, Error, Float> fetchAccountToken() {
        // Reads the firmware settings into the cached account; before any account is cached the
        // mapper gets null as its target.
        return getAccount("/account/settings/firmware", json -> new AccountSettingsMapper(databaseManager).map(json, account));
    }

    @Override
    public Promise<Account, Error, Float> fetchAccountOverview() {
        // Maps the account's camera data with no target account; the result goes through the cache
        // and store filters.
        return getAccount("/account/camera", json -> new AccountCameraImageMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<Account, Error, Float> fetchCurrentAccount() {
        // Fills the cached account with its push notification categories.
        return getAccount("/account/pushNotification/categories", json -> new PushNotificationCategoryMapper(databaseManager).map(json, account));
    }

    @NonNull
    @Override
    public Promise<Account, Error, Float> fetchAccountInfo() {
        // The account's authorized SDK clients; deleteItem removes one of them by its id.
        return getAccount("/integratedServices/sdk/clients", json -> new AuthorizedClientMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<Account, Error, Float> fetchAccountState() {
        // The account's tab counters, which the tab counter setters below change per appliance.
        return getAccount("/account/tabCounters", json -> new AccountTabStateMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<Account, Error, Float> fetchAccountSettings() {
        // The status of new notifications, as opposed to the notification list itself.
        return getAccount("/account/notifications/status", json -> new NewNotificationsMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<Account, Error, Float> fetchAccountProfile() {
        // The account's consumables of the reorder service.
        return getAccount("/integratedServices/ers/consumables", json -> new AccountMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<Account, Error, Float> fetchUserProfile() {
        // KEYWORDS_UPDATED fires only after a successful answer has been cached and announced,
        // with the updated account.
        return getAccount("/account/assets/featureAssets", json -> new ApplianceFeatureMapper(databaseManager).map(json, null))
                .done(updated -> KEYWORDS_UPDATED.fireWithValue(this, updated));
    }

    @NonNull
    @Override
    public Promise<Account, Error, Float> fetchAccountPreferences() {
        // The object recognition settings that setPreference and setAccountFlag change per
        // appliance.
        return getAccount("/account/orsettings", json -> new ApplianceSettingsMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<Account, Error, Float> fetchAccountByName(String imageId) {
        // The object recognition data of one secure image; loadCameraImage downloads the image
        // itself.
        return getAccount("/account/secureImage/" + imageId + "/ordata", json -> new ImageRecognitionMapper(databaseManager).map(json, null));
    }

    @NonNull
    @Override
    public Promise<Account, Error, Float> fetchAccountCached() {
        // The account's pending appliance invitations, which inviteUser creates and
        // cancelInvitation deletes.
        return getAccount("/userInvitation/homeAppliance/invitations", json -> new AccountInvitationsMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<Account, Error, Float> fetchAccountDetails() {
        // The answer's data member fills the cached account, and that same account resolves the
        // call, so before any account is cached the result is null. A missing data member reaches
        // the mapper as null.
        return getAccount(NEST_SETTINGS, json -> {
            new AccountStateMapper(databaseManager).map(((Map<String, Object>) json).get("data"), account);
            return account;
        });
    }

    @Override
    public Promise<Account, Error, Float> fetchAccountData() {
        // The same resource as the last side load of a token sign-in, read here with the account's
        // own authorization.
        return getAccount("/account/assets/otherAssets", json -> new AccountOtherAssetsMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<List<AmazonDashSettings>, Error, Float> fetchApplianceList() {
        // One reorder entry per appliance; addFavorite deletes one and triggerAdrsOrder orders
        // through one.
        return getList("/integratedServices/adrs/appliances", json -> new AmazonDashSettingsListMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<List<ReplenishmentSettings>, Error, Float> fetchAccountLinks() {
        // The reorder service's appliances, mapped against the cached account.
        return getList("/integratedServices/ers/appliances", json -> new ReplenishmentSettingsMapper(databaseManager).map(json, account));
    }

    @Override
    public Promise<List<InventoryItem>, Error, Float> syncInventory() {
        // The whole inventory; fetchInventory reads one entry and the inventory writers below
        // change it.
        return getList("/inventory/items", json -> new FoodItemsMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<List<GlobalAsset>, Error, Float> fetchNotificationList() {
        // Global assets, logged as a list like the others read by getList.
        return getList("/account/assets/globalAssets", json -> new GlobalAssetMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<List<NotificationRestData>, Error, Float> fetchNotifications(@Nullable String url, @Nullable Long lastServerSyncTime) {
        // the history below a page already loaded: its last notification and its creation time
        RestRequest request = request("GET", "/account/notifications");
        // Both parameters are optional and added independently; for example, "n42" and 1234 add
        // lastId=n42 and createdBefore=1234, and with both null the newest page is read.
        if (url != null) {
            request.addQueryParam("lastId", url);
        }
        if (lastServerSyncTime != null) {
            request.addQueryParam("createdBefore", lastServerSyncTime.toString());
        }
        // Read with call instead of getList, so this list is not logged.
        return call(request, json -> new NotificationRestDataMapper().map(json, null));
    }

    @NonNull
    @Override
    public Promise<List<Media>, Error, Float> fetchMediaList(@NonNull String deviceId, @Nullable MediaType mediaType) {
        RestRequest request = request("GET", "/account/media/" + deviceId);
        if (mediaType != null) {
            // Without a type every media item of the appliance is listed; with one, its type
            // string filters them.
            request.addQueryParam("mediaType", mediaType.type);
        }
        // the mapper reads the bare list of the answer's data
        return call(request, json -> new MediaMapper(databaseManager).map(((Map<String, Object>) json).get("data"), account));
    }

    @Override
    public Promise<Object, Error, Float> fetchVersion() {
        // Besides returning the whole parsed answer, the version in data is stored in naState; a
        // missing data member fails the mapping and naState keeps its old value.
        return get("/version", json -> {
            Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) json).get("data");
            naState.set((String) data.get("version"));
            return json;
        });
    }

    @Override
    public Promise<String, Error, Float> fetchTokenForAccount(Account account, String value, boolean flag) {
        // Not authorized with the account, and sent as a form. With flag true it sends
        // grant_type=refresh_token and refresh_token=value; with false,
        // grant_type=authorization_code and code=value.
        RestRequest request = request("POST", "/security/oauth/token").setAuthorize(false)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParam("grant_type", flag ? "refresh_token" : "authorization_code")
                .setBodyParam(flag ? "refresh_token" : "code", value);
        // Only the access token of the mapped token data resolves the call.
        return call(request, json -> new TokenDataMapper().map(json, null).getAccessToken());
    }

    @Override
    public Promise<AnonymousLogin, Error, Float> loginAnonymously(String locale) {
        // Sent without authorization, since no account exists before an anonymous login.
        RestRequest request = request("POST", "/account/anonymous").setAuthorize(false).setBodyParam("locale", locale);
        return call(request, json -> new AnonymousLoginMapper().map(json, null));
    }

    @Override
    public Promise<Object, Error, Float> changePassword(@NonNull String previousPassword, @NonNull String newPassword) {
        // Both passwords are sent in the body of one PUT; the answer is returned unparsed into a
        // model.
        return send(request("PUT", "/account/password").setBodyParam("oldPassword", previousPassword).setBodyParam("password", newPassword));
    }

    @Override
    public Promise<Object, Error, Float> deleteAccount(String password) {
        // its callers (the firmware update settings) send the auto-download option that fetchAccountToken reads
        return send(request("PUT", "/account/settings/firmware").setBodyParam("autoDownload", password));
    }

    @NonNull
    @Override
    public Promise<Object, Error, Float> updateAccountProfile(String firstname, String lastname, Boolean marketingConsent) {
        // The same user resource that postFormData and setTrackingEnabled write, here with names
        // and marketing permission.
        return send(request("PUT", "/account/details/user").setBodyParam(FIRST_NAME_KEY, firstname)
                .setBodyParam(LAST_NAME_KEY, lastname).setBodyParam("marketingPermission", marketingConsent));
    }

    /** Writes the given fields of the account's user profile. */
    @Override
    public Promise<Object, Error, Float> postFormData(Pair<String, Object>... data) {
        // Every non-null pair becomes one body field of a single PUT; no pairs at all send a PUT
        // without fields.
        RestRequest request = request("PUT", "/account/details/user");
        for (Pair<String, Object> field : data) {
            // fields left unchanged come as null and are not sent
            if (field != null) {
                request.setBodyParam(field.first, field.second);
            }
        }
        return send(request);
    }

    /** Adds the demo appliance of the given vib (and serial number, when chosen) to the account. */
    @Override
    public Promise<Object, Error, Float> sendMessage(@NonNull String vib, @Nullable String serialNumber) {
        // The vib is always sent; serialnumber is added only when a serial number is given.
        RestRequest request = request("POST", "/account/demo/homeappliances").setBodyParam("vib", vib);
        if (serialNumber != null) {
            request.setBodyParam("serialnumber", serialNumber);
        }
        return send(request);
    }

    @Override
    public Promise<MigrationTokenData, Error, Float> fetchMigrationToken() {
        // Authorized with the account, like every request not marked otherwise.
        return get("/account/ciam/migrationtoken", json -> new MigrationTokenMapper().map(json, null));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Promise<Object, Error, Float> setTrackingEnabled(Boolean trackingEnabled) {
        // The local user's tracking flag changes only after the server accepted the PUT, through
        // FlaggedDoneFilter, which carries the flag sent.
        return send(request("PUT", "/account/details/user").setBodyParam(TRACKING_ENABLED_KEY, trackingEnabled))
                .then(new FlaggedDoneFilter(this, trackingEnabled));
    }

    @Override
    public Promise<Object, Error, Float> renameAppliance(String name, String haId) {
        // haIdOf turns a stored appliance's key into its id, so callers may pass either.
        return send(request("PUT", "/account/homeappliances/" + haIdOf(haId)).setBodyParam(NAME_KEY, name));
    }

    @Override
    public Promise<Object, Error, Float> removeAppliance(String pairingId) {
        // its caller (the reorder settings' disconnect service) ends the pairing of a consumable with its partner by the pairing's id
        return send(request("DELETE", "/integratedServices/ers/pairing/" + pairingId));
    }

    @Override
    public Promise<Object, Error, Float> updateSetting(String key, String value) {
        // updateSetting, setFlag and setIntegerValue all PUT the account settings with the key as
        // a body field; they differ only in sending the value as a string, boolean or number.
        return send(request("PUT", "/account/settings").setBodyParam(key, value));
    }

    @Override
    public Promise<Object, Error, Float> deleteSetting(@NonNull String name) {
        // its caller (the account settings) deletes the account with the user's password
        return send(request("DELETE", "/account").setBodyParam("password", name));
    }

    @Override
    public Promise<Object, Error, Float> setFlag(String name, boolean value) {
        return send(request("PUT", "/account/settings").setBodyParam(name, value));
    }

    @Override
    public Promise<Object, Error, Float> setIntegerValue(String key, int val) {
        return send(request("PUT", "/account/settings").setBodyParam(key, val));
    }

    @Override
    public Promise<Object, Error, Float> fetchItem(String key) {
        // The key becomes a path segment, and the raw parsed answer is returned.
        return send(request("GET", "/account/settings/" + key));
    }

    @Override
    public Promise<Object, Error, Float> fetchConfig() {
        return send(request("GET", "/account/settings"));
    }

    @Override
    public Promise<Object, Error, Float> postWithParams(String url, Map<String, Object> params) {
        // The caller's path is appended to the base address like any other, and all params become
        // body fields.
        return send(request("POST", url).addBodyParams(params));
    }

    @Override
    public Promise<Object, Error, Float> fetchItems(String url) {
        // Same request as fetchDetails: a GET on the given path with the raw parsed answer.
        return send(request("GET", url));
    }

    @Override
    public Promise<Object, Error, Float> fetchDetails(String url) {
        return send(request("GET", url));
    }

    @Override
    public Promise<Object, Error, Float> fetchPage(String url, int count, int offset) {
        // its caller (the legal flow of a country change) moves the account to that country, accepting the shown versions of
        // its terms of use and data protection text (-1 for one not shown), as setDimensions does
        return send(request("PUT", "/account/legal").setBodyParam("country", url).setBodyParam("tos", count).setBodyParam("dpt", offset));
    }

    @Override
    public Promise<List<OrderingPartner>, Error, Float> fetchOrderingPartners(String country, String lang, String brand) {
        // All three filters are sent as query parameters, even when null; what the request does
        // with null values depends on addQueryParam.
        RestRequest request = request("GET", "/integratedServices/ers/partners")
                .addQueryParam("country", country).addQueryParam("language", lang).addQueryParam("brand", brand);
        return call(request, json -> new OrderingPartnerMapper().map(json, null));
    }

    @Override
    public Promise<CompatibilityData, Error, Float> fetchCompatibility() {
        // Maps compatibility data with the database at hand; no account is involved.
        return get("/compatibility", json -> new CompatibilityMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<PinLockTimeData, Error, Float> fetchPinLockTime(String appliance) {
        // its caller (the registration's phone verification) has a PIN sent to the phone number; the answer tells how long
        // until another can be asked for
        RestRequest request = request("POST", PHONE_VERIFICATION).setAuthorize(false).setBodyParam(CELLPHONE_KEY, appliance);
        return call(request, json -> new PinLockTimeMapper().map(json, null));
    }

    @Override
    public Promise<FirmwareUpdateTransactionDetails, Error, Float> fetchFirmwareUpdate(BigInteger transactionId) {
        // The transaction id goes into the path in decimal, for example 12345 as
        // /account/firmwareupdate/12345.
        return get("/account/firmwareupdate/" + transactionId, json -> new FirmwareUpdateMapper().map(json, null));
    }

    @Override
    public Promise<SetupInstructionsData, Error, Float> fetchSetupInstructions(String locale, ContentTypes.SetupInstructionCategory type) {
        // The category is sent by its identifier, not its enum name.
        RestRequest request = request("GET", "/content/setupinstructions").addQueryParam("locale", locale).addQueryParam("category", type.getIdentifier());
        return call(request, json -> new SetupInstructionsMapper().map(json, null));
    }

    @Override
    public Promise<CiamRolloutPhaseRestData, Error, Float> fetchCiamRolloutPhase() {
        return get("/account/ciam/rolloutphase", json -> new CiamRolloutPhaseMapper().map(json, null));
    }

    @Override
    public Promise<List<DemoApplianceRestData>, Error, Float> fetchDemoAppliances() {
        // Read with get, not getList, so the list of demo appliances is not logged.
        return get("/demo/homeappliances", json -> new DemoApplianceMapper().map(json, null));
    }

    @Override
    public Promise<SmartDeviceResponse, Error, Float> updateSmartDevice(String deviceId) {
        // A PUT without body fields whose answer is mapped, unlike fetchSmartDevice, which sends
        // fields and returns the raw answer.
        return call(request("PUT", "/account/smartdevices/" + deviceId), json -> new SmartDeviceResponseMapper().map(json, null));
    }

    @Override
    public Promise<IntegratedServiceLegalResponse, Error, Float> fetchIntegratedServiceLegal(String accountId) {
        // The legal texts of integrated services for the given id, mapped without a target
        // account.
        return get("/integratedServices/legal/" + accountId, json -> new IntegratedServiceLegalMapper().map(json, null));
    }

    // resources named by a full address that the caller got from an earlier answer

    @Override
    public Promise<LegalData, Error, Float> fetchLegalData(String url) {
        return get(url, json -> new LegalDataMapper().map(json, null));
    }

    @NonNull
    @Override
    public Promise<GuidedRecipeRestData, Error, Float> fetchGuidedRecipe(@NonNull String url) {
        return get(url, json -> new GuidedRecipeRestDataMapper().map(json, null));
    }

    @Override
    public Promise<ConnectedDryDetails, Error, Float> fetchConnectedDry(@NonNull String url) {
        // The only mapping of this group that needs the database.
        return get(url, json -> new ConnectedDryDetailsMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<ADRSPairingData, Error, Float> fetchAdrsPairing(String url) {
        return get(url, json -> new AdrsPairingMapper().map(json, null));
    }

    @Override
    public Promise<AmazonDashSettingsUrlData, Error, Float> fetchAmazonDashUrl(String url) {
        return get(url, json -> new AmazonDashSettingsUrlMapper().map(json, null));
    }

    @Override
    public Promise<AmazonDashSettingsUrlData, Error, Float> fetchAmazonDashSettingsUrl(String url) {
        // The same request and mapping as the method above.
        return get(url, json -> new AmazonDashSettingsUrlMapper().map(json, null));
    }

    @Override
    public Promise<EasyReorderServiceSettingsLinkData, Error, Float> fetchSettingsLink(String url) {
        // its caller (the partner settings modal) asks by the pairing id of the consumable's partner
        return get("/integratedServices/ers/pairing/" + url + "/settings", json -> new EasyReorderSettingsLinkMapper().map(json, null));
    }

    @Override
    public Promise<EasyReorderServiceShopLinkData, Error, Float> fetchEasyReorderShopLink(String url) {
        // its caller (the partner shop modal) asks by the id of the consumable's partner
        return get("/integratedServices/ers/partners/" + url + "/shop", json -> new EasyReorderShopLinkMapper().map(json, null));
    }

    @Override
    public Promise<EasyReorderServicePairingData, Error, Float> fetchPairingData(String brand, String type, String locale) {
        // Brand, type and locale select the pairing data as query parameters.
        RestRequest request = request("GET", "/integratedServices/ers/pairing").addQueryParam("brand", brand)
                .addQueryParam("type", type).addQueryParam("locale", locale);
        return call(request, json -> new EasyReorderServicePairingMapper().map(json, null));
    }

    @Override
    public Promise<EasyReorderServiceProductSelectionLinkData, Error, Float> fetchProductSelectionLink(String brand, String type, String country, String language) {
        // Brand, type, country and language are all sent as query parameters.
        RestRequest request = request("GET", "/integratedServices/ers/productselection").addQueryParam("brand", brand)
                .addQueryParam("type", type).addQueryParam("country", country).addQueryParam("language", language);
        return call(request, json -> new EasyReorderServiceProductSelectionLinkMapper().map(json, null));
    }

    @NonNull
    @Override
    public Promise<FavoritesMetaData, Error, Float> fetchFavorites(@NotNull String url) {
        // its caller (the favorite dialog) asks for an appliance's favorite slots and colours by the appliance's id
        return get("/account/favorites/" + url + "/metadata", json -> new FavoritesMetaDataMapper().map(((Map<String, Object>) json).get("data"), null));
    }

    //////////////////////////////////////////
    ///// not implemented yet (first slice)
    //////////////////////////////////////////

    @Override
    public Promise<Account, Error, Float> fetchAccountRefresh() {
        // the account read again with its appliances and their users (after a user or appliance change)
        return getAccount("/account/details", json -> new UserAccountMapper(databaseManager, secureStore).parse(json, null));
    }



    @Override
    public Promise<Account, Error, Float> fetchAccountSession() { throw notImplemented("fetchAccountSession"); }

    /**
     * Without a household nothing is sent, and the promise resolves at once with null.
     */
    @Override
    public Promise<Object, Error, Float> pairAppliance(NestHousehold user, String context) {
        // its caller (the Nest household assignment) takes the appliance out of its household ("not in a household")
        if (user == null) {
            return new DeferredObject<Object, Error, Float>().resolve(null).promise();
        }
        // The household's type serves as its id in the path, and the appliance's identifier as the
        // last segment.
        return send(request("DELETE", NEST_SETTINGS + "/households/" + user.getType() + "/homeAppliances/" + context));
    }

    @Override
    public Promise<Object, Error, Float> fetchDeviceInfo(String appliance) { throw notImplemented("fetchDeviceInfo"); }

    @Override
    public Promise<Object, Error, Float> removeRegistration(HomeApplianceData applianceData) {
        // The appliance's product type name goes into the path directly, without passing through
        // haIdOf.
        return send(request("DELETE", "/account/homeappliances/" + applianceData.getProductTypeName()));
    }

    @Override
    public Promise<Object, Error, Float> registerAppliance(HomeApplianceData applianceData) {
        // The appliance's fields are sent under the body names the resource expects: identifier,
        // vib, brand and type.
        return send(request("POST", "/account/homeappliances")
                .setBodyParam("identifier", applianceData.getProductTypeName())
                .setBodyParam("vib", applianceData.getApplianceName())
                .setBodyParam("brand", applianceData.getBrandId())
                .setBodyParam("type", applianceData.getApplianceGroupKey()));
    }

    @Override
    public Promise<List<String>, Error, Float> fetchStringList(String url) { throw notImplemented("fetchStringList"); }

    @Override
    public Promise<Account, Error, Float> fetchAccountSummary() { throw notImplemented("fetchAccountSummary"); }


    @Override
    public Promise<Account, Error, Float> reloadAccount() { throw notImplemented("reloadAccount"); }

    @Override
    public Promise<Object, Error, Float> fetchAccountStatus() { throw notImplemented("fetchAccountStatus"); }

    @NonNull
    @Override
    public Promise<List<Media>, Error, Float> fetchFavoriteMedia(@NonNull String path) { throw notImplemented("fetchFavoriteMedia"); }

    @Override
    public Promise<Object, Error, Float> fetchItemWithCount(String url, int limit) {
        // its caller (the remaining tablets dialog) sets the tabs left in the appliance's tab counter
        return send(request("PUT", "/account/tabCounters/" + url).setBodyParam("tabsAvailable", limit));
    }

    @Override
    public Promise<Object, Error, Float> fetchPagedList(String url, boolean withTail, int count, int offset) {
        // its caller (the tabs lack settings) saves the appliance's whole tab counter: on/off, tabs left, lack threshold
        return send(request("PUT", "/account/tabCounters/" + url).setBodyParam("enabled", withTail)
                .setBodyParam("tabsAvailable", count).setBodyParam("tabsLackThreshold", offset));
    }

    @Override
    public Promise<Object, Error, Float> sendUpdate(ApplianceUser user, HomeApplianceData appliance) {
        // removes the user (its hcId is kept as the first name) from the appliance (its identifier)
        return send(request("DELETE", "/account/homeappliances/" + appliance.getProductTypeName() + "/users/" + user.getFirstName()));
    }

    @Override
    public Promise<Object, Error, Float> sendCommand(ApplianceUser user, HomeApplianceData appliance) {
        // makes the user the appliance's super user
        return send(request("PUT", "/account/homeappliances/" + appliance.getProductTypeName() + "/users/" + user.getFirstName())
                .setBodyParam("su", true));
    }

    @NonNull
    @Override
    public Promise<Object, Error, Float> fetchLatestStatus() { throw notImplemented("fetchLatestStatus"); }

    @Override
    public Promise<Object, Error, Float> requestSync() { throw notImplemented("requestSync"); }

    @Override
    public Promise<Object, Error, Float> requestRefresh() { throw notImplemented("requestRefresh"); }

    /**
     * Sent without authorization, since the account does not exist yet; password, email
     * confirmation, zip code and age come from the four extra parameters.
     */
    @Override
    public Promise<Object, Error, Float> fetchReport(User user, String since, String until, int count, int offset) {
        // its caller registers a new account: the user's profile (under the keys of the account details), password,
        // email confirmation, zip code and age
        return send(request("POST", "/account").setAuthorize(false).setBodyParam(EMAIL_KEY, user.getEmail())
                .setBodyParam(FIRST_NAME_KEY, user.getFirstName()).setBodyParam(LAST_NAME_KEY, user.getLastName())
                .setBodyParam(CELLPHONE_KEY, user.getCellPhone()).setBodyParam("country", user.getCountry())
                .setBodyParam("language", user.getLocale()).setBodyParam(TRACKING_ENABLED_KEY, user.getTrackingEnabled())
                .setBodyParam("marketingPermission", user.getMarketingOptIn()).setBodyParam("dataCollection", user.getEmailEnabled())
                .setBodyParam("marketingNewsletter", user.getPrivacyAccepted()).setBodyParam("password", since)
                .setBodyParam("emailConfirmation", until).setBodyParam("zipCode", count).setBodyParam("age", offset));
    }

    @NonNull
    @Override
    public Promise<List<Media>, Error, Float> fetchMediaItems(@NonNull String deviceId, @NonNull String category) { throw notImplemented("fetchMediaItems"); }

    /** The device description (DDF) and feature mapping (FMF) of an appliance vib and DDF version, in that order. */
    @Override
    @SuppressWarnings("unchecked")
    public Promise<List<byte[]>, Error, Float> fetchImages(String url, int count) {
        // The vib and the version form the path, for example "V1" and 3 as
        // /devicedescriptions/V1/3. Both texts of data become UTF-8 bytes, DDF first and FMF
        // second; a missing one fails the mapping.
        return get("/devicedescriptions/" + url + "/" + count, json -> {
            Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) json).get("data");
            return ListUtils.listOf(((String) data.get("ddf")).getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    ((String) data.get("fmf")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }


    @Override
    public Promise<String, Error, Float> fetchAuthToken() { throw notImplemented("fetchAuthToken"); }

    @Override
    public void storeAccount(Account account) { throw notImplemented("storeAccount"); }


    /**
     * The parameters fill the favorite's fields in order: token is the name, password the command
     * string, email the appliance id, termsAccepted showOnHome, marketingConsentAccepted
     * haFavorite, captchaResponse the colour and country the profile group; locale is not sent.
     */
    @NonNull
    @Override
    public Promise<FavoriteProgram, Error, Float> createUserAccount(@NonNull String token, @NonNull String password, @NonNull String email, @NonNull Boolean termsAccepted, @Nullable Boolean marketingConsentAccepted, @Nullable String captchaResponse, @Nullable String locale, @Nullable String country) {
        // its caller (the favorite button) stores a favorite program: name, command string, appliance, shown on home,
        // kept on the appliance, colour and profile group
        return call(favorite(request("POST", "/account/favorites"), token, password, email, termsAccepted, marketingConsentAccepted, captchaResponse, country),
                json -> new FavoriteProgramMapper(databaseManager).map(((Map<String, Object>) json).get("data"), account));
    }

    /**
     * email names the favorite in the path. The other parameters shift along the fields: password
     * is the name, givenName the command string, and the appliance id is always null, so it is
     * never sent.
     */
    @NonNull
    @Override
    public Promise<FavoriteProgram, Error, Float> fetchUserPreferences(@NonNull String email, @Nullable String password, @Nullable String givenName, @Nullable Boolean termsAccepted, @Nullable Boolean marketingConsentAccepted, @Nullable String captchaResponse, @Nullable String locale, @Nullable String country) {
        // its caller (the favorite button) changes the given fields of the favorite program of that identifier
        return call(favorite(request("PUT", "/account/favorites/" + email), password, givenName, null, termsAccepted, marketingConsentAccepted, captchaResponse, country),
                json -> new FavoriteProgramMapper(databaseManager).map(((Map<String, Object>) json).get("data"), account));
    }

    /** The fields of a favorite program that are given; those left unchanged come as null and are not sent. */
    private RestRequest favorite(RestRequest request, String name, String commandString, String haId, Boolean showOnHome,
                                 Boolean haFavorite, String color, String profileGroup) {
        // Names and values alternate, so the array has even length and each field's value sits at
        // the next index. The profile group is sent as an object holding it under "key".
        Object[] fields = {NAME_KEY, name, "commandString", commandString, "homeApplianceId", haId, "showOnHome", showOnHome,
                "haFavorite", haFavorite, "color", color, "group", profileGroup == null ? null : MapUtils.mapOf("key", profileGroup)};
        // Stepping by two reads one name and value pair per pass; for example, a name "Eco" with
        // every other value null sends only that one field.
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                request.setBodyParam((String) fields[i], fields[i + 1]);
            }
        }
        return request;
    }

    @NonNull
    @Override
    public Promise<Object, Error, Float> uploadData(@NonNull PushNotificationCategoryEntity data) {
        // one push category of the account (its server name is kept as the icon name), switched on or off
        return send(request("PUT", "/account/pushNotification/categories/" + data.getIconName()).setBodyParam("enabled", data.getEnabled()));
    }

    @NonNull
    @Override
    public Promise<Object, Error, Float> requestPasswordReset(String contextPath) {
        // its callers hand on a partner sign-in's redirect (path and query) to the back end, which completes the pairing
        return send(request("GET", contextPath));
    }

    /**
     * Each requested type adds its own documentType parameter, so two types send the parameter
     * twice; a null list reads documents of every type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Promise<List<ApplianceDocumentRestData>, Error, Float> fetchApplianceDocuments(@NonNull String url, @Nullable List<DocumentType> documentList) {
        // the documents of an appliance e-number, of the given types
        RestRequest request = request("GET", "/content/documents").addQueryParam("enumber", url);
        if (documentList != null) {
            for (DocumentType type : documentList) {
                request.addQueryParam("documentType", type.name());
            }
        }
        // Every entry of data becomes one document; an unknown documentType or contentType name
        // makes valueOf throw, so the whole answer fails with BAD_MAPPING.
        return call(request, json -> ListUtils.mapToList((List<Map<String, Object>>) ((Map<String, Object>) json).get("data"),
                document -> new ApplianceDocumentRestData((String) document.get("url"), DocumentType.valueOf((String) document.get("documentType")),
                        ContentType.valueOf((String) document.get("contentType")))));
    }

    /**
     * The body always sends primary set to true.
     */
    @Override
    public Promise<Object, Error, Float> setApplianceFlag(NestHousehold household, boolean push) {
        // its caller (the Nest settings) makes the chosen household the primary one
        return send(request("PUT", NEST_SETTINGS + "/households/" + household.getType()).setBodyParam("primary", true));
    }

    @Override
    public Promise<Object, Error, Float> setApplianceOption(NestHousehold household, String option) {
        // its caller (the Nest household assignment) puts the appliance (its identifier) into that household
        return send(request("PUT", NEST_SETTINGS + "/households/" + household.getType() + "/homeAppliances/" + option));
    }

    /**
     * The feature's label names it in the path.
     */
    @Override
    public Promise<Object, Error, Float> setOptionFlag(NestFeature inbox, boolean push) {
        // its callers switch a Nest feature (emergency, or all appliances of a feature) on or off
        return send(request("PUT", NEST_SETTINGS + "/features/" + inbox.getLabel()).setBodyParam("active", push));
    }

    @Override
    public Promise<List<InventoryItem>, Error, Float> fetchInventory(String id) {
        // the inventory resource named in a change the appliance connection reported
        return getList("/inventory/items/" + id, json -> new FoodItemsMapper(databaseManager).map(json, null));
    }

    /**
     * The local row and the account's loaded favorites go only after the server accepted the
     * delete; without a cached account only the server copy is removed.
     */
    @Override
    public Promise<Object, Error, Float> removeFavorite(String favoriteId) {
        // its caller (the favorite button) deletes the favorite program of that identifier; the account drops it too
        return send(request("DELETE", "/account/favorites/" + favoriteId)).done(result -> {
            Account signedIn = account;
            if (signedIn != null) {
                // The row's key is built from the favorite id and the signed-in account, as
                // FavoriteProgram.buildKey gives it.
                databaseManager.getDaoSession().getFavoriteProgramDao().deleteByKey(FavoriteProgram.buildKey(favoriteId, signedIn));
                // Clearing the loaded favorites and then notifying lets observers read the
                // account's favorites again without the deleted one.
                signedIn.clearFavoritePrograms();
                signedIn.notifyChanged();
            }
        });
    }

    @Override
    public Promise<Object, Error, Float> syncAppliance(String passList) { throw notImplemented("syncAppliance"); }

    @Override
    public Promise<Object, Error, Float> updateApplianceList(HomeApplianceData applianceData, List<String> appliances) {
        // the appliance's push categories, an entry of the configuration that fetchStatus reads
        return send(request("PUT", "/account/pushNotification/configuration/" + applianceData.getProductTypeName()).setBodyParam("featureKeys", appliances));
    }

    @Override
    public Promise<Object, Error, Float> setBooleanValue(String name, boolean value) {
        // its caller (the reorder setup's last step) switches the appliance's tab counter on, which reordering counts on
        return send(request("PUT", "/account/tabCounters/" + name).setBodyParam("enabled", value));
    }

    @Override
    public Promise<Object, Error, Float> setDimensions(int width, int height) {
        // its caller (the legal flow) accepts the shown versions of the terms of use and the data protection text, -1 for one not shown
        return send(request("PUT", "/account/legal").setBodyParam("tos", width).setBodyParam("dpt", height));
    }

    @Override
    public Promise<Object, Error, Float> updateIntValue(String key, int value) { throw notImplemented("updateIntValue"); }

    @Override
    public Promise<Object, Error, Float> setValueWithLimit(String key, boolean value, int limit) {
        // its caller (the replenishment setup) switches the appliance's tab counter on with the tabs it has
        return send(request("PUT", "/account/tabCounters/" + key).setBodyParam("enabled", value).setBodyParam("tabsAvailable", limit));
    }

    /**
     * The feature's label and the appliance's model name the path; the active flag goes in the
     * body.
     */
    @Override
    public Promise<Object, Error, Float> setStateFlag(NestHomeAppliance appliance, boolean push) {
        // its caller (the Nest feature's appliances) switches the feature on or off for one appliance (its haId)
        return send(request("PUT", NEST_SETTINGS + "/features/" + appliance.getFeature().getLabel() + "/homeAppliances/" + appliance.getModel())
                .setBodyParam("active", push));
    }

    /**
     * key names the secure image in the path; token, when given, becomes objectTypeId, and without
     * it the feedback concerns the whole image.
     */
    @Override
    public Promise<Object, Error, Float> fetchAppliancesFor(@NonNull String key, @Nullable String token, @NonNull String context, @NonNull List<String> appliances) {
        // its caller sends the user's feedback on the object recognition of a secure image: the object (none for the
        // whole image), the user's note and the reasons
        RestRequest request = request("POST", "/account/secureImage/" + key + "/feedback").setBodyParam("userNote", context)
                .setBodyParam("reasons", appliances);
        if (token != null) {
            request.setBodyParam("objectTypeId", token);
        }
        return send(request);
    }

    @Override
    public Promise<Object, Error, Float> deleteItem(String context) {
        // Removes one of the authorized clients that fetchAccountInfo lists.
        return send(request("DELETE", "/integratedServices/sdk/clients/" + context));
    }

    /**
     * The parameters fill the item's fields in order: name is the appliance id, modelId the
     * location, alias the name, deviceId the category, customerDeviceId the image address and
     * applianceId the note.
     */
    @Override
    public Promise<Object, Error, Float> createSmartDevice(@NonNull String name, @NonNull String modelId, @NonNull String alias, String deviceId, String customerDeviceId, Calendar createTimestamp, Calendar changeTimestamp, String applianceId) {
        // its callers add an item to an appliance's inventory: appliance, location, name, category, image, dates (in seconds) and note
        RestRequest request = request("POST", "/inventory/items").setBodyParam("haId", name).setBodyParam("location", modelId)
                .setBodyParam(NAME_KEY, alias).setBodyParam("category", deviceId).setBodyParam("imageUrl", customerDeviceId)
                .setBodyParam("userNote", applianceId);
        // Milliseconds become whole seconds by integer division, so 1500 ms is sent as 1; a null
        // date is left out.
        if (createTimestamp != null) {
            request.setBodyParam("inputDate", createTimestamp.getTimeInMillis() / 1000);
        }
        if (changeTimestamp != null) {
            request.setBodyParam("expirationDate", changeTimestamp.getTimeInMillis() / 1000);
        }
        return send(request);
    }

    /**
     * The account id parameter is sent as the push registration id; the device's model is its name
     * and the platform is fixed.
     */
    @Override
    public Promise<Object, Error, Float> fetchSmartDevice(String accountId) {
        // this device, named by its Android id like the appliance connection does, with the push registration id it got
        return send(request("PUT", "/account/smartdevices/" + DeviceUtils.getAndroidId(context)).setBodyParam("pushid", accountId)
                .setBodyParam(NAME_KEY, DeviceUtils.getDeviceModel()).setBodyParam("platform", "android"));
    }

    /**
     * Identical to triggerAdrsOrder with the same id.
     */
    @Override
    public Promise<Object, Error, Float> removeSession(String remember) {
        // its callers order tabs once the counter is at the replenishment threshold
        return triggerAdrsOrder(remember);
    }

    @Override
    public Promise<Account, Error, Float> fetchAccountByEmail(String name) { throw notImplemented("fetchAccountByEmail"); }

    @Override
    public Promise<Object, Error, Float> setProperty(String key, String name, Object value) { throw notImplemented("setProperty"); }

    @NonNull
    @Override
    public Promise<String, Error, Float> registerAccount(@NonNull String email, @NonNull String password, @Nullable String first) { throw notImplemented("registerAccount"); }

    /**
     * name passes through haIdOf; value names the food advice in the path, and force is the switch
     * that is sent.
     */
    @Override
    public Promise<Object, Error, Float> setPreference(String name, String value, boolean force) {
        // its callers switch the storage advice of one food (its food info id) on or off for an appliance, in the
        // object recognition settings that fetchAccountPreferences reads
        return send(request("PUT", "/account/orsettings/" + haIdOf(name) + "/advices/" + value).setBodyParam("enabled", force));
    }

    /**
     * key passes through haIdOf before it names the appliance's object recognition settings.
     */
    @Override
    public Promise<Object, Error, Float> setAccountFlag(String key, boolean push) {
        // its caller switches the object recognition notifications of an appliance on or off
        return send(request("PUT", "/account/orsettings/" + haIdOf(key)).setBodyParam("notifications", push));
    }

    /** The appliance's id (haId) of the key its callers pass: the stored appliance's key, its id joined with the account's. */
    private String haIdOf(String applianceKey) {
        // A stored appliance's key gives its product type name; a key with no stored appliance is
        // returned unchanged, so "X" stays "X" and a plain id passes through.
        HomeApplianceData appliance = databaseManager.getDaoSession().getHomeApplianceDataDao().load(applianceKey);
        return appliance == null ? applianceKey : appliance.getProductTypeName();
    }

    /**
     * The endpoint comes from the appliance controller; the selection flag is sent as the query
     * value "true" or "false", and the body's answers as body fields.
     */
    @Override
    public Promise<EasyStartResponse, Error, Float> updateEasyStart(HomeApplianceController<HomeApplianceViewModel> applianceController, boolean selection, Map<String, Object> body) {
        // the appliance type's easy start resource (/easyStart/dishwashing, ...) answers the programs fitting the answers in the body
        return call(request("POST", applianceController.getEasyStartRestEndpoint()).addQueryParam("selection", String.valueOf(selection))
                .addBodyParams(body), json -> new EasyStartResponseMapper(databaseManager).map(json, null));
    }

    @Override
    public Promise<Object, Error, Float> logoutAllSmartDevices() {
        // Signs out every smart device of the account at once, unlike fetchSmartDevice, which
        // registers only this one.
        return send(request("DELETE", "/account/smartdevices"));
    }

    @Override
    public Promise<Object, Error, Float> deleteInventoryItem(String itemId) {
        return send(request("DELETE", "/inventory/items/" + itemId));
    }

    @Override
    public Promise<Object, Error, Float> patchInventoryItem(String itemId, Map<String, Object> fields) {
        // Only the given fields are sent in the PUT body.
        return send(request("PUT", "/inventory/items/" + itemId).addBodyParams(fields));
    }

    @Override
    public Promise<Object, Error, Float> deleteMediaItems(String haId, String mediaId) {
        // Both ids name the path, as they do for getMediaFilePath.
        return send(request("DELETE", "/account/media/" + haId + "/" + mediaId));
    }

    @Override
    public Promise<Object, Error, Float> setTabCount(String haId, int tabs) {
        // Sets only the tabs left, leaving the counter's other settings as they are.
        return send(request("PUT", "/account/tabCounters/" + haId).setBodyParam("tabsAvailable", tabs));
    }

    @Override
    public Promise<Object, Error, Float> setAdrsThreshold(String haId, int threshold) {
        // Sets only the lack threshold of the appliance's tab counter.
        return send(request("PUT", "/account/tabCounters/" + haId).setBodyParam("tabsLackThreshold", threshold));
    }

    @Override
    public Promise<Object, Error, Float> confirmPin(String phoneNumber, String code) {
        // Second step of the phone verification: the number and the received PIN, sent without
        // authorization.
        return send(request("POST", PHONE_VERIFICATION + "/confirmation").setAuthorize(false).setBodyParam(CELLPHONE_KEY, phoneNumber)
                .setBodyParam("pin", code));
    }

    @Override
    public Promise<String, Error, Float> getMediaFilePath(String haId, String mediaId, String mimeType) {
        // Resolves with the local path, downloading only when the file is not there yet.
        return download("/account/media/" + haId + "/" + mediaId, mediaFile(mediaId, mimeType));
    }

    /** Where a media item is kept: its id, with the subtype of its type where known ("abc" of "video/mp4" is abc.mp4), as the videos page looks for it. */
    private File mediaFile(String mediaId, String mimeType) {
        // The text after the last "/" of the type becomes the extension: "video/mp4" and "mp4"
        // both give abc.mp4 for id "abc", and a null type gives abc. The folder belongs to the
        // cached account.
        return new File(fileManager.getMediaDir(account), mimeType == null ? mediaId : mediaId + "." + mimeType.substring(mimeType.lastIndexOf('/') + 1));
    }

    /**
     * The file's place comes from the account passed in, not the cached one; the image is
     * downloaded only once.
     */
    @Override
    public Promise<String, Error, Float> loadCameraImage(Account account, String imagePath, String haId) {
        // the image of a secure image id, whose object recognition data fetchAccountByName reads
        return download("/account/secureImage/" + imagePath, fileManager.getCameraImageFile(account, imagePath));
    }

    @Override
    public Promise<String, Error, Float> downloadMediaPreviewImagePath(String haId, String mediaId, String mimeType) {
        // a video's preview image is a media item of its own (the video's previewImageIdentifier); the video itself when its type is given
        return download("/account/media/" + haId + "/" + mediaId, mediaFile(mediaId, mimeType));
    }

    @Override
    public Promise<Object, Error, Float> triggerAdrsOrder(String haId) {
        // A POST without body fields on the appliance's reorder entry.
        return send(request("POST", "/integratedServices/adrs/appliances/" + haId + "/order"));
    }

    @Override
    public Promise<ADRSPairingData, Error, Float> getAdrsUrl(String haId) {
        // The pairing data of one appliance's reorder entry, mapped like fetchAdrsPairing.
        return get("/integratedServices/adrs/appliances/" + haId + "/pairing", json -> new AdrsPairingMapper().map(json, null));
    }

    @Override
    public Promise<Object, Error, Float> fetchServerTime() {
        // The raw parsed answer of the time resource is returned.
        return send(request("GET", "/time"));
    }

    @Override
    public Promise<List<String>, Error, Float> requestSetupInstructionCategories(String vib) {
        // The vib selects which categories are listed.
        RestRequest request = request("GET", "/content/setupinstructions/categories").addQueryParam("vib", vib);
        return call(request, json -> new CategoryListMapper().map(json, null));
    }

    /**
     * Unlike resetState, the executor is kept: requests held back are resumed on it, and the state
     * returns to RUNNING.
     */
    @Override
    public void onAgreementModalClosed() {
        HttpRequest.resumeRequests();
        state.set(RestClientState.RUNNING);
    }

    @Override
    public Promise<Object, Error, Float> archiveNotification(String notificationId) {
        // Deletes one notification by its id from the list that fetchNotifications pages through.
        return send(request("DELETE", "/account/notifications/" + notificationId));
    }

    @Override
    public Promise<Object, Error, Float> cancelInvitation(String inviterId) {
        // Deletes a pending invitation of those that fetchAccountCached lists.
        return send(request("DELETE", "/userInvitation/homeAppliance/invitations/" + inviterId));
    }

    @Override
    public Promise<Object, Error, Float> inviteUser(String applianceId, String email, Boolean transferSuperUserRights) {
        // The email is sent as the recipient's id, along with whether superuser rights move to
        // them.
        return send(request("POST", "/userInvitation/homeAppliance/invitations").setBodyParam("homeApplianceId", applianceId)
                .setBodyParam("recipientId", email).setBodyParam("transferSuperuserRights", transferSuperUserRights));
    }

    @Override
    public Promise<Object, Error, Float> addFavorite(String applianceId) {
        // A DELETE on the appliance's reorder entry, the entry that fetchApplianceList lists.
        return send(request("DELETE", "/integratedServices/adrs/appliances/" + applianceId));
    }

    @Override
    public Promise<List<PushConfiguration>, Error, Float> fetchStatus() {
        // The whole push configuration, one entry per appliance, which updateApplianceList changes
        // per appliance.
        return get("/account/pushNotification/configuration", json -> new HomeApplianceDataMapper(databaseManager).parse(json, null));
    }
}
