package com.telvivel.homeconnect.app.services.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.AppForegroundState
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.ResourceHelper

/**
 * The builder is kept and reused across posts, so settings from an earlier notification persist
 * unless overwritten, such as the color set below.
 */
class NotificationPoster(
    private val context: Context,
    private val resourceHelper: ResourceHelper,
    private val notificationBuilder: NotificationCompat.Builder =
        NotificationCompat.Builder(context, "remote_notification_channel")
) {

    /**
     * Shows a local notification composed with the given [NotificationModel].
     */
    fun postNotification(notificationModel: NotificationModel) {
        // Notifications are suppressed while the app is in the foreground.
        if (AppForegroundState.isInForeground()) {
            getLoggerFor(this).error("Abort 'postNotification' since App is in foreground!")
            return
        }
        val notification = buildNotification(notificationModel)
        // The channel is created before every notify; on Android 8.0+ recreating an existing
        // channel only updates its name and does not reset user changes.
        createNotificationChannel()
        showNotification(notification)
    }

    private fun buildNotification(notification: NotificationModel): Notification {
        val smallIcon: Int = resolveSmallIcon(notification)

        val builder = notificationBuilder
            .setContentTitle(notification.contentTitle)
            .setContentText(notification.contentText)
            .setSubText(notification.contentSubText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification.contentText))
            .setDefaults(1)
            .setAutoCancel(true)
            .setSmallIcon(smallIcon)
            .setContentIntent(notification.contentIntent)
        // The brand color is applied only to the default app icon.
        if (smallIcon == R.drawable.android_app_filled_icon) {
            val color = resourceHelper.getColorInt(R.attr.primaryColor)
            builder.setColor(color)
        }
        val newNotification = builder.build()

        // A zero sent time keeps the builder's own timestamp instead of the epoch.
        notification.sentTime.takeIf { it != 0L }?.let { newNotification.`when` = it }

        return newNotification
    }

    private fun createNotificationChannel() {
        // Create the channel for Android 8.0 above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getLoggerFor(this).debug("Going to create the channel for the notification manager.")

            val notificationChannel = NotificationChannel(
                "remote_notification_channel",
                resourceHelper.getString(R.string.default_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun showNotification(notification: Notification) {
        // The ID comes from the Notification's hash, not the model's notificationId, so each post
        // shows as a separate entry.
        notificationManager.notify(notification.hashCode(), notification)
    }

    private fun resolveSmallIcon(notification: NotificationModel) =
        if (notification.smallIcon == 0)
            R.drawable.android_app_filled_icon
        else notification.smallIcon

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
