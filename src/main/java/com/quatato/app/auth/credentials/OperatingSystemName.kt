/*
 * Wraps an operating system name String as its own type.
 */
package com.quatato.app.auth.credentials

data class OperatingSystemName(val value: String)
