/*
 * Maps InteractionResponse to and from the server-layer BaseResponse, field by field in order.
 */
package com.quatato.android.api.responsetypes

import com.quatato.android.api.request.InteractionHandler
import com.quatato.android.infrastructure.server.responses.BaseResponse
import java.net.URI

fun InteractionResponse.toBaseResponse() =
    BaseResponse(
        httpStatusCode,
        tid,
        trackers?.toTypedArray(),
        captures?.toTypedArray(),
        optimizations?.toTypedArray(),
        trace,
        interactionPath?.uri.toString()
    )

/**
 * Parses interactionPath with URI.create, which throws IllegalArgumentException if the string is
 * not a valid URI.
 */
fun BaseResponse.toOneInteractionResponse() =
    InteractionResponse(
        statusCode,
        tid,
        trackers.toList(),
        captures.toList(),
        optimizations.toList(),
        trace,
        InteractionHandler(URI.create(interactionPath))
    )
