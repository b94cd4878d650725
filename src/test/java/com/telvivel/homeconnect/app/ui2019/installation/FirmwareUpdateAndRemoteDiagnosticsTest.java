package com.telvivel.homeconnect.app.ui2019.installation;

import static com.telvivel.homeconnect.app.module.ApplianceModuleRegistryTest.activity;
import static com.telvivel.homeconnect.app.module.ApplianceModuleRegistryTest.await;
import static com.telvivel.homeconnect.app.module.ApplianceModuleRegistryTest.register;
import static com.telvivel.homeconnect.app.module.ApplianceModuleRegistryTest.show;
import static com.telvivel.homeconnect.app.module.ApplianceModuleRegistryTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.HomeNavDirections;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistryTest;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download.FirmwareDownloadSteps;
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download.FirmwareDownloadUpdateSettingsViewModel;
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download.FirmwareDownloadUpdateSettingsViewModelFactory;
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateInstallingFragment;
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateInstallingFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateNotesFragment;
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateNotesFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateSteps;
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateSplashViewModel;
import com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update.FirmwareUpdateSplashViewModelFactory;
import com.telvivel.homeconnect.app.ui2019.installation.remote_diagnostics.RemoteDiagnosticsAllowAccessFragment;
import com.telvivel.homeconnect.app.ui2019.installation.remote_diagnostics.RemoteDiagnosticsAllowAccessFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.backend.BackendServer;
import com.telvivel.homeconnect.hcpservice.StandInAppliance;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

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

