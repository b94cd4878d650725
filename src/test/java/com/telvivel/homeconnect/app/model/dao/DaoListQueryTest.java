package com.telvivel.homeconnect.app.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseMigrationHelper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.model.ContentGroup;
import com.telvivel.homeconnect.app.model.ContentQueries;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.ui2019.appliances.media.MediaProviderImpl;
import com.telvivel.homeconnect.backend.BackendServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.jdeferred.Promise;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

/**
 * Plain list queries of the DAOs that also have a joined-table loader (the entity's columns, then its to-one
 * relations' columns): a plain query reads the entity's own columns only.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoListQueryTest {

    private static final String OVEN = "BOSCH-HBG876ES6-68A40E3A0F5A";

    private BackendServer backend;
    private Bootstrapper bootstrapper;

    /** What the app does with the token of a completed sign-in (OAuthHandlerImpl.handleTokenResponse). */
    @Before
    public void signIn() throws InterruptedException {
        backend = TestHomeConnectApplication.backend();
        bootstrapper = Bootstrapper.getInstance();
        String token = backend.signIn();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        Promise<Account, Error, Float> signIn = bootstrapper.getRestClient().fetchAccountByToken(token);
        signIn.waitSafely(10000);
        signIn.done(account -> {
            account.setAuthState(authState, bootstrapper.getSecureStore());
            bootstrapper.getServiceHub().login(account);
        });
    }

    private static void assertResolved(Promise<?, Error, Float> promise) throws InterruptedException {
        promise.waitSafely(10000);
        assertTrue(promise.isResolved());
    }

    /** Job 4: an appliance's media list fetched again (as the dash's camera card does per model) and its videos listed. */
    @Test
    public void aMediaListLoadedTwiceListsTheAppliancesVideos() throws Exception {
        backend.addAppliance(OVEN, "Oven", "BOSCH", "Kitchen");
        backend.addMedia(OVEN, "video-1", "video", "mp4".getBytes(StandardCharsets.UTF_8));
        RestClient client = bootstrapper.getRestClient();
        assertResolved(client.fetchMediaList(OVEN, null));
        // the second load compares the answer with the account's stored media (a plain query of MEDIA)
        assertResolved(client.fetchMediaList(OVEN, null));

        List<Media> videos = new MediaProviderImpl(bootstrapper.getServiceHub().getAccountObservable().observe(), Observable.just(OVEN))
                .getFavoriteMediaItems().timeout(10, TimeUnit.SECONDS).toBlocking().first();
        assertEquals(1, videos.size());
        assertEquals(OVEN, videos.get(0).getUrl());
    }

    /** A DAO whose own closing loader has another name: a to-many query still reads plain rows. */
    @Test
    public void aContentsProductTypesAreReadAsPlainRows() {
        DaoSession session = bootstrapper.getDataManager().getDaoSession();
        session.getContentDao().insertOrReplace(new Content("content-1"));
        session.getProductTypeDao().insertOrReplace(new ProductType("content-1", "oven", "Oven"));

        List<ProductType> types = session.getContentDao().load("content-1").getRatings();
        assertEquals(1, types.size());
        assertEquals("Oven", types.get(0).getProductTypeName());
    }

    /** An update from 7000 whose media table came from step 6401 with all its columns: steps 7001 and 7002 keep it. */
    @Test
    public void anUpgradeKeepsAMediaTableThatHasItsColumnsAlready() {
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        MediaDao.createTable(db, false);
        new DatabaseMigrationHelper(RuntimeEnvironment.getApplication(), null).onUpgrade(db, 7000, 7002);

        assertEquals(0, new DaoMaster(db).newSession().getMediaDao().count());
    }

    /** A camera session header saved with its images stores both rows. */
    @Test
    public void aHeaderSavedWithItsImagesStoresBoth() {
        DaoSession session = bootstrapper.getDataManager().getDaoSession();
        CameraImageHeader header = new CameraImageHeader(null, "session-1", "Oven");
        header.attachSession(session);
        header.getCameraImages().add(new CameraImage("session-1", null, "image-1", null, null, null, null, null, null, null));
        header.saveWithRelations();

        assertEquals("Oven", session.getCameraImageHeaderDao().load("session-1").getLabel());
        assertEquals("image-1", session.getCameraImageDao().load("image-1").getImageName());
    }

    /** A content group's related keyword clause matches the group's filter values and hands them to the query's arguments. */
    @Test
    public void aGroupsRelatedKeywordClauseMatchesItsFilterValues() {
        ContentGroup group = new ContentGroup();
        group.getFilterArguments().add("oven");
        List<String> whereArgs = new ArrayList<>();

        assertEquals("(Related_Keyword.KEY = ? )", ContentQueries.relatedKeywordClause(group, whereArgs));
        assertEquals(List.of("oven"), whereArgs);
        assertEquals(List.of("oven"), group.getFilterArguments());
    }
}
