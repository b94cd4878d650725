/*
 * Wraps the Bluetooth and permission queries used by pairing in one stateless open class, so
 * callers go through methods that a subclass can override instead of calling the DevicePermissions
 * singleton or the hasRequiredPermissions helper directly.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Activity
import android.content.Context
import com.telvivel.homeconnect.app.ui2019.pairing.utils.hasRequiredPermissions
import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.Marker

/**
 * Delegates Bluetooth and permission checks to the [DevicePermissions] singleton.
 */
@Marker
open class PairingPermissionChecker {
    open fun isBluetoothEnabled(): Boolean? = DevicePermissions.getBluetoothEnabled()

    open fun hasBluetoothPermissions(context: Context): Boolean = DevicePermissions.hasBluetoothPermission(context)

    open fun hasLocationPermissions(context: Context): Boolean =
        DevicePermissions.hasLocationPermission(context)

    open fun shouldShowPermissionRationale(activity: Activity): Boolean =
        DevicePermissions.shouldShowLocationRationale(activity)

    /**
     * Unlike the other checks, this one goes through the pairing utils helper
     * hasRequiredPermissions, not straight to DevicePermissions.
     */
    open fun isSetupAvailable(context: Context): Boolean = hasRequiredPermissions(context)
}
