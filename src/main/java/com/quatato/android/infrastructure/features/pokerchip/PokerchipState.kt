package com.quatato.android.infrastructure.features.pokerchip

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState

/**
 * Pokerchip slice of the state: whether the draw-over permission request or the invalid
 * configuration alert is showing, and whether the app may draw over other apps. The slice stays
 * null until the first [PokerchipNavigation].
 */
data class PokerchipState(
    val permissionRequestShowing: Boolean = false,
    val hasDrawOverPermission: Boolean = false,
    val invalidConfigurationAlertShown: Boolean = false
)

/**
 * The screens the pokerchip opens: the draw-over permission request (and its result) and the
 * invalid configuration alert.
 */
sealed class PokerchipNavigation {
    object PermissionRequest : PokerchipNavigation()
    data class PermissionResult(val granted: Boolean) : PokerchipNavigation()
    object InvalidConfiguration : PokerchipNavigation()
}

/**
 * Returns null, not false, until the first PokerchipNavigation creates the slice.
 */
fun isPermissionRequestShowing(state: QuatatoState): Boolean? = state.pokerchipState?.permissionRequestShowing

/**
 * Returns null until the first navigation. After that it holds the last permission result, false
 * if none came yet.
 */
fun hasDrawOverPermission(state: QuatatoState): Boolean? = state.pokerchipState?.hasDrawOverPermission

/**
 * Returns null until the first navigation. No navigation sets it back to false.
 */
fun isInvalidConfigurationAlertShown(state: QuatatoState): Boolean? = state.pokerchipState?.invalidConfigurationAlertShown

/**
 * Actions other than PokerchipNavigation return the same state instance.
 */
fun reducer(): StateReducer<QuatatoState> = StateReducer { currentState, action ->
    val navigation = action as? PokerchipNavigation ?: return@StateReducer currentState
    // A missing slice starts from defaults, so the first navigation always creates it.
    val pokerchipState = currentState.pokerchipState ?: PokerchipState()
    currentState.copy(
        pokerchipState = when (navigation) {
            // A new request keeps the earlier permission result until its own result arrives.
            PokerchipNavigation.PermissionRequest -> pokerchipState.copy(permissionRequestShowing = true)
            is PokerchipNavigation.PermissionResult ->
                pokerchipState.copy(permissionRequestShowing = false, hasDrawOverPermission = navigation.granted)
            // Nothing here resets this flag, so the alert counts as shown for the rest of the
            // state's life.
            PokerchipNavigation.InvalidConfiguration -> pokerchipState.copy(invalidConfigurationAlertShown = true)
        }
    )
}
