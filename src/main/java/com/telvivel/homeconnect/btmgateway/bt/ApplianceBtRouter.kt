package com.telvivel.homeconnect.btmgateway.bt

import com.telvivel.homeconnect.btmgateway.diagnostic.BtmDebugListener
import com.telvivel.homeconnect.btmgateway.diagnostic.BtmLogger
import com.telvivel.homeconnect.btmgateway.diagnostic.GatewayManagerAware
import java.io.IOException

/**
 * Logical connection to HomeAppliance via BT channel.
 *
 * It is responsible to receive a bunch of packets which belong to the same message through [handlePacket].
 * The packets are collected per characteristic by a [MessageBuilder] until the message is complete.
 */
class ApplianceBtRouter(private val applianceData: ApplianceData,
                        private var mtuSize: Int,
                        private val messageListener: BtRouter.BtRouterListener?,
                        private val log: BtmLogger
) : GatewayManagerAware {
    private var gatewayManager: BtmDebugListener? = null


	/**
	 * Errors go to the gateway manager when one is set; otherwise they are only logged.
	 */
	private fun reportError(btRouterError: BtRouterError, msg: String?) {
		gatewayManager?.onGatewayError(btRouterError, msg) ?: log.error("$btRouterError $msg")
	}

    private val messageBuilders: HashMap<String, MessageBuilder> = HashMap()

    val applianceId
        get() = applianceData.btIdentifier

    val applianceName
        get() = applianceData.haIdentifier

    /**
     * Accepts a packet from a Bluetooth characteristic, associated with an incoming message.
     * Builds the message and passes it to the listener once all packets are received.
     */
    @Throws(IOException::class)
    fun handlePacket(characteristicUUID: String, payload: ByteArray) {
        // One builder per characteristic, so packets arriving on different characteristics are
        // reassembled independently and never mix.
        if (!messageBuilders.containsKey(characteristicUUID)) {
            messageBuilders[characteristicUUID] = MessageBuilder(mtuSize, log)
        }
        // The entry was just ensured above, so the elvis return only satisfies nullability.
        val messageBuilder = messageBuilders[characteristicUUID] ?: return
        val message = messageBuilder.addPacket(payload)

        gatewayManager?.apply { onRawData(characteristicUUID, payload)}
		// An error stays set on the builder until reset, so every later packet for this
		// characteristic reports it again.
		messageBuilder.error?.let {
			reportError(it,messageBuilder.errorMessage)
		}
        if (message != null) {

            // Reset before handing the message out so the next packet on this characteristic
            // starts a new message even if a listener throws.
            messageBuilder.reset()
            gatewayManager?.apply { onMessageFormed(characteristicUUID, message) }
            messageListener?.onPayloadWritten(this, characteristicUUID, message)
        }
    }

    override fun setGatewayManager(gatewayManager: BtmDebugListener?) {
       this.gatewayManager = gatewayManager

    }
}
