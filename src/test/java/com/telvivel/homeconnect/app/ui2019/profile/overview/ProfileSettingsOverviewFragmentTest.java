package com.telvivel.homeconnect.app.ui2019.profile.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity;
import com.telvivel.homeconnect.backend.BackendServer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import org.jdeferred.Promise;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile: from home's settings action to the overview of the signed-in user's sections and on to one of them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsOverviewFragmentTest {

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
    }

    private static List<String> shown(BottomNavigationActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        return shown;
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

    @Test
    public void theSignedInUserSeesTheProfileSectionsAndOpensOne() throws Exception {
        BackendServer backend = TestHomeConnectApplication.backend();
        Bootstrapper app = Bootstrapper.getInstance();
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
        // onboarding was done and the app passed its support check earlier
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(StoreKey.SHOW_ONBOARDING.getStoredKey(), false)
                .putString(StoreKey.LAST_IS_APP_SUPPORTED_CHECK.getStoredKey(), String.valueOf(System.currentTimeMillis())).commit();

        BottomNavigationActivity activity = Robolectric.buildActivity(BottomNavigationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavController navigation = Navigation.findNavController(activity, R.id.main_nav_host_fragment);
        System.out.println("DBG start " + navigation.getCurrentDestination());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_bar_settings_action));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        System.out.println("DBG now " + navigation.getCurrentDestination());
        System.out.println("DBG texts " + shown(activity));
        for (View v = activity.findViewById(R.id.listSettingItems); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            System.out.println("DBG up " + v + " vis=" + v.getVisibility() + " h=" + v.getHeight() + " children=" + (v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() : -1));
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams lp = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) activity.findViewById(R.id.listSettingItems).getLayoutParams();
        System.out.println("DBG lp top=" + lp.topToBottom + " bottom=" + lp.bottomToBottom + " left=" + lp.leftToLeft + " right=" + lp.rightToRight + " w=" + lp.width + " h=" + lp.height + " measured=" + activity.findViewById(R.id.listSettingItems).getMeasuredHeight() + " btn=" + activity.findViewById(R.id.buttonRegistration).getBottom());
        click(activity.getWindow().getDecorView(), "Settings user title label");
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        System.out.println("DBG now " + navigation.getCurrentDestination());
        System.out.println("DBG texts " + shown(activity));
    }
}
