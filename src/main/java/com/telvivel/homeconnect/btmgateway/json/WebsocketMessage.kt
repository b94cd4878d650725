/*
 * Serializable websocket message that rejects an empty appliance or an unknown type when built;
 * data may be absent and then defaults to null.
 */
package com.telvivel.homeconnect.btmgateway.json

import kotlinx.serialization.Serializable

@Serializable
data class WebsocketMessage (
    val appliance: String,
    val type: String,
    val method: String,
    val data: List<WebsocketMessageDataItem>? = null
) {
    enum class WebsocketMessageType {
        control, operation
    }

    init {
        require(appliance.isNotEmpty()) { "appliance ID cannot be empty" }
        // Type must equal an enum name exactly, case included: "control" passes, while "Control"
        // throws IllegalArgumentException.
        require(WebsocketMessageType.values().any { it.name == type }) { "type is unknown" }
    }
}
