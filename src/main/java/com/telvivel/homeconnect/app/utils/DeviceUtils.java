/*
 * Static device queries: screen size and orientation from the resource configuration, the
 * keep-screen-on window flag, the Android ID and the model name. The class holds no state and
 * cannot be instantiated.
 */
package com.telvivel.homeconnect.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

/**
 * Collection of utility methods for Device
 */
public class DeviceUtils {

    private DeviceUtils(){}

    /**
     * Returns true whatever the context; isDisabledByDefault is its constant-false counterpart.
     */
    @Deprecated
    public static boolean isEnabledByDefault(@NonNull Context context) {
        return true;
    }

    @Deprecated
    public static boolean isDisabledByDefault(@NonNull Context context) {
        return false;
    }

    /**
     * Whether the smallest width of the screen is below 360dp.
     */
    public static boolean isSmallScreen(@NonNull Context context) {
        // Example: a smallest width of 320dp counts as small, while 360dp does not.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 360;
    }

    public static boolean isLandscape(@NonNull Context context) {
        return context.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE;
    }

    /**
     * A null activity is ignored; keepScreenOn is unboxed, so it must not be null.
     */
    public static void setKeepScreenOn(Activity context, Boolean keepScreenOn){
        if(context != null) {
            if (keepScreenOn) {
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

}
