/*
 * Receives FCM messages, turns each one into a Bundle, builds a non-local notification model from
 * it and posts it with a NotificationPoster. Its asset reader and DAO come from the Bootstrapper
 * singleton. onNewToken only logs and defers to the superclass, so the new token is not forwarded
 * here.
 */
package com.telvivel.homeconnect.app.services.notifications.remote.firebase

import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.notifications.NotificationModelProvider
import com.telvivel.homeconnect.app.services.notifications.NotificationPoster
import com.telvivel.homeconnect.app.utils.extensions.toBundle
import com.telvivel.homeconnect.app.utils.extensions.toLogMessage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class HCFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * This is read when the service is constructed, so Bootstrapper must already be set up by
     * then.
     */
    private val resourceHelper = Bootstrapper.getInstance().assetReader
    private val notificationModelProvider = NotificationModelProvider(resourceHelper, Bootstrapper.getInstance().dataManager.daoSession.globalAssetDao)
    /**
     * lazy postpones creating the poster until the first posted message, when the service is fully
     * attached.
     */
    private val remoteNotificationHandler: NotificationPoster by lazy {
        NotificationPoster(
            this,
            resourceHelper
        )
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        getLoggerFor(this).info("FirebaseMessagingService onMessageReceived : " + remoteMessage.toLogMessage())
        val extra = remoteMessage.toBundle()
        // On a null model, the run block returns from onMessageReceived. So
        // super.onMessageReceived is reached only after a notification was posted.
        notificationModelProvider.createNotificationModel(extra, this, isLocalNotification = false)
            ?.also { remoteNotificationHandler.postNotification(it) }
            ?: run {
                getLoggerFor(this).error("Abort postNotification since the returned notificationModel was null")
                return
            }

        super.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        getLoggerFor(this).info("FCM onNewToken called")
        super.onNewToken(token)
    }
}
