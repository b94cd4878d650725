/*
 * Typed wrapper for a version string; its format is not checked.
 */
package com.quatato.app.auth.credentials

data class ApplicationVersion(
    val value: String
)
