/*
 * Shared constants for optimization handling: integer action type codes grouped under a
 * source-retained annotation, on/off state strings, a malformed-JSON message and an install path.
 */
package com.quatato.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class OptimizationConstants {

    /**
     * SOURCE retention means the annotation is dropped at compile time and only marks int values
     * for static checks. The codes are listed out of numeric order and skip 2, 7 and 13, so each
     * name must be matched by value, not by position.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {
        int CHANGE_WEB_HEADER = 1;
        int WEBVIEW_FIND_AND_REPLACE = 3;
        int METHOD_RESULT_OVERRIDE = 5;
        int METHOD_CALL_SUPPRESSION = 4;
        int META_REGION_EXPOSURE = 8;
        int OVERLAY_REGION = 9;
        int TOOLBAR = 10;
        int CONTENT_REPLACEMENT_REGION = 11;
        int FIELD_EXPOSURE = 12;
        int METHOD_METRIC_SUPPRESSION = 6;
        int FIELD_EXPOSURE_OVERRIDE = 14;
        int POPOVER = 15;
        int CHANGE_FIELD_LABEL = 16;
        int USER_ATTRIBUTION_OVERRIDE = 17;
        int VISITOR_ATTRIBUTION_OVERRIDE = 18;
        int INTERACTION_MEASURE_OVERRIDE = 19;
    }

    public static final String STATE_ON = "ON";
    public static final String STATE_OFF = "OFF";

    public static final String MALFORMED_JSON_MESSAGE = "Malformed optimization JSON.";

    public static final String INSTALL_PATH = "/one-appInstall";
}
