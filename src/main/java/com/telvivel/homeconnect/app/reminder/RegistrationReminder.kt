/*
 * Schedules and cancels a one-shot notification reminding the user to register, delivered through
 * an exact wake-up alarm. scheduleReminder fetches the notification list from the REST client and
 * extracts an interval in days. It then marks the reminder as scheduled in StaticPreferenceStore,
 * enables the broadcast receiver and sets the alarm for 18:00 that many days ahead.
 * buildPendingIntent creates the broadcast carrying the title, the text and a nested intent that
 * opens BottomNavigationActivity. cancelReminder rebuilds that intent to cancel the alarm and
 * disables the receiver, and needsScheduling reads the stored flag.
 */
package com.telvivel.homeconnect.app.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.GlobalAsset
import com.telvivel.homeconnect.app.services.broadcastreceiver.AlarmManagerBroadcastReceiver
import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore
import com.telvivel.homeconnect.app.services.datastore.StoreKey
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.jdeferred.DoneFilter
import org.jdeferred.Promise
import rx.functions.Func1
import java.util.Calendar

class RegistrationReminder(
    private val context: Context,
    private val resourceHelper: ResourceHelper,
    private val restClient: RestClient,
    private val alarmManager: AlarmManager
) {

    companion object {
        private const val PENDING_FLAGS = 0
        /**
         * The request code is part of a PendingIntent's identity, so scheduling and cancelling
         * must use the same value to refer to the same alarm.
         */
        private const val NOTIFICATION_REQUEST_CODE = 0
        private const val OPEN_REQUEST_CODE = 0
        /**
         * Sent as the value of the Notification.Id extra, not as the Intent's action.
         */
        const val NOTIFICATION_ACTION = "Reminder.Notification.Intent"
        const val OPEN_ACTION = "Reminder.Open.Intent"
        private const val REMINDER_HOUR = 18
        private const val DISABLED_STATE = 2
    }

    private val logger = getLoggerForClass(RegistrationReminder::class.java)

    /**
     * Matches the asset whose value field equals this key name; the interval itself is read from
     * its unit.
     */
    private object ReminderIntervalPredicate : Func1<GlobalAsset, Boolean> {
        override fun call(globalAsset: GlobalAsset): Boolean {
            return globalAsset.value == "Registration.Reminder.TimeInterval"
        }
    }

    /**
     * If no asset matches or its unit is null, the interval falls back to 1 day.
     */
    private object ReminderIntervalFilter : DoneFilter<List<GlobalAsset>, Int> {
        override fun filterDone(list: List<GlobalAsset>): Int {
            val asset = ListUtils.findFirst(list, ReminderIntervalPredicate)
            return asset?.unit?.toInt() ?: 1
        }
    }

    /**
     * PendingIntent matching ignores extras, so every call yields a PendingIntent equal to the one
     * held by AlarmManager, and FLAG_UPDATE_CURRENT replaces its extras with the current strings.
     */
    private fun buildPendingIntent(): PendingIntent {
        val notificationIntent = Intent(context, AlarmManagerBroadcastReceiver::class.java)
        notificationIntent.putExtra("Notification.Id", NOTIFICATION_ACTION)
        notificationIntent.putExtra(
            "title",
            resourceHelper.getString(R.string.registration_reminder_notification_title)
        )
        notificationIntent.putExtra(
            "message",
            resourceHelper.getString(R.string.registration_reminder_notification_text)
        )
        val openIntent = Intent(context, BottomNavigationActivity::class.java)
        openIntent.putExtra("Intent.Id", OPEN_ACTION)
        val openPendingIntent = PendingIntent.getActivity(context, OPEN_REQUEST_CODE, openIntent, PENDING_FLAGS)
        notificationIntent.putExtra("pendingIntent", openPendingIntent)

        return PendingIntent.getBroadcast(
            context,
            NOTIFICATION_REQUEST_CODE,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun fetchReminderInterval(): Promise<Int, Error, Float> =
        restClient
            .fetchNotificationList()
            .then(ReminderIntervalFilter)


    /**
     * The stored scheduled flag is left untouched, so needsScheduling keeps returning false after
     * a cancel.
     */
    fun cancelReminder() {
        val pendingIntent = buildPendingIntent()
        logger.verbose("Going to cancel the registration reminder.")
        alarmManager.cancel(pendingIntent)
        val componentName = ComponentName(context, AlarmManagerBroadcastReceiver::class.java)
        context.packageManager.setComponentEnabledSetting(
            componentName,
            DISABLED_STATE,
            PackageManager.DONT_KILL_APP
        )
    }

    fun scheduleReminder(): Unit {
        logger.verbose("Going to schedule the registration reminder.")
        // always runs on both resolve and reject. On rejection days is null and the delay becomes
        // 2 days, while a successful fetch with no matching asset gives 1 day.
        fetchReminderInterval()
            .always { state, days, error ->
                StaticPreferenceStore.putBoolean(StoreKey.REGISTRATION_REMINDER_SCHEDULED.getStoredKey(), true)
                // The time of day is reset before adding days. For example, a call on Monday at
                // 09:30 with an interval of 3 fires on Thursday at 18:00:00.000.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, REMINDER_HOUR)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                calendar.add(Calendar.DAY_OF_YEAR, days ?: 2)
                val componentName = ComponentName(context, AlarmManagerBroadcastReceiver::class.java)
                // The receiver is enabled before the alarm is set so it can receive the broadcast;
                // cancelReminder does the reverse.
                context.packageManager.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
                val pendingIntent = buildPendingIntent()
                // RTC_WAKEUP uses wall-clock time and wakes the device; the alarm fires once and
                // does not repeat.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
            }
    }

    /**
     * Returns true when the flag was never stored, since the default is false.
     */
    fun needsScheduling(): Boolean {
        val alreadyScheduled = StaticPreferenceStore.getBooleanOrDefault(StoreKey.REGISTRATION_REMINDER_SCHEDULED.getStoredKey(), false)
        logger.warn("Registration reminder was {} scheduled.", if (alreadyScheduled) "already" else "never")
        return !alreadyScheduled
    }
}
