package com.telvivel.homeconnect.app.utils

import com.telvivel.homeconnect.app.AppConstants

/**
 * Build-dependent switches, read from the build constants in [AppConstants]. Callers reach the one
 * object also as [BuildFlags] and [DeviceCapabilities].
 */
object AppConfigDefaults {

    /**
     * These are aliases of this same object, so all three names read the same values.
     */
    @JvmField
    val BuildFlags: AppConfigDefaults = this

    @JvmField
    val DeviceCapabilities: AppConfigDefaults = this

    /** Switches that are on only in a debug build (app review counting stays off there). */
    @Suppress("PropertyName")
    val Enabled: Boolean = AppConstants.DEBUG_ENABLED

    /**
     * Only a build type named exactly "release" counts; every other name is treated as not
     * release.
     */
    fun isReleaseBuild(): Boolean = AppConstants.BUILD_TYPE == "release"

    fun isRelease(): Boolean = isReleaseBuild()

    fun isProduction(): Boolean = isReleaseBuild()

    fun isProductionBuild(): Boolean = isReleaseBuild()

    /**
     * Follows the debug constant, not the build type, so it is not simply the inverse of
     * isReleaseBuild.
     */
    fun isDevelopmentBuild(): Boolean = AppConstants.DEBUG_ENABLED

    /** Robolectric reports the device fingerprint "robolectric". */
    fun isRunningUnitTests(): Boolean = android.os.Build.FINGERPRINT == "robolectric"

    /** Instrumented UI tests have Espresso on the class path. */
    fun isRunningUiTests(): Boolean =
        try {
            // Only presence matters; the class is loaded but not used.
            Class.forName("androidx.test.espresso.Espresso")
            true
        } catch (e: ClassNotFoundException) {
            false
        }

    fun isDebuggingDisabled(): Boolean = !AppConstants.DEBUG_ENABLED

    /** The store flavour ends with the region, e.g. "appStoreNA". */
    fun isChinaRegion(): Boolean = AppConstants.STORE_FLAVOR.endsWith("CN")

    fun isChinaBuild(): Boolean = isChinaRegion()

    /**
     * A case-sensitive suffix match, like the CN and RUS checks.
     */
    fun isNorthAmericaRegion(): Boolean = AppConstants.STORE_FLAVOR.endsWith("NA")

    fun isRusRegion(): Boolean = AppConstants.STORE_FLAVOR.endsWith("RUS")

    /** Release builds show no product details, MAC addresses, backend indicator or version code. */
    fun isDetailInfoHidden(): Boolean = isReleaseBuild()

    fun isMacAddressHidden(): Boolean = isReleaseBuild()

    fun isPlatformIndicatorDisabled(): Boolean = isReleaseBuild()

    /**
     * Unlike the Enabled property, this is true in release builds.
     */
    fun isEnabled(): Boolean = isReleaseBuild()

    /** Only a debug build may let SSL errors pass without the error alert. */
    fun isSslErrorDelegationEnabled(): Boolean = AppConstants.DEBUG_ENABLED

    fun isSslErrorAlertDisabled(): Boolean = AppConstants.DEBUG_ENABLED
}
