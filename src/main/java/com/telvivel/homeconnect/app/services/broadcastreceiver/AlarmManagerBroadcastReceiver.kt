/*
 * Turns alarm broadcasts that carry a notification id into local-notification work. When the id is
 * the reminder id, it also records a tracking action first. The whole intent, extras included, is
 * then queued for LocalNotificationJobIntentService.
 */
package com.telvivel.homeconnect.app.services.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.notifications.NotificationJobIntentService
import com.telvivel.homeconnect.app.services.notifications.local.LocalNotificationJobIntentService

class AlarmManagerBroadcastReceiver : BroadcastReceiver() {

    private val logger = getLoggerForClass(AlarmManagerBroadcastReceiver::class.java)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        // Intents without this extra are dropped, so only alarms scheduled with a notification id
        // produce work.
        val notificationId = intent.getStringExtra("Notification.Id")
        if (notificationId != null) {
            if (notificationId == "Reminder.Notification.Intent") {
                val bootstrapper = Bootstrapper.getInstance()
                bootstrapper.trackingManager.trackActionByName("Registration.Reminder.Notification.Show")
            }
            logger.verbose("Going to enqueue work for LocalNotification")
            // The work is queued here and not done inline in onReceive.
            NotificationJobIntentService.enqueueWork(
                context,
                LocalNotificationJobIntentService::class.java,
                intent
            )
        }
    }
}
