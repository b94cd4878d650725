/*
 * Opens a WebSocket over TLS that only accepts server certificates chaining to the supplied PEM
 * trust anchors, and forwards OkHttp socket events to a replaceable listener. A caller invokes
 * connect, which builds the URL string, then the request, then a fresh OkHttpClient, and starts
 * the socket with this object as its callback. The socket, url and isConnected fields are shared
 * with the callbacks. sendMessage and disconnect do nothing until connect has created a socket.
 */
package com.telvivel.homeconnect.btmgateway.network

import com.telvivel.homeconnect.btmgateway.diagnostic.TaggedLogger
import gateway.app.build.config.ConnectionSettings
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.tls.OkHostnameVerifier
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.io.ByteArrayInputStream
import java.net.URLEncoder
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The listener may be null until setListener is called; until then, events are only logged.
 */
class WebsocketClient(private var listener: WebsocketConnectionListener?, private val trustAnchors: List<String>) : WebSocketListener() {
    private var webSocket: WebSocket? = null
    private var client: OkHttpClient? = null
    private val logger = TaggedLogger(WebsocketClient::class.java)
    var url = ""
        private set
    var isConnected = false
        private set

    private val connectTimeoutMs = 5000L
    private val callTimeoutMs = 5000L
    private val readTimeoutMs = 5000L

    /**
     * The headers are added in the map's iteration order, and a repeated call to addHeader keeps
     * earlier values for the same name.
     */
    private fun buildRequest(headers: HashMap<String, String>): Request {
        val builder = Request.Builder().url(url)
        headers.forEach { key, value ->
            builder.addHeader(key, value)
        }
        return builder.build()
    }

    /**
     * The hostName is only used when ConnectionSettings.ALWAYS_ACCEPT_HOST is set.
     */
    private fun buildWebClient(hostName: String = "") : OkHttpClient {
        // Create a KeyStore containing our trusted CAs
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Initialize empty keystore
        keyStore.load(null, null)

        val certificateFactory = java.security.cert.CertificateFactory.getInstance("X.509")

        // Each entry must be a complete certificate text that CertificateFactory can parse;
        // otherwise generateCertificate throws and connect fails.
        trustAnchors.forEach {
            ByteArrayInputStream(it.toByteArray()).use { caInput ->
                val ca = certificateFactory.generateCertificate(caInput)
                // The alias is the certificate's serial number, so a second anchor with the same
                // serial replaces the first in the keystore.
                keyStore.setCertificateEntry((ca as X509Certificate).serialNumber.toString(), ca)
            }
        }

        // Create a TrustManager that trusts the CAs in our KeyStore
        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        val trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm).apply {
            init(keyStore)
        }
        // The same trust manager is handed to both the SSLContext and sslSocketFactory, so both
        // check against the same anchors.
        val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager

        val sslContext = SSLContext.getInstance("TLS").apply {
            init(null, arrayOf(trustManager), SecureRandom())
        }

        val builder = OkHttpClient().newBuilder()

        if (ConnectionSettings.ALWAYS_ACCEPT_HOST) {
            builder.hostnameVerifier(HostnameMatcher(hostName))
        }

        // All three limits are 5000 ms, and callTimeout bounds the whole handshake call.
        return builder.connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
            .callTimeout(callTimeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .build()
    }

    private fun buildUrl(
            host : String,
            port : Int,
            path : String,
            parameters: HashMap<String, String>
    ): String {
        var encodedUrl = ""
        val startingKey : String

        encodedUrl += "$host:$port/$path"

        if (parameters.isNotEmpty()) {
            encodedUrl += "?"

            // Whichever key the map yields first gets no leading "&"; HashMap keys are unique, so
            // no later key can match it.
            startingKey = parameters.entries.first().key

            parameters.forEach { key, value ->
                // Separate every parameter after the first one
                if (startingKey != key) {
                    encodedUrl += "&"
                }

                // URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
                encodedUrl += URLEncoder.encode(key, "utf-8") +
                        "=" + URLEncoder.encode(value, "utf-8")
            }
        }

        return encodedUrl
    }

    /**
     * url must be set before buildRequest, which reads it, and the client is built afterwards so
     * it can use the parsed host.
     */
    fun connect(
            host: String,
            port: Int = 443,
            path: String = "",
            parameters: HashMap<String, String> = HashMap(),
            headers : HashMap<String, String> = HashMap()
    ){
        url = buildUrl(host, port, path, parameters)

        val request = this.buildRequest(headers)

        this.client = buildWebClient(hostName = request.url.host)
        // Passing this registers the callbacks below; the socket opens asynchronously, so
        // isConnected stays false until onOpen runs.
        this.webSocket = client!!.newWebSocket(request, this)
    }

    /**
     * 1000 is the normal-closure code; isConnected changes only when onClosing or onClosed
     * arrives.
     */
    fun disconnect(code : Int = 1000, reason : String? = null){
        logger.info("Trying to disconnect webSocket on $url")
        this.webSocket?.close(code, reason)

    }

    fun sendMessage(data : ByteArray) {
        logger.debug("The webSocket is trying to send message ${data.toString(Charsets.UTF_8)}")
        this.webSocket?.send(data.toByteString(0, data.size))
    }

    fun setListener(listener: WebsocketConnectionListener) {
        this.listener = listener
    }

    /**
     * isConnected is set before the listener runs, so the listener already sees the client as
     * connected.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        logger.info("Successfully opened a webSocket $url with message ${response.message}")
        isConnected = true
        this.listener?.onOpen(this)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        logger.debug("Websocket client has received text message $text")
        this.listener?.onMessage(this, text.toByteArray())
    }

    /**
     * Binary frames reach the same listener method as text frames, which are passed on as their
     * UTF-8 bytes.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        val byteArray = bytes.toByteArray()
        logger.debug("Websocket client has received byte message ${byteArray.toString(Charsets.UTF_8)}")
        this.listener?.onMessage(this, byteArray)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        logger.info("The webSocket has successfully disconnected with code: $code and reason: $reason")
        isConnected = false
        this.listener?.onClose(this, code, reason)
    }

    /**
     * The listener is not told here; it hears about the close only in onClosed.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        logger.info("Performing disconnect with code: $code and reason: $reason")
        isConnected = false
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        logger.error("The webSocket connection on $url has broken with message ${response?.message} and code ${response?.code}")
        t.printStackTrace()
        // With no HTTP response, for example after a timeout, the code falls back to 0.
        val err = response?.code ?: 0
        isConnected = false
        this.listener?.onError(this, WebsocketConnectionListener.Error.fromCode(err), response?.code ?: 0, response?.message ?: "")
    }

    private class HostnameMatcher(private val hostName: String) : HostnameVerifier {

        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            // This passes only if the peer name equals the host captured at connect and OkHttp's
            // standard certificate name check accepts the session.
            return hostName == hostname && session != null && OkHostnameVerifier.verify(hostName, session)
        }
    }
}
