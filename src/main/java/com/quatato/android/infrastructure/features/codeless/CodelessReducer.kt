/*
 * Replaces the codeless interaction-tracking configuration in QuatatoState when an
 * UpdateConfiguration action arrives, and returns the state unchanged for anything else.
 */
package com.quatato.android.infrastructure.features.codeless

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

object CodelessReducer : StateReducer<QuatatoState> {
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        val codelessAction = action as? CodelessAction ?: return currentState

        // The whole configuration is swapped, not merged field by field.
        return when (codelessAction) {
            is CodelessAction.UpdateConfiguration -> currentState.copy(codelessInteractionTrackingConfiguration = codelessAction.codelessInteractionTrackingConfiguration)
        }
    }
}
