/*
 * Encodings that PayloadHelper chooses per characteristic UUID.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

enum class PayloadType {
    STRING,
    U_INT32,
    U_INT8,
    JSON,
    JSON_REVERSED
}
