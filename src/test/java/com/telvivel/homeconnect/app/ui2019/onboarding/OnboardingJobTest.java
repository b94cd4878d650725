/*
 * Runs the first-start onboarding in BottomNavigationActivity under Robolectric. The app-support
 * check is recorded as just done, so the launcher goes straight to the onboarding.
 * onboardWithConsent pages through the four steps, opens both legal links, turns the tracking
 * consent on and finishes. The first test then checks the logged-out home, the profile's guest
 * items and the legal-information buttons. The second test signs an account in first and follows
 * the consent to the SDK's test server, until the profile's privacy switch opts out. Helpers walk
 * the view tree for visible texts, views with a given text, a clickable ancestor and the first
 * visible Switch, and waitFor polls the main looper.
 */
package com.telvivel.homeconnect.app.ui2019.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.telvivel.homeconnect.android.release.na.R;
import com.quatato.One;
import com.quatato.android.api.optout.OneOptOutConfiguration;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity;
import com.telvivel.homeconnect.app.widgets.Switch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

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

import quatato.QuatatoServer;

/**
 * The onboarding of a first start, from the launcher begun behind the app-support check (stored as passed, as after a
 * successful check), and the logged-out home and profile it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobTest {

    /**
     * Puts the SDK back to opted in after each test, since the second test leaves it opted out.
     */
    @After
    public void optIn() {
        // the SDK's state outlives the test
        One.setOConfig(new OneOptOutConfiguration.Builder().withOptOut(false).build());
    }

    /**
     * Polls for up to 10 seconds of uptime, advancing the main looper 100 ms and sleeping 50 ms
     * for background threads each round; it returns quietly on timeout, so callers assert
     * afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 10000;
        while (!condition.getAsBoolean() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first, so texts come in child order; an invisible view hides its whole subtree, and a
     * null view adds nothing.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** The views showing a text, in screen order. */
    private static List<View> withText(View view, String text, List<View> into) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // contentEquals compares the characters of styled CharSequence text as well, and
            // children are searched after their parent.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) into.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) withText(((ViewGroup) view).getChildAt(i), text, into);
        }
        return into;
    }

    private static View clickable(View view) {
        // Walks up the parent chain to the first clickable view; the view or one of its ancestors
        // must be clickable.
        return view.isClickable() ? view : clickable((View) view.getParent());
    }

    /** A tap on the view opens the legal page of the back end's global assets (in the browser). */
    private static void opensTheLegalPage(BottomNavigationActivity activity, View view) throws InterruptedException {
        // The click is repeated on every poll until performClick reports a handled click and a
        // started activity has been recorded.
        waitFor(() -> clickable(view).performClick() && shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(TestHomeConnectApplication.backend().url() + "/content/pages/legal.html", page.getDataString());
    }

    /** The first switch shown. */
    private static Switch findSwitch(View view) {
        // Children are searched before the view itself, so the first Switch in depth-first order
        // wins; visibility is checked only on the Switch, not on its parents.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Switch found = findSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof Switch && view.getVisibility() == View.VISIBLE ? (Switch) view : null;
    }

    /** The launcher behind the app-support check, run through the onboarding's steps to the consent given on its last one. */
    private static BottomNavigationActivity onboardWithConsent() throws InterruptedException {
        // A current timestamp for the last support check keeps the check from being due, so the
        // launcher starts the onboarding.
        Bootstrapper.getInstance().getPreferenceStore().putString(StoreKey.LAST_IS_APP_SUPPORTED_CHECK.getStoredKey(),
                String.valueOf(System.currentTimeMillis()));
        BottomNavigationActivity activity = Robolectric.buildActivity(BottomNavigationActivity.class).setup().get();
        NavController navigation = Navigation.findNavController(activity, R.id.main_nav_host_fragment);

        // the first screen moves on to the steps by itself
        waitFor(() -> navigation.getCurrentDestination().getId() == R.id.onboardingStepsFragment);
        assertEquals(R.id.onboardingStepsFragment, navigation.getCurrentDestination().getId());
        ViewPager pager = activity.findViewById(R.id.fragmentOnboardingStepsViewPager);
        TextView next = activity.findViewById(R.id.fragmentOnboardingStepsNextButton);
        assertEquals(activity.getString(R.string.onboarding_step_1_button_title), next.getText().toString());
        // Three clicks move the pager from item 0 to item 3, the last of the four steps; step is
        // copied into shown because the lambda needs an effectively final value.
        for (int step = 1; step < 4; step++) {
            next.performClick();
            int shown = step;
            waitFor(() -> pager.getCurrentItem() == shown);
        }

        // the last step: terms and privacy links and the tracking consent
        assertEquals(activity.getString(R.string.onboarding_step_4_button_title), next.getText().toString());
        List<String> links = texts(pager.findViewById(R.id.onboardingFinalStepViewControlsRecycler), new ArrayList<>());
        assertTrue(links.toString(), links.contains(activity.getString(R.string.onboarding_step_4_dpt_title)));
        assertTrue(links.toString(), links.contains(activity.getString(R.string.onboarding_step_4_tos_title)));
        // Each link is found by its text and must open the same legal page.
        for (int link : new int[] {R.string.onboarding_step_4_dpt_title, R.string.onboarding_step_4_tos_title}) {
            opensTheLegalPage(activity, withText(pager, activity.getString(link), new ArrayList<>()).get(0));
        }
        Switch tracking = pager.findViewById(R.id.onboardingFinalStepViewSwitch);
        assertEquals(View.VISIBLE, tracking.getVisibility());
        // One click turns the consent on, and the click on next finishes the onboarding.
        tracking.performClick();
        assertTrue(tracking.checkedState.get());
        next.performClick();
        return activity;
    }

    @Test
    public void theStepsEndWithTheConsentStepOnTheLoggedOutHomeAndProfile() throws InterruptedException {
        BottomNavigationActivity activity = onboardWithConsent();
        NavController navigation = Navigation.findNavController(activity, R.id.main_nav_host_fragment);

        // done, the onboarding gives way to home: logged out, with its greeting, header and add-appliance button
        waitFor(() -> navigation.getCurrentDestination().getId() == R.id.homeFragment && activity.findViewById(R.id.addApplianceButton) != null);
        // The stored SHOW_ONBOARDING flag must be false; because the default is true, a missing
        // key fails too.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(StoreKey.SHOW_ONBOARDING.getStoredKey(), true));
        TextView greeting = activity.findViewById(R.id.greetingTextView);
        // Which greeting shows depends on the time of day, so any of the four logged-out greetings
        // passes.
        assertTrue(greeting.getText().toString(), List.of(R.string.home_greeting_morning_logged_out, R.string.home_greeting_daytime_logged_out,
                R.string.home_greeting_evening_logged_out, R.string.home_greeting_night_logged_out).stream().map(activity::getString)
                .collect(Collectors.toList()).contains(greeting.getText().toString()));
        assertNotNull(activity.findViewById(R.id.dash_home_header_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addApplianceButton).getVisibility());

        // the action bar's settings action opens the profile with its guest items
        assertTrue(activity.getSupportActionBar().isShowing());
        // clickMenuItem must report that the settings item was found and handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_bar_settings_action));
        // The privacy group's label appearing marks the profile list as filled.
        waitFor(() -> texts(activity.findViewById(R.id.listSettingItems), new ArrayList<>())
                .contains(activity.getString(R.string.settings_app_settings_privacygroup_label)));
        assertEquals(R.id.profileSettingsFragment, navigation.getCurrentDestination().getId());
        assertTrue(texts(activity.findViewById(R.id.listSettingItems), new ArrayList<>()).containsAll(List.of(
                activity.getString(R.string.settings_app_settings_licenceinformation_title_label),
                activity.getString(R.string.settings_app_settings_privacygroup_label))));

        // signed out, the legal information's imprint, terms of use and privacy open the legal page
        clickable(withText(activity.findViewById(R.id.listSettingItems), activity.getString(R.string.settings_app_settings_licenceinformation_title_label),
                new ArrayList<>()).get(0)).performClick();
        String open = activity.getString(R.string.settings_licenceinformation_tocontent_button);
        // At least three buttons share the open text, and the first three in screen order are
        // tapped one after another.
        waitFor(() -> withText(activity.getWindow().getDecorView(), open, new ArrayList<>()).size() >= 3);
        for (View button : withText(activity.getWindow().getDecorView(), open, new ArrayList<>()).subList(0, 3)) {
            opensTheLegalPage(activity, button);
        }
    }

    @Test
    public void theConsentOfASignedInAccountSendsTheScreensToTheSdkServerUntilWithdrawn() throws InterruptedException {
        // a signed-in account (what the app does with the token of a completed sign-in), whose onboarding is still due
        Bootstrapper app = Bootstrapper.getInstance();
        // with the global assets that a signed-out first start stores
        app.getRestClient().fetchNotificationList().waitSafely(10000);
        String token = TestHomeConnectApplication.backend().signIn();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(Uri.parse("http://localhost/authorize"), Uri.parse("http://localhost/token"));
        AuthState authState = new AuthState(configuration);
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build()).setTokenType("Bearer").setAccessToken(token).build(), null);
        Promise<Account, Error, Float> signIn = app.getRestClient().fetchAccountByToken(token);
        signIn.waitSafely(10000);
        // Runs once the fetch has resolved, so the login comes before onboardWithConsent starts
        // the activity.
        signIn.done(account -> {
            account.setAuthState(authState, app.getSecureStore());
            app.getServiceHub().login(account);
        });
        onboardWithConsent();
        // The onboarding counts as done once SHOW_ONBOARDING is stored as false.
        waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(StoreKey.SHOW_ONBOARDING.getStoredKey(), true));

        // the consent reaches the account and configures the SDK against its server: the launcher's screen arrives there
        QuatatoServer sdkServer = TestHomeConnectApplication.quatato();
        BottomNavigationActivity launcher = Robolectric.buildActivity(BottomNavigationActivity.class).setup().get();
        // A fresh launcher activity is started so that its screen is reported to the SDK server.
        waitFor(() -> !sdkServer.interactions().isEmpty());
        assertFalse(sdkServer.interactions().isEmpty());
        // withdrawn with the profile's privacy switch, the SDK opts out: no screen arrives any more
        assertTrue(shadowOf(launcher).clickMenuItem(R.id.action_bar_settings_action));
        String privacy = launcher.getString(R.string.settings_app_settings_privacygroup_label);
        waitFor(() -> !withText(launcher.findViewById(R.id.listSettingItems), privacy, new ArrayList<>()).isEmpty());
        clickable(withText(launcher.findViewById(R.id.listSettingItems), privacy, new ArrayList<>()).get(0)).performClick();
        waitFor(() -> findSwitch(launcher.getWindow().getDecorView()) != null);
        Switch tracking = findSwitch(launcher.getWindow().getDecorView());
        // The switch starts on, carrying over the consent given during onboarding.
        assertTrue(tracking.checkedState.get());
        tracking.performClick();
        // Waits until the SDK's configuration reports opt-out.
        waitFor(() -> One.getOConfig() != null && One.getOConfig().getOptOut());
        // The number of interactions before the next launcher starts; it must not grow.
        int sent = sdkServer.interactions().size();
        Robolectric.buildActivity(BottomNavigationActivity.class).setup();
        // Waits the full 10 seconds unless a new interaction arrives, which would fail the
        // assertion below.
        waitFor(() -> sdkServer.interactions().size() > sent);
        assertEquals(sent, sdkServer.interactions().size());
    }
}
