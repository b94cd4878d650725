/*
 * Provides TLS sockets whose enabled protocols are narrowed to TLS 1.2, 1.1 and 1.0. A single
 * SSLContext, initialised once per factory with the platform's default key and trust managers,
 * does the actual work. Every createSocket overload delegates to that context's factory, casts the
 * result to SSLSocket and overwrites its protocol list with the same three names. Cipher suite
 * queries are forwarded unchanged.
 */
package com.telvivel.homeconnect.btmgateway.tls

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * SSLSocketFactory whose sockets only enable TLS 1.2, TLS 1.1 and TLS 1.0.
 */
class TlsSocketFactory() : SSLSocketFactory() {
    /**
     * These strings must match the standard JSSE protocol names, or setting enabledProtocols
     * throws IllegalArgumentException.
     */
    private val tls12Protocol = "TLSv1.2"
    private val tls11Protocol = "TLSv1.1"
    private val tls10Protocol = "TLSv1"
    /**
     * The context is built eagerly, so constructing the factory throws NoSuchAlgorithmException if
     * no provider offers this protocol.
     */
    private val sslContext = SSLContext.getInstance(tls12Protocol).apply {
        // null selects the platform's default key and trust managers
        init(null, null, null)
    }

    /**
     * This overload layers TLS over the already connected socket s; autoClose decides whether
     * closing the TLS socket also closes s.
     */
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        return (sslContext.socketFactory.createSocket(s, host, port, autoClose) as SSLSocket).apply {
            enabledProtocols = arrayOf(tls12Protocol, tls11Protocol, tls10Protocol)
        }
    }

    override fun getDefaultCipherSuites() = sslContext.socketFactory.defaultCipherSuites

    override fun getSupportedCipherSuites() = sslContext.socketFactory.supportedCipherSuites

    override fun createSocket(host: String?, port: Int): Socket = (sslContext.socketFactory.createSocket(host, port) as SSLSocket).apply {
        enabledProtocols = arrayOf(tls12Protocol, tls11Protocol, tls10Protocol)
    }

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        (sslContext.socketFactory.createSocket(host, port, localHost, localPort) as SSLSocket).apply {
            enabledProtocols = arrayOf(tls12Protocol, tls11Protocol, tls10Protocol)
        }

    override fun createSocket(host: InetAddress?, port: Int): Socket = (sslContext.socketFactory.createSocket(host, port) as SSLSocket).apply {
        enabledProtocols = arrayOf(tls12Protocol, tls11Protocol, tls10Protocol)
    }

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        (sslContext.socketFactory.createSocket(address, port, localAddress, localPort) as SSLSocket).apply {
            enabledProtocols = arrayOf(tls12Protocol, tls11Protocol, tls10Protocol)
        }
}
