package com.telvivel.homeconnect.btmgateway.bt

import com.telvivel.homeconnect.btmgateway.diagnostic.BtmLogger

/**
 * Wrapper class to build messages from individual packets.
 *
 * It is part of protocol implementation!
 *
 */
class MessageBuilder(private val mtuSize: Int, private val log: BtmLogger) {
    private var messageId: Byte? = null
    private var packets: Array<ByteArray?>? = null
    private var messageSize: Int = 0
    private var expectedPacketCount: Int = 0
    private var receivedPacketCount: Int = 0
    var error: BtRouterError? = null
    var errorMessage: String? = null

    /**
     * Inner method that appends a packet to the packets-pool
     *
     * @param packet Packet to append to the pool
     */
    private fun appendPacket(packet: ByteArray) {
        // Bytes 1-2 hold a 1-based little-endian sequence number, converted here to a 0-based slot
        // index; bytes 1,0 give slot 0.
        val packetNumber = readInt(packet.copyOfRange(1, 3)) - 1
        // Counted before validation, so duplicate or out-of-range packets still advance the count
        // and can make it reach the expected total with a slot left empty.
        receivedPacketCount++

        packets?.let {
            if (packetNumber !in 0 until expectedPacketCount) {
                fail(
                        BtRouterError.PACKET_OUT_OF_BOUNDS,
                        "Malformed packet: received packet number $packetNumber is not within bounds 0 - ${expectedPacketCount - 1}"
                )
                return
            }
            when {
                // A slot may be filled only once; a second packet with the same number marks the
                // builder failed.
                it[packetNumber] == null -> {
                    it[packetNumber] =
                            packet.copyOfRange(HEADER_SIZE, packet.size)
					log.trace("Received packet #$packetNumber. Total packets received: $receivedPacketCount/$expectedPacketCount")
                }
                else                     -> fail(
                        BtRouterError.PACKET_DUPLICATE_NUMBER,
                        "Malformed packet: received packet number $packetNumber more than once"
                )
            }
        }
    }

    /**
     * Inner method that constructs a serialized message byte array from the packet data
     *
     * @return Serialized message byte array
     */
    private fun buildMessage(): ByteArray {
        // Sized from the announced length; buildMessage is called only after the total packet data
        // was checked to match it.
        val res = ByteArray(messageSize)
		log.info("size is $messageSize")
        var dstOffset = 0
        packets?.also {
            for (packet in it) {
                packet?.apply {
                    packet.copyInto(res, dstOffset, 0, packet.size)
					log.info("message size is ${packet.size}")
                    dstOffset += packet.size
                } ?: fail(
                        BtRouterError.PACKET_NULL_PACKET,
                        "MessageBuilder with id #$messageId was prompted to build a return message with NULL packet array"
                )
            }
        }
		log.info("All packets of message with id #$messageId received successfully: $receivedPacketCount/$expectedPacketCount")

        return res
    }

    /**
     * Inner method that initializes the builder's inner pool from the first packet in the chunk
     *
     * @param packet First packet chunk, assumed to contain msg number, index of packet and total msg size
     */
    private fun initialize(packet: ByteArray) {
        // The first packet of a message fixes its id and announced size; later packets' size
        // fields are not read.
        messageId = packet[0]
        messageSize = readInt(packet.copyOfRange(3, 5))

        val packetSize: Int = (packet.size - HEADER_SIZE).takeIf { it > 0 } ?: (mtuSize - HEADER_SIZE)
        // The first packet's data length gives the sender's packet size. Example: messageSize 100
        // with 18 data bytes per packet gives ceil(100/18) = 6 packets.
        expectedPacketCount = kotlin.math.ceil(messageSize.toDouble() / packetSize).toInt()
        packets = Array(expectedPacketCount) { null }
		log.info("Initialized new message with id #$messageId and expected size of $expectedPacketCount")
    }

    // Little-endian, unsigned bytes
    private fun readInt(bytes: ByteArray): Int {
        // Example: bytes 0x2C,0x01 give 0x2C or (0x01 shl 8) = 300.
        return bytes.foldIndexed(0) { idx, acc, byte -> acc or ((byte.toInt() and 0xFF) shl idx * 8) }
    }

    private fun fail(btRouterError: BtRouterError, errorMsg: String) {
        this.error = btRouterError
        this.errorMessage = errorMsg
    }

    /**
     * Accepts a packet of a message and appends it to the builders internal buffer.
     *
     * If buffer contains all chunks of the original message it is built.
     *
     * @param packet Incoming packet
     *
     * @return reconstructed messages once all packets are received
     */
    fun addPacket(packet: ByteArray): ByteArray? {
        // Header bytes 0-4 are read unconditionally below, so shorter packets are rejected first.
        if (packet.size < HEADER_SIZE) {
            fail(
                    BtRouterError.PACKET_OUT_OF_BOUNDS,
                    "Malformed packet: packet size ${packet.size} is smaller than header size $HEADER_SIZE"
            )
            return null
        }
        if (packets == null) {
            initialize(packet)
            appendPacket(packet)
        } else {
            // Packets whose id differs from the current message fail the builder instead of
            // starting a new message.
            if (packet[0] == messageId) {
                // Once failed, matching packets are ignored until reset.
                if (error == null) {
                    appendPacket(packet)
                }
            } else {
                fail(
                        BtRouterError.PACKET_APPEND_FOREIGN_ID,
                        "Wrapper was given packet with wrong id. Expected id: $messageId, actual id: ${packet[0]}"
                )
            }
        }

        // Completion is judged by count; data that does not add up to the announced size fails the
        // message instead of being returned.
        if (receivedPacketCount == expectedPacketCount && error == null) {
            val totalSize = packets?.fold(0) { acc, p -> acc + (p?.size ?: 0) } ?: 0
            if (totalSize != messageSize) {
                fail(
                        BtRouterError.PACKET_OUT_OF_BOUNDS,
                        "Malformed packet: received data size $totalSize does not match announced message size $messageSize"
                )
                return null
            }
            return buildMessage()
        }

        return null
    }

    /**
     * messageSize is left as is; initialize overwrites it with the next message's first packet.
     */
    fun reset() {
        messageId = null
        packets = null
        error = null
        errorMessage = null
        expectedPacketCount = 0
        receivedPacketCount = 0
    }


}
