/*
 * Wraps a type String; data-class equality and hashing come from the wrapped value.
 */
package com.quatato.app.auth.credentials

data class DeviceType(val value: String)
