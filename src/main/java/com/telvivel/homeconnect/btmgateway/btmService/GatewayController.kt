/*
 * Commands the broadcast receiver issues; BtmGwForegroundService implements them by delegating to
 * its gateway.
 */
package com.telvivel.homeconnect.btmgateway.btmService

interface GatewayController {
    fun stopGateway()
    fun startGateway()
    fun setAuthToken(authToken: String)
    fun setHost(host: String, port: Int)
}
