/*
 * Wraps an operating system version String; the text is not parsed or checked.
 */
package com.quatato.app.auth.credentials

data class OperatingSystemVersion(val value: String)
