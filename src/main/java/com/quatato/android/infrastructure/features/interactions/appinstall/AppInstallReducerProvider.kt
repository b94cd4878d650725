/*
 * Turns app-install and configuration actions into a new appInstallState inside QuatatoState.
 * getReducer always hands out the same stateless object. Its reduce first tries the action as an
 * AppInstallAction and returns a changed copy for each subtype. It then checks for a configuration
 * update. Any other action gets back the same state instance. Send actions toggle
 * sendingAppInstall and load actions toggle loadingAppInstallSent, and both the success and
 * failure paths reset the matching in-flight flag, so it does not stay true after a result.
 */
package com.quatato.android.infrastructure.features.interactions.appinstall

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState

internal object AppInstallReducerProvider {
    fun getReducer(): StateReducer<QuatatoState> = AppInstallReducer

    private object AppInstallReducer : StateReducer<QuatatoState> {
        /**
         * The when covers every subtype of the sealed class. Each branch returns early, so an
         * app-install action never reaches the configuration check below.
         */
        override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
            (action as? AppInstallAction)?.let { appInstallAction ->
                return when (appInstallAction) {
                    is AppInstallAction.SendAppInstallRequested -> {
                        currentState.copy(
                                appInstallState = currentState.appInstallState.copy(
                                        sendingAppInstall = true
                                )
                        )
                    }
                    is AppInstallAction.SendAppInstallSuccess -> {
                        currentState.copy(
                                appInstallState = currentState.appInstallState.copy(
                                        appInstallSent = true,
                                        sendingAppInstall = false
                                )
                        )
                    }
                    is AppInstallAction.SendAppInstallFailure -> {
                        // A failed send clears appInstallSent even if an earlier load had set it
                        // true.
                        currentState.copy(
                                appInstallState = currentState.appInstallState.copy(
                                        appInstallSent = false,
                                        sendingAppInstall = false
                                )
                        )
                    }
                    is AppInstallAction.UpdateAppInstallTime -> {
                        currentState.copy(
                                appInstallState = currentState.appInstallState.copy(
                                        appInstallTime = appInstallAction.appInstallTime
                                )
                        )
                    }
                    is AppInstallAction.LoadAppInstallRequested -> {
                        currentState.copy(
                                appInstallState = currentState.appInstallState.copy(
                                        loadingAppInstallSent = true
                                )
                        )
                    }
                    is AppInstallAction.LoadAppInstallSuccess -> {
                        // Unlike a send success, which always sets true, the sent flag here comes
                        // from the action.
                        currentState.copy(
                                appInstallState = currentState.appInstallState.copy(
                                        appInstallSent = appInstallAction.appInstallSent,
                                        loadingAppInstallSent = false
                                )
                        )
                    }
                    is AppInstallAction.LoadAppInstallFailure -> {
                        currentState.copy(
                                appInstallState = currentState.appInstallState.copy(
                                        appInstallSent = false,
                                        loadingAppInstallSent = false
                                )
                        )
                    }
                }
            }

            (action as? ConfigurationAction.UpdateConfiguration)?.let {
                // A configuration update resets the install to unsent and marks loading as in
                // progress, matching the AppInstallState defaults, while appInstallTime and
                // sendingAppInstall keep their values.
                return currentState.copy(
                        appInstallState = currentState.appInstallState.copy(
                                appInstallSent = false,
                                loadingAppInstallSent = true
                        )
                )
            }

            return currentState
        }
    }
}
