/*
 * Maps AppNotification lists to NotificationItemModel lists for the carousel and keeps one
 * expanded flag shared by every item. setNotifications writes a Value2. The notifications stream
 * re-maps every item whenever that flag changes, and emits a single empty list when there are no
 * notifications. The derived stream is cached under a fixed key. A subscriber counter calls the
 * cache's unsubscribeAll once the last subscriber leaves. Any critical notification forces
 * expanded to true, and each item's toggle action flips the flag.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.notifications

import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.notifications.AppNotificationAction
import com.telvivel.homeconnect.app.notifications.NotificationIcons
import com.telvivel.homeconnect.app.notifications.NotificationLevel
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.Value2
import rx.Observable
import rx.functions.Action0
import rx.functions.Func1
import java.util.concurrent.atomic.AtomicInteger

class NotificationRecyclerViewVMImpl(
    private val resourceHelper: ResourceHelper,
    private val actionManager: NotificationActionRouter)
    : NotificationsViewModel {

    private val notificationsSubject: Value2<List<AppNotification>> = Value2(emptyList())
    private val expandedState: Value2<Boolean> = Value2(false)

    /**
     * True as soon as the mapped list has at least one item.
     */
    override val isVisible: Observable<Boolean> get() = notifications.map(NotEmptyMapper)
    override val isEmpty: Observable<Boolean> get() = expandedState.observe()
    override fun setNotifications(listOfNotifications: List<AppNotification>) = notificationsSubject.set(listOfNotifications)

    private val observableCache = ObservableCache()
    /**
     * Counts subscriptions across every observable the getter returns, since each call adds its
     * own subscribe and unsubscribe hooks on top of the same cached chain.
     */
    private var subscriberCount = AtomicInteger(0)

    override val notifications: Observable<List<NotificationItemModel>> get(){
        return observableCache.getOrCreate("NotificationRecyclerViewVM.getNotifications") {
            notificationsSubject.observe()
                .distinctUntilChanged()
                .switchMap(Func1 { notifications ->
                    if (notifications.isNotEmpty()) {
                        // This runs for each distinct list and sets expanded only when it is
                        // false. A user collapse therefore holds until a new, different list with
                        // a critical item arrives.
                        val containsCritical = notifications.firstOrNull { it.level == NotificationLevel.CRITICAL } != null
                        if (containsCritical && expandedState.get() == false) {
                            expandedState.set(true)
                        }
                        // switchMap drops the previous list's inner stream, so flag changes re-map
                        // only the latest list.
                        return@Func1 expandedState.observe().distinctUntilChanged()
                            .map(Func1 { expanded -> notifications.map { notification -> toViewModel(notification, expanded) } })
                    } else {
                        return@Func1 Observable.just(emptyList<NotificationItemModel>())
                    }
                })
        }
            .doOnSubscribe(Action0 { subscriberCount.incrementAndGet() })
            .doOnUnsubscribe(Action0 {
                // Only the subscription that brings the count back to zero calls unsubscribeAll.
                if (subscriberCount.decrementAndGet() == 0) observableCache.unsubscribeAll()
            })
    }

    private fun toViewModel(
        notification: AppNotification,
        expanded: Boolean
    ): NotificationItemModel {
        val title = getTitleOrEmpty(notification)
        val level = getLevelOrDefault(notification)
        val levelDrawable = NotificationIcons.getLevelIcon(resourceHelper, level)
        val actions = getActionPairs(notification)
        return NotificationItemModel(
            identifier = notification.key,
                title = title,
                description = notification.description,
            level = level,
            icon = levelDrawable,
            isExpanded = expanded,
            toggleViewAction = createToggleAction(),
            actions = actions
        )
    }

    /**
     * Takes at most the first three actions in order: five actions give three pairs, and two give
     * two.
     */
    private fun getActionPairs(notification: AppNotification): List<Pair<String, () -> Boolean>> {
        val actions = mutableListOf<Pair<String, () -> Boolean>>()
        createActionPair(notification.actions, 0)?.let {
            actions.add(it)
        }
        createActionPair(notification.actions, 1)?.let {
            actions.add(it)
        }
        createActionPair(notification.actions, 2)?.let {
            actions.add(it)
        }
        return actions
    }

    private fun createActionPair(actions: List<AppNotificationAction>?, index: Int): Pair<String, () -> Boolean>? {
        // A null list, an empty list or an index past the end yields null, so that slot is
        // skipped.
        if (actions?.isNotEmpty() == true && actions.size > index) {
            // The handler is checked when the lambda runs, not when the model is built. It returns
            // handleAction's result, or false if the router cannot handle the action.
            return Pair(actions[index].title) {
                if (actionManager.canHandleAction(actions[index])) {
                    actionManager.handleAction(actions[index])
                } else false
            }
        }
        return null
    }

    private fun getLevelOrDefault(notification: AppNotification): NotificationLevel {
        // A null level falls back to INFO after logging a warning with the notification key.
        val level = if (notification.level == null) {
            getLoggerFor(this).warn("Notification level for notification with key: {} was null. Set fallback level to INFO.", notification.key)
            NotificationLevel.INFO
        } else {
            notification.level as NotificationLevel
        }
        return level
    }

    private fun getTitleOrEmpty(notification: AppNotification): String {
        // A null title becomes an empty string after logging a warning with the notification key.
        val title = if (notification.title == null) {
            getLoggerFor(this).warn("Notification title for notification with key: {} was null", notification.key)
            ""
        } else {
            notification.title as String
        }
        return title
    }

    /**
     * All items read the same flag, so one toggle makes the stream re-emit every item with the new
     * expanded value.
     */
    private fun createToggleAction() = { expandedState.set(!expandedState.get()) }

    private object NotEmptyMapper : Func1<List<NotificationItemModel>, Boolean> {
        override fun call(it: List<NotificationItemModel>): Boolean = it.isNotEmpty()
    }
}
