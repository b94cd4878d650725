/*
 * Thunk that ends a login attempt. When the current SDK mode needs authentication and the user is
 * not authenticated, it falls back to DESIGN_TIME_OFF, then hides the login screen. Exceptions are
 * logged instead of being thrown to the caller.
 */
package com.quatato.android.infrastructure.login

import com.quatato.ServiceLocator
import com.quatato.android.domain.state.StateTransform
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction
import com.quatato.android.infrastructure.features.sdkmode.modesNeedingAuthentication
import com.quatato.android.infrastructure.features.sdkmode.sdkModeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.thunk.ThunkAction

private object LoginThunkFunction : ThunkAction<QuatatoState> {

    override fun execute(dispatcher: StateTransform, getState: () -> QuatatoState?) {

        try {
            val state = getState() ?: QuatatoState()
            // A missing state or mode is treated as DESIGN_TIME_OFF, so the check below runs
            // against that default.
            val currentMode = sdkModeSelector(state) ?: SdkMode.DESIGN_TIME_OFF
            if (currentMode in modesNeedingAuthentication) {
                // Only an explicit true counts as authenticated. Null is handled the same as
                // false.
                if (AuthenticationSelectors.getIsAuthenticatedSelector()(state) != true) {
                    dispatcher.transform(SdkModeAction.SetSdkMode(SdkMode.DESIGN_TIME_OFF))
                }
            }
            // Dispatched after any mode change, so the screen is hidden whether or not the mode
            // was reset.
            dispatcher.transform(LoginAction.HideLoginScreen)
        } catch (e: Exception) {

            // Errors are logged, so a failure never propagates to the caller.
            ServiceLocator.getLogger().error(e)

        }
    }
}

internal fun thunk(): ThunkAction<QuatatoState> = LoginThunkFunction
