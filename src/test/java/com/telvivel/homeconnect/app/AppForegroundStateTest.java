/*
 * Subscribes to the FOREGROUND and BACKGROUND streams, starts two activities and stops them in
 * turn, checking that the app stays in the foreground until the last started activity stops. Both
 * streams write into one list, so its order shows a single foreground event followed by a single
 * background event, with nothing for the second start or the first stop.
 */
package com.telvivel.homeconnect.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class AppForegroundStateTest {

    @Test
    public void theAppIsInTheForegroundWhileOneOfItsActivitiesIsStarted() {
        List<Boolean> events = new ArrayList<>();
        Subscription foreground = AppForegroundState.FOREGROUND.subscribe(event -> events.add(event.getValue()));
        Subscription background = AppForegroundState.BACKGROUND.subscribe(event -> events.add(event.getValue()));

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        // The second activity is still started here.
        first.stop();
        assertTrue(AppForegroundState.isInForeground());
        second.stop();
        assertFalse(AppForegroundState.isInForeground());

        assertEquals(List.of(true, false), events);
        // Unsubscribing keeps these static streams from calling into this test's list later.
        foreground.unsubscribe();
        background.unsubscribe();
    }
}
