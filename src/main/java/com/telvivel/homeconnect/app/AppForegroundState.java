/*
 * Tracks whether any activity of the app is between onStart and onStop by counting started
 * activities in one static counter shared by all instances. onActivityStarted and
 * onActivityStopped change the count under the class lock. They fire FOREGROUND on the step from 0
 * to 1 and BACKGROUND on the step from 1 to 0. The events fire after the lock is released, so
 * listener code never runs while holding it. The other lifecycle callbacks do nothing.
 */
package com.telvivel.homeconnect.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ma.bindings.event.EventSource;

/**
 * Whether the app is in the foreground: some activity of it is started. The application registers
 * one instance for its activities; FOREGROUND fires when the first activity starts and BACKGROUND
 * when the last one stops.
 */
public final class AppForegroundState implements Application.ActivityLifecycleCallbacks {

    public static final EventSource<Boolean> FOREGROUND = EventSource.create();
    public static final EventSource<Boolean> BACKGROUND = EventSource.create();

    private static int startedActivities;

    public static synchronized boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        boolean cameToForeground;
        synchronized (AppForegroundState.class) {
            // Post-increment compares the old value, so only the first start fires. For example, a
            // second activity starting while one runs moves the count from 1 to 2 and fires
            // nothing.
            cameToForeground = startedActivities++ == 0;
        }
        if (cameToForeground) {
            FOREGROUND.fireWithValue(this, true);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        boolean wentToBackground;
        synchronized (AppForegroundState.class) {
            // The > 0 guard keeps an unmatched stop from driving the count below zero, and only
            // the step from 1 to 0 reports the background.
            wentToBackground = startedActivities > 0 && --startedActivities == 0;
        }
        if (wentToBackground) {
            BACKGROUND.fireWithValue(this, false);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
