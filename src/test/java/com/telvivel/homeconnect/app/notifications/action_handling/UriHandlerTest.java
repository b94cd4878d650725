/*
 * Checks the rules UriHandler keeps: a link from outside is routed to the launcher, a link that
 * arrives before sign-in is held until an account is logged in and refreshed, and a link is turned
 * down for the wrong scheme or for a host that shortcuts can't open. The handler's navigation
 * action ids and started-activity events are collected in arrival order while the test is
 * registered on the bus.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the app's UriHandler: which links it takes, from where, and when they run.
 */
@RunWith(RobolectricTestRunner.class)
public class UriHandlerTest {

    /**
     * Filled by the two subscribers in arrival order, so the assertions check both what was
     * reached and in which order.
     */
    private final List<Object> reached = new ArrayList<>();
    private final Bootstrapper bootstrapper = Bootstrapper.getInstance();
    private final UriHandler uriHandler = bootstrapper.getUriHandlerManager();

    @Subscribe
    public void onNavigate(NavigateToDirectionEvent event) {
        reached.add(event.getDestination().getActionId());
    }

    @Subscribe
    public void onStartActivity(StartActivityEvent event) {
        reached.add(event.getClass());
    }

    @Before
    public void register() {
        bootstrapper.getEventBus().register(this);
    }

    @After
    public void unregister() {
        bootstrapper.getEventBus().unregister(this);
    }

    private void signIn() {
        // A bare account without a token is enough for login here.
        Account account = new Account("account-1");
        bootstrapper.getDataManager().getDaoSession().getAccountDao().insertOrReplace(account);
        bootstrapper.getServiceHub().login(account);
    }

    @Test
    public void aLinkTakenBeforeSignInRunsOnceWhenTheAccountIsSet() {
        // a link from outside the app (a web page, a mail, a QR code) reaches the launcher
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("homeconnect://openProfile")).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager must route a browsable VIEW intent with this link to the launcher.
        assertEquals(BottomNavigationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Before sign-in the link is still accepted, but nothing is reached yet.
        assertTrue(uriHandler.handleUri(Uri.parse("homeconnect://openProfile")));
        assertTrue(reached.isEmpty());

        signIn();
        // The refresh after login runs the held link once, so exactly one navigation is recorded.
        bootstrapper.getServiceHub().refresh();
        assertEquals(List.of(R.id.actionGlobalToProfileSettingsFragment), reached);
    }

    @Test
    public void shortcutsOpenOnlyTheirHostsAndACampaignIdIsNoParameterOfTheAction() {
        signIn();

        // Coming from a shortcut, openHome is refused. A link with another scheme is refused as
        // well.
        assertFalse(uriHandler.handleUri(Uri.parse("homeconnect://openHome"), true));
        assertFalse(uriHandler.handleUri(Uri.parse("https://openProfile")));
        // a relative link (no scheme) is turned down too
        assertFalse(uriHandler.handleUri(Uri.parse("openProfile")));
        // Scheme and host are matched without regard to case.
        assertTrue(uriHandler.handleUri(Uri.parse("HomeConnect://OPENPROFILE"), true));
        assertTrue(uriHandler.handleUri(Uri.parse("homeconnect://share?url=https%3A%2F%2Fexample.org&cid=campaign-1")));

        // The extra cid parameter doesn't keep share from starting its activity; only the two
        // accepted links leave events.
        assertEquals(List.of(R.id.actionGlobalToProfileSettingsFragment, StartActivityEvent.class), reached);
    }
}
