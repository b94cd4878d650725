/*
 * Suspends the caller until a dispatched clear-profile action reports back through its network
 * callback, turning the callback result into a coroutine result. A failure resumes with an
 * exception. A success first clears credentials through the location manager from ServiceLocator,
 * then resumes with Unit.
 */
package com.quatato.android.infrastructure.features.identity

import com.quatato.ServiceLocator
import com.quatato.connectivity.NetworkOperationCallback
import com.quatato.connectivity.NetworkOperationError
import com.quatato.utils.ActionDispatcher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

 /**
  * Dispatches a request to clear the user profile and, once it succeeds, clears the stored credentials.
  */
 suspend fun ActionDispatcher.clearUserProfile() = suspendCancellableCoroutine<Unit> { continuation ->
     // Dispatch the action to clear the user profile
     dispatch(ActionDispatcher.ClearUserProfile(callback = object : NetworkOperationCallback<Any?> {
         override fun onFailure(error: NetworkOperationError?) {
             // Only an active continuation is resumed, so a callback arriving after cancellation
             // is dropped.
             if (continuation.isActive) {
                 val throwable =
                     error?.exception ?: Exception("Clear User Profile Error: ${error?.message}")
                 continuation.resumeWithException(throwable)
             }
         }

         override fun onSuccess(dataResponse: Any?) {
             if (continuation.isActive) {
                 try {
                     // A null location manager skips clearing, but the caller still resumes with
                     // Unit.
                     ServiceLocator.getLocationManager()?.clearCredentials()

                     continuation.resume(Unit)
                 } catch (exception: Exception) {
                     // If clearing credentials throws, the caller fails even though the profile
                     // clear itself succeeded.
                     continuation.resumeWithException(exception)
                 }
             }

         }
     }))
 }
