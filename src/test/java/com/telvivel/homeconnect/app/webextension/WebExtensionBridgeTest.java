/*
 * Before each test, an account is signed in against the test backend and this instance listens on
 * the app event bus for navigation events. The first half checks that a bridge whose page URL lies
 * outside the web app posts no navigation when asked for a scan. The second half opens the web app
 * in the internal web view and drives the scanner by hand. The scanned code must then come back to
 * the page as a call of the callback it named.
 */
package com.telvivel.homeconnect.app.webextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.navigation.fragment.NavHostFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.qrscanner.QrScannerFragment;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui2019.discover.DiscoverViewModelTest;
import com.telvivel.homeconnect.app.utils.UuidFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A web page of the internal web view asking the app for a QR scan: the code goes back to the
 * page's callback, which waits while the scanner replaces the page, instead of to the URI handler;
 * only trusted pages may ask.
 */
@RunWith(RobolectricTestRunner.class)
public class WebExtensionBridgeTest {

    /**
     * Shared singleton that supplies the event bus, rest client, handlers and stores used by the
     * test and by each bridge it builds.
     */
    private final Bootstrapper bootstrapper = Bootstrapper.getInstance();
    /**
     * Collects every NavigateToDirectionEvent posted while this instance is registered; the
     * untrusted-page check needs it to stay empty.
     */
    private final List<NavigateToDirectionEvent> navigations = new ArrayList<>();

    @Subscribe
    public void onNavigate(NavigateToDirectionEvent event) {
        // Under the default thread mode this runs on the posting thread, so navigations posted
        // during a looper idle are collected before the next assertion.
        navigations.add(event);
    }

    /** What the app does with the token of a completed sign-in (OAuthHandlerImpl.handleTokenResponse): the web app's pages ask for it. */
    @Before
    public void signIn() throws InterruptedException {
        // The backend returns an access token for a signed-in account; the same token is used for
        // the AuthState and for the account fetch.
        String token = TestHomeConnectApplication.backend().signIn();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(Uri.parse("http://localhost/authorize"), Uri.parse("http://localhost/token"));
        AuthState authState = new AuthState(configuration);
        // The refresh-token grant needs a refresh token for the request to build; only the access
        // token and its Bearer type matter to the app.
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build()).setTokenType("Bearer").setAccessToken(token).build(), null);
        Promise<Account, Error, Float> signIn = bootstrapper.getRestClient().fetchAccountByToken(token);
        // Blocks for at most 10 seconds while the promise is pending; done runs at once on an
        // already resolved promise, otherwise later or never.
        signIn.waitSafely(10000);
        signIn.done(account -> {
            account.setAuthState(authState, bootstrapper.getSecureStore());
            bootstrapper.getServiceHub().login(account);
        });
        // Registration comes after the login, so navigations posted synchronously while logging in
        // are not collected.
        bootstrapper.getEventBus().register(this);
    }

    @After
    public void unregister() {
        // Stops this instance from collecting and lets the bus drop its reference once the test
        // ends.
        bootstrapper.getEventBus().unregister(this);
    }

    /**
     * Builds a bridge whose page-URL supplier always returns pageUrl and whose script evaluator
     * ignores every script, so only the navigation side effect can be observed.
     */
    private WebExtensionBridge bridgeOn(String pageUrl) {
        return new WebExtensionBridge(bootstrapper.getActionHandler(), bootstrapper.getTrackingManager(), bootstrapper.getEventBus(),
                () -> pageUrl, script -> Unit.INSTANCE, null, new UuidFactory());
    }

    @Test
    public void aScanAskedForByATrustedPageGoesBackToItsCallback() throws InterruptedException {
        WebExtensionBridge untrusted = bridgeOn("https://evil.example/page");
        // The request names the page function that should later receive the result.
        untrusted.showQRScanner("{\"resultCallback\":\"onScan\"}");
        // Runs all main-looper work the request posted, so any navigation would already sit in
        // navigations.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(navigations.isEmpty());
        untrusted.release();

        // a page of the web app in the internal web view, with the web extension
        ActivityController<DiscoverViewModelTest.Host> screen = Robolectric.buildActivity(DiscoverViewModelTest.Host.class).setup();
        DiscoverViewModelTest.Host activity = screen.get();
        // javaScriptInterface=true makes the internal web view attach the bridge; the page URL is
        // encoded so its own slashes and colon stay inside the url parameter.
        bootstrapper.getUriHandlerManager().handleUri(Uri.parse("homeconnect://openInternalWebpage?javaScriptInterface=true&url="
                + Uri.encode("https://www.portal-one.example/recipes")));
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = ((com.telvivel.homeconnect.app.widgets.WebView) activity.findViewById(R.id.internalWebViewWebView)).getWidgetsWebViewWebView();
        // Polls at most 100 times, each advancing the main looper by 100 ms and sleeping 50 ms,
        // until the web view reports a URL.
        for (int i = 0; i < 100 && page.getUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        ((WebExtensionBridge) shadowOf(page).getJavascriptInterface("HCWebExtensionV2")).showQRScanner("{\"resultCallback\":\"onScan\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // the scanner replaces the page until it has a code, which goes back to the page's callback
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        QrScannerFragment scanner = (QrScannerFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The scanner view model gets a close action that navigates up, then receives a QR result
        // as if the camera had read it.
        scanner.getScannerViewModel().createQrScannerViewViewModel(() -> {
                    host.getNavController().navigateUp();
                    return Unit.INSTANCE;
                })
                .onBarcodeScanned(new BarcodeResult(new Result("homeconnect://openProfile", null, null, BarcodeFormat.QR_CODE), null), () -> Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();

        // Back on the internal web view, the last evaluated script calls onScan with 'false' and
        // the scanned code.
        assertEquals(R.id.internalWebViewFragment, host.getNavController().getCurrentDestination().getId());
        assertEquals("(onScan)('false','homeconnect://openProfile')", shadowOf(page).getLastEvaluatedJavascript());
        // Takes the activity through pause, stop and destroy so the web view and scanner do not
        // outlive the test.
        screen.pause().stop().destroy();
    }
}
