/*
 * Reads application and device details from an Android Context and the Build constants into a
 * DeviceInformation, which can then become the mutable DeviceInfo entity. getDeviceInfo chains
 * these two steps. The helper lookups log failures through ServiceLocator and return null, and
 * getDeviceInformation turns that null into an empty string.
 */
package com.quatato.android.infrastructure.features.interactions

import android.content.Context
import android.os.Build
import com.quatato.R
import com.quatato.ServiceLocator
import com.quatato.android.infrastructure.server.entitys.DeviceInfo
import com.quatato.app.auth.credentials.ApplicationName
import com.quatato.app.auth.credentials.ApplicationVersion
import com.quatato.app.auth.credentials.DeviceInformation
import com.quatato.app.auth.credentials.DeviceLocale
import com.quatato.app.auth.credentials.DeviceManufacture
import com.quatato.app.auth.credentials.DeviceModel
import com.quatato.app.auth.credentials.DeviceType
import com.quatato.app.auth.credentials.OperatingSystemName
import com.quatato.app.auth.credentials.OperatingSystemVersion
import java.util.Locale

/**
 * Looks up this package's own PackageInfo with no extra flags. Any exception, such as the package
 * not being found, is logged and yields null.
 */
fun Context.getApplicationVersion(): String? = try {
    val packageName = this.packageName
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    packageInfo.versionName
} catch (e: Exception) {
    ServiceLocator.getLogger().error(e)
    null
}

/**
 * A null context short-circuits the whole chain to null.
 */
fun getDeviceInfo(context: Context?): DeviceInfo? {
    return context?.getDeviceInformation()?.toDeviceInfo()
}

fun Context.getDeviceInformation() : DeviceInformation = this.run {
    // Every source that may be null falls back to an empty string, so the value wrappers never
    // receive null. The locale comes from Locale.getDefault().toString(), e.g. "en_US". IP address
    // and location fields are not set here.
    val applicationName = packageName ?: ""
    val applicationVersion = getApplicationVersion() ?: ""
    val osVersion = Build.VERSION.RELEASE ?: ""
    val deviceType = getDeviceType() ?: ""
    val manufacture = Build.MANUFACTURER ?: ""
    val model = Build.MODEL ?: ""

    val locale = Locale.getDefault().toString()

    DeviceInformation(
        applicationName = ApplicationName(applicationName),
        applicationVersion = ApplicationVersion(applicationVersion),
        operatingSystemVersion = OperatingSystemVersion(osVersion),
        operatingSystemName = OperatingSystemName("ANDROID"),
        deviceType = DeviceType(deviceType),
        deviceManufacture = DeviceManufacture(manufacture),
        deviceModel = DeviceModel(model),
        deviceLocale = DeviceLocale(locale)
    )
}

fun Context.getDeviceType(): String? = try {
    // Chooses the type from the isTablet boolean resource, which Android resolves for the current
    // device configuration. A lookup failure is logged and gives null.
    when (this.resources.getBoolean(R.bool.isTablet)) {
        true -> "TABLET"
        false -> "SMARTPHONE"
    }
} catch (e: Exception) {
    ServiceLocator.getLogger().error(e)
    null
}

/**
 * Copies the unwrapped value of every DeviceInformation field onto a new DeviceInfo. This includes
 * the location and IP fields that getDeviceInformation leaves at their defaults.
 */
private fun DeviceInformation.toDeviceInfo() = DeviceInfo().also { deviceInfo ->
    deviceInfo.appName = applicationName.value
    deviceInfo.appVersion = applicationVersion.value
    deviceInfo.deviceType = deviceType.value
    deviceInfo.model = deviceModel.value
    deviceInfo.manufacturer = deviceManufacture.value
    deviceInfo.locLastUpdated = deviceLocationLastUpdate.value
    deviceInfo.locHorzAccuracy = deviceHorizontalAccuracy.value
    deviceInfo.locLongitude = deviceLongitude.value
    deviceInfo.locLatitude = deviceLatitude.value
    deviceInfo.locale = deviceLocale.value
    deviceInfo.osVersion = operatingSystemVersion.value
    deviceInfo.ipAddress = deviceIpAddress.value
    deviceInfo.osName = operatingSystemName.value
}
