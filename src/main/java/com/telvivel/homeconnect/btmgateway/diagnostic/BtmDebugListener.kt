/*
 * Declares the callbacks a debug listener receives about device connections, characteristic
 * requests, raw and assembled data, debug events and gateway errors. Through setBluetoothOutput,
 * an implementation is handed a BluetoothOutput it can later use to read or write characteristics
 * on a device.
 */
package com.telvivel.homeconnect.btmgateway.diagnostic

import com.telvivel.homeconnect.btmgateway.Gateway
import com.telvivel.homeconnect.btmgateway.bt.BtRouterError

/**
 * Defines debugging callbacks.
 */
interface BtmDebugListener {
    fun setBluetoothOutput(inputBluetooth: BluetoothOutput)
    fun onConnect(identifier: String)
    fun onDisconnect(identifier: String)
    fun onCharacteristicRequest(identifier: String, characteristicUUID: String)
    fun onRawData(characteristicUUID: String, rawData: ByteArray)
    fun onMessageFormed(characteristicUUID: String, message: ByteArray)
    fun onDebugEvent(sender: Gateway, event: Map<String, Any>)
    fun onGatewayError(
        btRouterError: BtRouterError,
        msg: String?
    )






    /**
     * Defines callbacks for sending Bluetooth commands.
     */
    interface BluetoothOutput {
        // The identifier picks the device, and characteristicValue is the raw payload written to
        // that characteristic.
        fun writeCharacteristic(identifier: String, characteristicUUID: String, characteristicValue : ByteArray)
        fun requestCharacteristic(identifier: String, characteristicUUID: String)
    }





}
