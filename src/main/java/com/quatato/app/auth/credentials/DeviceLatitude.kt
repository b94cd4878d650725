/*
 * Typed wrapper for a Double latitude; no range check is applied.
 */
package com.quatato.app.auth.credentials

data class DeviceLatitude(
    val value: Double
)
