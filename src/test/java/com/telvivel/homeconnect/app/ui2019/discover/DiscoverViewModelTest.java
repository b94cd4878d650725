/*
 * Checks the discover screen's item list for a signed-in account, then follows those items into
 * the internal web view and the teaser list, and checks that a certificate error stops a web page
 * from loading. Both tests first call signedInScreen, which signs in and then builds the Host
 * activity that closeScreen later ends. Navigation results are read through shownUrl, which idles
 * the main looper, asserts the web view destination and returns the last URL loaded by the
 * platform WebView that webView finds. The certificate test calls the web view client's SSL
 * callback directly and answers the resulting dialog through tap.
 */
package com.telvivel.homeconnect.app.ui2019.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.base.BaseActivity;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem;
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.SettingsNavigationItem;
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.StandardTeaserViewItem;
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.TitleViewItem;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.tls.HeldCertificate;
import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The discover screen: the account's teasers around the navigation, leading to recipes in the web app. The launcher's
 * BottomNavigationActivity sits behind the app-support check (its update screen), so the app's navigation graph
 * runs here in a screen of the app's own kind.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverViewModelTest {

    /** A BaseActivity holding the app's navigation graph from its start destination, home. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate because the fragment manager may build fragments during
            // that call, and any fragment built before this line would come from the default
            // factory instead of the app component's.
            getSupportFragmentManager().setFragmentFactory(appComponent.getFragmentFactory());
            super.onCreate(savedInstanceState);
            // commitNow attaches the host at once, so the host.getNavController() call below works
            // within this same onCreate; registering it as primary navigation fragment is what
            // lets getNavController find it later.
            NavHostFragment host = NavHostFragment.create(R.xml.main_nav_graph);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
            // the launcher's action bar, whose titles the navigation sets
            Toolbar toolbar = new Toolbar(this);
            // The toolbar is not added to any view here; it serves only as the action bar, so
            // getSupportActionBar().getTitle() reflects the labels the navigation sets.
            setSupportActionBar(toolbar);
            NavigationUI.setupWithNavController(toolbar, host.getNavController());
        }

        @Override
        protected NavController getNavController() {
            // Looks up the primary navigation fragment registered in onCreate, so it only works
            // once onCreate has run.
            return NavHostFragment.findNavController(getSupportFragmentManager().getPrimaryNavigationFragment());
        }
    }

    /**
     * Set by signedInScreen; it stays null when a test fails before the activity is built, hence
     * the check in closeScreen.
     */
    private ActivityController<Host> screen;

    /** The app's event bus outlives the test: the activity leaves it as it would when closed. */
    @After
    public void closeScreen() {
        if (screen != null) {
            // Pause, stop and destroy must run in this lifecycle order. Destroying the activity
            // undoes what it set up on the shared event bus before the next test runs.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void teasersFrameTheNavigationAndLeadToTheRecipeWebApp() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        Bootstrapper app = Bootstrapper.getInstance();
        // the sign-in loads the account's teasers with it
        Host activity = signedInScreen();
        ResourceHelper resources = app.getAssetReader();

        // The factory receives the same collaborators from Bootstrapper that the app uses. Only
        // the feature toggle provider is newly built on the application.
        DiscoverViewModel viewModel = new DiscoverViewModelFactory(application, app.getActionHandler(), app.getServiceHub().getAccountObservable(),
                app.getTrackingManager(), resources, app.getEventBus(), new FeatureToggleProviderImpl(application))
                .create(DiscoverViewModel.class);
        // Blocks for the first emitted list. If nothing arrives within 10 seconds, the timeout
        // raises an error and the test fails instead of hanging.
        List<ControlsRecyclerItem> items = viewModel.getStructuredItems().timeout(10, TimeUnit.SECONDS).toBlocking().first();

        // Expected order: a teaser, the navigation title, the cooking and tips-and-tricks entries,
        // then a second teaser. The teaser titles come from the account's data loaded at sign-in.
        assertEquals(5, items.size());
        assertEquals("Summer recipes", ((StandardTeaserViewItem) items.get(0)).getModel().getTitle());
        assertEquals(resources.getString(R.string.discovery_navigation_view_title), ((TitleViewItem) items.get(1)).getTitle());
        assertEquals(resources.getString(R.string.discover_navigation_cooking), ((SettingsNavigationItem) items.get(2)).getModel().getTitle());
        assertEquals(resources.getString(R.string.discover_navigation_tipsandtricks), ((SettingsNavigationItem) items.get(3)).getModel().getTitle());
        assertEquals("Descaling", ((StandardTeaserViewItem) items.get(4)).getModel().getTitle());

        // on discover, as its tab opens it, cooking opens the web app's start page in the internal web view, a teaser
        // its recipe; Back leaves discover its title
        activity.getNavController().navigate(R.id.discoverFragment);
        ((SettingsNavigationItem) items.get(2)).getModel().getClickAction().invoke(new View(application), false);
        // The cooking entry opens the cooking view model's base URL as is.
        assertEquals(app.getCookingViewModel().getBaseUrl(), shownUrl(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Idling lets the back navigation finish before the destination is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.discoverFragment, activity.getNavController().getCurrentDestination().getId());
        // Back on discover, the action bar title must be the app name.
        assertEquals(application.getString(R.string.app_name), String.valueOf(activity.getSupportActionBar().getTitle()));
        ((StandardTeaserViewItem) items.get(4)).getModel().getMainClickAction().invoke();
        // The teaser's target is the base URL with "/recipes/r2" appended, so teaser links resolve
        // against the web app's base.
        assertEquals(app.getCookingViewModel().getBaseUrl() + "/recipes/r2", shownUrl(activity));

        // a link to the tips and tricks opens their teaser list
        app.getUriHandlerManager().handleUri(Uri.parse("homeconnect://openTeaserList?placement=discover.tipsandtricks"));
        // The URI handler's navigation completes only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.teaserListFragment, activity.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void aRecipePageWithAFailingCertificateIsNotLoaded() throws InterruptedException {
        Bootstrapper app = Bootstrapper.getInstance();
        Host activity = signedInScreen();
        // The target URL is encoded so its colon and slashes stay inside the url query parameter
        // of the outer link.
        app.getUriHandlerManager().handleUri(Uri.parse("homeconnect://openInternalWebpage?url="
                + Uri.encode("https://www.portal-one.example/recipes")));
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = webView(activity.findViewById(R.id.internalWebViewWebView));
        // Index 0 records cancel and index 1 records proceed. An array is used because the
        // anonymous handler can only capture effectively final variables.
        boolean[] cancelledProceeded = new boolean[2];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void cancel() { cancelledProceeded[0] = true; }
            @Override public void proceed() { cancelledProceeded[1] = true; }
        };

        // the page's certificate is not trusted: the app says so, and its OK leaves the page unloaded
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, new SslError(SslError.SSL_UNTRUSTED,
                new HeldCertificate.Builder().build().certificate(), "https://www.portal-one.example/recipes"));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling above lets the dialog show; tap finds its OK button by text. tap returns true
        // only if a click listener handled the click, so this also fails when the button has no
        // listener.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.webview_alertview_ssl_error_ok)));
        shadowOf(Looper.getMainLooper()).idle();
        // Answering the dialog must cancel the load and never proceed.
        assertTrue(cancelledProceeded[0]);
        assertFalse(cancelledProceeded[1]);
    }

    /** Signs the stand-in's user in and opens the screen. */
    private Host signedInScreen() throws InterruptedException {
        Bootstrapper app = Bootstrapper.getInstance();
        // Fetches the account with the sign-in token of the test application's backend and waits
        // up to 10 seconds. done runs login at once if the promise is already resolved; if it is
        // rejected or still pending, no login happens and later assertions fail.
        Promise<Account, Error, Float> signIn = app.getRestClient().fetchAccountByToken(TestHomeConnectApplication.backend().signIn());
        signIn.waitSafely(10000);
        signIn.done(app.getServiceHub()::login);
        // setup runs create, start and resume, and the controller is kept so closeScreen can end
        // the activity.
        screen = Robolectric.buildActivity(Host.class).setup();
        // Lets the navigation host and any main-thread work from the login finish before the
        // activity is used.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Clicks the text view under view that shows text. */
    private static boolean tap(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too. The
        // search is depth-first and clicks only the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        // The instanceof check in the loop condition ends the loop at once for views that have no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String shownUrl(Host activity) {
        // Pending navigation and the page load run only when the main looper idles, so this comes
        // before reading.
        shadowOf(Looper.getMainLooper()).idle();
        // Asserts the destination so that a click leading elsewhere fails here and not at the URL
        // comparison.
        assertEquals(R.id.internalWebViewFragment, activity.getNavController().getCurrentDestination().getId());
        // Robolectric's WebView shadow records the last URL passed to loadUrl; nothing is fetched.
        return shadowOf(webView(activity.findViewById(R.id.internalWebViewWebView))).getLastLoadedUrl();
    }

    /** The platform web view inside the app's web view widget. */
    private static WebView webView(View view) {
        // Depth-first search that returns the first WebView in the tree, or null if there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
