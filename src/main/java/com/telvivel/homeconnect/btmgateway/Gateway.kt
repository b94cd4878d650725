/*
 * Controls a gateway's lifecycle, auth token and server host; port defaults to 443.
 */
package com.telvivel.homeconnect.btmgateway

import com.telvivel.homeconnect.btmgateway.diagnostic.GatewayManagerAware

interface Gateway: GatewayManagerAware {
    fun stop()
    fun start()
    fun setAuthToken(authToken: String)
    fun updateHost(name: String, port:Int = 443)
}
