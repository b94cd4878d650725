package com.telvivel.homeconnect.app.ui2019.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSupportCheckTest {

    @Test
    public void aFirstStartAsksTheBackEndAndLandsOnTheUpdateScreen() throws InterruptedException {
        // nothing stored: the check is due; the back end's answer (supported) counts only with the certificate check
        BottomNavigationActivity activity = Robolectric.buildActivity(BottomNavigationActivity.class).setup().get();
        NavController navigation = Navigation.findNavController(activity, R.id.main_nav_host_fragment);

        // SystemClock is Robolectric's clock here, and idleFor moves it on, so the 10-second limit
        // allows about 100 rounds. The real 50 ms sleep gives work off the main looper, such as
        // the back end's answers, time to arrive.
        long end = SystemClock.uptimeMillis() + 10000;
        while (navigation.getCurrentDestination().getId() != R.id.appUpdateFragment && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(R.id.appUpdateFragment, navigation.getCurrentDestination().getId());
        TextView message = activity.findViewById(R.id.fragmentAppUpdateMessage);
        assertEquals(activity.getString(R.string.update_text_label), message.getText().toString());

        // signed out, the start schedules the registration reminder, fetching its interval with the back end's other global assets
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // Up to 100 rounds. The alarm is only peeked at, so it stays scheduled.
        for (int i = 0; i < 100 && shadowOf(alarms).peekNextScheduledAlarm() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        // the store button opens the app's store page, one of those assets
        activity.findViewById(R.id.fragmentAppUpdateButton).performClick();
        // This loop only advances the looper, without sleeping. Peek leaves the started intent
        // queued, and getNextStartedActivity below takes it off.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // this build's region is North America (AppConstants.STORE_FLAVOR)
        assertEquals(TestHomeConnectApplication.backend().url() + "/content/pages/store-RNA.html", store.getData().toString());
    }
}
