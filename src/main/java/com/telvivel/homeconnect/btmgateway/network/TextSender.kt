/*
 * Declares a single text-sending operation; ConnectionManager implements it by encoding the string
 * as UTF-8 bytes for its websocket.
 */
package com.telvivel.homeconnect.btmgateway.network

interface TextSender {
    fun sendText(message: String)
}
