package com.telvivel.homeconnect.btmgateway

import android.bluetooth.BluetoothAdapter

/**
 * Decides whether a Bluetooth identifier may be connected: it must be a Bluetooth address such as
 * "00:11:22:AA:BB:CC"; an empty id (an appliance that was never discovered) is refused.
 */
class ConnectionValidator {
    /**
     * Checks the format only; letters must be upper case, so lower-case hex fails.
     */
    fun validate(btIdentifier: String): Boolean = BluetoothAdapter.checkBluetoothAddress(btIdentifier)
}
