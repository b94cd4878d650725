/*
 * Reduces the login slice of QuatatoState. Login actions toggle the open flag, SDK mode changes
 * create or drop the login state, and a successful login closes the screen. Any other action
 * returns the state unchanged.
 */
package com.quatato.android.infrastructure.login

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction
import com.quatato.android.infrastructure.state.QuatatoState

private object LoginReducerFunction : StateReducer<QuatatoState> {
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        return when (action) {
            is LoginAction -> currentState.copy(loginState = when (action) {
                // The safe call keeps a null loginState null, so showing the screen has no effect
                // until a non-RUNTIME mode has created the state.
                LoginAction.ShowLoginScreen -> currentState.loginState?.copy(isLoginScreenOpen = true)
                LoginAction.HideLoginScreen -> currentState.loginState?.copy(isLoginScreenOpen = false)
            })
            is SdkModeAction.SetSdkMode -> {
                currentState.copy(loginState = when {
                    // Switching to RUNTIME discards any existing login state, and switching to any
                    // other mode while none exists creates a fresh, closed LoginState. Otherwise
                    // the current value is kept.
                    action.sdkMode == SdkMode.RUNTIME && currentState.loginState != null -> null
                    action.sdkMode != SdkMode.RUNTIME && currentState.loginState == null -> LoginState()
                    else -> currentState.loginState
                })
            }
            is AuthenticationAction.PerformLoginSuccess -> {
                currentState.copy(loginState = currentState.loginState?.copy(isLoginScreenOpen = false))
            }
            else -> currentState
        }
    }
}

internal fun reducer(): StateReducer<QuatatoState> = LoginReducerFunction
