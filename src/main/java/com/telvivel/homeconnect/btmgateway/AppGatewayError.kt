/*
 * Categories of failure that BtmGateway reports through its Listener's onError.
 */
package com.telvivel.homeconnect.btmgateway

enum class AppGatewayError {
    WEBSOCKET_FAILURE,
    BLE_FAILURE,
    AUTH_TOKEN_INVALID
}
