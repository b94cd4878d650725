/*
 * Builds a notification model from the intent's extras, flagged as local, and posts it through the
 * inherited notificationHandler. If the provider returns null, it logs an error and posts nothing.
 */
package com.telvivel.homeconnect.app.services.notifications.local

import android.content.Intent
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.notifications.NotificationJobIntentService
import com.telvivel.homeconnect.app.services.notifications.NotificationModel
import com.telvivel.homeconnect.app.services.notifications.NotificationModelProvider

/**
 * Sends a local notification.
 */
class LocalNotificationJobIntentService : NotificationJobIntentService() {
    /**
     * This is built during construction from the inherited resourceHelper and globalAssetDao, so
     * those are read before onHandleWork ever runs.
     */
    private val notificationModelProvider = NotificationModelProvider(resourceHelper, globalAssetDao)

    private fun sendLocalNotification(notificationModel: NotificationModel) {
        getLoggerFor(this).debug("Going to send a local notification: {}", notificationModel)
        notificationHandler.postNotification(notificationModel)
    }

    override fun onHandleWork(intent: Intent) {
        val extras = intent.extras
        // The also block runs only for a non-null model. Because also returns its receiver, a
        // posted model never reaches the elvis error branch.
        notificationModelProvider.createNotificationModel(extras, this, isLocalNotification = true)
            ?.also { sendLocalNotification(it) }
            ?: getLoggerFor(this).error("Abort postNotification since the returned notificationModel was null")
    }
}
