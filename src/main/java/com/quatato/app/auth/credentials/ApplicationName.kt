/*
 * Typed wrapper that keeps a string distinct from other string values.
 */
package com.quatato.app.auth.credentials

data class ApplicationName(
    val value: String
)
