/*
 * Reports Bluetooth's enabled state as a nullable Boolean from DevicePermissions, open so
 * subclasses can replace it.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.Marker

@Marker
open class NetworkStatusProvider {
    open fun isPresent(): Boolean? = DevicePermissions.getBluetoothEnabled()
}
