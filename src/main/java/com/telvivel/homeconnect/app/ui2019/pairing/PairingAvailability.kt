/*
 * Exposes two pairing checks, each delegating to a shared helper: whether Bluetooth is enabled and
 * whether the required permissions are granted for a context.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Context
import com.telvivel.homeconnect.app.ui2019.pairing.utils.hasRequiredPermissions
import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.Marker

@Marker
open class PairingAvailability {

    /**
     * The result is nullable, so callers must handle a missing value separately from false.
     */
    fun getAvailability(): Boolean? {
        return DevicePermissions.getBluetoothEnabled()
    }

    fun isPairingSupported(context: Context): Boolean {
        return hasRequiredPermissions(context)
    }
}
