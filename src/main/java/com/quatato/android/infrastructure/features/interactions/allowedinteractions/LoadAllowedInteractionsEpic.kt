package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.either
import com.quatato.android.domain.systemcodes.AllowedInteractionsCode
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleEvent
import com.quatato.android.infrastructure.features.preview.PreviewAction
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction
import com.quatato.android.infrastructure.features.sdkmode.SdkModes
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.n0
import kotlinx.coroutines.u1

/**
 * Loads the allowed interactions when the activity is resumed (if enabled in the state), when
 * releases are loaded in preview mode, or when the SDK mode changes to a mode outside [SdkModes.modes].
 */
@u1
fun n0.loadAllowedInteractionsEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, AllowedInteractionsDataSourceKey> {
        named { "loadAllowedInteractionsEpic" }

        // Only Resumed with load-on-resume enabled, LoadReleasesSuccess, and ModeChanged to a mode
        // outside SdkModes.modes fall through to the load check; every other action returns
        // without dispatching anything.
        runOnce { (getState, action) ->
            val state = getState() ?: QuatatoState()
            // A null result from shouldLoadOnResume counts as false, so a Resumed event never
            // triggers a load unless the state explicitly enables it.
            val loadOnResume = shouldLoadOnResume(state) == true

            when {
                action is ActivityLifecycleEvent.Resumed && loadOnResume,
                action is PreviewAction.LoadReleasesSuccess -> {
                    // Proceed
                }
                action is SdkModeAction.ModeChanged -> {
                    // Switching to one of these modes doesn't trigger a load.
                    if (action.mode in SdkModes.modes) {
                        return@runOnce
                    }
                }
                else -> return@runOnce
            }

            // Even a triggering action is dropped when canLoadAllowedInteractions is false or
            // null.
            if (canLoadAllowedInteractions(state) == true) {
                // Saved is dispatched before load is started, so it is always seen ahead of the
                // LoadSuccess or LoadFailure emitted by the worker.
                dispatch(AllowedInteractionsState.Saved)
                // When the state yields no key, a default key is used and the load still runs.
                val allowedInteractionsKey = allowedInteractionsKey(state) ?: AllowedInteractionsDataSourceKey()
                load(allowedInteractionsKey)
            }
        }

        worker(ServiceLocator.epicsMiddleware.dispatcher()) { key ->
            val result = either {
                AllowedInteractionsState.LoadSuccess(
                    allowedInteractions = ServiceLocator.currentSessionStore.loadAllowedInteractions(key),
                )
            }
            when (result) {
                is Either.Left -> {
                    val error = result.value
                    // An error without a message is logged with an empty string.
                    ServiceLocator.logger.error(
                        AllowedInteractionsCode.LOAD_INTERACTIONS_FAILURE, error, error.message ?: ""
                    )

                    emit(
                        AllowedInteractionsState.LoadFailure(
                            code = AllowedInteractionsCode.LOAD_INTERACTIONS_FAILURE,
                            error = error
                        )
                    )
                }
                is Either.Right -> {
                    ServiceLocator.logger.info(AllowedInteractionsCode.LOAD_INTERACTIONS_SUCCESS)
                    emit(result.value)
                }
            }
        }
    }
