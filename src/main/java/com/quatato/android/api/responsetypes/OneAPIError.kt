package com.quatato.android.api.responsetypes

/**
 * Error reported by the server, carrying its HTTP status code and message.
 */
class OneAPIError(val httpStatusCode: Int, val errorMessage: String) : Exception(errorMessage)
