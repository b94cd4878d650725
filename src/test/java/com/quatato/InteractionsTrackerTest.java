package com.quatato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatato.android.api.dispatch.DispatchConfig;
import com.quatato.android.api.optout.OneOptOutConfiguration;
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors;
import com.quatato.android.infrastructure.features.identity.IdentitySelectors;
import com.quatato.android.infrastructure.features.identity.TidAction;
import com.quatato.android.infrastructure.features.interactions.ActivityTrackerMap;
import com.quatato.capture.ViewMeta;
import com.telvivel.homeconnect.app.tracking.quatato.QuatatoWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;

import quatato.QuatatoServer;

/**
 * Job 4: once the app has configured the SDK, the screen of a resumed activity is tracked and sent
 * to the server as an interaction, as is the page of its web view; the form field the server's
 * answer asks for is captured and sent as a property of that screen, and the use of a tracking
 * point it names is sent; while offline they wait in the offline store until the connection
 * returns; opting out stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractionsTrackerTest {

    /**
     * The touchpoint, then the activity's simple name, then the id of its root layout.
     */
    private static final String SCREEN = "android://homeconnect/DashboardActivity/web_view_host";
    private static final String CARD = "/DashboardActivity/positive_button";
    private QuatatoServer server;

    @After
    public void tearDown() {
        server.close();
        // Turns off again the opt-out that optingOutResetsTheTidAndStopsTheTracking turns on,
        // because the SDK's state outlives a single test.
        One.setOConfig(new OneOptOutConfiguration.Builder().withOptOut(false).build());
        ActivityTrackerMap.INSTANCE.clear();
        ServiceLocator.setServices(ServiceLocator.createServices());
        ServiceLocator.setContext(null);
    }

    @Test
    public void screenOfTheResumedActivityIsSentAsAnInteraction() throws Exception {
        startAndConfigure();
        // The server's answer for the screen asks for the owner field, whose value is sent under
        // the key owner.
        server.addCapture(SCREEN, "owner", "/DashboardActivity/quatato_login_username");

        Robolectric.buildActivity(DashboardActivity.class).setup();
        idleFor(250, () -> server.interactions().size() >= 4);

        // The screen, its card and the page its web view shows, each sent as an interaction.
        assertEquals(4, server.interactions().size());
        QuatatoServer.Recorded screen = sent("POST", SCREEN);
        // sk carries the site key given to configureOne.
        assertEquals("site-1", screen.query.get("sk"));
        QuatatoServer.Recorded page = sent("POST", "android://homeconnect/recipes/descaler");
        assertEquals("program", property(page, "key"));
        assertEquals("eco", property(page, "value"));
        // The server asked for the form field: its value goes out as a property of the screen.
        QuatatoServer.Recorded form = sent("PUT", SCREEN);
        assertEquals("owner", property(form, "key"));
        assertEquals("Mia", property(form, "value"));
    }

    @Test
    public void useOfATrackingPointIsSentAsItsInteraction() throws Exception {
        startAndConfigure();
        // The server's answer for the screen names the card, at CARD, as the tracking point start.
        server.addTracker(SCREEN, "start", CARD);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View card = activity.findViewById(R.id.positive_button);
        // The screen's answer names the card as a tracking point: the card gets its click hook.
        idleFor(250, () -> ViewMeta.getCallbackMeta(card) != null);

        card.performClick();
        idleFor(250, () -> count(CARD) >= 2);

        // Sent when it appeared, and again when used; the app's own listener still runs.
        assertEquals(2, count(CARD));
        assertEquals(1, activity.starts);
    }

    @Test
    public void screenSeenOfflineIsQueuedAndSentWhenTheConnectionReturns() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so that the same network info and network can be restored afterwards.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Network network = connectivity.getActiveNetwork();
        // No active network, so the SDK sees the device as offline from the start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startAndConfigure();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // Waits the short limit, 50 rounds or about 4 s; here the wait is expected to run out with
        // nothing sent.
        idleFor(50, () -> !server.interactions().isEmpty());
        assertTrue(server.interactions().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The callbacks that the SDK's monitor registered are told of the network by hand.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        idleFor(250, () -> server.interactions().size() >= 3);

        // The screen, its card and its web page, kept in the offline store, then sent as offline.
        assertEquals(3, server.interactions().size());
        for (QuatatoServer.Recorded recorded : server.interactions()) {
            assertTrue(recorded.isOffline());
        }
        // The queued screen is found among the requests as a PUT.
        sent("PUT", SCREEN);
    }

    @Test
    public void optingOutResetsTheTidAndStopsTheTracking() throws Exception {
        startAndConfigure();
        // A tid is set first so that the opt-out has one to clear.
        ServiceLocator.getStateStore().transform(new TidAction.UpdateTid("tid-7"));

        // As QuatatoTracker maps a withdrawn tracking permission.
        new QuatatoWrapper().configureOptOut(new OneOptOutConfiguration.Builder().withOptOut(true).build());
        // The activity is built only after the opt-out has cleared the tid.
        idleFor(250, () -> IdentitySelectors.getTid(ServiceLocator.getStateStore().getState()).isEmpty());
        Robolectric.buildActivity(DashboardActivity.class).setup();
        idleFor(50, () -> !server.interactions().isEmpty());

        assertEquals("", IdentitySelectors.getTid(ServiceLocator.getStateStore().getState()));
        assertTrue(server.interactions().isEmpty());
    }

    /** The app's start, then the SDK configured as QuatatoTracker does, against the stand-in server. */
    private void startAndConfigure() throws Exception {
        server = new QuatatoServer();
        // The site's interaction map takes every path (an empty map would take none).
        server.allowInteraction("site-1", "/.*/?");
        // The app's start: the SDK gets the application, hears its activities and follows the
        // device's connectivity.
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.setContext(app);
        // Registered before any activity is built, so that the SDK sees each activity's resume.
        app.registerActivityLifecycleCallbacks(ServiceLocator.getActivityLifecycleCallbacks());
        ServiceLocator.getConnectionNetworkMonitor().register();

        new QuatatoWrapper().configureOne(new DispatchConfig.DispatchConfigBuilder()
                .siteKey("site-1")
                .apiKey("app-id")
                .sharedSecret("secret")
                .userId("api-user")
                .thinstanceUri(URI.create(server.url()))
                .touchpoint(URI.create("android://homeconnect"))
                .mode(OneModes.USER_MODE)
                .build());
        // Read from the state that configureOne produced; the secret matches the sharedSecret set
        // above.
        server.addConsumer(ConfigurationSelectors.consumerKey(ServiceLocator.getStateStore().getState()), "secret");
    }

    /**
     * Each round sleeps 20 ms, then runs the main looper's pending tasks. rounds * 4 tries are
     * made, e.g. 250 gives 1000 tries or about 20 s, and the loop ends early once done is true. It
     * never fails by itself; the asserts after it do.
     */
    private static void idleFor(int rounds, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds * 4 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private QuatatoServer.Recorded sent(String method, String uri) {
        for (QuatatoServer.Recorded recorded : server.interactions()) {
            if (recorded.method.equals(method) && uri.equals(recorded.uri())) {
                return recorded;
            }
        }
        throw new AssertionError(method + " " + uri + " not sent");
    }

    private static String property(QuatatoServer.Recorded recorded, String field) {
        // Only the first entry of properties is read.
        return recorded.body.getAsJsonArray("properties").get(0).getAsJsonObject().get(field).getAsString();
    }

    private int count(String path) {
        int count = 0;
        for (QuatatoServer.Recorded recorded : server.interactions()) {
            // Compares full URIs, so a path must start with / as CARD does.
            count += ("android://homeconnect" + path).equals(recorded.uri()) ? 1 : 0;
        }
        return count;
    }

    /** A screen of the host app: a layout with an id, showing a text, a form field, a card and a web page. */
    public static class DashboardActivity extends Activity {
        /**
         * Counts the clicks on the card that reach the app's own listener.
         */
        int starts;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout screen = new LinearLayout(this);
            // This id ends the screen's URI, SCREEN.
            screen.setId(R.id.web_view_host);
            TextView text = new TextView(this);
            text.setText("Dishwasher");
            screen.addView(text);
            EditText owner = new EditText(this);
            // The id that addCapture names; its text Mia is the value sent.
            owner.setId(R.id.quatato_login_username);
            owner.setText("Mia");
            screen.addView(owner);
            LinearLayout start = new LinearLayout(this);
            start.setId(R.id.positive_button);
            start.addView(new TextView(this));
            start.setOnClickListener(v -> starts++);
            screen.addView(start);
            WebView recipe = new WebView(this);
            // This URL's path and query become the page interaction of the first test.
            recipe.loadUrl("http://localhost/recipes/descaler?program=eco");
            screen.addView(recipe);
            setContentView(screen);
        }
    }
}
