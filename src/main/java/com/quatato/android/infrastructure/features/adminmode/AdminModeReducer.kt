/*
 * Folds admin-mode view results into the adminModeState part of QuatatoState and returns the state
 * unchanged for any other action. Each result builds a new state through data-class copies, so the
 * previous state object is never mutated.
 */
package com.quatato.android.infrastructure.features.adminmode

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

object AdminModeReducer : StateReducer<QuatatoState> {
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        // A non-matching action returns the very same instance, so this reducer can sit beside
        // others that handle different action types.
        val adminAction = action as? AdminModeViewResult ?: return currentState

        return when (adminAction) {
            // Starting an update resets the whole admin mode state
            AdminModeViewResult.InProgress -> currentState.copy(adminModeState = AdminModeState(isUpdatingAdminViews = true))
            // Updated and Hidden both clear the updating flag and differ only in
            // adminViewsCreated; a failure keeps adminViewsCreated as it was and records the code
            // and throwable.
            AdminModeViewResult.Updated -> currentState.copy(
                adminModeState = currentState.adminModeState.copy(
                    isUpdatingAdminViews = false,
                    adminViewsCreated = true
                )
            )
            AdminModeViewResult.Hidden -> currentState.copy(
                adminModeState = currentState.adminModeState.copy(
                    isUpdatingAdminViews = false,
                    adminViewsCreated = false
                )
            )
            is AdminModeViewResult.UpdatingAdminViewFailure -> currentState.copy(
                adminModeState = currentState.adminModeState.copy(
                    isUpdatingAdminViews = false,
                    adminViewsCreatedSystemCode = adminAction.systemCode,
                    adminViewsCreatedThrowable = adminAction.throwable
                )
            )
            // Cancelled and Dismissed only toggle the dialog flag.
            AdminModeViewResult.Cancelled -> currentState.copy(
                adminModeState = currentState.adminModeState.copy(isAdminErrorDialogOpen = true)
            )
            AdminModeViewResult.Dismissed -> currentState.copy(
                adminModeState = currentState.adminModeState.copy(isAdminErrorDialogOpen = false)
            )
        }
    }
}
