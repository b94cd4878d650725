/*
 * Build and release constants for this app package: a debug switch, the package name, the build
 * type and store flavour, the build number and version name, and a client identifier.
 */
package com.telvivel.homeconnect.app;

public final class AppConstants {

    public static final boolean DEBUG_ENABLED = false;
    public static final String PACKAGE_NAME = "com.telvivel.homeconnect.android.release.na";
    public static final String BUILD_TYPE = "release";
    public static final String STORE_FLAVOR = "appStoreNA";
    public static final int BUILD_NUMBER = 31926;
    public static final String VERSION_NAME = "7.3.0";
    public static final String PLACEHOLDER = null;
    public static final String CLIENT_ID = "YOUR_APP_SECRET";
}
