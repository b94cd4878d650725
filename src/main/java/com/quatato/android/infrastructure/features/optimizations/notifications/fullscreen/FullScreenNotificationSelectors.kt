/*
 * Derives whether the full-screen notification is open by running memoizeSelector over the
 * fullScreenNotificationState slice; a null state or slice maps to false.
 */
package com.quatato.android.infrastructure.features.optimizations.notifications.fullscreen

import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.android.infrastructure.state.QuatatoState

private val root: (@JvmSuppressWildcards QuatatoState?) -> @JvmSuppressWildcards FullScreenNotificationState? =
        { it?.fullScreenNotificationState }

val selectFullScreenNotificationIsOpen: (@JvmSuppressWildcards QuatatoState) -> @JvmSuppressWildcards Boolean? =
        memoizeSelector(root) { it?.isOpen ?: false }
