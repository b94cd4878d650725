/*
 * Decides from store state when the admin overlays should be shown or hidden, then attaches or
 * detaches them. On a configuration update, activity resume or resumed-activity destruction, the
 * launch block emits a pair of create flag and activity. The worker takes that pair on the main
 * dispatcher, runs every panel manager and dispatches InProgress, then the outcome.
 */
package com.quatato.android.infrastructure.features.adminmode

import android.app.Activity
import com.quatato.OneModes
import com.quatato.ServiceLocator
import com.quatato.core.ui.panels.PanelLifecycle
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleEvent
import com.quatato.android.infrastructure.activitylifecycle.resumedActivitySelector
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import com.quatato.android.infrastructure.configuration.oneModesSelector

@ExperimentalCoroutinesApi
fun CoroutineScope.adminModeViewManagersEpic(): Epic<QuatatoState> =
    cancellableEpicFactory<QuatatoState, Pair<Boolean, Activity?>> {
        name { "adminModeViewManagersEpic" }
        launch { (getState, action) ->
            val state = getState() ?: QuatatoState()
            val mode = oneModesSelector(state)
            // A null created flag counts as not created, so user mode only hides views whose
            // creation was recorded.
            val wasCreated = adminViewsCreatedSelector(state) ?: false
            val activity = resumedActivitySelector(state)
            // Showing needs all three: updating flag not true (null counts as not updating), views
            // not created, and a resumed activity; e.g. admin mode with views already created
            // emits nothing, so managers are not attached twice.
            val notUpdatingOrCreated = isUpdatingAdminViewsSelector(state) != true && !wasCreated && activity != null
            when (action) {
                is ConfigurationAction.UpdateConfiguration -> {
                    // Any other combination of mode and flags emits nothing.
                    when {
                        mode == OneModes.ADMIN_MODE && notUpdatingOrCreated -> emit(true to activity)
                        mode == OneModes.USER_MODE && wasCreated -> emit(false to null)
                    }
                }
                is ActivityLifecycleEvent.ActivityResumed -> {
                    when {
                        mode == OneModes.ADMIN_MODE && notUpdatingOrCreated -> emit(true to activity)
                        mode == OneModes.USER_MODE && wasCreated -> emit(false to null)
                    }
                }
                is ActivityLifecycleEvent.ResumedActivityDestroyed -> {
                    // Hiding is emitted here regardless of mode or the created flag.
                    emit(false to null)
                }
            }
        }
        // attaching and detaching the admin views runs on the dispatcher given here
        worker(Dispatchers.Main) { (create, activity) ->
            val tryUpdate = suspendRunCatching {
                // update view
                dispatch(AdminModeViewResult.InProgress)
                if (create) {
                    // The launch block pairs true only with a non-null activity; a null here still
                    // yields the failure result, with no throwable.
                    activity
                        ?.let {
                            viewManagers().forEach { manager -> manager.attach(it) }
                            AdminModeViewResult.Updated
                        } ?: AdminModeViewResult.UpdatingAdminViewFailure(AdminModeCode.ERROR_UPDATING_VIEWS)
                } else {
                    viewManagers().forEach { manager -> manager.detach() }
                    AdminModeViewResult.Hidden
                }

            }
            // An exception from any attach or detach arrives as Left and is reported with the
            // throwable; managers earlier in the list keep their new state.
            when (tryUpdate) {
                is Either.Left -> {
                    dispatch(AdminModeViewResult.UpdatingAdminViewFailure(AdminModeCode.ERROR_UPDATING_VIEWS, throwable = tryUpdate.left))
                }
                is Either.Right -> {
                    dispatch(tryUpdate.right)
                }
            }

        }
    }

/**
 * Fetched from ServiceLocator on each call; attach and detach run in this list order.
 */
private fun viewManagers(): List<PanelLifecycle> {
    return listOf(
        ServiceLocator.getPokerchipHighlighter(),
        ServiceLocator.getHighlighter(),
        ServiceLocator.getPreviewPanelHighlighter(),
        ServiceLocator.getPopoverPresenter()
    )
}
