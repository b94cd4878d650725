/*
 * Declares the contract for routing notification actions and intent URIs to registered
 * ActionHandler instances, split into handler lookup, capability checks and execution; every URI
 * method accepts a null URI.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import android.net.Uri
import com.telvivel.homeconnect.app.notifications.AppNotificationAction

interface NotificationActionRouter {
    fun getActionType(notificationAction: AppNotificationAction): ActionHandler.ActionType?
    fun registerHandler(handler: ActionHandler)
    fun unregisterHandler(handler: ActionHandler)
    fun canHandleUri(intentUri: Uri?): Boolean
    fun canHandleAction(notificationAction: AppNotificationAction): Boolean
    fun handleUri(intentUri: Uri?): Boolean
    fun handleAction(notificationAction: AppNotificationAction): Boolean
    /**
     * Takes the same nullable URI as handleUri, plus a shouldHandleError flag that the caller
     * chooses on each call.
     */
    fun handleUriWithErrorHandling(intentUri: Uri?, shouldHandleError: Boolean): Boolean
}
