/*
 * Reduces actions into the popOverState part of QuatatoState. Popover actions are matched first
 * and return at once. Any other action falls through to a second when, which reacts to activity
 * lifecycle, orientation, SDK mode and load failures by clearing the selected element or resetting
 * the popover to defaults. An action matched by neither branch gets the input state back
 * unchanged.
 */
package com.quatato.android.infrastructure.features.popover

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleEvent
import com.quatato.android.infrastructure.configuration.ConfigurationAction
import com.quatato.android.infrastructure.features.interactions.InteractionAction
import com.quatato.android.infrastructure.features.preview.PreviewAction
import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction
import com.quatato.android.infrastructure.phoneconfiguration.PhoneConfigurationAction
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.popover.segmented.PopoverTabs

/**
 * Reducer for the popover state.
 */
object PopoverReducer : StateReducer<QuatatoState> {

    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        var state = currentState

        (action as? PopOverAction)?.apply {
            // The return inside apply exits reduce itself, so a PopOverAction never reaches the
            // branches below. Selecting an element also stores its key as the path, and a null
            // element clears both.
            return when (this) {
                is PopOverAction.UpdateSelectedElement -> state.copy(
                    popOverState = state.popOverState.copy(
                        selectedElementItem = this.selectedElementItem,
                        selectedElementItemPath = this.selectedElementItem?.key
                    )
                )

                is PopOverAction.UpdateSelectedTab -> state.copy(popOverState = state.popOverState.copy(selectedTab = this.selectedTab))

                is PopOverAction.UpdateProcessPopOverChangeTab -> state.copy(popOverState = state.popOverState.copy(processPopOverChangeTab = this.processPopOverChangeTab))

                // Closing hides the popover and sets the tab back to ELEMENT_TAB but keeps the
                // selection, so the same element is still selected after a close and reopen.
                PopOverAction.ClosePopOver -> state.copy(
                    popOverState = state.popOverState.copy(
                        selectedTab = PopoverTabs.ELEMENT_TAB, isOpen = false
                    )
                )

                PopOverAction.OpenPopOver -> state.copy(popOverState = state.popOverState.copy(isOpen = true))
                PopOverAction.UnselectElement -> state.copy(popOverState = state.popOverState.copy(selectedElementItem = null, selectedElementItemPath = null))
                // Display notifications are accepted without changing state.
                PopOverAction.PopOverDisplayed -> state
                PopOverAction.PopOverHidden -> state
                else -> state
            }
        }

        when (action) {
            is ActivityLifecycleEvent.UpdateActivityInfo -> state =
                applyActivityState(currentState = state, activityInfo = action.activityInfo)

            is PhoneConfigurationAction.UpdateOrientation -> state =
                state.copy(popOverState = state.popOverState.copy(selectedElementItem = null))

            is SdkModeAction.SetSdkMode -> {
                // Only DESIGN_TIME_OFF and RUNTIME discard the popover; any other mode keeps it as
                // it is.
                if (action.sdkMode == SdkMode.DESIGN_TIME_OFF || action.sdkMode == SdkMode.RUNTIME) {
                    state = state.copy(popOverState = PopOverState())
                }
            }
            is ConfigurationAction.FetchWorkspaceFailure -> {
                // A failed workspace fetch resets the popover to a closed, empty PopOverState, as
                // the two failures below do.
                state = state.copy(popOverState = PopOverState())

            }
            is InteractionAction.LoadInteractionContextFailure -> {
                state = state.copy(popOverState = PopOverState())
            }
            is PreviewAction.LoadReleasesFailure -> {
                state = state.copy(popOverState = PopOverState())
            }

        }
        return state
    }
}
