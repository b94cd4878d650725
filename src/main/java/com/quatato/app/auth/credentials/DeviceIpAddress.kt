/*
 * Typed wrapper for an address string; its content is not validated here.
 */
package com.quatato.app.auth.credentials

data class DeviceIpAddress(
    val value: String
)
