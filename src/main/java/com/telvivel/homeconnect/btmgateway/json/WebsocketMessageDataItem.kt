package com.telvivel.homeconnect.btmgateway.json

import kotlinx.serialization.Serializable

/**
 * One entry of a websocket message's data list. Every field is nullable with a null default, so a
 * message carries only the fields its method uses (value, error code and reason, or discovery).
 */
@Serializable
data class WebsocketMessageDataItem(
    val type: String? = null,
    val value: String? = null,
    val code: Int? = null,
    val reason: String? = null,
    val compatible: Boolean? = null,
    val signal: Int? = null,
    val beacon: WebsocketMessageDataItemBeacon? = null,
)
