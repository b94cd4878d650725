package com.quatato.android.infrastructure.security

import com.quatato.ServiceLocator
import com.quatato.android.domain.logging.Logger
import com.quatato.android.infrastructure.initialization.InitializationAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.Epics
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the SSL update at most once per initialization, and only while the state does not yet
 * record a successful update.
 */
fun CoroutineScope.updateSSLEpic(): Epic<QuatatoState> = Epics.epic(this) {
    name { "updateSSLEpic" }
    onAction { (getState, action) ->
        when (action) {
            is InitializationAction.Initialized -> {
                // A null state is treated as a fresh default state, whose sslUpdated is false, so
                // the update still runs.
                if (SecuritySelectors.isSslUpdated()(getState() ?: QuatatoState()) == false) {
                    dispatch(true)
                }
            }
        }
    }
    onCondition {
        // SslChecking is dispatched before subscribing so the check is marked as started before
        // either callback can fire.
        dispatch(SecurityAction.SslChecking)
        ServiceLocator.encryptionProvider.subscribe(
            {
                // On failure the error is logged and SslError sets errorUpdatingSsl, while
                // sslUpdated stays false.
                Logger.e(ServiceLocator.logger, it)
                dispatch(SecurityAction.SslError)
            },
            {
                dispatch(SecurityAction.SslUpdated)
            })
    }
}
