package com.telvivel.homeconnect.app.notifications.action_handling

import android.net.Uri
import com.telvivel.homeconnect.app.notifications.NotificationAction2

/**
 * Routes notification actions and intent URIs to registered ActionHandler instances. Uri arguments
 * are nullable, so implementations must accept null.
 */
interface NotificationActionRouter {
    fun getActionType(notificationAction: NotificationAction2): ActionHandler.ActionType?
    fun registerHandler(handler: ActionHandler)
    fun unregisterHandler(handler: ActionHandler)
    fun canHandleUri(intentUri: Uri?): Boolean
    fun canHandleAction(notificationAction: NotificationAction2): Boolean
    fun handleUri(intentUri: Uri?): Boolean
    fun handleAction(notificationAction: NotificationAction2): Boolean
    fun handleUriWithErrorHandling(intentUri: Uri?, shouldHandleError: Boolean): Boolean
}
