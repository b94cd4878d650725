/*
 * Holds an extension on RxBleDevice that turns its connection state into a Boolean.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice

object BluetoothExtension {

    /**
     * CONNECTING also counts, so a device still mid-connection returns true.
     */
    fun RxBleDevice.isConnected(): Boolean {
        return this.connectionState == RxBleConnection.RxBleConnectionState.CONNECTING || this.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
    }
}
