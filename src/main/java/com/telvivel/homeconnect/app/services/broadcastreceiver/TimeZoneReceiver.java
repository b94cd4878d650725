package com.telvivel.homeconnect.app.services.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

import ma.bindings.event.EventSource;

public class TimeZoneReceiver extends BroadcastReceiver {
    private static final TagLogger log = LoggerKt.getLoggerForClass(TimeZoneReceiver.class);
    /**
     * Static, so all instances fire the same source and listeners see changes from any registered
     * receiver.
     */
    private static final EventSource<?> sharedState = EventSource.create();
    /**
     * Volatile so a call on another thread sees the latest flag; the check and set are not atomic,
     * so concurrent calls may still both register.
     */
    private volatile boolean registered = false;

    public static EventSource<?> getSharedState() {
        return sharedState;
    }

    /***
     * Registers the broadcast receiver for listening the TIMEZONE_CHANGED action.
     * It will notify listeners via {@code getSharedState()}
     * when the action is received.
     *
     * @param context {@link Context}
     */
    public void register(final Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        log.info("Going to register time zone change receiver.");
        // The flag keeps repeated calls from registering this instance twice.
        if (!registered) {
            // registerReceiver returns null for non-sticky broadcasts, so its result does not tell whether registration worked
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    /**
     * Unregisters this receiver
     */
    public void unregister(final Context context) {
        log.info("Going to unregister time zone change receiver.");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which the flag avoids.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Listeners receive no value, only the notice that the time zone changed.
        sharedState.fireWithValue(this, null);
    }
}
