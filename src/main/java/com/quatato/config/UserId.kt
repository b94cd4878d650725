/*
 * Wraps a user identifier string as a typed configuration value.
 */
package com.quatato.config

data class UserId(val id: String)
