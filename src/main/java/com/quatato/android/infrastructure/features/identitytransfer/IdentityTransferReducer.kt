/*
 * Applies identity transfer actions by copying the action's configuration into QuatatoState, which
 * replaces any earlier one. Actions of any other type return the state unchanged.
 */
package com.quatato.android.infrastructure.features.identitytransfer

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

internal object IdentityTransferReducer : StateReducer<QuatatoState> {

    override fun reduce(
        currentState: QuatatoState,
        action: Any
    ): QuatatoState {
        return when (action) {
            is IdentityTransferAction -> {
                // This when is used as a value, so it must cover every IdentityTransferAction
                // subclass; adding one requires a branch here.
                when (action) {
                    is IdentityTransferAction.UpdateConfiguration -> {
                        currentState.copy(
                            identityTransferConfiguration = action
                                .identityTransferConfiguration
                        )
                    }
                }
            }

            else -> return currentState
        }
    }
}
