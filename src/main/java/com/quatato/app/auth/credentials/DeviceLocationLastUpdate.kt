/*
 * Wraps a Long as a distinct type, compared by its value.
 */
package com.quatato.app.auth.credentials

data class DeviceLocationLastUpdate(val value: Long)
