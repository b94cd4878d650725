/*
 * Wraps a site key string so it cannot be mixed up with other strings.
 */
package com.quatato.config

data class SiteKey(val key: String)
