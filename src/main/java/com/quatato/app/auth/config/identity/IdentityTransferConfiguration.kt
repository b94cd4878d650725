/*
 * Holds one flag for turning identity transfer off, defaulting to false.
 */
package com.quatato.app.auth.config.identity

data class IdentityTransferConfiguration @JvmOverloads constructor(
    val isIdentityTransferDisabled: Boolean = false
)
