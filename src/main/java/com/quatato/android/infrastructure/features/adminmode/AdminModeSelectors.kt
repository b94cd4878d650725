@file:JvmName("AdminModeSelectors")

package com.quatato.android.infrastructure.features.adminmode

import com.quatato.OneModes
import com.quatato.android.infrastructure.configuration.oneModesSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector

// Selectors of admin mode: the configured mode and QuatatoState.adminModeState.

private val rootSelector = { state: QuatatoState? -> state?.adminModeState }

/**
 * True when the app configured the SDK in [OneModes.ADMIN_MODE].
 */
val adminModeSelector = memoizeSelector(oneModesSelector) { it == OneModes.ADMIN_MODE }

/**
 * Null when the state or its admin mode slice is null, so null is not the same as false here.
 */
val adminViewsCreatedSelector = memoizeSelector(rootSelector) { it?.adminViewsCreated }

/**
 * Null, like the one above, when the slice is missing.
 */
val isUpdatingAdminViewsSelector = memoizeSelector(rootSelector) { it?.isUpdatingAdminViews }

/**
 * Convenience function.
 * @see [adminModeSelector]
 */
fun isAdminMode(state: QuatatoState): Boolean = adminModeSelector(state) == true
