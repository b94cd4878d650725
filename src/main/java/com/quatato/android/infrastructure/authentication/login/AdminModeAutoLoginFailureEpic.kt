package com.quatato.android.infrastructure.authentication.login

import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.configuration.isValidConfigurationSelector
import com.quatato.android.infrastructure.login.LoginAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Returns an Epic that listens for the AutoLoginFailure (ui) event triggers the transition to
 * admin mode.
 */
@ExperimentalCoroutinesApi
fun CoroutineScope.adminModeAutoLoginFailureEpic(): Epic<QuatatoState> =
        cancellableEpicFactory<QuatatoState, Unit>
        {
            name { ::adminModeAutoLoginFailureEpic.name }

            // This runs for every action, so the action type is checked here. A null state falls
            // back to a default QuatatoState.
            launch { (getState, action) ->

                val state: QuatatoState = getState() ?: QuatatoState()

                //verify action
                val autoLoginFailure: Boolean = action is AuthenticationAction.AutoLoginFailure


                //verify state
                val validConfiguration: Boolean = isValidConfigurationSelector(state) ?: false

                // A null from either selector counts as false, so unknown state never triggers
                // admin mode.
                val isPreviouslyManuallyAuthenticated: Boolean = AuthenticationSelectors
                        .getHasManuallyAuthenticatedOnceSelector()(state)

                val validState : Boolean =
                        validConfiguration && isPreviouslyManuallyAuthenticated


                //when action and state verified perform follow up mutation.
                if(autoLoginFailure && validState) {

                    // Admin mode is entered only when the action is AutoLoginFailure, the
                    // configuration is valid, and a manual login has succeeded at least once. If
                    // any of these is missing, nothing is dispatched.
                    dispatch(LoginAction.ShowLoginScreen)
                }
            }
        }
