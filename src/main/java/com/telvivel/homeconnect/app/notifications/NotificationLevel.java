/*
 * Three severity levels, with converters from server strings and from service enum values, plus
 * accessibility text for each level. Both converters fold unknown, undefined and null input into
 * INFO and treat alert as CRITICAL.
 */
package com.telvivel.homeconnect.app.notifications;

import android.content.Context;

import com.telvivel.homeconnect.android.release.na.R;

public enum NotificationLevel {
    INFO,
    CRITICAL,
    WARNING;

    public static NotificationLevel fromString(String level) {
        if (level != null) {
            // Matching is exact and case-sensitive, so "Warning" falls through to INFO.
            switch (level) {
                case "undefined":
                    return INFO;
                case "hint":
                    return INFO;
                case "alert":
                case "critical":
                    return CRITICAL;
                case "warning":
                    return WARNING;
            }
        }
        return INFO;
    }

    /**
     * A null level gets the undefined voice-over string; context must be non-null.
     */
    public static String getVoiceOverText(NotificationLevel level, Context context) {
        if (level != null) {
            switch (level) {
                case INFO:
                    return context.getString(R.string.notification_level_info_voiceover);
                case WARNING:
                    return context.getString(R.string.notification_level_warning_voiceover);
                case CRITICAL:
                    return context.getString(R.string.notification_level_critical_voiceover);
            }
        }
        return context.getString(R.string.notification_level_undefined_voiceover);
    }

    public static NotificationLevel fromServiceLevel(com.telvivel.homeconnect.hcpservice.NotificationLevel serviceLevel) {
        if (serviceLevel != null) {
            switch (serviceLevel) {
                case UNDEFINED:
                    return INFO;
                case HINT:
                    return INFO;
                case WARNING:
                    return WARNING;
                case CRITICAL:
                    return CRITICAL;
                case ALERT:
                    return CRITICAL;
            }
        }
        return INFO;
    }
}
