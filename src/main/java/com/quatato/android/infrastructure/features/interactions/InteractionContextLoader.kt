/*
 * Turns the callback-based CallbackRequest into a suspending call. It registers a ResponseCallback
 * and suspends until the first signal arrives, then resumes with true on start or success, or
 * throws a RuntimeException carrying the error type and message on error.
 */
package com.quatato.android.infrastructure.features.interactions

import com.quatato.CallbackRequest
import com.quatato.ResponseCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun CallbackRequest.awaitInteractionContext() = suspendCancellableCoroutine { cont ->
    val callback = object : ResponseCallback<Any> {
        override fun onError(type: Int, additionalErrorMsg: String?) {
            if (cont.isActive) {
                val errorMessage = """
                        Load Interaction Context Failed.
                        Error message: $additionalErrorMsg
                        Type of failure: $type
                    """.trimIndent()
                cont.resumeWithException(RuntimeException(errorMessage))
            }
        }

        override fun onStart() {
            // Resuming on onStart releases the caller as soon as loading begins, not when it ends.
            // The isActive check then drops later signals such as the following onSuccess instead
            // of resuming twice.
            if (cont.isActive) cont.resume(true)
        }

        override fun onSuccess(result: Any?) {
            if (cont.isActive) cont.resume(true)
        }
    }
    if (cont.isActive) addCallback(callback)
}
