/*
 * Static helpers that build system settings intents, read the current Wi-Fi name and signal icon,
 * and report connectivity, Wi-Fi and mobile data state from ConnectivityManager, WifiManager,
 * TelephonyManager and secure settings. Each method looks up the system service it needs on every
 * call and keeps no state beyond constants. isMobileDataUsedAlongsideNetworks is the only method
 * that builds on another one: it hands its final answer to isMobileDataEnabled.
 */
package com.telvivel.homeconnect.app.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

public class DeviceNetworkUtils {

    public static final String LOG_TAG = "HomeConnect";
    private static final TagLogger log = LoggerKt.getLoggerForClass(DeviceNetworkUtils.class);

    /**
     * Package of the system settings app; dataUsageActivity is a nested activity class inside it,
     * reached by explicit component.
     */
    private static final String settingsPackage = "com.android.settings";
    private static final String dataUsageActivity = settingsPackage + ".Settings$DataUsageSummaryActivity";

    /**
     * Bands for wifiSignalIcon: a level above -50 shows the high icon, a level above -70 up to -50
     * shows the middle icon, and -70 or lower shows the low icon.
     */
    private static final Integer strongSignalThreshold = -50;
    private static final Integer weakSignalThreshold = -70;

    /**
     * Key in Settings.Secure that isMobileDataEnabled reads.
     */
    private static final String mobileDataKey = "mobile_data";

    /**
     * Targets the data usage screen by explicit package and class instead of an action; unlike
     * wifiSettingsIntent, no task flag is set.
     */
    public static Intent dataUsageSettingsIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(settingsPackage, dataUsageActivity));
        return intent;
    }

    public static Intent wifiSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns null unless the active network is Wi-Fi and connected; otherwise returns the SSID
     * exactly as WifiInfo reports it, without trimming or reformatting.
     */
    public static String currentWifiSsid(Context context) {
        String ssid = null;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null &&
                networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                networkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
        }

        return ssid;
    }

    /**
     * Null gives the empty placeholder drawable, -1 gives null (no icon), and any other level is
     * banded by the thresholds. For example, -45 gives the high icon, -50 and -65 give the middle
     * icon, and -70 or -80 give the low icon.
     */
    public static Drawable wifiSignalIcon(ResourceHelper resourceHelper, Integer level) {
        Drawable icon = null;

        if (level != null) {
            // -1 is kept apart from the low band, so it yields null rather than a drawable.
            if (!level.equals(-1)) {
                if (level > strongSignalThreshold) {
                    icon = resourceHelper.getDrawableById(R.drawable.wifi_high_icon);
                } else if (level > weakSignalThreshold) {
                    icon = resourceHelper.getDrawableById(R.drawable.wifi_middle_icon);
                } else {
                    icon = resourceHelper.getDrawableById(R.drawable.wifi_low_icon);
                }
            }
        } else {
            icon = resourceHelper.getDrawableById(R.drawable.empty_drawable_27);
        }

        return icon;
    }

    /**
     * Checks if network is connected
     *
     * @param context Context
     * @return true if connected, false otherwise.
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or a missing ConnectivityManager yields false instead of throwing.
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                isConnected = (networkInfo != null && networkInfo.isConnected());
            }
        }
        return isConnected;
    }

    /**
     * Indicates whether mobile data is enabled in the device
     */
    public static boolean isMobileDataEnabled(Context context) {
        // The default of 1 makes an absent setting count as enabled; any stored value other than 1
        // counts as disabled.
        return Settings.Secure.getInt(context.getContentResolver(), mobileDataKey, 1) == 1;
    }

    /**
     * Indicates whether the SIM is ready, more than one network is known and mobile data is enabled
     */
    public static boolean isMobileDataUsedAlongsideNetworks(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A missing TelephonyManager counts as no ready SIM.
        final boolean isSimReady = telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;

        // connectedNetworks must exceed this value, so getAllNetworks has to return at least two
        // networks.
        final int NETWORK_IS_TWO_OR_MORE = 1;
        final int connectedNetworks = connectivityManager != null ?
                (connectivityManager.getAllNetworks() != null ? connectivityManager.getAllNetworks().length : 0) : 0;

        // Example: with a ready SIM and two networks, the result is the mobile data setting; with
        // one network, or no ready SIM, the result is false and the setting is never read.
        if (isSimReady && connectedNetworks > NETWORK_IS_TWO_OR_MORE) {
            boolean mobileEnabled = isMobileDataEnabled(context);
            log.verbose("More than one network active and mobile data enabled state is {} ", mobileEnabled);

            return mobileEnabled;
        } else {
            return false;
        }
    }

    /**
     * A null context or a missing WifiManager reports false; otherwise the result is the Wi-Fi
     * radio state, whether or not a network is joined.
     */
    public static boolean isWifiEnabled(Context context) {
        boolean isEnabled = false;

        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiManager != null) {
                isEnabled = wifiManager.isWifiEnabled();
            }
        }

        return isEnabled;
    }
}
