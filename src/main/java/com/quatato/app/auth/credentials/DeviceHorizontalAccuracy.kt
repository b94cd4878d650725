/*
 * Typed wrapper for a Double; any value, including negatives or NaN, is accepted.
 */
package com.quatato.app.auth.credentials

data class DeviceHorizontalAccuracy(
    val value: Double
)
