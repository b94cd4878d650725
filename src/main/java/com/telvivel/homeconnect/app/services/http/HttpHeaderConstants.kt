/*
 * Names two HTTP header fields, and getValue() returns each exact header name.
 */
package com.telvivel.homeconnect.app.services.http

enum class HttpHeaderConstants(private val value: String) {
    ACCEPT_LANGUAGE("Accept-Language"),
    AUTHORIZATION("Authorization");

    fun getValue() = value
}
