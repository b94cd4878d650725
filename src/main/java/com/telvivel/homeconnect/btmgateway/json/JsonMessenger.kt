/*
 * Bridges a websocket connection and a Bluetooth router by translating JSON text messages in both
 * directions. Incoming bytes are decoded, parsed into a WebsocketMessage and dispatched first by
 * its type and then by its method to a connect, disconnect or write call on the router. Router
 * callbacks for discovery, connection changes, written payloads and errors are turned into
 * WebsocketMessage objects, encoded to JSON and sent through the TextSender. That sender is the
 * only mutable state; it is null until setWebSocket is called, and messages produced before then
 * are dropped without a log entry.
 */
package com.telvivel.homeconnect.btmgateway.json

import com.telvivel.homeconnect.btmgateway.bt.ApplianceData
import com.telvivel.homeconnect.btmgateway.bt.ApplianceBtRouter
import com.telvivel.homeconnect.btmgateway.bt.BtRouter
import com.telvivel.homeconnect.btmgateway.diagnostic.BtmLogger
import com.telvivel.homeconnect.btmgateway.json.WebsocketMessage.WebsocketMessageType
import com.telvivel.homeconnect.btmgateway.network.ConnectionManager
import com.telvivel.homeconnect.btmgateway.network.TextSender
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class JsonMessenger(private val btRouter: BtRouter, val log: BtmLogger) : BtRouter.BtRouterListener, ConnectionManager.MessageListener {
    /**
     * Read by sendMessage through a safe call, so a null sender makes every outgoing message a
     * silent no-op.
     */
    private var webSocket: TextSender? = null

    /**
     * Except BLUETOOTH, which is a data item type, these strings are compared with or written into
     * the message's method field.
     */
    companion object {
        const val BLUETOOTH = "bluetooth"
        const val DISCOVERY = "discovery" //discovery method
        const val CONNECT = "connect"
        const val DISCONNECT = "disconnect"
        const val DID_CONNECT = "did-connect"
        const val DID_DISCONNECT = "did-disconnect"
        const val VALUE = "value"
        const val ERROR = "error" //send when error
        const val WRITE = "write"
    }

    init {
        // Registering here means router callbacks can arrive right after construction, possibly
        // before setWebSocket has supplied a sender.
        btRouter.setListener(this)
    }

    override fun onMessage(sender: ConnectionManager, data: ByteArray) {
        // Bytes are read as UTF-8; with the default setting, invalid sequences become replacement
        // characters instead of throwing.
        val jsonData = data.decodeToString()
        val message = this.parseMessage(jsonData)
        if (message != null) {
            try {
                // valueOf is case-sensitive and throws for unknown type names; that exception, and
                // any thrown by the handlers or router calls, lands in the catch below and is only
                // logged.
                when (WebsocketMessageType.valueOf(message.type)) {
                    WebsocketMessageType.control -> this.handleControl(message)
                    WebsocketMessageType.operation -> handleOperation(message)
                    else -> {
                    }
                }
            } catch (exception: Exception) {
                log.error("Could not handle websocket message with type: " + message.type)
            }
        } else {
            log.warning("The websocket message $jsonData could not be parsed")
        }
    }

    override fun onCharacteristicChanged(btAppliance: ApplianceBtRouter, characteristicUUID: String, correlationId: Int) {
        TODO("Not yet implemented")
    }

    override fun onApplianceConnected(btAppliance: ApplianceBtRouter) {
        val message = WebsocketMessage(
            btAppliance.applianceName,
            WebsocketMessageType.control.toString(),
            DID_CONNECT
        )
        sendMessage(message)
    }

    override fun onPayloadWritten(btAppliance: ApplianceBtRouter, characteristicUUID: String, payload: ByteArray) {
        // The payload bytes are reinterpreted as UTF-8 text and reported back as an operation
        // message with method value.
        val dataItem = WebsocketMessageDataItem(
            value = payload.decodeToString()
        )

        val message = WebsocketMessage(
            btAppliance.applianceName,
            WebsocketMessageType.operation.toString(),
            VALUE,
            listOf(dataItem)
        )
        sendMessage(message)
    }

    override fun onError(error: BtRouter.Error?, btAppliance: ApplianceData?, context: Any?) {
        if (btAppliance != null) {
            // The code is the enum position of the error, e.g. the first BtRouter.Error constant
            // gives 0, and a null error gives a null code; the reason is the context's toString.
            val dataItem = WebsocketMessageDataItem(
                code = error?.ordinal,
                reason = context?.toString()
            )
            val message = WebsocketMessage(
                btAppliance.haIdentifier,
                WebsocketMessageType.control.toString(),
                ERROR,
                listOf(dataItem)
            )
            sendMessage(message)
        } else {
            log.error("Received an error $error without an appliance")
        }
    }

    private fun sendMessage(message: WebsocketMessage) {
        // toJson reports encoding failures by returning null, so they are logged here instead of
        // sent.
        val jsonData = this.toJson(message)
        if(jsonData != null) {
            webSocket?.sendText(jsonData)
        } else {
            log.error("The websocket message ${message} could not be send")
        }
    }

    override fun onApplianceDiscovered(applianceData: ApplianceData, signalStrength: Int?) {
        val beacon = WebsocketMessageDataItemBeacon(
            version = applianceData.beaconVersion.toInt(),
            brandmark = applianceData.brandmark,
            deviceType = applianceData.deviceType.toString(),
            deviceStatusField = applianceData.pairingStatus.toInt(),
            vib = applianceData.vib
        )

        val dataItem = WebsocketMessageDataItem(
            type = BLUETOOTH,
            compatible = applianceData.compatible,
            signal = signalStrength,
            beacon = beacon
        )

        val message = WebsocketMessage(
            applianceData.haIdentifier,
            WebsocketMessageType.control.toString(),
            DISCOVERY,
            listOf(dataItem)
        )
        sendMessage(message)
    }

    override fun onApplianceDisconnected(btAppliance: ApplianceBtRouter) {
        val message = WebsocketMessage(
            btAppliance.applianceName,
            WebsocketMessageType.control.toString(),
            DID_DISCONNECT
        )
        sendMessage(message)
    }

    /**
     * Handles messages of type "control".
     */
    private fun handleControl(message: WebsocketMessage) {
        // Any other method falls through with no action and no log.
        when (message.method) {
            CONNECT -> handleConnect(message)
            DISCONNECT -> handleDisconnect(message)
        }
    }

    private fun handleOperation(message: WebsocketMessage) {
        when (message.method) {
            WRITE -> handleWrite(message)
        }
    }

    private fun handleWrite(message: WebsocketMessage) {
        // Only the first data item's value is used; a missing data list, an empty list or a null
        // value all end in the warning below.
        val value = message.data?.firstOrNull()?.value
        if (value != null) {
            btRouter.writeCharacteristic(message.appliance, "TBD", value.encodeToByteArray())
        } else {
            log.warning("The websocket message $message contains no data to write")
        }
    }

    /**
     * Handles messages of type "control" with method "connect".
     */
    private fun handleConnect(message: WebsocketMessage) {
        btRouter.requestConnection(message.appliance)
    }

    /**
     * Handles messages of type "control" with method "disconnect".
     */
    private fun handleDisconnect(message: WebsocketMessage) {
        btRouter.disconnect(message.appliance)
    }

    private fun notImplemented() {
        TODO("Not yet implemented")
    }

    /**
     * Returns null after logging on any parse failure, which makes onMessage also log a warning.
     * Extra keys are tolerated, but missing required fields or malformed JSON still fail.
     */
    fun parseMessage(message: String): WebsocketMessage? {
        var messageInstance: WebsocketMessage? = null
        try {
            val jsonDecoder = Json {
                ignoreUnknownKeys = true
            }
            messageInstance = jsonDecoder.decodeFromString<WebsocketMessage>(message)
        } catch (exception: Exception) {
            log.error("Parsing websocket message failed with error: $exception")
        }
        return messageInstance
    }

    fun close() {
        TODO("Not yet implemented")
    }

    /**
     * Replaces any earlier sender, so all later outgoing messages go to the new one.
     */
    fun setWebSocket(sender: TextSender) {
        this.webSocket = sender
    }

    /**
     * Uses the default Json configuration and returns null instead of throwing when encoding
     * fails.
     */
    fun toJson(websocketMessage: WebsocketMessage): String? {
        var result: String? = null
        try {
            result = Json.encodeToString(websocketMessage)
        } catch (exception: Exception) {
            log.error("Creating json websocket message failed with error: $exception")
        }
        return result
    }
}
