/*
 * Holds an appliance's identity read from a Bluetooth advertisement and tracks its connection
 * state. fromAdvertisement reads fixed payload offsets and starts each instance DISCONNECTED;
 * transitionTo then moves the state, allowing CONNECTING only from DISCONNECTED and CONNECTED only
 * from CONNECTING, and returns an error message instead of throwing when a move is refused.
 */
package com.telvivel.homeconnect.btmgateway.bt

/**
 * connectionState is a private var in the primary constructor, so equals, hashCode and copy
 * include it and two otherwise equal records differ once their states diverge.
 */
data class ApplianceData (
    val btIdentifier: String,
    val beaconVersion: Byte,
    val deviceType: Byte,
    val pairingStatus: Byte,
    val haIdentifier: String,
    val signalStrength: Int?,
    val compatible: Boolean = true,
    val brandmark: List<Int> = listOf(84, 66, 68),  // Stub
    val vib: String = "TBD",  // Stub
    private var connectionState: ConnectionState
) {
    enum class ConnectionState {
        DISCONNECTED, CONNECTING, CONNECTED, UNAVAILABLE
    }

    companion object {
        /**
         * The payload must be at least 19 bytes, since indices 5, 9, 10 and 11 to 18 are read
         * directly; a shorter array throws ArrayIndexOutOfBoundsException.
         */
        fun fromAdvertisement(btIdentifier: String, advertisementPayload: ByteArray, signalStrength: Int?): ApplianceData {
            return ApplianceData(
                btIdentifier = btIdentifier,
                beaconVersion = advertisementPayload[5],
                deviceType = advertisementPayload[9],
                pairingStatus = advertisementPayload[10],
                haIdentifier = decodeBtIdentifier(advertisementPayload),
                signalStrength = signalStrength,
                connectionState = ConnectionState.DISCONNECTED
            )
        }

        // Writes the low and then the high nibble of payload bytes 11..18 as decimal numbers.
        private fun decodeBtIdentifier(advertisementPayload: ByteArray): String {
            // Example: byte 0x21 gives "12", low nibble 1 then high nibble 2; byte 0xA5 gives
            // "510", because a nibble above 9 prints as two digits, so the result is 16 characters
            // or longer.
            with (StringBuilder()) {
                (11..18).forEach {
                    append(advertisementPayload[it].toInt() and 0xF)
                    append(advertisementPayload[it].toInt() shr 4 and 0xF)
                }
                return toString()
            }
        }
    }

    val currentConnectionState: ConnectionState get() {
        return connectionState
    }

    /**
     * Returns null when the move succeeds or the state is already the target, otherwise a message
     * describing the refused move, with the state left unchanged. Example: from CONNECTED, asking
     * for CONNECTING returns "Wrong connection state transition: CONNECTED->CONNECTING ..." and
     * the state stays CONNECTED.
     */
    fun transitionTo(connectionState: ConnectionState): String? {
        return if (connectionState == this.connectionState) {
            null
        } else if ((connectionState == ConnectionState.CONNECTING)) {
            if (this.connectionState == ConnectionState.DISCONNECTED) {
                this.connectionState = ConnectionState.CONNECTING
                null
            } else {
                (
                    "Wrong connection state transition: "
                        + this.connectionState + "->" + connectionState
                        + " for appliance with Ha ID = " + haIdentifier
                        + " and Bt ID = " + btIdentifier
                    )
            }
        } else if (connectionState == ConnectionState.CONNECTED) {
            if (this.connectionState == ConnectionState.CONNECTING) {
                this.connectionState = ConnectionState.CONNECTED
                null
            } else {
                (
                    "Wrong connection state transition: "
                        + this.connectionState + "->" + connectionState
                        + " for appliance with Ha ID = " + haIdentifier
                        + " and Bt ID = " + btIdentifier
                    )
            }
        } else {
            // DISCONNECTED and UNAVAILABLE are accepted from any state.
            this.connectionState = connectionState
            null
        }
    }
}
