package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.AlarmClockTimer.AlarmClockTriggerEvent
import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.notifications.AppNotificationAction
import com.telvivel.homeconnect.app.notifications.NotificationActionImpl
import com.telvivel.homeconnect.app.notifications.NotificationImpl
import com.telvivel.homeconnect.app.notifications.NotificationLevel
import com.telvivel.homeconnect.app.notifications.NotificationOrigin
import com.telvivel.homeconnect.app.notifications.NotificationScope
import com.telvivel.homeconnect.app.notifications.NotificationSource
import com.telvivel.homeconnect.app.notifications.NotificationUris
import com.telvivel.homeconnect.app.notifications.NotificationsSource
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils
import rx.Observable
import rx.functions.Action1
import rx.subjects.BehaviorSubject

/**
 * Manages the interaction of alarm clocks with the notification system.
 *
 * This manager collects updates from the alarm clocks and publishes them to the central notification system.
 * When an alarm clock is running the manager updates its alarm clock notification, when the alarm clock reaches zero,
 * the manager discards the notification.
 */
@Marker
class AlarmClockNotificationManager
/**
 * @param alarmClockModels The model objects whose updates will be reflected in alarm clock notifications
 */
(alarmClockModels: List<AlarmClockTimer>,
        /**
         * Use a map here since we only want to display one notification at a time for a single alarm clock and
         * not construct a complete new history in the notification list.
         */
 private val existingNotifications: MutableMap<AlarmClockConfiguration, AppNotification> = mutableMapOf<AlarmClockConfiguration, AppNotification>(),
 private val alarmClockNotificationProvider: AlarmClockNotificationProvider
) : NotificationsSource {


    // Starts with an empty list so subscribers receive a value before any alarm clock event
    // arrives.
    private val notificationsSubject: BehaviorSubject<List<AppNotification>> =
        BehaviorSubject.create(ArrayList())


    init {
        for (timer in alarmClockModels) {
            // Each timer's subject is a BehaviorSubject holding an initial zero event, so
            // subscribing here at once calls handleEvent with zero for every clock.
            timer.eventSubject.subscribe(Action1 { this.handleEvent(it) })
        }
    }



    // Sorting by key gives a stable order, since the map's value order is not meant to carry
    // meaning for subscribers.
    private fun publishNotifications() {
        notificationsSubject.onNext(
            existingNotifications.values
                .sortedWith(NotificationKeyComparator<AppNotification>())
                .toList()
        )
    }


    fun handleEvent(event: AlarmClockTriggerEvent) {
        if (event.remainingTime == 0) {
            // A zero remaining time drops this clock's notification; publishing afterwards lets
            // subscribers see it vanish.
            existingNotifications.remove(event.configuration)
            publishNotifications()
        } else {
            // Any non-zero time builds a fresh notification that replaces the previous one for the
            // same configuration, so each clock shows at most one entry.
            val notification = alarmClockNotificationProvider.createNotification(event)
            existingNotifications.put(event.configuration, notification)
            publishNotifications()
        }
    }

    override fun getNotifications(): Observable<List<AppNotification>> {
        return notificationsSubject.asObservable()
    }

    /**
     * Orders notifications by their key.
     */
    class NotificationKeyComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Callers must only pass AppNotification instances; the cast fails for anything else.
            return compareValues(((o1 as AppNotification).key), (o2 as AppNotification).key)
        }
    }

    /**
     * Provider of notification objects for alarm clocks.
     */
    @Marker
    class AlarmClockNotificationProvider(
        private val resourceHelper: ResourceHelper
    ) {
        /**
         * Creates a notification for the given alarm clock event.
         *
         * @param event The timer event whose configuration shall be displayed
         * @return A notification with a specific remaining time and actions, like stopping the alarm clock.
         */
        fun createNotification(event: AlarmClockTriggerEvent): AppNotification {

            val actions: List<AppNotificationAction> = buildActions(event)

            val description = buildDescription(event)
            val title = buildTitle(event)
            // The key comes from the fmfKey alone, so two configurations sharing an fmfKey produce
            // the same notification key.
            return NotificationImpl.create(
                NOTIFICATION_KEY_PREFIX + "_" + StringUtils.normalizeKey(event.configuration.fmfKey),
                NotificationSource.HOME_APPLIANCE,
                event.configuration.homeApplianceType,
                event.configuration.homeApplianceIdentifier,
                title,
                description,
                NotificationLevel.INFO,
                NotificationScope.LOCAL,
                actions,
                NotificationOrigin.APP, null, null
            )
        }

        private fun buildTitle(event: AlarmClockTriggerEvent) =
            event.configuration.name + " - " + formatRemainingTime(event.remainingTime)

        /**
         * Splits seconds into parts, e.g. 3725 gives hours 1, minutes 2, seconds 5; 125 gives
         * minutes 2, seconds 5 and uses the label without hours.
         */
        private fun formatRemainingTime(remainingTime: Int): String {
            val hours = remainingTime / 3600
            val minutes = (remainingTime - hours * 3600) / 60
            val seconds = remainingTime - hours * 3600 - minutes * 60
            return (if (hours > 0) {
                resourceHelper.formatResString(R.string.oven_alarm_time_with_hours_label, hours, minutes, seconds)
            } else {
                resourceHelper.formatResString(R.string.oven_alarm_time_without_hours_label, minutes, seconds)
            })!!
        }

        private fun buildDescription(event: AlarmClockTriggerEvent): String? {
            // Only adjustable clocks get the description that mentions the stop action, matching
            // buildActions.
            return if (event.adjustability) {
                resourceHelper.getString(R.string.alarm_notification_description)
            } else {
                resourceHelper.getString(R.string.alarm_notification_without_action_description)
            }
        }

        /**
         * The stop action writes "0" to the appliance setting named by fmfKey; non-adjustable
         * clocks get no actions.
         */
        private fun buildActions(event: AlarmClockTriggerEvent): List<AppNotificationAction> {
            return if (event.adjustability) {
                listOf(
                    NotificationActionImpl.create(
                        resourceHelper.getString(R.string.alarm_notification_stop_button),
                        NotificationUris.setSettingsValueUri(
                            event.configuration.homeApplianceIdentifier,
                            event.configuration.fmfKey, "0"
                        ),
                        null,
                        0
                    )
                )
            } else {
                ArrayList()
            }
        }
    }

    companion object {

        private const val NOTIFICATION_KEY_PREFIX = "notification_internal_alarm_clock"
    }
}
