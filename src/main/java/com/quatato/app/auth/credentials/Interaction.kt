/*
 * Wraps a java.net.URI as a distinct type, compared by its URI.
 */
package com.quatato.app.auth.credentials

import java.net.URI

data class Interaction(val value: URI)
