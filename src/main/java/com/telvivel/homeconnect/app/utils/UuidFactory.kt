/*
 * Wraps UUID parsing, name-based and random creation in open methods that subclasses can override.
 */
package com.telvivel.homeconnect.app.utils

import java.util.UUID

/**
 * Encapsulation of UUID creation.
 */
@Marker
open class UuidFactory {

    open fun parseUuid(name: String): UUID {
        return UUID.fromString(name)
    }

    open fun uuidFromBytes(name: ByteArray): UUID {
        // Equal byte arrays always give equal UUIDs.
        return UUID.nameUUIDFromBytes(name)
    }

    open fun randomUuid(): UUID {
        return UUID.randomUUID()
    }
}
