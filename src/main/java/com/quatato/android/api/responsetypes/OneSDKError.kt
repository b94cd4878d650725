package com.quatato.android.api.responsetypes

/**
 * Error raised inside the SDK, carrying a system code and message.
 */
class OneSDKError(val systemCode: Int, val errorMessage: String) : Exception(errorMessage)
