/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk), which the Maven registry does not
 * serve: the configuration the app builds before it starts the SDK.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    /**
     * The environment passed to the constructor is stored as given and not checked against these
     * two values.
     */
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;
    /**
     * INFO unless setLogLevel is called.
     */
    LogLevel logLevel = LogLevel.INFO;
    /**
     * Null until set; no code here calls it.
     */
    OnAttributionChangedListener onAttributionChangedListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }
}
