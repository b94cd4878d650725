/*
 * Wraps an API key string as its own configuration value type.
 */
package com.quatato.config

data class ApiKey(val key: String)
