/*
 * Wraps a locale string so it cannot be confused with other strings.
 */
package com.quatato.app.auth.credentials

data class DeviceLocale(val value: String)
