/*
 * Decides, for each dispatched action, whether allowed interactions should be fetched, and passes
 * a data-source key to a background worker that fetches them. The launch block reads the current
 * state, filters actions, dispatches Saved and emits a key. The worker calls the repository for
 * each key on the epics middleware dispatcher, then logs and dispatches either LoadSuccess or
 * LoadFailure.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.AllowedInteractionsCode
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleEvent
import com.quatato.android.infrastructure.features.preview.PreviewAction
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction
import com.quatato.android.infrastructure.features.sdkmode.designTimeModes
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInRuntimeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Loads the allowed interactions when the activity is resumed (if enabled in the state), when
 * releases are loaded in preview mode, or when the SDK mode changes to a mode outside [SdkModes.modes].
 */
@ExperimentalCoroutinesApi
fun CoroutineScope.loadAllowedInteractionsEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, AllowedInteractionsDataSourceKey> {
        name { "loadAllowedInteractionsEpic" }

        launch { (getState, action) ->
            val state = getState() ?: QuatatoState()
            // Comparing with true makes a null selector result count as false.
            val loadOnResume = sdkIsInRuntimeSelector(state) == true

            when {
                // Since && binds tighter than ||, the runtime check gates only ActivityResumed,
                // and LoadReleasesSuccess proceeds in any mode.
                action is ActivityLifecycleEvent.ActivityResumed && loadOnResume ||
                action is PreviewAction.LoadReleasesSuccess -> {
                    // Proceed
                }
                // Any SetSdkMode whose mode is not in designTimeModes falls through to the load
                // check below.
                action is SdkModeAction.SetSdkMode -> {
                    // Switching to one of these modes doesn't trigger a load.
                    if (action.sdkMode in designTimeModes()) {
                        return@launch
                    }
                }
                else -> return@launch
            }

            // An action that passes the filter still loads only when this selector yields true,
            // and null counts as false.
            if (AllowedInteractionsSelectors.getCanLoadAllowedInteractions()(state) == true) {
                // Saved is dispatched before the key is emitted to the worker.
                dispatch(AllowedInteractionsAction.Saved)
                // A missing key is replaced by a default-constructed key, so something is always
                // emitted here.
                val allowedInteractionsKey = AllowedInteractionsSelectors.getAllowedInteractionsKey()(state) ?: AllowedInteractionsDataSourceKey()
                emit(allowedInteractionsKey)
            }
        }

        worker(ServiceLocator.getEpicsMiddleware().dispatcher()) { key ->
            val result = suspendRunCatching {
                AllowedInteractionsAction.LoadSuccess(
                    allowedInteractions = ServiceLocator.getAllowedInteractionsRepository().loadAllowedInteractions(key),
                )
            }
            when (result) {
                is Either.Left -> {
                    val error = result.left
                    ServiceLocator.getLogger().log(
                        AllowedInteractionsCode.LOAD_INTERACTIONS_FAILURE, error, error.message ?: ""
                    )

                    dispatch(
                        AllowedInteractionsAction.LoadFailure(
                            systemCode = AllowedInteractionsCode.LOAD_INTERACTIONS_FAILURE,
                            throwable = error
                        )
                    )
                }
                is Either.Right -> {
                    ServiceLocator.getLogger().log(AllowedInteractionsCode.LOAD_INTERACTIONS_SUCCESS)
                    // The LoadSuccess action built inside suspendRunCatching is dispatched as it
                    // is.
                    dispatch(result.right)
                }
            }
        }
    }
