/*
 * Holds the result of one interaction: status code, tid, trackers, captures, optimizations, trace
 * and handler path; every field has a default, so an instance can be built with no arguments.
 */
package com.quatato.android.api.responsetypes

import com.quatato.android.api.request.InteractionHandler
import com.quatato.android.infrastructure.server.entitys.Captures
import com.quatato.android.infrastructure.server.entitys.Optimizations
import com.quatato.android.infrastructure.server.entitys.Trackers
import java.net.URI

class InteractionResponse(
    val httpStatusCode: Int = 0,
    val tid: String? = "",
    val trackers: List<Trackers>? = listOf(),
    val captures: List<Captures>? = listOf(),
    val optimizations: List<Optimizations>? = listOf(),
    val trace: String? = "",
    val interactionPath: InteractionHandler? = InteractionHandler(URI.create(""))
)
