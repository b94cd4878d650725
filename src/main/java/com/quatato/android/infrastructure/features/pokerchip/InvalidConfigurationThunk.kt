/*
 * Shows the invalid-configuration alert when state does not flag it as shown. With a resumed
 * activity, it records the InvalidConfiguration navigation and then starts the alert dialog
 * activity from that activity. Exceptions are logged, not rethrown.
 */
package com.quatato.android.infrastructure.features.pokerchip

import android.content.Intent
import com.quatato.OneInternalProvider
import com.quatato.android.domain.state.StateTransform
import com.quatato.android.infrastructure.activitylifecycle.resumedActivity
import com.quatato.android.infrastructure.configuration.InvalidConfigurationAlertDialogActivity
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.thunk.ThunkAction

object InvalidConfigurationThunk : ThunkAction<QuatatoState> {

    override fun execute(dispatch: StateTransform, getState: () -> QuatatoState?) {
        runInvalidConfigurationCheck(dispatch, getState)
    }

    fun runInvalidConfigurationCheck(dispatch: StateTransform, getState: () -> QuatatoState?) {
        try {
            // Falls back to a default state when none is available yet
            val state = getState() ?: QuatatoState()
            // A null result counts as not shown, so the alert is attempted.
            if (isInvalidConfigurationAlertShown(state) != true) {
                // With no resumed activity nothing is dispatched, so navigation state changes only
                // when an activity exists to host the dialog.
                resumedActivity(state)?.run {
                    dispatch.transform(PokerchipNavigation.InvalidConfiguration)
                    startActivity(
                        Intent(this, InvalidConfigurationAlertDialogActivity::class.java)
                    )
                }
            }
        } catch (e: Exception) {
            OneInternalProvider.getLogger().log(PokerchipCode.SHOW_INVALID_ERROR, e)
        }
    }
}
