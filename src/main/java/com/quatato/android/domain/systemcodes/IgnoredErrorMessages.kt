/*
 * Builds log text: an ignored-error sentence, plus request and response templates that are reached
 * only through their getters.
 */
package com.quatato.android.domain.systemcodes

@Suppress("MaxLineLength")

// Format strings for logging request and response details
private const val requestFormat = "Sitekey: %s\nReleaseId: %s\nTID: %s\nBaseRequest: %s"
private const val responseFormat = "Success: %s\nHTTP Code: %s\nBody: %s"

fun ignoredErrorMessage(requestName: String, errorTypeName: String) =
    formatIgnoredError(requestName, errorTypeName)

fun getRequestFormat() = requestFormat

fun getResponseFormat() = responseFormat

/**
 * errorTypeName fills the first %s, so ("Login", "Timeout") yields "A(n) Timeout error occurred
 * and was ignored in Login."
 */
private fun formatIgnoredError(requestName: String, errorTypeName: String) =
    "A(n) %s error occurred and was ignored in %s.".format(errorTypeName, requestName)
