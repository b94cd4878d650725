package com.telvivel.homeconnect.hcpservice

import android.content.Context
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks

/**
 * Interface for communication over Bluetooth
 */
interface BluetoothHandler {
    /**
     * Registers bluetooth view callbacks. To be used when connecting to bluetooth.
     */
    fun registerBluetoothViewCallbacks(viewCallbacks : BluetoothViewCallbacks)

    /**
     * Initialize BT client
     */

    fun initializeBTClient(context: Context)

    /**
     * Finishes BT client
     */
    fun destroyBTClient()
    /**
     * Start scanning for BT devices
     */
    fun searchForDevices()

    /**
     * Stop scan for BT devices
     */
    fun stopScanning()

    /**
     * Callback to be used when a BT channel connects to an appliance
     */
    fun btChannelDidConnect(identifier: String)
    /**
     * Callback to be used when a BT channel disconnects from an appliance
     */
    fun btChannelDidDisconnect(identifier: String)
    /**
     * Callback to be used when a BT channel receives an error from an appliance
     */
    fun btChannelError(identifier: String, message: String)
    /**
     * Callback to be used when a BT channel receives data from an appliance
     */
    fun btChannelDidReceive(identifier: String, message: String)
}
