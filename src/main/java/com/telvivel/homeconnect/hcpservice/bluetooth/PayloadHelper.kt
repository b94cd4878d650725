/*
 * Converts raw characteristic bytes to strings and back, choosing the encoding from a table keyed
 * by UUID. decodeCharacteristic turns a read payload into text: UTF-8 for STRING, decimal for
 * integer types, and Base64 for JSON types, with JSON_REVERSED flipping byte order first.
 * encodeCharacteristic undoes this for writes. wrapToJson packs a decoded value with its UUID and
 * a length into a small JSON object. The object holds no mutable state and only reads its table.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

import android.util.Base64

import com.polidea.rxandroidble2.helpers.ValueInterpreter

import kotlin.math.ceil

object PayloadHelper {

    // Payload encoding per characteristic UUID; unlisted UUIDs are treated as U_INT8
    private val payloadTypes: HashMap<String, PayloadType> = hashMapOf(
        "02A6B001-0101-4A9E-8395-633C931E14C7" to PayloadType.STRING,
        "02A6B001-0103-4A9E-8395-633C931E14C7" to PayloadType.STRING,
        "02A6B001-0104-4A9E-8395-633C931E14C7" to PayloadType.STRING,
        "02A6B001-0108-4A9E-8395-633C931E14C7" to PayloadType.STRING,
        "02A6B001-010B-4A9E-8395-633C931E14C7" to PayloadType.STRING,
        "02A6B001-010D-4A9E-8395-633C931E14C7" to PayloadType.U_INT8,
        "02A6B001-010E-4A9E-8395-633C931E14C7" to PayloadType.U_INT8,
        "02A6B001-010F-4A9E-8395-633C931E14C7" to PayloadType.STRING,
        
        "02A6B001-0203-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0202-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0210-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-020F-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0204-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0205-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0206-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0207-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0208-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0209-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-020A-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-020B-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-02FF-4A9E-8395-633C931E14C7" to PayloadType.U_INT8,
        
        "02A6B001-0301-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0302-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0303-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0304-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0305-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0306-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0307-4A9E-8395-633C931E14C7" to PayloadType.JSON_REVERSED,
        "02A6B001-0308-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0309-4A9E-8395-633C931E14C7" to PayloadType.JSON_REVERSED,
        "02A6B001-030A-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-030B-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-030C-4A9E-8395-633C931E14C7" to PayloadType.U_INT8,
        "02A6B001-030D-4A9E-8395-633C931E14C7" to PayloadType.U_INT8,
        "02A6B001-030E-4A9E-8395-633C931E14C7" to PayloadType.U_INT8,
        "02A6B001-0310-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0311-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0312-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0313-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0314-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0315-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0320-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0321-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0322-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0323-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0324-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0325-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        
        "02A6B001-0401-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0402-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0403-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0404-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0405-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0406-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0407-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0408-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0409-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-040A-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-04FF-4A9E-8395-633C931E14C7" to PayloadType.U_INT8,
        
        "02A6B001-0502-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0503-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0504-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0505-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0506-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-0507-4A9E-8395-633C931E14C7" to PayloadType.JSON,
        "02A6B001-05FF-4A9E-8395-633C931E14C7" to PayloadType.U_INT8,
    )

    /**
     * Zero-extends the payload to the next multiple of typeLength and keeps the original bytes at
     * the start. For example, 5 bytes with typeLength 4 gives ceil(5/4)*4 = 8 bytes, the last 3
     * zero. An empty array is already a multiple and comes back unchanged.
     */
    private fun padPayload(payload: ByteArray, typeLength: Int): ByteArray = if (payload.size % typeLength != 0) {
        val newSize = ceil(payload.size.toFloat() / typeLength) * typeLength
        val padded = ByteArray(newSize.toInt())
        payload.copyInto(padded)
        padded
    } else payload

    /**
     * Lookup is an exact string match, so a UUID missing from the table or written in lower case
     * falls back to U_INT8.
     */
    private fun findPayloadType(characteristicUUID: String): PayloadType = payloadTypes[characteristicUUID] ?: PayloadType.U_INT8


    fun decodeCharacteristic(characteristicUUID: String, payload: ByteArray): String {
        return when (findPayloadType(characteristicUUID)) {
            PayloadType.STRING -> String(payload)
            PayloadType.U_INT32 -> {
                // Pads to four bytes so the integer read at offset 0 has enough input; a 2-byte
                // payload gets two trailing zero bytes.
                val tmpValue = padPayload(payload, Int.SIZE_BYTES)
                val value = ValueInterpreter.getIntValue(tmpValue, 20, 0).toInt().toString()
                value
            }
            PayloadType.U_INT8 -> {
                // A null from the interpreter becomes an empty string rather than an exception.
                val value = ValueInterpreter.getIntValue(payload, 17, 0)?.toInt()?.toString() ?: ""
                value
            }
            // NO_WRAP keeps the Base64 output on one line with no line terminators, so it can sit
            // inside a JSON string.
            PayloadType.JSON -> Base64.encodeToString(payload, Base64.NO_WRAP)
            // Reverses byte order before encoding; bytes 01 02 03 encode as the Base64 of 03 02
            // 01.
            PayloadType.JSON_REVERSED -> Base64.encodeToString(payload.reversedArray(), Base64.NO_WRAP)
        }
    }

    fun encodeCharacteristic(characteristicUUID: String, payload: String): ByteArray {
        return when (findPayloadType(characteristicUUID)) {
            // Writes the text as UTF-8, matching the STRING decode.
            PayloadType.STRING -> payload.toByteArray()
            // Parses decimal text and keeps only the low 8 bits, so both integer types write one
            // byte: 300 becomes 44 and -1 becomes 0xFF. Non-numeric text throws
            // NumberFormatException.
            PayloadType.U_INT32, PayloadType.U_INT8 -> byteArrayOf(payload.toInt().toByte())
            // Invalid Base64 makes Base64.decode throw IllegalArgumentException.
            PayloadType.JSON -> Base64.decode(payload, Base64.NO_WRAP)
            // Decodes and then reverses, undoing the JSON_REVERSED decode so a value that was read
            // can be written back unchanged.
            PayloadType.JSON_REVERSED -> Base64.decode(payload, Base64.NO_WRAP).reversedArray()
        }
    }

    /**
     * Builds the JSON by concatenation and escapes only payloadDecoded, so the UUID must not
     * contain quotes or backslashes. escapeJson doubles backslashes before escaping quotes so the
     * added backslashes are not doubled again: a"b becomes a\"b. length is emitted as a quoted
     * string, for example "length": "4".
     */
    fun wrapToJson(characteristicUUID: String, payloadDecoded: String, payloadSize: Int): String = "{ " +
            "\"resource\": \"$characteristicUUID\"" +
            ", \"data\": \"${escapeJson(payloadDecoded)}\"" +
            ", \"length\": \"$payloadSize\"" +
            " }"

    // Escapes backslashes and quotes so decoded device strings stay inside the JSON string value
    private fun escapeJson(value: String): String = value.replace("\\", "\\\\").replace("\"", "\\\"")
}
