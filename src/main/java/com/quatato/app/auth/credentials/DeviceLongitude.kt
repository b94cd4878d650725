/*
 * Wraps a longitude Double; the value is stored with no range check.
 */
package com.quatato.app.auth.credentials

data class DeviceLongitude(val value: Double)
