/*
 * Builds the root reducer of QuatatoState by folding each action through a fixed list of slice
 * reducers. Each reducer in the list takes the state that the one before it returned. The list is
 * built once per rootReducer call, not once per action. Its order decides which reducers see the
 * values that earlier ones already changed for the same action.
 */
package com.quatato.android.infrastructure.state

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.features.adminmode.getAdminModeReducer
import com.quatato.android.infrastructure.features.codeless.getCodelessReducer
import com.quatato.android.infrastructure.features.identity.identityReducer
import com.quatato.android.infrastructure.features.identitytransfer.identityTransferReducer
import com.quatato.android.infrastructure.features.interactions.appinstall.AppInstallReducerProvider
import com.quatato.android.infrastructure.features.interactions.deviceInformationReducer
import com.quatato.android.infrastructure.features.sdkmode.sdkModeReducer
import com.quatato.android.infrastructure.security.SecurityReducers
import com.quatato.android.infrastructure.activitylifecycle.reducer as activityLifecycleReducer
import com.quatato.android.infrastructure.authentication.getReducer as authenticationReducer
import com.quatato.android.infrastructure.configuration.reducer as configurationReducer
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.reducer as allowedInteractionsReducer
import com.quatato.android.infrastructure.features.interactions.reducer as interactionReducer
import com.quatato.android.infrastructure.features.optimizations.notifications.fullscreen.reducer as fullScreenNotificationReducer
import com.quatato.android.infrastructure.features.optout.reducer as optOutReducer
import com.quatato.android.infrastructure.features.pokerchip.reducer as pokerchipReducer
import com.quatato.android.infrastructure.features.popover.getReducer as popoverReducer
import com.quatato.android.infrastructure.features.preview.getReducer as previewReducer
import com.quatato.android.infrastructure.network.reducer as networkReducer
import com.quatato.android.infrastructure.phoneconfiguration.reducer as phoneConfigurationReducer

/**
 * The reducers of the state slices, run one after the other on every action.
 */
internal fun sliceReducers(): List<StateReducer<QuatatoState>> = listOf(
    configurationReducer(),
    optOutReducer(),
    getCodelessReducer(),
    identityTransferReducer(),
    identityReducer(),
    sdkModeReducer(),
    activityLifecycleReducer(),
    phoneConfigurationReducer(),
    adminModeReducer(),
    popoverReducer(),
    previewReducer(),
    interactionReducer(),
    deviceInformationReducer(),
    allowedInteractionsReducer(),
    AppInstallReducerProvider.getReducer(),
    fullScreenNotificationReducer(),
    pokerchipReducer(),
    networkReducer(),
    SecurityReducers.auth(),
    authenticationReducer()
)

/**
 * Returns getAdminModeReducer() unchanged, and the list above calls it by this name.
 */
private fun adminModeReducer() = getAdminModeReducer()

/**
 * The root reducer of the [QuatatoState]: each slice reducer gets the state the previous one made.
 */
fun rootReducer(): StateReducer<QuatatoState> {
    // Made once here and captured by the lambda, so every action reuses the same reducer
    // instances.
    val reducers = sliceReducers()
    // fold starts from the incoming state and passes each result on. For the list above,
    // configurationReducer gets the incoming state, optOutReducer gets its result, and so on down
    // to authenticationReducer, whose result becomes the new state. A reducer that returns its
    // input unchanged lets the action pass through to the next one.
    return StateReducer { state, action -> reducers.fold(state) { current, reducer -> reducer.reduce(current, action) } }
}
