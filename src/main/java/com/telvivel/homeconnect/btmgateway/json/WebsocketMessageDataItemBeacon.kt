/*
 * Holds one beacon item of websocket message data for kotlinx.serialization encoding and decoding.
 */
package com.telvivel.homeconnect.btmgateway.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so absent keys decode as null instead of failing.
 */
@Serializable
@SerialName("com.telvivel.homeconnect.btmgateway.json.c")
data class WebsocketMessageDataItemBeacon(
    val version: Int? = null,
    val brandmark: List<Int>? = null,
    val deviceType: String? = null,
    val deviceStatusField: Int? = null,
    val vib: String? = null,
)
