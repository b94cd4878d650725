/*
 * Wraps static helpers behind instance methods: case-insensitive map lookup, permission checks,
 * Bluetooth state and teardown of the shared Bluetooth client.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Context
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.MapUtils
import java.io.Serializable

@Marker
class SetupBranchingManualViewModelUtilsWrapper : Serializable {
    fun <V> findValue(map: Map<String, V>, key: String): V? {
        return MapUtils.getIgnoreCase(map, key)
    }

    fun pairingUtilsIsReadSSIDPermissionGranted(context: Context, checkApi: Boolean = false): Boolean {
        return com.telvivel.homeconnect.app.ui2019.pairing.utils.hasRequiredPermissions(context, checkApi)
    }

    /**
     * The nullable result is passed on unchanged, so callers must handle null.
     */
    fun isBluetoothEnabled(): Boolean? {
        return DevicePermissions.getBluetoothEnabled()
    }

    fun destroyBtClient() {
        CommunicationProxy.getInstance().destroyBTClient()
    }
}
