/*
 * Robolectric tests of the notification centre, run against the BackendServer that the test
 * application provides, with an account signed in to that server. Before each test, signIn logs an
 * account in through the Bootstrapper's service hub and registers this object on the event bus.
 * The registration lets onNavigate record navigation action ids into the navigations list. Tests
 * drive the centre in two ways: through a real fragment inside a NavHostFragment or
 * BottomNavigationActivity, or through a NotificationCenterVM built by openCentre. Asynchronous
 * results are awaited by bounded polling or by timeouts of about ten seconds.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;


import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.notifications.NotificationHistoryRepository;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.rest.data.NotificationRestData;
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity;
import com.telvivel.homeconnect.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification centre (its fragment, as the app's fragment factory makes it, and its view
 * model) on the account's notifications of the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    /**
     * Action ids of each NavigateToDirectionEvent received while registered; the first test
     * compares it to a one-element list, so any extra navigation fails it.
     */
    private final List<Integer> navigations = new ArrayList<>();
    private BackendServer backend;
    private Bootstrapper bootstrapper;

    /**
     * Called by the greenrobot event bus only between register in signIn and unregister in
     * unregister.
     */
    @Subscribe
    public void onNavigate(NavigateToDirectionEvent event) {
        navigations.add(event.getDestination().getActionId());
    }

    /** What the app does with the token of a completed sign-in (OAuthHandlerImpl.handleTokenResponse). */
    @Before
    public void signIn() throws Exception {
        backend = TestHomeConnectApplication.backend();
        bootstrapper = Bootstrapper.getInstance();
        // backend.signIn returns the access token that both the AuthState and the account lookup
        // below use.
        String token = backend.signIn();
        // Authorize and token endpoints are built from backend.url(), so the auth state refers to
        // the same server as the REST client.
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        // A null exception makes update store the response, so authState carries the access token
        // from backend.signIn.
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        // The auth state is attached before login, so the account handed to the service hub
        // already has it.
        Account account = await(bootstrapper.getRestClient().fetchAccountByToken(token));
        account.setAuthState(authState, bootstrapper.getSecureStore());
        bootstrapper.getServiceHub().login(account);
        // Registered after login, so events posted during login are not recorded in navigations.
        bootstrapper.getEventBus().register(this);
    }

    @After
    public void unregister() {
        // Without this, this test instance would keep receiving events after its test ends.
        bootstrapper.getEventBus().unregister(this);
    }

    @Test
    public void theCentreShowsTheAccountsNotificationAndItsActionOpensItsScreen() throws Exception {
        // The timestamp is in seconds (milliseconds divided by 1000); the action URI is what leads
        // to the profile settings action asserted below.
        backend.addNotification("n-1", "Descaling due", System.currentTimeMillis() / 1000, "homeconnect://openProfile");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Set before the host is added, so the fragments the navigation host creates come from the
        // app's factory.
        activity.getSupportFragmentManager().setFragmentFactory(bootstrapper.getFragmentFactory());
        NavHostFragment host = new NavHostFragment();
        // commitNow attaches the host synchronously, so getNavController can be called on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        NavGraph graph = host.getNavController().getNavInflater().inflate(R.xml.main_nav_graph);
        // Overriding the start destination opens the centre directly instead of the graph's usual
        // first screen.
        graph.setStartDestination(R.id.notificationCenterFragment);
        host.getNavController().setGraph(graph);
        // Runs the main looper's pending tasks so the start destination is actually created.
        shadowOf(Looper.getMainLooper()).idle();

        View centre = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        for (int i = 0; i < 200 && list.findViewById(R.id.notificationCenterGroupItemTitle) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        assertEquals("Descaling due", ((TextView) list.findViewById(R.id.notificationCenterGroupItemTitle)).getText().toString());
        Button action = list.findViewById(R.id.notificationCenterGroupItemAction1);
        assertEquals("Open", action.getText().toString());

        // The click should post exactly one NavigateToDirectionEvent, which onNavigate records.
        action.performClick();
        assertEquals(List.of(R.id.actionGlobalToProfileSettingsFragment), navigations);
    }

    @Test
    public void theLaunchersNotificationActionOpensTheCentre() throws Exception {
        // the launcher as a signed-in user starts it again (onboarding done, behind the app-support check)
        bootstrapper.getPreferenceStore().putString(StoreKey.LAST_IS_APP_SUPPORTED_CHECK.getStoredKey(), String.valueOf(System.currentTimeMillis()));
        bootstrapper.getPreferenceStore().putBoolean(StoreKey.SHOW_ONBOARDING.getStoredKey(), false);
        // setup drives the activity through create, start and resume.
        BottomNavigationActivity activity = Robolectric.buildActivity(BottomNavigationActivity.class).setup().get();
        NavController navigation = Navigation.findNavController(activity, R.id.main_nav_host_fragment);
        // Same bounded wait of about 10 s, here until the controller reaches the home destination.
        for (int i = 0; i < 200 && navigation.getCurrentDestination().getId() != R.id.homeFragment; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // clickMenuItem returns true only if the click was handled; the idle afterwards lets the
        // resulting navigation finish.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.notificationCenterAppBarAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.notificationCenterFragment, navigation.getCurrentDestination().getId());
    }

    @Test
    public void aSwipedNotificationIsArchivedOnTheBackEnd() throws Exception {
        backend.addNotification("n-1", "Descaling due", System.currentTimeMillis() / 1000, "homeconnect://openProfile");
        NotificationCenterVM viewModel = openCentre();
        // Waits up to 10 s for the first non-empty list and takes the entry at index 1; a
        // ClassCastException follows if that entry is not a group item.
        NotificationCenterGroupItem item = (NotificationCenterGroupItem) viewModel.notificationItems().filter(list -> !list.isEmpty())
                .timeout(10, TimeUnit.SECONDS).toBlocking().first().get(1);

        CompletableFuture<Boolean> archived = new CompletableFuture<>();
        // The Kotlin callback receives a completion function taking a Boolean; returning
        // Unit.INSTANCE satisfies the Kotlin function type from Java.
        item.getSwipeModel().getSwipeActionCallback().invoke(done -> {
            archived.complete(done);
            return Unit.INSTANCE;
        });
        assertTrue(archived.get(10, TimeUnit.SECONDS));
        // An empty result shows that the only notification no longer comes back from the server
        // after the swipe.
        List<NotificationRestData> left = await(bootstrapper.getRestClient().fetchNotifications(null, null));
        assertTrue(left.isEmpty());
    }

    /**
     * waitSafely blocks up to 10000 ms; on a settled promise, done or fail then runs at once. A
     * failure becomes an AssertionError; a promise still pending after the timeout leaves result
     * empty, so get(0) throws IndexOutOfBoundsException.
     */
    private static <T> T await(Promise<T, Error, Float> promise) throws InterruptedException {
        promise.waitSafely(10000);
        List<T> result = new ArrayList<>();
        promise.done(result::add).fail(error -> {
            throw new AssertionError(error.getMessage());
        });
        return result.get(0);
    }

    @Test
    public void loadingMoreAppendsTheOlderPageOfTheHistory() {
        // Seconds; notification i is 60*i seconds older, so n-0 is newest and n-20 is oldest.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 21; i++) {
            backend.addNotification("n-" + i, "Notification " + i, now - 60 * i, "homeconnect://openHome");
        }
        NotificationCenterVM viewModel = openCentre();
        // Expecting exactly 20 of the 21 shows the first page holds 20; loadMore should add n-20,
        // giving 21.
        assertEquals(20, notificationsShown(viewModel, 20));

        viewModel.loadMore();
        assertEquals(21, notificationsShown(viewModel, 21));
    }

    /** As NotificationCenterFragment builds its view model. */
    private NotificationCenterVM openCentre() {
        // Gets the same dependencies from the Bootstrapper, with a new
        // NotificationHistoryRepository on each call.
        return new NotificationCenterViewModelFactory(RuntimeEnvironment.getApplication(),
                bootstrapper.getDataManager(), bootstrapper.getHubManager(), bootstrapper.getRestClient(),
                bootstrapper.getRemoteNotifications(), bootstrapper.getDataService(),
                new NotificationHistoryRepository(bootstrapper.getRestClient(), bootstrapper.getEventBus()), bootstrapper.getAssetReader(),
                bootstrapper.getAppSettings(), bootstrapper.getActionHandler(), bootstrapper.getTrackingManager(),
                bootstrapper.getServiceHub().getAccountObservable(), bootstrapper.getEventBus())
                .create(NotificationCenterVM.class);
    }

    private static long notificationsShown(NotificationCenterVM viewModel, int atLeast) {
        // Counts only NotificationCenterGroupItem entries and returns the first count of at least
        // atLeast, failing with a timeout after 10 s. Because the count itself is returned,
        // callers can assert it is not higher.
        return viewModel.notificationItems()
                .map(items -> items.stream().filter(NotificationCenterGroupItem.class::isInstance).count())
                .filter(count -> count >= atLeast).timeout(10, TimeUnit.SECONDS).toBlocking().first();
    }
}
