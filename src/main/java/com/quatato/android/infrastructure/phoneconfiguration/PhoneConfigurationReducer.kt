/*
 * Builds the reducer for phone configuration. It replaces one field of the nested
 * PhoneConfigurationState and returns a new QuatatoState copy, and every other field keeps its
 * value.
 */
package com.quatato.android.infrastructure.phoneconfiguration

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * An action of any other type gets currentState back unchanged.
 */
fun reducer(): StateReducer<QuatatoState> = StateReducer { currentState, action ->
    val phoneConfigurationAction = action as? PhoneConfigurationAction ?: return@StateReducer currentState

    // This when covers every subclass of the sealed action class, so adding a new action needs a
    // new branch here.
    when (phoneConfigurationAction) {
        is PhoneConfigurationAction.UpdateOrientation -> currentState.copy(
            phoneConfigurationState = currentState.phoneConfigurationState.copy(
                orientation = phoneConfigurationAction.orientation
            )
        )
        is PhoneConfigurationAction.UpdateDimensions -> currentState.copy(
            phoneConfigurationState = currentState.phoneConfigurationState.copy(
                dimensions = phoneConfigurationAction.dimensions
            )
        )
    }
}
