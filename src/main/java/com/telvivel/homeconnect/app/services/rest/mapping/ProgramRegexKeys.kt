package com.telvivel.homeconnect.app.services.rest.mapping

/**
 * Key for account program regex.
 */
private const val programRegexKey = "programRegex"
