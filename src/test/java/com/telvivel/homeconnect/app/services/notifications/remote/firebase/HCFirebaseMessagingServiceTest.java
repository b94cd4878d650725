/*
 * Drives HCFirebaseMessagingService with hand-built RemoteMessage bundles under Robolectric and
 * inspects what is posted to the shadow NotificationManager. Before each test an account is stored
 * and logged in through the Bootstrapper, and the test object subscribes to the event bus, so
 * navigation events raised while a deep link is handled are collected in navigations. The first
 * test follows a version-2 message from the manifest registration through the notification's tap
 * intent to the URI handler. The second checks that a message without a version builds an
 * appliance link and that a version-3 message posts nothing.
 */
package com.telvivel.homeconnect.app.services.notifications.remote.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message reaching the app's messaging service while the app is in the background: the
 * notification it shows and the action its tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HCFirebaseMessagingServiceTest {

    /**
     * Action ids of every NavigateToDirectionEvent received while subscribed, in arrival order; it
     * is compared whole, so any extra navigation fails the first test.
     */
    private final List<Integer> navigations = new ArrayList<>();
    private Bootstrapper bootstrapper;

    @Subscribe
    public void onNavigate(NavigateToDirectionEvent event) {
        navigations.add(event.getDestination().getActionId());
    }

    @Before
    public void signIn() {
        bootstrapper = Bootstrapper.getInstance();
        Account account = new Account("account-1");
        bootstrapper.getDataManager().getDaoSession().getAccountDao().insertOrReplace(account);
        bootstrapper.getServiceHub().login(account);
        // Without this registration onNavigate receives nothing; it is undone after each test so
        // later tests do not collect into this list.
        bootstrapper.getEventBus().register(this);
    }

    @After
    public void unregister() {
        bootstrapper.getEventBus().unregister(this);
    }

    @Test
    public void aPushMessageShowsANotificationWhoseTapOpensItsAction() {
        Bundle data = new Bundle();
        data.putString("version", "2");
        data.putString("title", "Programme finished");
        data.putString("body", "The dishwasher is done");
        // The defaultAction link is what the notification's tap should lead to; below it resolves
        // to the notification-center action.
        data.putString("defaultAction", "homeconnect://openNotificationCenter");
        Context context = RuntimeEnvironment.getApplication();
        // the service that the manifest names for the messages Firebase delivers
        List<ResolveInfo> messaging = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        // Only the first match is checked, so this service must come first among the package's
        // services for the MESSAGING_EVENT action.
        assertEquals(HCFirebaseMessagingService.class.getName(), messaging.get(0).serviceInfo.name);
        // The message is handed over directly instead of through Firebase delivery; create() runs
        // the service's onCreate before onMessageReceived.
        Robolectric.buildService(HCFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        List<Notification> shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Programme finished", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent without
        // sending it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(BottomNavigationActivity.class.getName(), tap.getComponent().getClassName());

        // what BottomNavigationActivity does with the data of the intent that starts it
        assertTrue(bootstrapper.getUriHandlerManager().handleUri(tap.getData(), false));
        // Exactly one navigation, to the notification center, must follow from the link.
        assertEquals(List.of(R.id.actionGlobalToNotificationCenter), navigations);
    }

    @Test
    public void aFirstVersionPushOpensItsApplianceAndAnUnknownVersionShowsNothing() {
        Bundle legacy = new Bundle();
        // There is no version key, so the message is read in the first format, built from loc-key,
        // type and haid.
        legacy.putString("loc-key", "BSH.Common.Event.ProgramFinished");
        legacy.putString("type", "Dishwasher");
        legacy.putString("haid", "SIEMENS-SN1");
        Bundle unknown = new Bundle();
        // This is a version the service does not show; the count of 1 below proves it posts no
        // notification.
        unknown.putString("version", "3");
        unknown.putString("title", "From a later back end");
        HCFirebaseMessagingService service = Robolectric.buildService(HCFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(legacy));
        service.onMessageReceived(new RemoteMessage(unknown));

        List<Notification> shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        // Two messages and one notification: only the legacy message was shown.
        assertEquals(1, shown.size());
        Uri action = shadowOf(shown.get(0).contentIntent).getSavedIntent().getData();
        // haid becomes the applianceid query parameter and type becomes targetappliance in an
        // openAppliance link.
        assertEquals("openAppliance", action.getHost());
        assertEquals("SIEMENS-SN1", action.getQueryParameter("applianceid"));
        assertEquals("Dishwasher", action.getQueryParameter("targetappliance"));
    }
}
