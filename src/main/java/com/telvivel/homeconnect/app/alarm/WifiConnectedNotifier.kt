/*
 * Schedules and cancels a one-shot alarm that has AlarmManagerBroadcastReceiver show a "Wi-Fi
 * connected" notification, whose own pending intent opens BottomNavigationActivity. Both public
 * methods build the broadcast PendingIntent through createPendingIntent. PendingIntent matching
 * ignores extras, so the intent rebuilt in cancelNotification matches the one scheduleNotification
 * handed to AlarmManager. scheduleNotification enables the receiver component before setting the
 * alarm, so the broadcast has somewhere to go.
 */
package com.telvivel.homeconnect.app.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.broadcastreceiver.AlarmManagerBroadcastReceiver
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity
import com.telvivel.homeconnect.app.utils.ResourceHelper
import java.util.Calendar

class WifiConnectedNotifier constructor(
    private val context: Context, private val resourceHelper: ResourceHelper,
    private val alarmManager: AlarmManager
) {

    companion object {
        const val NOTIFICATION_INTENT = "Wifi.Connected.Notification.Intent"
        const val OPEN_APP_INTENT = "Wifi.Connected.Open.Intent"
    }

    /**
     * Builds the broadcast that carries the notification id, the title and message strings, and a
     * nested activity PendingIntent the receiver can attach to the notification.
     */
    private fun createPendingIntent(): PendingIntent {
        val notificationIntent = Intent(context, AlarmManagerBroadcastReceiver::class.java)
        notificationIntent.putExtra("Notification.Id", NOTIFICATION_INTENT)
        notificationIntent.putExtra(
            "title",
            resourceHelper.getString(R.string.setup_wifi_connected_notification_title)
        )
        notificationIntent.putExtra(
            "message",
            resourceHelper.getString(R.string.setup_wifi_connected_notification_message)
        )

        val openAppIntent = Intent(context, BottomNavigationActivity::class.java)
        openAppIntent.putExtra("Intent.Id", OPEN_APP_INTENT)
        openAppIntent.action = Intent.ACTION_MAIN
        openAppIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val pendingOpen = PendingIntent.getActivity(context, 0, openAppIntent, 0);
        notificationIntent.putExtra("pendingIntent", pendingOpen);

        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take these new extras
        // instead of keeping the old ones.
        return PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

    }


    private val logger = getLoggerForClass(WifiConnectedNotifier::class.java)


    fun cancelNotification() {
        val pendingIntent = createPendingIntent()
        logger.verbose("Going to cancel the Wifi Connected Notification.")
        alarmManager.cancel(pendingIntent)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes every notification this app has posted, not only the Wi-Fi one.
        notificationManager.cancelAll()
    }

    fun scheduleNotification() {
      logger.verbose("Going to schedule the Wifi Connected Notification.")

        val calendar = Calendar.getInstance()

        val receiver = ComponentName(context, AlarmManagerBroadcastReceiver::class.java)

        val pm = context.packageManager
        // DONT_KILL_APP stops the package manager from killing the running process when it changes
        // the component state.
        pm.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )

        val pendingIntent = createPendingIntent()
        // The trigger time is the moment of scheduling, so the alarm is already due and fires as
        // soon as it can, waking the device if needed.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
    }
}
