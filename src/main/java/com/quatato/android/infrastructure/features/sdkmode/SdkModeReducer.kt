package com.quatato.android.infrastructure.features.sdkmode

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Folds [SdkModeAction]s into the SDK mode slice; leaving a design-time mode remembers it, so the
 * admin comes back to it.
 */
fun sdkModeReducer(): StateReducer<QuatatoState> = StateReducer { state, action ->
    when (action) {
        is SdkModeAction.SetSdkMode -> {
            // From DESIGN_TIME_ON to PREVIEW_LIVE stores DESIGN_TIME_ON; then PREVIEW_LIVE to
            // RUNTIME keeps it, since PREVIEW_LIVE is no design-time mode.
            val current = state.sdkModeState
            state.copy(
                sdkModeState = current.copy(
                    sdkMode = action.sdkMode,
                    previousDesignTimeMode = current.sdkMode.takeIf { it in designTimeModes() } ?: current.previousDesignTimeMode
                )
            )
        }
        else -> state
    }
}
