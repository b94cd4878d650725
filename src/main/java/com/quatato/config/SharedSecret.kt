/*
 * Wraps a shared secret string as a typed configuration value.
 */
package com.quatato.config

data class SharedSecret(val value: String)
