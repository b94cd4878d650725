/*
 * Starts both per-test servers and publishes their URLs through system properties. It then commits
 * the region and backend-type preferences and the device settings, and only then hands over to the
 * app's own onCreate, so the app finds all of them as it starts. afterTest undoes process-wide
 * state in a fixed order. It pauses resumed activities, stops the appliance repository and then
 * the Bootstrapper, and stops both servers. Finally it clears static fields by reflection, so the
 * next test's application does not inherit them.
 */
package com.telvivel.homeconnect.app;

import android.app.Activity;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendType;
import com.telvivel.homeconnect.app.services.localization.multihub.HubRegion;
import com.telvivel.homeconnect.backend.BackendServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowEnvironment;

import quatato.QuatatoServer;

/**
 * The application as the tests and the start run it (robolectric.properties): the app itself, with
 * a fresh back-end stand-in on this machine chosen as its backend (the setting
 * "homeconnect.backend.url", the MOCK backend of the Europe region) and a phone id and mounted storage before it starts, and the
 * activities a test left resumed paused, the process-wide Bootstrapper stopped and dropped (and the count of started activities and the default event bus cleared)
 * after each test, since Robolectric builds a new application for every test while static state
 * lives on.
 */
public class TestHomeConnectApplication extends HomeConnectApplication implements TestLifecycleApplication {

    /**
     * Zero until the first onCreate. After that it holds the port the previous backend reported,
     * so each later backend is started with that same port.
     */
    private static int port;
    private static BackendServer backend;
    private static QuatatoServer quatato;

    /** The back-end stand-in of the running test. */
    public static BackendServer backend() {
        return backend;
    }

    /** The stand-in of the SDK's server of the running test. */
    public static QuatatoServer quatato() {
        return quatato;
    }

    @Override
    public void onCreate() {
        try {
            // A failure to start is rethrown unchecked, because onCreate cannot declare
            // IOException.
            backend = BackendServer.start(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Keeps only the text after the URL's last colon, since the greedy '.*' eats everything
        // before it: a URL ending ':4567' gives 4567.
        port = Integer.parseInt(backend.url().replaceFirst(".*:", ""));
        // Set before super.onCreate, so the app can find it while starting.
        System.setProperty("homeconnect.backend.url", backend.url());
        // the SDK's server: it takes what the app's QuatatoTracker signs with its keys, on every path of its site
        try {
            quatato = new QuatatoServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The key is written as app id and API user joined by '!', the same form consumerKey
        // builds in the SDK.
        quatato.addConsumer("YOUR_QUATATO_APP_ID!YOUR_QUATATO_API_USER", "YOUR_QUATATO_CLIENT_SECRET");
        quatato.allowInteraction("YOUR_QUATATO_SITE_KEY", "/.*/?");
        System.setProperty("quatato.server.url", quatato.url());
        // commit writes synchronously, unlike apply, so the values are stored before
        // super.onCreate runs.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(StoreKey.HCA_REGION_HUB.getStoredKey(), HubRegion.HubRegionType.REU.toString())
                .putString(StoreKey.HCA_BACKEND_TYPE.getStoredKey(), HubBackendType.MOCK.toString())
                .commit();
        // a real phone always has its id; Robolectric's has none
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        // and its shared storage mounted (where downloaded documents are kept); Robolectric's is not
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runs only after every setting above is in place.
        super.onCreate();
        // the SDK on, as a tester switches it on in the debug settings
        FeatureToggles.getFeatureToggle(FeatureToggles.QUATATO_SDK, this).set(true);
    }

    /**
     * Nothing to do before a test, since onCreate already prepares everything.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // the activities a test left resumed pause, as they do when the process ends, else they stay bound to the process-wide discovery
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        }
        // the appliances' connections end with the process, else they stay subscribed to the process-wide discovery
        Bootstrapper.getInstance().getApplianceRepository().stop();
        Bootstrapper.getInstance().stop();
        // Both servers stop only after the app's components. The next onCreate starts new ones.
        backend.stop();
        quatato.close();
        try {
            Field instance = Bootstrapper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // With the static field nulled, it no longer refers to the Bootstrapper stopped above.
            instance.set(null, null);
            // activities a test left started count no more
            Field started = AppForegroundState.class.getDeclaredField("startedActivities");
            started.setAccessible(true);
            // Zero is the count a new process starts with.
            started.set(null, 0);
            // FileProvider keeps each authority's roots, the directories of the test that first used it, for the process
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            // the process-wide event bus: a new process starts with none, where this one keeps the test's subscribers and
            // stops delivering to the main thread once Robolectric has dropped the looper's message that it was waiting on
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
