/*
 * Runs the account flows a user starts from the profile page against the test application's
 * backend: sign-in through AppAuth's authorization and redirect activities, sign-out, token
 * refresh, and registration. Before each test, startTheApp builds a bare BaseActivity and the
 * profile actions, which report failures into errors. signIn plays the browser's part with a plain
 * HTTP request that does not follow redirects, feeds the redirect to the receiver activity and
 * hands the authorization result back to the host activity. Asynchronous work is awaited with
 * waitFor, and registration screens are driven by finding widgets through their shown text.
 */
package com.telvivel.homeconnect.app.ui2019.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.base.BaseActivity;
import com.telvivel.homeconnect.app.event_bus.LocalityEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.login.AccountSession;
import com.telvivel.homeconnect.app.modal_views.ModalViewActivity;
import com.telvivel.homeconnect.app.modal_views.registration.phoneverification.RegistrationFinishViewModel;
import com.telvivel.homeconnect.app.modal_views.registration.phoneverification.RegistrationFlowViewModel;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui2019.profile.overview.ProfileOverviewActions;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import net.openid.appauth.AuthState;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Promise;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    /**
     * Collects each error the profile actions report; signIn prints them as the message of its
     * login assertion.
     */
    private final List<Object> errors = new ArrayList<>();
    private ProfileHost activity;
    private ProfileOverviewActions profileActions;

    /**
     * Polls until the condition holds or about 30 seconds of looper time pass. Each round advances
     * Robolectric's clock by 100 ms and sleeps 50 ms of real time so background network threads
     * can progress. It does not fail on timeout, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + 30000;
        while (!condition.getAsBoolean() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The screen under the profile page, as every screen of the app: a BaseActivity, which runs the sign-in and the
     * registration that the profile's buttons ask for (the launcher's BottomNavigationActivity sits behind the
     * app-support check).
     */
    public static class ProfileHost extends BaseActivity {
    }

    @Before
    public void startTheApp() {
        // setup runs the whole create-start-resume lifecycle; this activity is where the sign-in
        // and registration start their activities.
        activity = Robolectric.buildActivity(ProfileHost.class).setup().get();
        // the login and register buttons of the profile screen
        profileActions = new ProfileOverviewActions(Bootstrapper.getInstance().getTrackingManager(),
                error -> {
                    errors.add(error);
                    return Unit.INSTANCE;
                }, EventBus.getDefault());
    }

    /** Signs in as the user does: the profile's login button, the back end's authorization page, the redirect. */
    private AccountSession signIn() throws Exception {
        AccountSession session = Bootstrapper.getInstance().getServiceHub();
        // The login action must start the authorization activity for a result from the host
        // activity; the next lines check this.
        profileActions.createLoginAction().call();

        // the sign-in opens AppAuth's authorization activity, which opens the browser
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthorizationManagementWrapperActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Built from the intent the host started; on setup it starts the browser, and the
        // authorization page URL is read from that intent's data.
        ActivityController<AuthorizationManagementWrapperActivity> authorization =
                Robolectric.buildActivity(AuthorizationManagementWrapperActivity.class, signIn.intent).setup();
        Uri authorizationPage = shadowOf(authorization.get()).getNextStartedActivity().getData();
        // Pausing stands for the browser coming to the front. The newIntent and resume below then
        // deliver the response, as when the user returns.
        authorization.pause();

        // the browser: the back end's authorization page redirects to the app with a code
        HttpURLConnection page = (HttpURLConnection) new URL(authorizationPage.toString()).openConnection();
        // Without following redirects the 302 can be seen, and its Location header carries the
        // app's redirect URI with the code.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        Uri redirect = Uri.parse(page.getHeaderField("Location"));
        // Only created: on create, the receiver forwards the response by starting the
        // authorization activity, and that intent is read back.
        Activity receiver = Robolectric.buildActivity(RedirectUriReceiverWrapperActivity.class,
                new Intent(Intent.ACTION_VIEW, redirect)).create().get();
        Intent response = shadowOf(receiver).getNextStartedActivity();
        assertEquals(AuthorizationManagementWrapperActivity.class.getName(), response.getComponent().getClassName());
        // Delivering the response and resuming lets the authorization activity finish with its
        // result.
        authorization.newIntent(response).resume();

        // the authorization result goes back to the app, which exchanges the code and loads the account
        ShadowActivity finished = shadowOf(authorization.get());
        assertEquals(Activity.RESULT_OK, finished.getResultCode());
        // Passes the original request intent so the result matches the request the host made; the
        // host then exchanges the code.
        shadowOf(activity).receiveResult(signIn.intent, finished.getResultCode(), finished.getResultIntent());
        // The code exchange and the account load are asynchronous; if they fail, the assertion
        // message lists the collected errors.
        waitFor(session::isLoggedIn);
        assertTrue(errors.toString(), session.isLoggedIn());
        return session;
    }

    @Test
    public void signInThroughTheBackEndsAuthorizationPagesAndSignOut() throws Exception {
        // an account with an appliance: the app creates it on the phone, with the phone's id
        TestHomeConnectApplication.backend().addAppliance("BOSCH-SMV68TX06E-68A40E3A0F4B", "Dishwasher", "BOSCH", "Kitchen");
        ApplianceModuleRegistry appliances = Bootstrapper.getInstance().getDataService();
        List<Object> added = new ArrayList<>();
        // Subscribed before signing in so the added event is not missed.
        appliances.getAddedSubject().asObservable().subscribe(added::add);
        AccountSession session = signIn();
        Account account = session.getAccount();
        assertNotNull(account.getAuthState(Bootstrapper.getInstance().getSecureStore()).getAccessToken());
        // The sign-in must store exactly one account row.
        assertEquals(1, Bootstrapper.getInstance().getDataManager().getDaoSession().getAccountDao().loadAll().size());
        waitFor(() -> !added.isEmpty());
        assertFalse(added.isEmpty());

        // the profile's log-out button (and a password change that logs out all devices) asks the screen to sign out
        EventBus.getDefault().post(new LocalityEvent(false));
        assertFalse(session.isLoggedIn());
        // Twenty rounds of 100 ms looper time plus 50 ms real sleep give the cleanup time to run:
        // clearing modules, deleting account rows and removing the stored auth state.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(appliances.getModuleList().isEmpty());
        assertEquals(0, Bootstrapper.getInstance().getDataManager().getDaoSession().getAccountDao().loadAll().size());
        // The auth state is stored under "OAuthState-" plus the account's OAuth key; null means
        // the entry was removed.
        assertNull(Bootstrapper.getInstance().getSecureStore().getString("OAuthState-" + account.getOauthKey()));
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedBeforeTheNextRequest() throws Exception {
        SecureKeyValueStore secureStore = Bootstrapper.getInstance().getSecureStore();
        Account account = signIn().getAccount();
        AuthState authState = account.getAuthState(secureStore);
        String expired = authState.getAccessToken();
        // Marks the account's auth state as needing refresh, so the next authenticated request
        // must refresh the token first.
        authState.setNeedsTokenRefresh(true);

        // Any authenticated request would do; this one is used to trigger the refresh.
        Promise<Object, Error, Float> request = Bootstrapper.getInstance().getRestClient().setTrackingEnabled(true);
        // Waits until the promise is resolved or rejected; the next line then requires resolved.
        waitFor(() -> !request.isPending());

        assertTrue(request.isResolved());
        String refreshed = account.getAuthState(secureStore).getAccessToken();
        assertNotEquals(expired, refreshed);
        // The refreshed token must be in memory and also persisted, as serialized JSON, under the
        // same key.
        assertEquals(refreshed, AuthState.jsonDeserialize(secureStore.getString("OAuthState-" + account.getOauthKey())).getAccessToken());
    }

    @Test
    public void aRegistrationWithGoodDataReachesTheBackEnd() throws Exception {
        profileActions.createRegisterAction().call();

        Intent modal = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModalViewActivity.class.getName(), modal.getComponent().getClassName());
        // the user's data; the terms and the privacy text of the chosen country, accepted; the summary sent
        Activity form = Robolectric.buildActivity(ModalViewActivity.class, modal).setup().get();
        // The form is searched again on each round until five shown text fields exist.
        waitFor(() -> fields(form.getWindow().getDecorView(), new ArrayList<>()).size() == 5);
        List<EditText> fields = fields(form.getWindow().getDecorView(), new ArrayList<>());
        // The values fill the fields in the depth-first order that fields finds them.
        String[] data = {"Mia", "Muster", "mia@example.com", "mia@example.com", "Secret123!"};
        for (int i = 0; i < data.length; i++) {
            fields.get(i).setText(data[i]);
        }
        // Continue from the user data, accept the terms, next, accept privacy, next, and the final
        // step. Each click waits until its text is shown and enabled.
        for (int button : new int[] {R.string.register_user_data_continue_button_title, R.string.register_tos_accept_button, R.string.register_tos_next_button,
                R.string.register_dataprivacy_accept_button, R.string.register_tos_next_button, R.string.register_finalstep_next_button}) {
            click(form, form.getString(button));
        }

        // the back end holds the new account
        waitFor(() -> "mia@example.com".equals(backendUser()));
        assertEquals("mia@example.com", backendUser());
    }

    @Test
    public void aRegistrationSentWithAPhoneNumberEndsOnThePhoneTexts() {
        Bootstrapper app = Bootstrapper.getInstance();
        RegistrationFlowViewModel registration = RegistrationFlowViewModel.create(activity, app.getDataManager(), app.getAssetReader(),
                app.getEventBus(), new FeatureToggleProviderImpl(activity), app.getLocalization(), app.getRestClient(),
                app.getMultihubLocalization(), app.getPermissionManager(), app.getFileManager(), app.getTrackingManager(),
                app.getSecureStore(), app.getAppSettings());
        RegistrationFinishViewModel finish = new RegistrationFinishViewModel(activity, app.getAssetReader(), app.getEventBus(), app.getTrackingManager());
        // The finish view model is tied to the flow before initialize.
        finish.setController(registration);
        finish.initialize();
        // the user data step sent with a phone number; the terms not (yet) accepted
        registration.getPhoneNumberEntered().set(true);

        assertEquals(activity.getString(R.string.register_finalstep_phonenumber_success_title), finish.getTitle().toBlocking().first());
        // The extras mark the registration type for the phone path.
        assertEquals("phonenumber", finish.getExtras().get("REG_TYPE"));
    }

    private static String backendUser() {
        // Signs in with the backend's token and waits up to 10 seconds. done fills the email only
        // if the promise resolved, so on failure this returns null and waitFor keeps polling.
        Promise<Account, Error, Float> account = Bootstrapper.getInstance().getRestClient().fetchAccountByToken(TestHomeConnectApplication.backend().signIn());
        String[] email = new String[1];
        try {
            account.waitSafely(10000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        account.done(signedIn -> email[0] = signedIn.getUser().getEmail());
        return email[0];
    }

    /** Clicks the shown view with this text, or its clickable parent, once it is there and enabled. */
    private static void click(Activity screen, String text) {
        // The view is stored in an array so the lambda can hand it out. waitFor stops only once
        // the view is both found and enabled.
        View[] found = new View[1];
        waitFor(() -> (found[0] = shown(screen.getWindow().getDecorView(), text)) != null && found[0].isEnabled());
        View target = found[0];
        // Climbs to the nearest clickable ancestor; if none is clickable, the click goes to the
        // top view.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        // Lets the click's effects, such as moving to the next page, run before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shown(View view, String text) {
        // isShown skips views in hidden or gone parts of the flow. The comparison needs the exact
        // whole text.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<EditText> fields(View view, List<EditText> found) {
        // Adds shown text fields depth-first into the given list and returns that same list.
        if (view instanceof EditText && view.isShown()) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fields(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
