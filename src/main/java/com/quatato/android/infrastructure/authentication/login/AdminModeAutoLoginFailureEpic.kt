package com.quatato.android.infrastructure.authentication.login

import com.quatato.a4.feature.admin.actions.AdminModeActions
import com.quatato.android.infrastructure.authentication.AuthenticationAction
import com.quatato.android.infrastructure.authentication.AuthenticationSelectors
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.epic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Returns an Epic that listens for the AutoLoginFailure (ui) event triggers the transition to
 * admin mode.
 */
@ExperimentalCoroutinesApi
fun CoroutineScope.adminModeAutoLoginFailureEpic(): Epic<QuatatoState> =
        epic(coroutineScope = this)
        {
            name { ::adminModeAutoLoginFailureEpic.name }

            // This runs for every action, so the action type is checked here. A null state falls
            // back to a default QuatatoState.
            launch { (getState, action) ->

                val state: QuatatoState = getState() ?: QuatatoState()

                //verify action
                val autoLoginFailure: Boolean = action is AuthenticationAction.AutoLoginFailure


                //verify state
                val validConfiguration: Boolean = ConfigurationSelectors
                        .isValidConfigurationSelector(state) ?: false

                // A null from either selector counts as false, so unknown state never triggers
                // admin mode.
                val isPreviouslyManuallyAuthenticated: Boolean = AuthenticationSelectors
                        .hasManuallyAuthenticatedOnceSelector(state) ?: false

                val validState : Boolean =
                        validConfiguration && isPreviouslyManuallyAuthenticated


                //when action and state verified perform follow up mutation.
                if(autoLoginFailure && validState) {

                    // Admin mode is entered only when the action is AutoLoginFailure, the
                    // configuration is valid, and a manual login has succeeded at least once. If
                    // any of these is missing, nothing is dispatched.
                    dispatch(AdminModeActions.enterAdminMode())
                }
            }
        }
