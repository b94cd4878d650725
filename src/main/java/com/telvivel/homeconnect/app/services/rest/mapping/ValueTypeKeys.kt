package com.telvivel.homeconnect.app.services.rest.mapping

/**
 * Represents the key for the value.
 */
private const val valueKey = "value"

/**
 * Represents the key for the type.
 */
private const val typeKey = "type"
