/*
 * Opens the draw-over permission request only when no request is already showing, the permission
 * is not held and the SDK is not in runtime mode. The PermissionRequest navigation is dispatched
 * first, and the activity starts only if one is resumed. Exceptions are logged, not rethrown.
 */
package com.quatato.android.infrastructure.features.pokerchip

import android.content.Intent
import com.quatato.OneInternalProvider
import com.quatato.android.domain.state.StateTransform
import com.quatato.android.infrastructure.activitylifecycle.resumedActivity
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInRuntimeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.thunk.ThunkAction

object PermissionCheckThunk : ThunkAction<QuatatoState> {

    override fun execute(dispatch: StateTransform, getState: () -> QuatatoState?) {
        runPermissionCheck(dispatch, getState)
    }

    fun runPermissionCheck(dispatch: StateTransform, getState: () -> QuatatoState?) {
        try {
            // Falls back to a default state when none is available yet
            val state = getState() ?: QuatatoState()
            // Missing values default to false, so unknown permission counts as not granted. For
            // example, showing null, permission null and runtime false together open the request.
            val isRequestShowing = isPermissionRequestShowing(state) ?: false
            val userHasPermission = hasDrawOverPermission(state) ?: false
            val isSdkInRuntime = sdkIsInRuntimeSelector(state) ?: false

            if (!isRequestShowing && !userHasPermission && !isSdkInRuntime) {
                // Dispatched even when no activity is resumed to start the screen.
                dispatch.transform(PokerchipNavigation.PermissionRequest)
                resumedActivity(state)?.run {
                    startActivity(
                        Intent(this, RequestDrawOverPermissionsActivity::class.java)
                    )
                }
            }
        } catch (e: Exception) {
            OneInternalProvider.getLogger().log(PokerchipCode.SHOW_PERMISSION_ERROR, e)
        }
    }
}