/** A paired appliance's firmware update and customer service's remote access, on the stand-in core and the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateAndRemoteDiagnosticsTest {

    private static final String DISHWASHER = "BOSCH-SMV68TX06E-68A40E3A0F4B";

    @After
    public void stop() {
        // Runs the registry test's teardown after every test, including failed ones.
        new ApplianceModuleRegistryTest().stop();
    }

    @Test
    public void anOfferedUpdateIsAllowedOnTheNotesScreenAndShownInstalled() throws Exception {
        StandInAppliance.find(DISHWASHER).event("BSH.Common.Event.SoftwareUpdateAvailable", true)
                .event("BSH.Common.Event.SoftwareUpdateSuccessful", false).command("BSH.Common.Command.AllowSoftwareUpdateLocalWiFi");
        Bootstrapper bootstrapper = start();
        register(bootstrapper, DISHWASHER, "BOSCH", "Dishwasher");
        ResourceHelper resources = bootstrapper.getAssetReader();
        // the splash screen's first step: the notes, since the app may allow the update
        FirmwareUpdateSplashViewModel splash = new FirmwareUpdateSplashViewModelFactory(RuntimeEnvironment.getApplication(), bootstrapper.getDataService(), DISHWASHER, false)
                .create(FirmwareUpdateSplashViewModel.class);
        // Blocks on the first step the splash view model emits.
        assertEquals(FirmwareUpdateSteps.NOTES, splash.observeSteps().toBlocking().first());
        // opened from home in the launcher (begun behind the app-support check), the update's and the download's first
        // screens (the notes, the update settings) leave for home with Back
        bootstrapper.getPreferenceStore().putString(StoreKey.LAST_IS_APP_SUPPORTED_CHECK.getStoredKey(), String.valueOf(System.currentTimeMillis()));
        bootstrapper.getPreferenceStore().putBoolean(StoreKey.SHOW_ONBOARDING.getStoredKey(), false);
        ActivityController<BottomNavigationActivity> launcher = Robolectric.buildActivity(BottomNavigationActivity.class).setup();
        NavController navigation = Navigation.findNavController(launcher.get(), R.id.main_nav_host_fragment);
        for (NavDirections flow : List.of(HomeNavDirections.Actions.toFirmwareUpdate(DISHWASHER, false), HomeNavDirections.Actions.toFirmwareDownload(DISHWASHER, false))) {
            navigation.navigate(flow);
            // Picks each flow's first screen by the action id of the direction just navigated.
            int first = flow.getActionId() == R.id.actionGlobalToFirmwareUpdate ? R.id.firmwareUpdateNotesFragment : R.id.firmwareDownloadUpdateSettingsFragment;
            await(() -> navigation.getCurrentDestination().getId() == first);
            // Back on the flow's first screen must lead straight to home. The navigation settles
            // asynchronously, so the destination is polled with await.
            launcher.get().onBackPressed();
            await(() -> navigation.getCurrentDestination().getId() == R.id.homeFragment);
        }
        // The launcher is closed before the fragments are shown in the helper activity, so only
        // one activity drives the appliance's screens.
        launcher.pause().stop().destroy();

        FragmentActivity activity = activity(bootstrapper);
        FirmwareUpdateNotesFragment notes = (FirmwareUpdateNotesFragment) show(activity, FirmwareUpdateNotesFragment.class,
                new FirmwareUpdateNotesFragmentArgs(DISHWASHER).toBundle());
        // A CopyOnWriteArrayList, because the subscription may append steps on another thread
        // while await reads the list.
        List<FirmwareUpdateSteps> steps = new CopyOnWriteArrayList<>();
        notes.getStepEvents().observeSteps().filter(Objects::nonNull).subscribe(steps::add);
        View confirm = notes.requireView().findViewById(R.id.firmwareUpdateNotesConfirmButton);
        // The button is clicked only after it becomes enabled, which happens asynchronously once
        // the screen is ready.
        await(confirm::isEnabled);
        confirm.performClick();
        // the notes go on to the installing screen while the appliance installs: the end comes after the install has begun
        await(() -> !steps.isEmpty());
        assertEquals(FirmwareUpdateSteps.INSTALLING, steps.get(0));
        // The installing screen is shown in its own right with the same appliance id. Its button
        // is then polled for the ok text, which marks the end of the install.
        TextView done = show(activity, FirmwareUpdateInstallingFragment.class, new FirmwareUpdateInstallingFragmentArgs(DISHWASHER).toBundle())
                .requireView().findViewById(R.id.firmwareUpdateInstallingButton);
        // contentEquals compares the string resource with the CharSequence the TextView holds,
        // whatever type that CharSequence is.
        await(() -> resources.getString(R.string.firmware_update_updating_ok_button).contentEquals(done.getText()));
    }

    @Test
    public void customerServiceAskingForAccessIsAllowedOnTheScreen() throws Exception {
        StandInAppliance.find(DISHWASHER).command("BSH.Common.Command.AllowCustomerServiceConnectionLocalWiFi")
                .command("BSH.Common.Command.DisallowCustomerServiceConnection");
        Bootstrapper bootstrapper = start();
        register(bootstrapper, DISHWASHER, "BOSCH", "Dishwasher");
        View screen = show(activity(bootstrapper), RemoteDiagnosticsAllowAccessFragment.class,
                new RemoteDiagnosticsAllowAccessFragmentArgs(DISHWASHER).toBundle()).requireView();
        TextView title = screen.findViewById(R.id.remoteDiagnosticsTitle);
        View allow = screen.findViewById(R.id.remoteDiagnosticsAllowButton);
        // The title is awaited because the screen fills it only after it learns of customer
        // service's request.
        await(() -> bootstrapper.getAssetReader().getString(R.string.remote_diagnostics_access_confirmation_inapp_title).contentEquals(title.getText()));
        assertEquals(View.VISIBLE, allow.getVisibility());

        allow.performClick();
        // the appliance took the answer: customer service's request is no longer open
        await(() -> allow.getVisibility() == View.GONE);
    }

    /** Signed in at the back-end stand-in as the app is after a completed sign-in (OAuthHandlerImpl.handleTokenResponse). */
    private static Account signIn(Bootstrapper bootstrapper) throws InterruptedException {
        BackendServer backend = TestHomeConnectApplication.backend();
        String token = backend.signIn();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        Promise<Account, Error, Float> signIn = bootstrapper.getRestClient().fetchAccountByToken(token);
        AtomicReference<Account> account = new AtomicReference<>();
        // Registered before the wait. account is set only on success, and the isResolved assertion
        // guards the get calls below it.
        signIn.done(account::set);
        signIn.waitSafely(10000);
        assertTrue(signIn.isResolved());
        // The auth state is attached through the secure store before login, so the logged-in
        // account can make authorized requests.
        account.get().setAuthState(authState, bootstrapper.getSecureStore());
        bootstrapper.getServiceHub().login(account.get());
        return account.get();
    }

    @Test
    public void theChosenUpdateSettingIsKeptByTheBackEnd() throws Exception {
        Bootstrapper bootstrapper = start();
        Account account = signIn(bootstrapper);
        register(bootstrapper, DISHWASHER, "BOSCH", "Dishwasher");
        FirmwareDownloadUpdateSettingsViewModel settings = new FirmwareDownloadUpdateSettingsViewModelFactory(RuntimeEnvironment.getApplication(), bootstrapper.getAssetReader(),
                bootstrapper.getDataService(), bootstrapper.getRestClient(), account, DISHWASHER).create(FirmwareDownloadUpdateSettingsViewModel.class);
        List<FirmwareDownloadSteps> steps = new ArrayList<>();
        settings.observeSteps().subscribe(steps::add);

        // Picks the first setting. The steps are asserted immediately after startDownload, so
        // RELEASE_NOTES must be emitted synchronously on this thread.
        settings.setSelectedIndex(0);
        settings.startDownload();
        assertEquals(List.of(FirmwareDownloadSteps.RELEASE_NOTES), steps);
        // The back end's answer reaches the account asynchronously, and the test reads the chosen
        // setting through the account's name.
        await(() -> "all".equals(account.getName()));
        // read back as the app does when the back end reports the setting changed
        account.setName(null);
        Promise<Account, Error, Float> readBack = bootstrapper.getRestClient().fetchAccountToken();
        readBack.waitSafely(10000);
        assertTrue(readBack.isResolved());
        // The check is on the same account object, so the fetch must write its result into the
        // logged-in account.
        assertEquals("all", account.getName());
    }
}
