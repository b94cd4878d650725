/*
 * Two independent flags that record whether the SSL update succeeded or failed.
 */
package com.quatato.android.infrastructure.security

data class SecurityState(
    val sslUpdated: Boolean = false,
    val errorUpdatingSsl: Boolean = false,
)
