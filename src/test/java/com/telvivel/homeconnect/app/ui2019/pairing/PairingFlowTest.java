/*
 * Drives pairing through the launcher's BottomNavigationActivity. start logs the back end's
 * account in and marks the app-support check and onboarding as done. The tests then move the
 * NavController, fake Wi-Fi joins with joinWifi, and click views found by their text, while
 * StandInAppliance supplies the appliances the communicator shadow reports. Every wait goes
 * through await, which advances the paused main looper and real time together, so both delayed app
 * work and background threads make progress. The activity is kept in screen so closeScreen can end
 * it, and the communicator shadow is reset after every test.
 */
package com.telvivel.homeconnect.app.ui2019.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity;
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason;
import com.telvivel.homeconnect.backend.BackendServer;
import com.telvivel.homeconnect.hcpservice.ConnectionState;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.ProductBrand;
import com.telvivel.homeconnect.hcpservice.ShadowHomeApplianceLibraryCommunicator;
import com.telvivel.homeconnect.hcpservice.StandInAppliance;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Pairing an appliance from the pairing list of the launcher's screen (begun behind the app-support check, as after a
 * successful one), on the native-core and back-end stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingFlowTest {

    /**
     * Set only by start; a test that never opens the screen leaves it null, and closeScreen then
     * skips it.
     */
    private ActivityController<BottomNavigationActivity> screen;

    /**
     * The app's event bus outlives the test: the activity leaves it as it would when closed; so do the appliance manager's
     * connections, which hear the process-wide discovery, and the stand-in network.
     */
    @After
    public void closeScreen() {
        if (screen != null) {
            // Pause, stop and destroy run in lifecycle order, as when the system closes an
            // activity.
            screen.pause().stop().destroy();
        }
        // Runs after the activity is gone, whether or not a screen was opened.
        ShadowHomeApplianceLibraryCommunicator.reset();
    }

    /** Waits as the user would, the phone's clock running on (the app delays some of its work). */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds. idleFor moves the main looper's clock on by
        // 20 ms and runs every task that falls due, and the sleep gives background threads the
        // same time in real time.
        for (int i = 0; i < 500 && !condition.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checks once more, so a condition met in the last round still passes; otherwise the test
        // fails without a message.
        assertTrue(condition.get());
    }

    /** Signed in as the app does with the token of a completed sign-in (OAuthHandlerImpl.handleTokenResponse). */
    private static void signIn(Bootstrapper app, BackendServer backend) {
        // The back end's access token becomes a Bearer token response with a fixed refresh token,
        // stored in an AuthState whose OAuth endpoints are the back end's.
        String token = backend.signIn();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        Promise<Account, Error, Float> account = app.getRestClient().fetchAccountByToken(token);
        AtomicReference<Account> signedIn = new AtomicReference<>();
        // The callback is attached before the wait. If the fetch is rejected, or still pending
        // after 10,000 ms, signedIn stays null and the lines below throw a NullPointerException.
        account.done(signedIn::set);
        try {
            account.waitSafely(10000);
        } catch (InterruptedException e) {
            // Rethrown unchecked because the helper declares no exceptions.
            throw new IllegalStateException(e);
        }
        // The auth state is stored through the secure store before login, so the account handed to
        // the service hub already has it.
        signedIn.get().setAuthState(authState, app.getSecureStore());
        app.getServiceHub().login(signedIn.get());
    }

    /**
     * The phone joins a Wi-Fi network as the system tells it: the connection, its broadcast, and the network callbacks
     * (but the app's own mDNS discovery's, which would search this machine's network).
     */
    private static void joinWifi(String ssid) {
        Application application = RuntimeEnvironment.getApplication();
        // The connection reports the SSID with a completed supplicant state, so
        // WifiManager.getConnectionInfo returns a finished association with that network.
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID(ssid);
        shadowOf(connection).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(application.getSystemService(WifiManager.class)).setConnectionInfo(connection);
        // Receivers of the network-state broadcast get a connected Wi-Fi NetworkInfo.
        application.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        // Calls onAvailable directly on each registered callback. The Network's id is the SSID's
        // hash code, so joining the same SSID twice reports equal networks and different SSIDs
        // report different ones, unless their hashes collide.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(application.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            // The skip goes by class name: any callback class inside a services.discovery package
            // is left out.
            if (!callback.getClass().getName().contains(".services.discovery.")) {
                callback.onAvailable(ShadowNetwork.newInstance(ssid.hashCode()));
            }
        }
    }

    private static View find(View view, String text) {
        // contentEquals accepts any CharSequence, so styled or spanned text matches when its
        // characters equal the string.
        return find(view, candidate -> candidate instanceof TextView && text.contentEquals(((TextView) candidate).getText()));
    }

    /** The first shown view that matches. */
    private static View find(View view, Predicate<View> match) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so nothing under it can match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        // Searches depth-first in child order; for a view that is not a ViewGroup the loop
        // condition is false at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks what shows a text, once it shows and is enabled (the app checks what was typed in the background, as the
     * user types), and waits for the screen it leads to.
     */
    private static void click(NavController navigation, View root, String text, int next) throws InterruptedException {
        // The first wait is for the text to show; the lookup after it takes whichever view shows
        // the text at that moment.
        await(() -> find(root, text) != null);
        View view = find(root, text);
        // Text usually sits inside a clickable row or button, so the climb stops at the nearest
        // clickable ancestor; a clickable text view is used as it is.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // Waits for the clickable view to be enabled, not the text, because performClick acts on
        // the clickable view.
        await(view::isEnabled);
        view.performClick();
        // Returns only once the controller is on the expected destination id.
        await(() -> navigation.getCurrentDestination().getId() == next);
    }

    /** The launcher's screen, signed in and begun behind the app-support check. */
    private BottomNavigationActivity start(Bootstrapper app) {
        // The preferences are written before the activity is built, so they are in place when
        // setup takes it through create, start and resume.
        signIn(app, TestHomeConnectApplication.backend());
        // The last app-support check is recorded as now, stored as the millisecond time in string
        // form.
        app.getPreferenceStore().putString(StoreKey.LAST_IS_APP_SUPPORTED_CHECK.getStoredKey(), String.valueOf(System.currentTimeMillis()));
        app.getPreferenceStore().putBoolean(StoreKey.SHOW_ONBOARDING.getStoredKey(), false);
        // Kept in screen so closeScreen destroys it after the test.
        screen = Robolectric.buildActivity(BottomNavigationActivity.class).setup();
        return screen.get();
    }

    @Test
    public void anApplianceWaitingOnTheHomeNetworkIsListedPairedAndNamedOnHome() throws Exception {
        // a dishwasher that joined the home network (by WPS) and waits to be registered
        String haId = StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.DISHWASHER, "SMS46GI01E", "A1B2C3D4E5F6", "127.0.0.1", false)
                .joins("HomeNet").getHaId();
        BackendServer backend = TestHomeConnectApplication.backend();
        Bootstrapper app = Bootstrapper.getInstance();
        BottomNavigationActivity activity = start(app);
        // The controller of the activity's main navigation host, the same one the app navigates
        // with.
        NavController navigation = Navigation.findNavController(activity, R.id.main_nav_host_fragment);
        // the pairing start, opened as home's add button opens it, leaves for home with Back
        app.getEventBus().post(new StartPairingEvent());
        // The event is posted on the bus, and the test waits for the screen to appear instead of
        // assuming the post acts at once.
        await(() -> navigation.getCurrentDestination().getId() == R.id.setupDemoApplianceSelectionFragment);
        activity.onBackPressed();
        await(() -> navigation.getCurrentDestination().getId() == R.id.homeFragment);
        // the phone is on the home network: the core's discovery finds the dishwasher there, and the pairing list shows it
        joinWifi("HomeNet");
        // The phone joins the network only after the first visit to pairing. The global action
        // enters pairing, and the appliance list is then opened directly with its arguments: the
        // model string and two nulls.
        navigation.navigate(R.id.actionGlobalToPairing);
        navigation.navigate(R.id.setupAppliancesListFragment, new SetupAppliancesListFragmentArgs("SMS46GI01E", null, null).toBundle());
        View root = activity.getWindow().getDecorView();
        // The list item's text is the brand's string resource, a space, and the model.
        String listed = activity.getString(R.string.appliance_brand_bosch) + " SMS46GI01E";
        await(() -> find(root, listed) != null);

        // the user adds it: it is paired, registered with the back end, and on home under its type's name
        View item = find(root, listed);
        // The same climb as in click, to the nearest clickable ancestor of the text.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Both must hold: the back end lists an appliance whose identifier is the haId, and the
        // data service has a module for it.
        await(() -> backend.appliances().stream().anyMatch(appliance -> haId.equals(appliance.get("identifier")))
                && app.getDataService().getModuleByHaIdentifier(haId) != null);
        // The name is read as the first value of the appliance's name observable and must be the
        // type's name, "Dishwasher".
        assertEquals("Dishwasher", app.getDataService().getModuleByHaIdentifier(haId).getHomeApplianceModel()
                .getApplianceInformation().observeName().toBlocking().first());
        // the account's appliance, not the one it was paired with, and connected
        await(() -> app.getDataService().getModuleByHaIdentifier(haId).getHomeAppliance().connectionState().get() == ConnectionState.CONNECTED);
    }

    @Test
    public void anApplianceOnItsAccessPointIsPairedFromTheManualChoicesAndConnectsOnHome() throws Exception {
        // a dishwasher on its own access point, in pairing mode, that sees the home network
        String haId = StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.DISHWASHER, "SMS46GI01E", "A1B2C3D4E5F6", "127.0.0.1", false)
                .wifi("HomeNet", -45).getHaId();
        Bootstrapper app = Bootstrapper.getInstance();
        BottomNavigationActivity activity = start(app);
        // Fine location is granted before any pairing step, so the permission checks on the Wi-Fi
        // steps pass.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NavController navigation = Navigation.findNavController(activity, R.id.main_nav_host_fragment);
        View root = activity.getWindow().getDecorView();
        joinWifi("HomeNet");
        navigation.navigate(R.id.actionGlobalToPairing);
        // Opens the manual choices straight after entering pairing, as the first test does with
        // its list.
        navigation.navigate(R.id.setupBranchingManualFragment);

        // the manual choices: near the appliance, its QR code, or no installation guide (by its E-number)
        for (int choice : new int[] {R.string.pairing_continue_button, R.string.qrscanner_title_label}) {
            // Both other choices must be present, each with a laid-out parent taller than zero,
            // before the E-number choice is clicked.
            await(() -> find(root, activity.getString(choice)) != null && ((View) find(root, activity.getString(choice)).getParent()).getHeight() > 0);
        }
        click(navigation, root, activity.getString(R.string.setup_e_number_no_installation_guide_button), R.id.setupENumberFragment);
        ((TextView) find(root, view -> view instanceof EditText)).setText("SMS46GI01E");
        // The E-number has just been typed into the first visible EditText; click waits until
        // continue is enabled, once the typed text has been checked.
        click(navigation, root, activity.getString(R.string.pairing_continue_button), R.id.setupConnectionMethodFragment);
        // Chooses the access-point method; the next two continues pass its guidance screen and its
        // change-network screen.
        click(navigation, root, activity.getString(R.string.setup_connection_method_sap_button), R.id.setupSAPGuidanceScrollableFragment);
        click(navigation, root, activity.getString(R.string.pairing_continue_button), R.id.setupSAPChangeNetworkFragment);
        click(navigation, root, activity.getString(R.string.pairing_continue_button), R.id.setupSAPConnectToHomeApplianceNewFragment);

        // the user joins the appliance's network, gives it the home network's password, and is back on the home network
        joinWifi("HomeConnect");
        // Joining the appliance's own network is what moves the flow on from the connect step; the
        // wait also needs "HomeNet" to be shown, the network the appliance sees.
        await(() -> navigation.getCurrentDestination().getId() == R.id.setupNetworkCredentialsInputFragment && find(root, "HomeNet") != null);
        ((TextView) find(root, view -> view instanceof EditText)).setText("secret123");
        // The password has just gone into the first visible EditText of the credentials step.
        click(navigation, root, activity.getString(R.string.pairing_continue_button), R.id.setupShareCredentialsNewFragment);
        // Rejoining the home network after the credentials are shared lets the flow reach its
        // final pairing screen without a click.
        joinWifi("HomeNet");
        await(() -> navigation.getCurrentDestination().getId() == R.id.setupPairingFinalFragment);
        click(navigation, root, activity.getString(R.string.pairing_continue_button), R.id.setupFirstBasicSettingsFragment);
        // Finish must lead back to home; the wait below then needs the module to exist and be
        // connected.
        click(navigation, root, activity.getString(R.string.pairing_finish_button), R.id.homeFragment);

        // home, with the appliance's tile connected and no offer to pair it again
        await(() -> app.getDataService().getModuleByHaIdentifier(haId) != null
                && app.getDataService().getModuleByHaIdentifier(haId).getHomeAppliance().connectionState().get() == ConnectionState.CONNECTED);
        assertEquals(R.id.homeFragment, navigation.getCurrentDestination().getId());
        // Null only if no dialog has been shown since the test began.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFallbackForAMissingLocationPermissionLeadsToTheAppSettings() throws Exception {
        Bootstrapper app = Bootstrapper.getInstance();
        BottomNavigationActivity activity = start(app);
        NavController navigation = Navigation.findNavController(activity, R.id.main_nav_host_fragment);
        View root = activity.getWindow().getDecorView();
        navigation.navigate(R.id.actionGlobalToPairing);
        // The fallback is opened directly, with the location-not-granted reason and two null
        // arguments, without going through earlier steps.
        navigation.navigate(R.id.setupBTConnectionFallbackFragment,
                new SetupBTConnectionFallbackFragmentArgs(Reason.REASON_LOCATION_NOT_GRANTED, null, null).toBundle());

        // the screen's action asks for the permission, and opens the app's settings where the user allows it
        String allow = activity.getString(R.string.bluetooth_fallback_allow_location_action_text);
        await(() -> find(root, allow) != null);
        // The text view itself is clicked, without the climb to a clickable ancestor used
        // elsewhere.
        find(root, allow).performClick();
        // getNextStartedActivity removes and returns the earliest intent the activity started; if
        // there is none, this line fails with a NullPointerException.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
