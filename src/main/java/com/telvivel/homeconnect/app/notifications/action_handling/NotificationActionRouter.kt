package com.telvivel.homeconnect.app.notifications.action_handling

import android.net.Uri
import com.telvivel.homeconnect.app.notifications.NotificationAction

interface NotificationActionRouter {
    fun findActionType(notificationAction: NotificationAction): ActionHandler.ActionType?
    fun registerHandler(handler: ActionHandler)
    fun unregisterHandler(handler: ActionHandler)
    fun canHandleUri(intentUri: Uri?): Boolean
    fun canHandleAction(notificationAction: NotificationAction): Boolean
    fun handleUri(intentUri: Uri?): Boolean
    fun handleAction(notificationAction: NotificationAction): Boolean
    fun handleUriWithErrorHandling(intentUri: Uri?, shouldHandleError: Boolean): Boolean
}
