/*
 * Signs in at the test back end, builds an AuthState around the returned token, loads the account
 * with it and logs it into the service hub. It then builds the password screen's view model
 * through its factory and blocks until the setting items arrive. Each test drives the screen
 * through change(), which fills items 0 to 2, unchecks item 3 and taps change. It then reads the
 * outcome from the logout-all stream, the error stream and the feedback events that onFeedback
 * collects while this test is registered on the event bus.
 */
package com.telvivel.homeconnect.app.ui2019.profile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.event_bus.ShowFeedbackViewEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CheckBoxItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingEditTextItemViewModel;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel;
import com.telvivel.homeconnect.backend.BackendServer;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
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

/** Changing the password in the profile settings, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeSettingViewModelTest {

    /**
     * Written by onFeedback and read by the polling loop on the test thread, so a copy-on-write
     * list lets both touch it without locking.
     */
    private final List<ShowFeedbackViewEvent> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    private Bootstrapper app;
    private PasswordChangeSettingViewModel viewModel;
    private List<SettingItemViewModel> items;

    /**
     * Called for every ShowFeedbackViewEvent posted between register in setup and unregister in
     * teardown.
     */
    @Subscribe
    public void onFeedback(ShowFeedbackViewEvent event) {
        feedback.add(event);
    }

    /** Signed in as the app does with the token of a completed sign-in (OAuthHandlerImpl.handleTokenResponse). */
    @Before
    public void signInAndOpenTheScreen() throws Exception {
        BackendServer backend = TestHomeConnectApplication.backend();
        app = Bootstrapper.getInstance();
        String token = backend.signIn();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        // The access token is the one the back end issued at sign-in; the null second argument to
        // update means the token exchange reported no exception.
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        Promise<Account, Error, Float> signIn = app.getRestClient().fetchAccountByToken(token);
        // Waits up to 10 s; if the promise has not resolved by then, done never sets the reference
        // and the account.get() below throws NullPointerException.
        signIn.waitSafely(10000);
        AtomicReference<Account> account = new AtomicReference<>();
        signIn.done(account::set);
        // The account gets its AuthState before login, so the hub receives an account that already
        // carries the token.
        account.get().setAuthState(authState, app.getSecureStore());
        app.getServiceHub().login(account.get());
        // Registered before the view model exists, so no feedback event posted from here on is
        // missed.
        app.getEventBus().register(this);

        viewModel = new PasswordChangeSettingViewModelFactory(RuntimeEnvironment.getApplication(), app.getAssetReader(), app.getRestClient(),
                app.getTrackingManager(), app.getServiceHub().getAccountObservable(), app.getEventBus())
                .create(PasswordChangeSettingViewModel.class);
        // change() addresses items by position, so this list must hold the three password fields
        // at 0 to 2 and the check box at 3.
        items = viewModel.getSettingItemListView().getSettingItems().timeout(10, TimeUnit.SECONDS).toBlocking().first();
    }

    @After
    public void unregister() {
        app.getEventBus().unregister(this);
    }

    /** The user fills the old, new and repeated password, keeps the other devices signed in, and taps change. */
    private void change(String oldPassword, String newPassword) {
        ((SettingEditTextItemViewModel) items.get(0)).getText().set(oldPassword);
        ((SettingEditTextItemViewModel) items.get(1)).getText().set(newPassword);
        ((SettingEditTextItemViewModel) items.get(2)).getText().set(newPassword);
        ((CheckBoxItemViewModel) items.get(3)).getCheckBoxState().set(false);
        // Fails the test if the button is still disabled with all three fields filled.
        assertTrue(viewModel.createChangeButton().canExecute().toBlocking().first());
        viewModel.createChangeButton().execute();
    }

    @Test
    public void theNewPasswordIsSetAtTheBackEndAndConfirmed() throws InterruptedException {
        change("secret", "n3w-secret");

        // FALSE mirrors the check box that change() unchecked.
        assertEquals(Boolean.FALSE, viewModel.getLogoutAllOnSentStream().timeout(10, TimeUnit.SECONDS).toBlocking().first());
        // Waits at most 100 × 20 ms = 2 s for the confirmation event to arrive.
        for (int i = 0; i < 100 && feedback.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, feedback.size());
        assertEquals(app.getAssetReader().getString(R.string.password_change_settings_fragment_password_changed), feedback.get(0).getTitle());

        // the old password no longer counts at the back end
        viewModel.resetState();
        // "secret" was replaced above, so this attempt must fail at the back end.
        change("secret", "other-secret");
        // Null emissions are skipped so the test waits for an error that is actually shown.
        ErrorSolutionViewModel error = viewModel.getErrorViewModelStream().filter(shown -> shown != null)
                .timeout(10, TimeUnit.SECONDS).toBlocking().first();
        assertNotNull(error);
        assertTrue(viewModel.hasError());
        // Still one: the failed attempt posts no feedback event.
        assertEquals(1, feedback.size());

        // read as the wrong password (with its group's text): its retry lets the user enter it again rather than resend it
        assertEquals(app.getAssetReader().getString(R.string.error_4000_message) + " (H4604)", error.getDisplayText().toString());
        assertEquals(app.getAssetReader().getString(R.string.error_solutions_reenter_pass_action_title), error.getSubtitle());
        // Running the retry action leaves the view model neither sending nor in error.
        error.getPrimaryAction().execute();
        assertFalse(viewModel.isSendingStream().toBlocking().first());
        assertFalse(viewModel.hasError());
    }
}
