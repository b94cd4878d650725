/*
 * Implements PersistentConnectionProvider as a singleton that forwards both calls to the
 * CommunicationProxy instance.
 */
package com.telvivel.homeconnect.app.utils

import com.telvivel.homeconnect.hcpservice.CommunicationProxy

object CommunicationProxyWrapperImpl : PersistentConnectionProvider {

    /**
     * The proxy instance is fetched on first use, not when this object loads.
     */
    private val communicationProxy by lazy { CommunicationProxy.getInstance() }

    override fun isPersistentHCAConnection(): Boolean {
        val proxy = communicationProxy
        return proxy.isPersistentHCAConnection
    }

    override fun setPersistentHCAConnection(persistent: Boolean) {
        val proxy = communicationProxy
        proxy.setPersistentHCAConnection(persistent)
    }

}
