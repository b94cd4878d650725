/*
 * Sends Wake-on-LAN magic packets for a MAC address to the broadcast address. wakeUp opens a UDP
 * socket and hands it to forSocketAndMac. That function strips separators from the MAC and
 * requires exactly six bytes. It then sends the packet on a timer and closes the socket once the
 * timer stream ends or fails. An unusable MAC closes the socket at once.
 */
package com.telvivel.homeconnect.app.wakeup

import androidx.annotation.VisibleForTesting
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.extensions.hexStringToByteArray
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

private const val REPEAT_COUNT = 3
private const val TIMEOUT_MS = 200L

private const val BROADCAST_ADDRESS = "255.255.255.255"

private const val WOL_PORT = 9

private val SYNC_STREAM = ByteArray(6) { 0xFF.toByte() }

private val NON_ALPHANUMERIC = Regex("[^A-Za-z0-9]")

// Sends the magic packet REPEAT_COUNT times, timeoutMs apart, and closes the socket afterwards.
@VisibleForTesting
fun forSocketAndMac(macAddressNonNormalized: String?,
                    socket: DatagramSocket,
                    timeoutMs: Long) {

    val broadCastAddress = InetAddress.getByName(BROADCAST_ADDRESS)

    // For example, 00:1A:2B:3C:4D:5E becomes 001A2B3C4D5E: twelve hex digits, giving six bytes.
    val macAddressNormalized = macAddressNonNormalized?.replace(NON_ALPHANUMERIC, "")
    val macAddress = macAddressNormalized?.hexStringToByteArray()

    if (macAddress != null && macAddress.size == 6) {
        // The first send comes only after one interval. This call returns at once while sending
        // goes on on io threads, so callers must leave the socket open.
        Observable.interval(timeoutMs, TimeUnit.MILLISECONDS)
            .take(REPEAT_COUNT)
            .observeOn(Schedulers.io())
            .doOnUnsubscribe { socket.close() }
            .subscribe(Action1<Long> {

                val data = macAddress.createMagicPacket()

                val datagramPacket = DatagramPacket(data, data.size, broadCastAddress, WOL_PORT)

                socket.send(datagramPacket)

            }, WakeOnLanErrorHandler)
    } else {
        socket.close()
    }
}

private object WakeOnLanErrorHandler : Action1<Throwable> {
    override fun call(t: Throwable) {
        getLoggerFor(t).error(t.message)
    }
}

// Magic packet: six 0xFF bytes followed by the MAC address sixteen times.
private fun ByteArray.createMagicPacket(): ByteArray {
    // A six-byte MAC gives 6 + 16 * 6 = 102 bytes.
    val result = ByteArray(6 + 16 * this.size)

    SYNC_STREAM.copyInto(result)

    for (i in 0..15) {
        // Copy i starts at offset (i + 1) * 6, so copy 0 sits right after the sync bytes at 6 and
        // copy 15 at 96.
        this.copyInto(result, (i + 1) * SYNC_STREAM.size)
    }

    return result
}


fun wakeUp(clazz: Class<*>, macAddress: String?) {
    try {
        // Only a SocketException raised here is caught and logged. Failures while sending go to
        // the subscriber's error handler.
        val dc = DatagramSocket()
        forSocketAndMac(macAddress, dc, TIMEOUT_MS)
    } catch (e1: SocketException) {
        getLoggerFor(clazz).error("fatal wakeup broadcast error: " + e1.message)
    }
}
