/*
 * Wraps a String as a distinct type; two instances are equal when their strings match.
 */
package com.quatato.app.auth.credentials

data class DeviceManufacture(val value: String)
