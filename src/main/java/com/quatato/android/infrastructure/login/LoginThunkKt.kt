package com.quatato.android.infrastructure.login

import com.quatato.ServiceLocator
import com.quatato.android.domain.state.StateTransform
import com.quatato.android.infrastructure.authentication.isAuthenticatedSelector
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.modesNeedingAuthentication
import com.quatato.android.infrastructure.features.sdkmode.sdkModeSelector
import com.quatato.android.infrastructure.features.sdkmode.setSdkMode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.thunk.ThunkAction

private object LoginThunkFunction : ThunkAction<QuatatoState> {

    override fun run(dispatcher: StateTransform, getState: () -> QuatatoState?): Any {

        return try {
            // With no state, defaults apply, so the mode falls back to DESIGN_TIME_OFF and no mode
            // change runs.
            val state = getState() ?: QuatatoState()
            val currentMode = sdkModeSelector(state) ?: SdkMode.DESIGN_TIME_OFF
            // Leaving the screen unauthenticated in a mode that needs authentication would keep
            // that mode active, so it is turned off first.
            if (currentMode in modesNeedingAuthentication) {
                if (isAuthenticatedSelector(state) != true) {
                    setSdkMode(SdkMode.DESIGN_TIME_OFF).run(dispatcher, getState)
                }
            }
            // Hides the screen in every case, after any mode change.
            dispatcher.transform(LoginAction.HideLoginScreen)
        } catch (e: Exception) {

            // Errors are logged and the logger's return value becomes the thunk result, so a
            // failure never propagates to the caller.
            ServiceLocator.logger.error(e)

        }
    }
}

internal fun thunk(): ThunkAction<QuatatoState> = LoginThunkFunction
