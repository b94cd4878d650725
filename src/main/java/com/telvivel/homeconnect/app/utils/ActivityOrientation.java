/*
 * Requests a screen orientation for an activity by passing an ActivityInfo constant to
 * setRequestedOrientation. Every public method ends in the private applyOrientation helper, so any
 * exception from the request is caught there and logged at debug level rather than reaching the
 * caller.
 */
package com.telvivel.homeconnect.app.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

public class ActivityOrientation {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(ActivityOrientation.class);

    public static void lockPortrait(@NonNull Activity activity) {
        applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void lockLandscape(@NonNull Activity activity) {
        applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void forceLandscape(@NonNull Activity activity) {
        // Delegates to lockLandscape, so whatever constant that method passes also applies here.
        lockLandscape(activity);
    }

    private static void applyOrientation(@NonNull Activity activity, int orientation) {
        try {
            activity.setRequestedOrientation(orientation);
        }
        catch (Exception ex) {
            logger.debug("Failed to lock orientation with exception " + ex.getMessage());
        }
    }

    public static void lockReversePortrait(@NonNull Activity activity) {
        applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_USER);
    }
}
