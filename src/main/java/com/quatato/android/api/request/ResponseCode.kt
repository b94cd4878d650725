package com.quatato.android.api.request

/**
 * A response code sent with an interaction.
 */
data class ResponseCode(val value: String)
