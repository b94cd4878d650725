/*
 * Starts an SSL update on app initialization when state shows it has not been done yet, and
 * reports its progress as security actions.
 */
package com.quatato.android.infrastructure.security

import com.quatato.ServiceLocator
import com.quatato.android.infrastructure.initialization.InitializationAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.updateSSLEpic(): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, Boolean> {
    name { "updateSSLEpic" }
    launch { (getState, action) ->
        when (action) {
            is InitializationAction.Initialize -> {
                // A null state falls back to a default QuatatoState. Emitting requires
                // isSSLUpdated to return exactly false.
                if (isSSLUpdated(getState() ?: QuatatoState()) == false) {
                    emit(true)
                }
            }
        }
    }
    // Dispatches SslChecking first, then subscribes to the encryption provider. The first callback
    // logs the error and dispatches SslError, and the second dispatches SslUpdated.
    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) {
        dispatch(SecurityAction.SslChecking)
        ServiceLocator.getEncryptionProvider().subscribe(
            {
                ServiceLocator.getLogger().error(it)
                dispatch(SecurityAction.SslError)
            },
            {
                dispatch(SecurityAction.SslUpdated)
            })
    }
}
