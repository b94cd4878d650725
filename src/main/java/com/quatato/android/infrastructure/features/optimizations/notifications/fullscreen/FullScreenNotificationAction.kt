/*
 * Actions that the reducer turns into opening or closing the full-screen notification.
 */
package com.quatato.android.infrastructure.features.optimizations.notifications.fullscreen

sealed class FullScreenNotificationAction {
    object OpenAction : FullScreenNotificationAction()
    object CloseAction : FullScreenNotificationAction()
}
