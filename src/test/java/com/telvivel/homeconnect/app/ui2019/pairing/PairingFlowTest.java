package com.telvivel.homeconnect.app.ui2019.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.base.BaseActivity;
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui2019.base.StepHost;
import com.telvivel.homeconnect.backend.BackendServer;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.ProductBrand;
import com.telvivel.homeconnect.hcpservice.StandInAppliance;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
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
import rx.Subscription;

/**
 * Pairing an appliance from the app's home screen, on the native-core and back-end stand-ins. The launcher's
 * BottomNavigationActivity sits behind the app-support check (its update screen), so the app's navigation graph
 * runs here in a screen of the app's own kind.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingFlowTest {

    /** A BaseActivity holding the app's navigation graph from its start destination, home. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            getSupportFragmentManager().setFragmentFactory(appComponent.getFragmentFactory());
            super.onCreate(savedInstanceState);
            NavHostFragment host = NavHostFragment.create(R.xml.main_nav_graph);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        }

        @Override
        protected NavController getNavController() {
            return NavHostFragment.findNavController(getSupportFragmentManager().getPrimaryNavigationFragment());
        }
    }

    private ActivityController<Host> screen;

    /** The app's event bus outlives the test: the activity leaves it as it would when closed. */
    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.get());
    }

    /**
     * Hands the step that the shown screen's view model moves to on to the screen, as BaseFragment does for the
     * screens of BottomNavigationActivity (the only host it binds steps in).
     */
    @SuppressWarnings("unchecked")
    private static void takeStep(Host activity, PairingSteps... expected) throws InterruptedException {
        StepHost<PairingSteps> shown = (StepHost<PairingSteps>) activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        AtomicReference<PairingSteps> step = new AtomicReference<>();
        Subscription steps = shown.getStepEvents().observeSteps().subscribe(step::set);
        await(() -> Arrays.asList(expected).contains(step.get()));
        steps.unsubscribe();
        shown.onStepChanged(step.get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signed in as the app does with the token of a completed sign-in (OAuthHandlerImpl.handleTokenResponse). */
    private static void signIn(Bootstrapper app, BackendServer backend) {
        String token = backend.signIn();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        Promise<Account, Error, Float> account = app.getRestClient().fetchAccountByToken(token);
        AtomicReference<Account> signedIn = new AtomicReference<>();
        account.done(signedIn::set);
        try {
            account.waitSafely(10000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        signedIn.get().setAuthState(authState, app.getSecureStore());
        app.getServiceHub().login(signedIn.get());
    }

    @Test
    public void anApplianceWaitingOnTheHomeNetworkIsPairedRegisteredAndSetUpNext() throws Exception {
        // a dishwasher that joined the home network and waits to be registered
        StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.DISHWASHER, "SMS46GI01E", "A1B2C3D4E5F6", "127.0.0.1", false);
        HomeApplianceDiscoveryResult discovery = new HomeApplianceDiscoveryResult();
        discovery.setIdentifier("BOSCH-SMS46GI01E-A1B2C3D4E5F6");
        discovery.setVib("SMS46GI01E");
        discovery.setBrand("BOSCH");
        discovery.setType("Dishwasher");
        discovery.setMac("A1B2C3D4E5F6");
        discovery.setHaVersion("1");
        discovery.setTls(true);
        discovery.setRegport(443);
        discovery.setRegisterFlag(true);
        discovery.setAddresses(Arrays.asList(URI.create("https://127.0.0.1:443")));

        BackendServer backend = TestHomeConnectApplication.backend();
        Bootstrapper app = Bootstrapper.getInstance();
        signIn(app, backend);
        screen = Robolectric.buildActivity(Host.class).setup();
        Host activity = screen.get();
        NavController navigation = activity.getNavController();
        shadowOf(Looper.getMainLooper()).idle();

        // the user takes up the "appliance found" offer (DiscoveryAlertManager): the pairing starts with its synchronization
        app.getEventBus().post(new StartPairingEvent(discovery));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.pairingSplashFragment, navigation.getCurrentDestination().getId());
        takeStep(activity, PairingSteps.PAIRING_SYNCHRONIZATION, PairingSteps.PAIRING_SYNCHRONIZATION_NEW);

        await(() -> backend.appliances().stream().anyMatch(appliance -> discovery.getIdentifier().equals(appliance.get("identifier"))));
        takeStep(activity, PairingSteps.FIRST_BASIC_SETTINGS, PairingSteps.PAIRING_FINAL);
        assertTrue(navigation.getCurrentDestination().getId() == R.id.setupFirstBasicSettingsFragment
                || navigation.getCurrentDestination().getId() == R.id.setupPairingFinalFragment);
        assertEquals(1, app.getDataManager().getDaoSession().getHomeApplianceDataDao().queryBuilder().list().stream()
                .filter(data -> discovery.getIdentifier().equals(data.getProductTypeName())).count());
    }
}
