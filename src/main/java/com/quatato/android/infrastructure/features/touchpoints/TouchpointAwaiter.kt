package com.quatato.android.infrastructure.features.touchpoints

import com.quatato.core.data.touchpoints.repository.TouchpointClient
import com.quatato.app.auth.token.Credentials
import com.quatato.app.auth.token.Token
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until the client reports the created touchpoint or the failure.
 */
suspend fun TouchpointClient.awaitCreateTouchpoint(
    createTouchpointArguments: Credentials
): Token =
    suspendCancellableCoroutine { continuation ->
        createTouchpoint(
            createTouchpointArguments,
            { failure -> if (continuation.isActive) continuation.resumeWithException(failure.value) },
            { success -> if (continuation.isActive) continuation.resume(success.value) }
        )
    }
