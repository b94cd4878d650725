/*
 * Runs the integrated services page against the local back end after a real sign-in. signIn adds a
 * partner app, gets a token, wraps it in an AuthState, fetches the account and logs it in. It then
 * registers the test on the event bus so onAlert catches the dialogs the page posts. The test
 * opens the page, disconnects the partner through its row and confirm dialog, then polls until the
 * row is gone.
 */
package com.telvivel.homeconnect.app.integratedservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import org.greenrobot.eventbus.Subscribe;
import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The integrated services page (the profile's settings of type INTEGRATED_SERVICES) of a signed-in
 * account with a connected partner app, on the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegratedServicesViewModelTest {

    /**
     * Filled by onAlert on the event bus, in the order the dialogs are posted.
     */
    private final List<ShowAlertDialogEvent> alerts = new ArrayList<>();
    private BackendServer backend;
    private Bootstrapper bootstrapper;
    private Account account;

    @Subscribe
    public void onAlert(ShowAlertDialogEvent event) {
        alerts.add(event);
    }

    /** What the app does with the token of a completed sign-in (OAuthHandlerImpl.handleTokenResponse). */
    @Before
    public void signIn() throws Exception {
        // The partner app is added before sign-in, so the account and settings fetched afterwards
        // include it.
        backend = TestHomeConnectApplication.backend();
        bootstrapper = Bootstrapper.getInstance();
        backend.addPartnerApp("partner-1", "Partner Recipes");
        String token = backend.signIn();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        // The token response is built around a refresh-token request. A null exception makes
        // update apply it as a success, so the state holds the access token.
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        // Blocks for up to 10 seconds and fails the test if the fetch fails.
        account = await(bootstrapper.getRestClient().fetchAccountByToken(token));
        // The auth state is stored with the account before login, so calls made after login can
        // authorise.
        account.setAuthState(authState, bootstrapper.getSecureStore());
        bootstrapper.getServiceHub().login(account);
        // Registering only after login means only alerts posted from then on are collected.
        bootstrapper.getEventBus().register(this);
    }

    @After
    public void unregister() {
        // Unregistering keeps the shared bus from holding this instance after the test.
        bootstrapper.getEventBus().unregister(this);
    }

    @Test
    public void aConnectedPartnerAppIsListedAndDisconnectedFromItsRow() throws Exception {
        // the sign-in loaded the partner apps and the link to more: the profile lists the page, which shows no "not available" hint
        IntegratedServicesViewModel page = new IntegratedServicesViewModel(bootstrapper.getDataManager(), bootstrapper.getAssetReader(),
                RuntimeEnvironment.getApplication(), bootstrapper.getHubManager(), bootstrapper.getRestClient(), bootstrapper.getEventBus(),
                new FeatureToggleProviderImpl(RuntimeEnvironment.getApplication()), bootstrapper.getFileManager(), bootstrapper.getPermissionManager(), account,
                bootstrapper.getSecureStore(), bootstrapper.getAppSettings());

        // isVisible may emit false first; the filter waits for the first true, and the timeout
        // fails the test after 10 seconds without one.
        assertTrue(page.isVisible().filter(Boolean.TRUE::equals).timeout(10, TimeUnit.SECONDS).toBlocking().first());
        SettingButtonItemViewModel partnerRow = (SettingButtonItemViewModel) row(page, "Partner Recipes");
        // Running the row's action posts a confirmation dialog, which the test takes as the first
        // collected alert.
        partnerRow.getAction().execute();
        CustomAlertDialogData confirm = (CustomAlertDialogData) alerts.get(0).getDialogData();
        confirm.getPrimaryButtonAction().call();

        // Polls at most 50 times with 100 ms pauses, refetching account info each round so the
        // page can refresh its list, and stops once the row is gone.
        for (int i = 0; i < 50 && row(page, "Partner Recipes") != null; i++) {
            Thread.sleep(100);
            await(bootstrapper.getRestClient().fetchAccountInfo());
        }
        assertEquals(null, row(page, "Partner Recipes"));
    }

    private static SettingItemViewModel row(IntegratedServicesViewModel page, String title) {
        // Takes the first emitted list and the first value of each item's title, and returns null
        // when no title matches.
        return page.getSettingItems().timeout(10, TimeUnit.SECONDS).toBlocking().first().stream()
                .filter(item -> title.equals(item.getTitle().toBlocking().first())).findFirst().orElse(null);
    }

    /**
     * Waits up to 10 seconds. On a settled promise, done or fail runs at once: a failure becomes
     * an AssertionError and a result is returned. If the promise is still pending, neither runs
     * and get(0) throws.
     */
    private static <T> T await(Promise<T, Error, Float> promise) throws InterruptedException {
        promise.waitSafely(10000);
        List<T> result = new ArrayList<>();
        promise.done(result::add).fail(error -> {
            throw new AssertionError(error.getMessage());
        });
        return result.get(0);
    }
}
