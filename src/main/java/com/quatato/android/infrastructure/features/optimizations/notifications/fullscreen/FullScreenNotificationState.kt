/*
 * Holds whether the full-screen notification is open; defaults to closed.
 */
package com.quatato.android.infrastructure.features.optimizations.notifications.fullscreen

data class FullScreenNotificationState(val isOpen: Boolean = false)
