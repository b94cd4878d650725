/*
 * A tree that sends each accepted message's text as one UDP datagram to a host and port. It uses a
 * single-thread executor, so sends happen off the caller's thread and in submission order. connect
 * can be called again to retarget: it closes the old socket and binds a new one. If binding fails,
 * the socket stays null and messages are dropped until a later connect succeeds.
 */
package com.telvivel.homeconnect.app.services.logging.file

import com.telvivel.homeconnect.app.HomeConnectApplication
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils
import timber.log.Timber
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.Executors

class UdpLogTree(address: String, port: Int, minPriority: Int) : PriorityFilterTree(minPriority) {
    private var socket: DatagramSocket? = null
    private var host: String = address
    private var port: Int = port
    private val sender = Executors.newSingleThreadExecutor()

    init {
        connect(address, port)
    }

    private fun closeSocket() {
        socket?.apply {
            try {
                disconnect()
                close()
            } catch (_: Exception) {
                Timber.e("Could not close socket.")
            }
            socket = null
        }
    }

    private fun openSocket() {
        try {
            closeSocket()
            // Binds locally to the same port number used as the destination.
            socket = DatagramSocket(port)
            socket?.apply {
                broadcast = true
                reuseAddress = true
                sendBufferSize = 32768
            }
        } catch (_: IOException) {
            Timber.e("Could not connect to Host %s!", host)
        }
    }

    fun connect(address: String, port: Int) {
        host = address
        this.port = port
        openSocket()
    }

    /**
     * Only the message text is sent, encoded as UTF-8; priority, tag and throwable are left out,
     * and the host name is resolved on every send.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (
            socket == null ||
                !DeviceNetworkUtils.isNetworkConnected(HomeConnectApplication.getContext())
        )
            return
        sender.execute {
            try {
                val bytes = message.toByteArray()
                socket?.send(
                    DatagramPacket(
                        bytes,
                        bytes.size,
                        InetAddress.getByName(host),
                        port,
                    )
                )
            } catch (_: IOException) {
                Timber.e("Could not send log message %s to %s:%d", message, host, port)
            }
        }
    }
}
