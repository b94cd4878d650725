package com.telvivel.homeconnect.app.ui2019.profile.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.base.BaseActivity;
import com.telvivel.homeconnect.app.modal_views.AgreementModalViewActivity;
import com.telvivel.homeconnect.app.modal_views.ModalViewActivity;
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.LegalFlowViewModel;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.backend.BackendServer;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile: from home's settings action to the overview of the signed-in user's sections and on to one of them.
 * The launcher's BottomNavigationActivity sits behind the app-support check (its update screen), so the app's
 * navigation graph runs here in a screen of the app's own kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsOverviewFragmentTest {

    /** A BaseActivity holding the app's navigation graph from its start destination, home. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            getSupportFragmentManager().setFragmentFactory(appComponent.getFragmentFactory());
            super.onCreate(savedInstanceState);
            NavHostFragment host = NavHostFragment.create(R.xml.main_nav_graph);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
            // the launcher's action bar, whose titles the navigation sets
            Toolbar toolbar = new Toolbar(this);
            setSupportActionBar(toolbar);
            NavigationUI.setupWithNavController(toolbar, host.getNavController());
        }

        @Override
        protected NavController getNavController() {
            return NavHostFragment.findNavController(getSupportFragmentManager().getPrimaryNavigationFragment());
        }
    }

    private ActivityController<Host> screen;
    private ActivityController<AgreementModalViewActivity> agreement;
    private ActivityController<ModalViewActivity> modal;

    /** The app's event bus outlives the test: the activity leaves it as it would when closed. */
    @After
    public void closeScreen() {
        if (agreement != null && !agreement.get().isDestroyed()) {
            agreement.pause().stop().destroy();
        }
        if (agreement != null) {
            // an agreement left open keeps the process-wide legal flow blocker
            Bootstrapper.getInstance().getErrorService().removeBlocker(LegalFlowViewModel.requestId);
        }
        if (modal != null && !modal.get().isDestroyed()) {
            modal.pause().stop().destroy();
        }
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
    }

    private static List<String> shown(Host activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        return shown;
    }

    /** The views showing a text, in screen order. */
    private static void withText(View view, String text, List<View> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) withText(((ViewGroup) view).getChildAt(i), text, into);
    }

    /** Clicks the clickable row that shows a text. */
    private static boolean click(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                List<String> inside = new ArrayList<>();
                texts(child, inside);
                if (inside.contains(text)) {
                    if (child.hasOnClickListeners()) {
                        return child.performClick();
                    }
                    return click(child, text);
                }
            }
        }
        return false;
    }

    /** Lets the main looper run its tasks and frames while the app's background work goes on. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Signs the stand-in's account in as the OAuth sign-in leaves it: with its auth state, logged in. */
    private static void signIn(BackendServer backend, Bootstrapper app) throws InterruptedException {
        String token = backend.signIn();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        Promise<Account, Error, Float> signIn = app.getRestClient().fetchAccountByToken(token);
        signIn.waitSafely(10000);
        AtomicReference<Account> account = new AtomicReference<>();
        signIn.done(account::set);
        account.get().setAuthState(authState, app.getSecureStore());
        app.getServiceHub().login(account.get());
    }

    @Test
    public void theSignedInUserOpensTheProfileTheTermsOfUseAndThePasswordChange() throws Exception {
        BackendServer backend = TestHomeConnectApplication.backend();
        Bootstrapper app = Bootstrapper.getInstance();
        // with the global assets that a signed-out first start stores
        app.getRestClient().fetchNotificationList().waitSafely(10000);
        signIn(backend, app);
        ResourceHelper resources = app.getAssetReader();

        screen = Robolectric.buildActivity(Host.class).setup();
        Host activity = screen.get();
        settle();
        NavController navigation = activity.getNavController();
        assertEquals(R.id.homeFragment, navigation.getCurrentDestination().getId());

        // home's settings action opens the profile with the signed-in user's sections
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_bar_settings_action));
        settle();
        assertEquals(R.id.profileSettingsFragment, navigation.getCurrentDestination().getId());
        List<String> sections = shown(activity);
        assertTrue(sections.containsAll(List.of(resources.getString(R.string.settings_user_title_label),
                resources.getString(R.string.settings_app_settings_privacygroup_label),
                resources.getString(R.string.settings_app_settings_licenceinformation_title_label))));

        // the legal information lists its documents (terms of use, privacy) to open
        String profileTitle = String.valueOf(activity.getSupportActionBar().getTitle());
        assertTrue(click(activity.getWindow().getDecorView(), resources.getString(R.string.settings_app_settings_licenceinformation_title_label)));
        settle();
        assertEquals(R.id.profileDetailedSettings, navigation.getCurrentDestination().getId());
        List<View> openButtons = new ArrayList<>();
        withText(activity.getWindow().getDecorView(), resources.getString(R.string.settings_licenceinformation_tocontent_button), openButtons);
        assertTrue(openButtons.size() >= 2);
        // the imprint opens the back end's legal page (in the browser)
        View imprintButton = openButtons.get(0);
        while (!imprintButton.hasOnClickListeners()) imprintButton = (View) imprintButton.getParent();
        assertTrue(imprintButton.performClick());
        for (int i = 0; i < 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) settle();
        assertEquals(backend.url() + "/content/pages/legal.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // the terms of use open as their PDF document
        View termsButton = openButtons.get(1);
        while (!termsButton.hasOnClickListeners()) termsButton = (View) termsButton.getParent();
        assertTrue(termsButton.performClick());
        for (int i = 0; i < 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) settle();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("application/pdf", terms.getType());
        assertEquals("external_cache", terms.getData().getPathSegments().get(0));
        String text = new String(Files.readAllBytes(new File(activity.getExternalCacheDir(), terms.getData().getLastPathSegment()).toPath()), StandardCharsets.US_ASCII);
        assertTrue(text.startsWith("%PDF") && text.contains("(Terms of use)"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(profileTitle, String.valueOf(activity.getSupportActionBar().getTitle()));

        // personal data shows the back end's account, with the password change
        assertTrue(click(activity.getWindow().getDecorView(), resources.getString(R.string.settings_user_title_label)));
        settle();
        assertEquals(R.id.profileDetailedSettings, navigation.getCurrentDestination().getId());
        assertTrue(shown(activity).containsAll(List.of("Stand", "In", "user@localhost")));
        assertTrue(click(activity.getWindow().getDecorView(), resources.getString(R.string.settings_account_change_password_button_title)));
        settle();
        assertEquals(R.id.passwordChangeSettingFragment, navigation.getCurrentDestination().getId());
        // its fields fill their input layouts across the screen, its button is labelled, and no progress shows while idle
        shown(activity);
        View field = activity.findViewById(R.id.widgets_edit_text_editText);
        assertTrue(field.getParent().getParent() instanceof com.google.android.material.textfield.TextInputLayout && field.getWidth() > 540);
        assertEquals(resources.getString(R.string.settings_account_change_password_button_title), ((TextView) activity.findViewById(R.id.profileSettingChangePasswordButton)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.profileSettingChangePasswordProgressText).getVisibility());
    }

    /** Ticks the shown agreement and goes on. */
    private static void accept(ModalViewActivity modal) throws InterruptedException {
        ((CheckBox) modal.findViewById(R.id.registration_text_step_accept_checkbox)).performClick();
        settle();
        Button next = modal.findViewById(R.id.modal_view_activity_right_button);
        assertTrue(next.isEnabled());
        next.performClick();
        settle();
    }

    @Test
    public void newTermsOfUseAreAcceptedOnTheAgreementScreenBeforeTheAppGoesOn() throws Exception {
        BackendServer backend = TestHomeConnectApplication.backend();
        Bootstrapper app = Bootstrapper.getInstance();
        signIn(backend, app);
        screen = Robolectric.buildActivity(Host.class).setup();
        settle();

        // the back end publishes new terms of use and closes the account's link until they are accepted
        backend.publishLegal("tos");
        int code = backend.pendingLegalCode();
        CommunicationProxy.getInstance().closeReported(code, "legal documents need acceptance", code - 4000);
        for (int i = 0; i < 10 && shadowOf(screen.get()).peekNextStartedActivity() == null; i++) settle();
        agreement = Robolectric.buildActivity(AgreementModalViewActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup();
        settle();
        AgreementModalViewActivity modal = agreement.get();
        List<String> shown = new ArrayList<>();
        texts(modal.getWindow().getDecorView(), shown);
        assertTrue(shown.contains(app.getAssetReader().getString(R.string.register_tos_title_label)));

        // going on needs the tick; then the shown version's acceptance reaches the back end and the agreement closes
        assertFalse(modal.findViewById(R.id.modal_view_activity_right_button).isEnabled());
        accept(modal);
        for (int i = 0; i < 10 && backend.pendingLegalCode() != 0; i++) settle();
        assertEquals(0, backend.pendingLegalCode());
        assertTrue(modal.isFinishing());
        agreement.pause().stop().destroy();
        assertFalse(app.getErrorService().isBlocked());
    }

    @Test
    public void aCountryChangeAcceptsTheNewCountrysAgreementsAndMovesTheAccount() throws Exception {
        BackendServer backend = TestHomeConnectApplication.backend();
        Bootstrapper app = Bootstrapper.getInstance();
        signIn(backend, app);
        ResourceHelper resources = app.getAssetReader();
        screen = Robolectric.buildActivity(Host.class).setup();
        Host activity = screen.get();
        settle();
        // the links of the profile and of a section of it open them from home (a push message, an app shortcut, a QR code)
        NavController navigation = activity.getNavController();
        assertTrue(app.getUriHandlerManager().handleUri(Uri.parse("homeconnect://openIntegratedServices"), false));
        settle();
        assertEquals(R.id.profileDetailedSettings, navigation.getCurrentDestination().getId());
        navigation.popBackStack();
        assertTrue(app.getUriHandlerManager().handleUri(Uri.parse("homeconnect://openProfile"), false));
        settle();
        assertEquals(R.id.profileSettingsFragment, navigation.getCurrentDestination().getId());
        assertTrue(click(activity.getWindow().getDecorView(), resources.getString(R.string.settings_user_title_label)));
        settle();

        // personal data: the country, picked in its dialog, opens the new country's terms of use and data protection
        String country = app.getMultihubLocalization().getCountryCodes().stream().filter(code -> !code.equals("DE")).findFirst().get();
        assertTrue(click(activity.getWindow().getDecorView(), app.getLocalization().getCountryName("DE")));
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(click(picker.getWindow().getDecorView(), app.getLocalization().getCountryName(country)));
        picker.getWindow().getDecorView().findViewById(R.id.buttons_bar_right_button).performClick();
        for (int i = 0; i < 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) settle();
        modal = Robolectric.buildActivity(ModalViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        settle();
        accept(modal.get());
        accept(modal.get());

        // both accepted, the account moves to the country
        for (int i = 0; i < 10 && !modal.get().isFinishing(); i++) settle();
        assertTrue(modal.get().isFinishing());
        assertEquals(country, app.getServiceHub().getAccount().getUser().getCountry());
    }

    /** The account's mobile devices as the back end holds them, read with a token of its own. */
    private static String smartDevices(BackendServer backend) throws Exception {
        HttpURLConnection details = (HttpURLConnection) new URL(backend.url() + "/account/details").openConnection();
        details.setRequestProperty("Authorization", "Bearer " + backend.signIn());
        String body = new String(details.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return body.substring(body.indexOf("\"smartDevices\""));
    }

    @Test
    public void theLogoutOfAllMobileDevicesLogsOutTheAccountsDevicesAtTheBackEnd() throws Exception {
        BackendServer backend = TestHomeConnectApplication.backend();
        Bootstrapper app = Bootstrapper.getInstance();
        signIn(backend, app);
        // this phone registered for push messages
        app.getRestClient().fetchSmartDevice("push-id").waitSafely(10000);
        app.getRestClient().fetchAccountRefresh().waitSafely(10000);
        assertFalse(smartDevices(backend).startsWith("\"smartDevices\":[]"));
        ResourceHelper resources = app.getAssetReader();
        screen = Robolectric.buildActivity(Host.class).setup();
        Host activity = screen.get();
        settle();
        assertTrue(app.getUriHandlerManager().handleUri(Uri.parse("homeconnect://openProfile"), false));
        settle();
        assertTrue(click(activity.getWindow().getDecorView(), resources.getString(R.string.profile_section_mobile_device_title)));
        settle();

        // the logout button asks first; confirmed, every device of the account is logged out
        assertTrue(click(activity.getWindow().getDecorView(), resources.getString(R.string.settings_devices_logoutall_button)));
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(click(confirm.getWindow().getDecorView(), resources.getString(R.string.settings_devices_logoutall_confirm_alert_confirm_button)));
        settle();
        assertTrue(smartDevices(backend).startsWith("\"smartDevices\":[]"));
    }
}
