/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk), which the Maven registry does not
 * serve. It keeps the configuration and the enabled state the app hands it and sends nothing.
 */
package com.adjust.sdk;

/** Entry point of the stand-in: the calls the app makes, with no attribution service behind them. */
public final class Adjust {

    private static AdjustConfig config;
    /**
     * Enabled until the app calls setEnabled(false).
     */
    private static boolean enabled = true;
    private static boolean resumed;

    private Adjust() {
    }

    /**
     * A later call replaces the earlier configuration; null is stored as given.
     */
    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /**
     * Only records whether the app is between onResume and onPause.
     */
    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static synchronized void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
