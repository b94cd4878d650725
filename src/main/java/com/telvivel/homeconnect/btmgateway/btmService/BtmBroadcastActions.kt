/*
 * String keys for the gateway's local broadcasts: action names say what a broadcast asks for, and
 * extra names key the values its intent carries. GatewayBroadcastReceiver registers a subset of
 * these actions and answers stateAction with aliveAction.
 */
package com.telvivel.homeconnect.btmgateway.btmService

object BtmBroadcastActions {
    const val connectAction = "btm.broadcast.connect"
    const val addressExtra = "btm.extras.address"
    const val hostExtra = "btm.extras.host"
    const val portExtra = "btm.extras.port"
    const val stateAction = "btm.broadcast.state"
    const val trustAnchorDataExtra = "btm.extras.trust.anchor.data"
    const val setTrustAnchorAction = "btm.broadcast.set.trust.anchor"
    const val stopGatewayAction = "btm.broadcast.stop.gateway"
    const val startGatewayAction = "btm.broadcast.start.gateway"
    const val setHostAddressExtra = "btm.broadcast.set.host.address.value"
    const val setHostPortExtra = "btm.broadcast.set.host.port.value"
    const val setHostAction = "btm.broadcast.set.host"
    const val setTokenAction = "btm.broadcast.set.token"
    const val setTokenValueExtra = "btm.broadcast.set.token.value"
    /**
     * Sent back by GatewayBroadcastReceiver in reply to stateAction, so a sender can tell that a
     * receiver is registered.
     */
    const val aliveAction = "btm.broadcast.alive"
    const val connectDeviceAction = "btm.broadcast.connect.device"
}
