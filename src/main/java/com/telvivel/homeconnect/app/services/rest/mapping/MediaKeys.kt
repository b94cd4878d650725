package com.telvivel.homeconnect.app.services.rest.mapping

/**
 * Represents the key for media identifier.
 */
private const val identifierKey = "identifier"

/**
 * Represents the key for media haId.
 */
private const val haIdKey = "haId"

/**
 * Represents the key for media timestamp.
 */
private const val timestampKey = "timestamp"

/**
 * Represents the key for media position.
 */
private const val positionKey = "position"

/**
 * Represents the key for media mediaType.
 */
private const val mediaTypeKey = "mediaType"

/**
 * Represents the key for media uploadStatus.
 */
private const val uploadStatusKey = "uploadStatus"

/**
 * Represents the key for media image hash.
 */
private const val hashKey = "hash"

/**
 * Represents the key for media duration.
 */
private const val durationKey = "duration"

/**
 * Represents the key for media previewImageIdentifier.
 */
private const val previewImageIdentifierKey = "previewImageIdentifier"

/**
 * Represents the key for media meta data.
 */
private const val metaDataKey = "metaData"
