package com.telvivel.homeconnect.btmgateway.bt

import com.telvivel.homeconnect.btmgateway.diagnostic.BtmLogger
import kotlin.math.min

/**
 * Accepts a [payload], returns ByteArray containing individual packets (could be 1..N packets).
 *
 * It is part of protocol implementation!
 *
 * @param payload Message serialized byte array.
 * @param btMessageId message id stored in the header of every packet.
 * @param mtuSize packet size - the whole packet including header of 5 bytes.
 * @param log used for logging only
 * @return ByteArray with (packet1, packet2...packetN)
 */
fun split(payload: ByteArray, mtuSize: Int, btMessageId: Byte, log: BtmLogger? = null): ByteArray {
    var ans: ByteArray;
    // Example: a 100-byte payload with mtuSize 23 gives ceil(100/18) = 6 packets.
    val packetCount: Int = kotlin.math.ceil(payload.size.toDouble() / (mtuSize - HEADER_SIZE)).toInt();
    val packetCountSize: Int = packetCount * HEADER_SIZE;
    // Every packet carries a full 5-byte header, but only the last packet may be shorter than
    // mtuSize: 6*5 + 100 = 130 bytes.
    val ansSize = packetCountSize + payload.size;
    ans = ByteArray(ansSize);
	log?.info("Creating response packets batch with size = ${ansSize}B that wil be send in ${packetCount} packets [${mtuSize}B each]")
    for (i in 0 until packetCount) {
        // Packets are laid out back to back at mtuSize strides, so the last packet starts at 5*23
        // = 115 and holds 15 bytes.
        val nextPacketIndex = i * mtuSize;
        ans[nextPacketIndex] = btMessageId; //byte 0
        // Sequence number is 1-based and little-endian in two bytes, matching MessageBuilder's
        // decoding.
        ans[nextPacketIndex + 1] = (i + 1).toByte(); //byte 1
        ans[nextPacketIndex + 2] = ((i + 1) shr 8).toByte(); //byte 2
        // The total payload length, little-endian, is repeated in every packet header; only 16
        // bits fit, so larger sizes are truncated.
        ans[nextPacketIndex + 3] = payload.size.toByte(); //byte 3
        ans[nextPacketIndex + 4] = (payload.size shr 8).toByte(); //bte 4
        val payloadIndex = i * (mtuSize - HEADER_SIZE);
        payload.copyInto(
                ans,
                nextPacketIndex + HEADER_SIZE,
                payloadIndex,
                min((i + 1) * (mtuSize - HEADER_SIZE), payload.size)
        );
    }
    return ans;
}
