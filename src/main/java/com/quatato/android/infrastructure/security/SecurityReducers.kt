/*
 * Maps security actions onto the securityState flags of QuatatoState, using one shared reducer
 * object that auth() returns.
 */
package com.quatato.android.infrastructure.security

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

object SecurityReducers {

    private object PGPAuthReducer : StateReducer<QuatatoState> {
        /**
         * Only SslUpdated and SslError set a flag. SslChecking and unrelated actions return
         * currentState unchanged. Nothing here resets either flag, so both can end up true.
         */
        override fun reduce(currentState: QuatatoState, action: Any): QuatatoState =
            when (action) {
                is SecurityAction.SslUpdated -> currentState.copy(securityState = currentState.securityState.copy(sslUpdated = true))
                is SecurityAction.SslError -> currentState.copy(securityState = currentState.securityState.copy(errorUpdatingSsl = true))
                is SecurityAction.SslChecking -> currentState
                else -> currentState
            }
    }

    fun auth(): StateReducer<QuatatoState> = PGPAuthReducer
}
