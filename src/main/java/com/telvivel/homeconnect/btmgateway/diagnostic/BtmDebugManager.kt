/*
 * Bridges gateway debug callbacks and Messenger-based clients on one Handler looper. Clients send
 * messages that handleMessage processes: a connect or disconnect message adds or removes the
 * client's replyTo messenger, and a request or write message goes to the BluetoothOutput. Connect,
 * disconnect and characteristic-request callbacks are broadcast to every registered messenger,
 * while data, debug events and errors are only logged. Client requests need setBluetoothOutput and
 * onConnect to have run first; until then they are silently dropped.
 */
package com.telvivel.homeconnect.btmgateway.diagnostic

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.telvivel.homeconnect.btmgateway.Gateway
import com.telvivel.homeconnect.btmgateway.bt.BtRouterError
import com.telvivel.homeconnect.btmgateway.diagnostic.BtmDebugListener.BluetoothOutput

/**
 * Handler for debug callbacks.
 */
class BtmDebugManager(looper: Looper) : Handler(looper), BtmDebugListener {

    private val logger = TaggedLogger(BtmDebugManager::class.java)

    /**
     * Filled only by DEBUG_CONNECT. ArrayList allows duplicates, so a client that registers twice
     * receives each broadcast twice until it unregisters twice.
     */
    var messengers: ArrayList<Messenger>
    private var bluetoothOutput: BluetoothOutput? = null
    /**
     * Set by onConnect and left unchanged by onDisconnect, so later client requests still target
     * the last connected identifier.
     */
    private var deviceIdentifier: String? = null

    init {
        messengers = ArrayList()
    }

    /**
     * Handles DEBUG_CHRC_REQUEST, where obj is the characteristic UUID. Any non-String obj is
     * ignored.
     */
    private fun dispatchString(arg: Any) {
        if (arg is String) {
            deviceIdentifier?.let {
                bluetoothOutput?.requestCharacteristic(it,
                    arg as String)
            }
        }
    }

    /**
     * Expects obj to be a Pair of (UUID String, ByteArray). Other obj types are ignored, but a
     * Pair with other element types throws ClassCastException.
     */
    private fun dispatchCharacteristicWrite(arg: Any) {
        if (arg is Pair<*, *>) {
            deviceIdentifier?.let {
                bluetoothOutput?.writeCharacteristic(it,
                    arg.first as String,
                arg.second as ByteArray)
            }
        }
    }

    /**
     * The same Message instance goes to every messenger in order. If a send throws, the remaining
     * messengers are skipped.
     */
    private fun sendToMessengers(what: Int, obj: Any?){
        val message : Message = Message.obtain(null, what, obj)
        messengers.forEach { messenger ->
            messenger.send(message)
        }
    }

    /**
     * Formats each byte as two lowercase hex digits, treating it as unsigned, so bytes 0x0A and -1
     * give "[0a ff]".
     */
    private fun toHexString(bytes: ByteArray): String {
        return bytes.joinToString(" ", prefix = "[", postfix = "]") { "%02x".format(it) }
    }

    override fun onMessageFormed(characteristicUUID: String, message: ByteArray) {
        logger.debug("Message formed for UUID=$characteristicUUID :\n${toHexString(message)}")
    }
    
    override fun onDebugEvent(sender: Gateway, event: Map<String, Any>) {
        logger.info("Debug event occurred: " + event.keys + " / " + event)
    }
    
    override fun setBluetoothOutput(inputBluetooth: BluetoothOutput) {
        this.bluetoothOutput = inputBluetooth
    }

    override fun onConnect(identifier: String) {
        this.deviceIdentifier = identifier
        sendToMessengers(CONNECTED, identifier)
    }

    override fun onDisconnect(identifier: String) {
        sendToMessengers(DISCONNECTED, identifier)
    }

    override fun onCharacteristicRequest(identifier: String, characteristicUUID: String) {
        // Only the UUID is broadcast, and the identifier is dropped.
        sendToMessengers(CHRC_REQUEST, characteristicUUID)
    }
    override fun onRawData(characteristicUUID: String, rawData: ByteArray) {
        logger.debug(toHexString(rawData))
    }

    override fun onGatewayError(btRouterError: BtRouterError, msg: String?) {
        logger.error("Gateway Error: $btRouterError $msg")
    }

    // Registers or unregisters the reply messenger of a client, or forwards
    // characteristic requests and writes from a client over Bluetooth
    override fun handleMessage(msg: Message) {

        // Unknown codes fall through the when and are ignored.
        when (msg.what) {
            DEBUG_CONNECT -> {
                messengers.add(msg.replyTo)
            }
            DEBUG_DISCONNECT -> {
                messengers.remove(msg.replyTo)
            }
            DEBUG_CHRC_REQUEST -> {
                dispatchString(msg.obj)
            }
            // CHRC_WRITE lacks the DEBUG_ prefix, but it is a client-to-manager code (4).
            CHRC_WRITE -> {
                dispatchCharacteristicWrite(msg.obj)
            }

        }
    }

    /**
     * Outgoing codes start at 100 and incoming codes run from 1 to 4, so the two sets never
     * overlap.
     */
    companion object {
        // Messages broadcast out to the clients
        const val CONNECTED = 100
        const val DISCONNECTED = 101
        const val CHRC_REQUEST = 102


        // messages from client
        const val DEBUG_CONNECT = 1
        const val DEBUG_DISCONNECT = 2
        const val DEBUG_CHRC_REQUEST = 3
        const val CHRC_WRITE = 4



    }

}
