package com.telvivel.homeconnect.app.services.rest.mapping

/**
 * Represents the key for Push Notification Categories.
 */
private const val categoriesKey = "categories"

/**
 * Represents the key for Push Notification name.
 */
private const val nameKey = "name"

/**
 * Represents the key for Push Notification enabled or disabled.
 */
private const val enabledKey = "enabled"
