/*
 * Records the app's first-seen time. On the initialize action the launch block emits the current
 * clock time. The worker turns it into the install time by preferring any value already in local
 * storage and saving the emitted time only when none parses. It then dispatches the result to the
 * state.
 */
package com.quatato.android.infrastructure.features.interactions.appinstall

import com.quatato.ServiceLocator
import com.quatato.android.domain.logging.Logger
import com.quatato.android.infrastructure.initialization.InitializationAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

private const val APP_INSTALL_TIME_KEY = "app_install_time"
/**
 * Stores the app install time in local storage, keeping the first recorded value,
 * and dispatches it to the state.
 */
fun CoroutineScope.appInstallTimeEpic(): Epic<QuatatoState> =
        cancellableEpicFactory<QuatatoState, Long> {
            name { "appInstallTimeEpic" }
            // Only InitializationAction.Initialize emits a value; every other action passes
            // without emitting.
            launch { (_, action) ->
                when (action) {
                    is InitializationAction.Initialize -> {
                        emit(System.currentTimeMillis())
                    }
                    else -> {
                        //no-op
                    }
                }
            }
            // The worker's parameter, named state, is the Long time emitted above, not the app
            // state.
            worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { state ->
                try {
                    val storage = ServiceLocator.getLocalStorage()
                    // A stored value wins; otherwise the emitted time is saved
                    val appInstallTime = storage
                            ?.getString(APP_INSTALL_TIME_KEY)
                            ?.toLongOrNull() ?: run {
                                // With no stored entry or unparsable text, toLongOrNull gives
                                // null, so an emitted 1700000000000 is saved and used; a later run
                                // reads it back and keeps it.
                                val newTime = state
                                // If local storage is null, nothing is saved, but the fresh time
                                // is still dispatched.
                                storage?.putString(APP_INSTALL_TIME_KEY, newTime.toString())
                                newTime
                            }
                    dispatch(AppInstallAction.UpdateAppInstallTime(appInstallTime))
                }catch (ex: Exception){
                    // Failures from storage or dispatch are logged and swallowed.
                    ServiceLocator.getLogger().error(ex)
                }
            }
        }
