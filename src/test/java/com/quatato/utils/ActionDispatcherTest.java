/*
 * Requests go through the SDK's ActionDispatcher to a local QuatatoServer over an OkHttp and
 * Retrofit stack built as the SDK builds it. setUp writes a configuration pointing at that server
 * into the shared store, and registers the derived consumer key with its secret on the server, so
 * signatures can be checked. One test sends an interaction and expects a tid. Another migrates a
 * schema-version-1 offline table to version 3, fills its placeholders from the configuration and
 * resends the matching row as offline. A third turns on rejection and counts how many property
 * requests are sent.
 */
package com.quatato.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.InteractionRegistry;
import com.quatato.android.domain.logging.DomainLogging;
import com.quatato.android.domain.state.StateStore;
import com.quatato.android.infrastructure.authentication.http.SessionInterceptor;
import com.quatato.android.infrastructure.configuration.ConfigurationAction;
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors;
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsApi;
import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements;
import com.quatato.android.infrastructure.features.interactions.offline.SQLiteOfflineInteractionsDAO;
import com.quatato.android.infrastructure.server.entitys.Property;
import com.quatato.android.infrastructure.security.SecurityConfigurator;
import com.quatato.android.infrastructure.server.requests.BaseRequest;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.android.infrastructure.sqlite.OfflineStatementsKt;
import com.quatato.android.infrastructure.sqlite.QuatatoSQLiteDatabase;
import com.quatato.android.infrastructure.sqlite.SqliteMigrationsKt;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.android.infrastructure.state.QuatatoStateStore;
import com.quatato.config.ApiKey;
import com.quatato.config.Configuration;
import com.quatato.config.SharedSecret;
import com.quatato.config.SiteKey;
import com.quatato.config.Thinstance;
import com.quatato.config.UserId;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.connectivity.OneDesignTimeApi;
import com.quatato.connectivity.OneRuntimeServiceApi;
import com.quatato.connectivity.transport.retrofitv2.OneAddMetaInformationInterceptor;
import com.quatato.connectivity.transport.retrofitv2.ServiceInterfaceProvider;
import com.quatato.connectivity.transport.retrofitv2.web.InteractionApi;
import com.quatato.connectivity.transport.retrofitv2.web.PropertiesApi;
import com.quatato.requests.PropertySyncTask;
import com.quatato.requests.TrackedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import quatato.QuatatoServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runtime requests through the SDK's dispatcher to the stand-in server: signed with the
 * configuration's key and secret, answered with a tid, and a request queued offline by an older
 * version sent once the configuration fills its placeholders.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {

    /**
     * This site key is used both in the configuration and in every dispatched request, which is
     * why the server sees it in the sk query parameter.
     */
    private static final String SITE_KEY = "ONE-SITE-1";
    /**
     * The singleton store is shared across tests; setUp overwrites its configuration before each
     * one.
     */
    private final StateStore<QuatatoState> store = QuatatoStateStore.INSTANCE.getStateStore();
    private QuatatoServer server;
    private ActionDispatcher dispatcher;
    /** While set, the server rejects every request with a 400; they are counted. */
    private volatile boolean rejectAll;
    /**
     * Atomic because the counting interceptor runs on OkHttp's threads, not on the test thread.
     */
    private final AtomicInteger rejected = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = new QuatatoServer();
        // The thinstance is the server's own URL, so every request built from this state reaches
        // the local server.
        store.transform(new ConfigurationAction.UpdateConfiguration(new Configuration(
                new SiteKey(SITE_KEY), URI.create("android://shop"), new Thinstance(URI.create(server.url())),
                com.quatato.OneModes.USER_MODE, null, new ApiKey("api-key"), new SharedSecret("shared-secret"), new UserId("user-1"))));
        // The server is told the consumer key the SDK derives from the same state, together with
        // the shared secret, so the signatures it receives can be verified.
        server.addConsumer(ConfigurationSelectors.consumerKey(store.getState()), "shared-secret");

        // The runtime client as the SDK builds it: meta information, then the OAuth 1 signature
        // (behind a server that rejects all while rejectAll is set).
        OkHttpClient client = SecurityConfigurator.apply(new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // This interceptor is added ahead of the meta-information and session
                    // interceptors; while rejectAll is set, it answers without calling proceed, so
                    // those later interceptors never run and nothing reaches the server.
                    if (!rejectAll) return chain.proceed(chain.request());
                    rejected.incrementAndGet();
                    // The short-circuit reply is a 400 with an empty JSON object as its body, and
                    // each one raises the rejected count.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(400).message("Bad Request")
                            .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                })
                .addInterceptor(new OneAddMetaInformationInterceptor())
                .addInterceptor(new SessionInterceptor(store))).build();
        // The base URL is read from the configuration just stored, not from the server directly.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ConfigurationSelectors.thinstanceUrl(store.getState()))
                .client(client).addConverterFactory(GsonConverterFactory.create()).build();
        // Every API interface comes from the one Retrofit instance, so all of them share the same
        // client and interceptors.
        ServiceInterfaceProvider services = new ServiceInterfaceProvider() {
            @Override public AllowedInteractionsApi getAllowedInteractionsApi() { return retrofit.create(AllowedInteractionsApi.class); }
            @Override public InteractionApi getInteractionApi() { return retrofit.create(InteractionApi.class); }
            @Override public PropertiesApi getPropertiesApi() { return retrofit.create(PropertiesApi.class); }
            @Override public OneDesignTimeApi.Service getDesignTimeService() { return retrofit.create(OneDesignTimeApi.Service.class); }
        };
        dispatcher = new ActionDispatcher(new OneRuntimeServiceApi(services), new NoRegistry(), store, DomainLogging.INSTANCE);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void interactionIsSignedSentAndAnsweredWithATid() throws Exception {
        Outcome outcome = new Outcome(dispatcher);
        // A single interaction for the cart URI is dispatched, with outcome registered as the
        // request's listener.
        dispatcher.dispatch(new ActionDispatcher.NetworkRequest(SITE_KEY, new BaseRequest("android://shop/cart"), outcome, ActionDispatcher.INTERACTION));

        // This blocks for up to 10 seconds; it returns null if the request ended in an error or an
        // empty answer.
        BaseResponse response = outcome.await();
        assertNotNull("error: " + outcome.errorMessage, response);
        assertEquals("tid-1", response.getTid());
        // Exactly one interaction was recorded, which rules out retries or duplicates.
        assertEquals(1, server.interactions().size());
        QuatatoServer.Recorded sent = server.interactions().get(0);
        assertEquals("POST", sent.method);
        assertEquals(SITE_KEY, sent.query.get("sk"));
        assertEquals("android://shop/cart", sent.uri());
    }

    @Test
    public void interactionQueuedByAnOlderVersionIsSentOnceConfigured() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A version 1 database: no site key, thinstance or touchpoint per row.
        SQLiteOpenHelper version1 = new SQLiteOpenHelper(context, "OneOfflineStorage", null, 1) {
            @Override public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE offline_interactions (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, request TEXT NOT NULL, timestamp INTEGER NOT NULL)");
                db.execSQL("INSERT INTO offline_interactions (type, request, timestamp) VALUES (1, '{\"uri\":\"android://shop/offer\"}', 5)");
            }
            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
        };
        // Opening the database runs onCreate and writes the file; it is then closed so the next
        // helper can reopen the same file.
        version1.getWritableDatabase();
        version1.close();

        // Opening the same file at version 3 with every migration brings the version-1 table up to
        // date.
        SQLiteDatabase database = new QuatatoSQLiteDatabase(context, "OneOfflineStorage", 3,
                OfflineStatementsKt.getOfflineStatements(), SqliteMigrationsKt.getAllMigrations(), DomainLogging.INSTANCE)
                .getWritableDatabase();
        SQLiteOfflineInteractionsDAO dao = new SQLiteOfflineInteractionsDAO(database, DomainLogging.INSTANCE);
        QuatatoState state = store.getState();
        // The migrated row's placeholders are replaced with this configuration's values; only then
        // can forEachMatching below find it.
        dao.updatePlaceholders(ConfigurationSelectors.siteKey(state), ConfigurationSelectors.thinstance(state),
                ConfigurationSelectors.touchpointWithAndroidScheme(state));

        List<Outcome> outcomes = new ArrayList<>();
        // The callback runs once for each row matching the site key and thinstance, and dispatches
        // that row's stored JSON with the extra true flag; the assertion below expects that send
        // to be recorded as offline.
        dao.forEachMatching(ConfigurationSelectors.siteKey(state), ConfigurationSelectors.thinstance(state), entity -> {
            Outcome outcome = new Outcome(dispatcher);
            outcomes.add(outcome);
            BaseRequest request = new com.google.gson.Gson().fromJson(entity.getRequest(), BaseRequest.class);
            dispatcher.dispatch(new ActionDispatcher.NetworkRequest(SITE_KEY, request, outcome, ActionDispatcher.INTERACTION, true));
            // The callback is a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });

        // Exactly one row matched, namely the one inserted into the version-1 table.
        assertEquals(1, outcomes.size());
        BaseResponse resent = outcomes.get(0).await();
        assertNotNull("error: " + outcomes.get(0).errorMessage, resent);
        QuatatoServer.Recorded sent = server.interactions().get(0);
        assertTrue(sent.isOffline());
        assertEquals("android://shop/offer", sent.uri());
        database.close();
    }

    @Test
    public void propertyRejectedAloneIsNotResentOnEnd() throws Exception {
        // Rejection is switched on before dispatch, so no request reaches the server.
        rejectAll = true;
        BaseRequest request = new BaseRequest("android://shop/form");
        // The batch holds two properties, which makes three requests expected in total.
        request.setProperties(new Property[]{new Property("name", "Ann"), new Property("zip", "1234")});
        dispatcher.dispatch(new ActionDispatcher.NetworkRequest(SITE_KEY, request,
                new PropertySyncTask("", dispatcher, new ResponseParser()), ActionDispatcher.PROPERTIES));

        // The batch, then each property once by itself.
        Thread.sleep(2000);
        // Three rejections are one for the batch plus one for each of the two properties, with no
        // further resend.
        assertEquals(3, rejected.get());
    }

    /** Hears one request's outcome. */
    private static final class Outcome extends TrackedRequest {
        /**
         * Counted down once, by whichever of the three outcome callbacks fires first.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile BaseResponse response;
        private volatile String errorMessage;

        Outcome(ActionDispatcher dispatcher) {
            super("", dispatcher, new ResponseParser());
        }

        BaseResponse await() throws InterruptedException {
            // Fails the test when no outcome arrives within 10 seconds.
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return response;
        }

        @Override protected void onSuccess(@NonNull BaseResponse response) { this.response = response; done.countDown(); }
        @Override protected void onEmpty() { errorMessage = "empty"; done.countDown(); }
        @Override protected void onError(@Nullable NetworkOperationError networkError) {
            // A null error gives "null"; otherwise the status code is followed by the error's
            // message, starting with 400 for the rejecting interceptor.
            errorMessage = networkError == null ? "null" : networkError.getHttpStatusCode() + " " + networkError.getMessage();
            done.countDown();
        }
    }

    /** The dispatcher's session registry; these requests register nothing. */
    private static final class NoRegistry implements InteractionRegistry {
        /**
         * The registry records nothing, and every getter returns an empty collection or null.
         */
        @Override public void addInteraction(String name, View on) { }
        @Override public List<View> getViews() { return new ArrayList<>(); }
        @Override public void clear() { }
        @Override public void removeInteraction(String name, View view) { }
        @Override public Set<String> getInteractionIds() { return new java.util.HashSet<>(); }
        @Override public void onResponse(String key, BaseResponse response) { }
        @Override public BaseResponse getResponse(String key) { return null; }
    }
}
