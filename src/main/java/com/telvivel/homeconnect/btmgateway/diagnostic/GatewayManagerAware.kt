package com.telvivel.homeconnect.btmgateway.diagnostic

/** Objects that conform to this interface can be notified about [BtmDebugListener] instances. */
interface GatewayManagerAware {
	/**
	 * Null may be passed to drop a previously set listener.
	 */
	fun setGatewayManager(gatewayManager: BtmDebugListener?)
}
