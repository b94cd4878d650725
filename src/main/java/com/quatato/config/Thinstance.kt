/*
 * Holds a URI, and the secondary constructor builds a new instance from another one's URI.
 */
package com.quatato.config

import java.net.URI

data class Thinstance(val uri: URI) {
    constructor(other: Thinstance) : this(other.uri)
}
