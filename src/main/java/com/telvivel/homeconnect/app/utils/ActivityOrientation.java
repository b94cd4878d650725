package com.telvivel.homeconnect.app.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import androidx.annotation.g0;

import com.telvivel.homeconnect.app.services.logging.LoggerKt2;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

/**
 * Static helpers that set an activity's requested orientation and log, rather than propagate, any
 * failure.
 */
public class ActivityOrientation {

    private static final TagLogger logger = LoggerKt2.getLoggerForClass(ActivityOrientation.class);

    public static void lockPortrait(@g0 Activity activity) {
        applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void lockLandscape(@g0 Activity activity) {
        applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void forceLandscape(@g0 Activity activity) {
        lockLandscape(activity);
    }

    /**
     * Any exception from setRequestedOrientation is caught and only logged at debug level, so
     * callers never see a failure and the orientation stays as it was.
     */
    private static void applyOrientation(@g0 Activity activity, int orientation) {
        try {
            activity.setRequestedOrientation(orientation);
        }
        catch (Exception ex) {
            logger.debug("Failed to lock orientation with exception " + ex.getMessage());
        }
    }

    public static void lockReversePortrait(@g0 Activity activity) {
        applyOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_USER);
    }
}
