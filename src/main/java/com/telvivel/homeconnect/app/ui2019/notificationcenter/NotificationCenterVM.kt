/*
 * Backs a notification list screen: notifications from notificationHistoryManager are merged with
 * a loading-more flag, debounced, grouped by formatted expiration date and flattened into header,
 * item and footer rows. notificationHistoryDataSource is registered as a source at construction
 * and removed in onCleared, so the two calls pair up over the view model's lifetime. The loading
 * state of that data source drives the hint, loading and empty-state streams. Each non-empty list
 * build stores its last item row in footerItem, which loadMore later hands back to the repository.
 * Swipe-to-delete and action rows report to tracking and send taps through the action router.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.LoadingIndicatorEvent
import com.telvivel.homeconnect.app.event_bus.ShowFeedbackViewEvent
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications.PushNotificationSettingsViewModel
import com.telvivel.homeconnect.app.notifications.NotificationLoadingState
import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.notifications.AppNotificationAction
import com.telvivel.homeconnect.app.notifications.NotificationIcons
import com.telvivel.homeconnect.app.notifications.NotificationHistoryRepository
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.NotificationRepository
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintData
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.FeedbackType
import com.telvivel.homeconnect.app.utils.DrawableUtils
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.functions.Func0
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The scheduler defaults to the computation scheduler and is used both for the settings visibility
 * binding and for debouncing the item list.
 */
@Marker
class NotificationCenterVM(
    application: Application,
    private val notificationHistoryManager: NotificationRepository,
    private val resourceHelper: ResourceHelper,
    private val actionManager: NotificationActionRouter,
    private val trackingManager: TrackingManager,
    private val notificationHistoryDataSource: NotificationHistoryRepository,
    private val eventBus: EventBus,
    settingsContentViewModel: PushNotificationSettingsViewModel,
    private val scheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(application) {

    /**
     * True from a loadMore request until its done callback runs; notificationItems passes it on to
     * the footer row.
     */
    private val isLoadingMore = Value2<Boolean>(false)
    /**
     * Last item row of the most recent non-empty list; stays null until such a list is built, and
     * while it is null loadMore only records tracking.
     */
    private var footerItem: NotificationCenterGroupItem? = null
    /**
     * Local copy of the settings view model's visibility, so isSettingsVisible can answer
     * synchronously.
     */
    private val settingsVisible = Value2.create<Boolean>(false)

    init {
        // Paired with removeSource in onCleared.
        notificationHistoryManager.addSource(notificationHistoryDataSource)

        // Only real changes are forwarded, so repeated equal values do not rewrite
        // settingsVisible.
        val settingsVisibleChanges = settingsContentViewModel.isVisible()
            .distinctUntilChanged()
        bindings.trackOn(settingsVisibleChanges, Action1<Boolean> { settingsVisible.set(it) }, scheduler, scheduler)
    }

    fun isSettingsVisible(): Boolean = settingsVisible.get()

    fun observeSettingsVisible(): Observable<Boolean> = settingsVisible.observe()

    /**
     * Built on the cached item stream; a built list is empty only when there are no notifications,
     * because the footer is added only after at least one row.
     */
    fun observeEmpty(): Observable<Boolean> = notificationItems()
        .map(ListEmptyMapper)

    /*
         * A hintview is only visible when either one of the following two conditions is given:
         * 1. Loading is active
         * 2. Loading is error
         */
    fun observeHint(): Observable<ActivityHintData?> = notificationLoadingState()
        .map(Func1<NotificationLoadingState?, ActivityHintData?> { loadingState: NotificationLoadingState? ->
            when (loadingState) {
                // A new UUID is made for each emission, so two loading hints need not be equal.
                NotificationLoadingState.LOADING -> ActivityHintData(UUID.randomUUID())
                // Error hint with a retry button whose command posts a LoadingIndicatorEvent(true)
                // and returns null in place of an Observable.
                NotificationLoadingState.ERROR -> ActivityHintData(
                    UUID.randomUUID(),
                    R.drawable.no_content_error_graphic,
                    resourceHelper.getString(R.string.anonymous_account_error_state_message),
                    buttonMessage = resourceHelper.getString(R.string.anonymous_account_error_state_action),
                    command = FunctionCommand(Func0<Observable<*>> {
                        eventBus.post(LoadingIndicatorEvent(true))
                        null
                    })
                )
                else -> null
            }
        }).distinctUntilChanged()

    /**
     * Emits a boolean True if the notifications were loaded and are empty
     * Otherwise, emits a boolean False
     */
    fun observeEmptyState(): Observable<Boolean> = Observable.combineLatest(
        notificationLoadingState()
            .distinctUntilChanged(),
        observeEmpty()
            .skip(1),
        LoadedAndEmptyCombiner
    )

    /**
     * Emits a boolean True if loading is active or loading is error
     * Otherwise, emits a boolean False
     */
    fun observeLoading(): Observable<Boolean> = notificationLoadingState()
        .distinctUntilChanged()
        .map(LoadingOrErrorFilter)

    /**
     * Not cached: every caller gets its own subscription to the data source's loading state.
     */
    fun notificationLoadingState(): Observable<NotificationLoadingState> = notificationHistoryDataSource.observeLoadingState()

    fun loadMore() {
        trackLoadMore()
        // footerItem gives the identifier and creationDate (the expiration in seconds) of the
        // oldest row shown.
        footerItem?.let {
            isLoadingMore.set(true)
            // The flag is cleared only in the done callback of the returned promise.
            notificationHistoryManager.removeNotificationsCreatedBefore(it.identifier, it.creationDate)
                ?.done(DoneCallback { isLoadingMore.set(false) })
        }
    }

    /**
     * Cached under a fixed key, so observeEmpty, observeEmptyState and other callers share one
     * pipeline.
     */
    fun notificationItems(): Observable<List<NotificationCenterItem>> = observableCache.getOrCreate("NotificationCenterVM.notifications") {
        val observeLoadingMore = isLoadingMore.observe()
        val observeNotifications = notificationHistoryManager.getNotifications()
        // combineLatest waits for both sources to emit, and the 100 ms debounce folds a burst of
        // changes into one rebuilt list.
        Observable.combineLatest(observeLoadingMore, observeNotifications, NotificationsAndFlagZipper)
            .debounce(100, TimeUnit.MILLISECONDS, scheduler)
            .map(Func1<Pair<List<AppNotification>, Boolean>, List<NotificationCenterItem>> { pair: Pair<List<AppNotification>, Boolean> ->
                groupNotifications(pair.first.sortedWith(GroupNotificationsNewestFirstComparator))
                    .buildListItems(pair.second)
            })
    }

    companion object {
        /**
         * At most this many actions are shown per notification.
         */
        private const val MAX_VISIBLE_ACTIONS = 3
    }

    /**
     * Reports failure to the swipe callback, shows error feedback and logs; a null message means
     * fetchNotification returned no promise.
     */
    private fun archivationFailed(done: (success: Boolean) -> Unit, message: String?) {
        done(false)
        showDeleteError()
        getLoggerFor(this).error("Notification deletion failed", message ?: "NotificationHistoryManager is null")
    }

    /**
     * Null when the router cannot handle the action, giving the row no click handler.
     */
    private fun createClickAction(action: AppNotificationAction): (() -> Unit)? {
        return if (actionManager.canHandleAction(action)) {
            {
                actionManager.handleAction(action)
            }
        } else {
            null
        }
    }

    /**
     * Builds the tap-tracking callback under the same canHandleAction condition as the click
     * action.
     */
    private fun createTrackingAction(notification: AppNotification, action: AppNotificationAction): (() -> Unit)? {
        return if (actionManager.canHandleAction(action)) {
            {
                trackingManager.trackActionWithData("Tap.Notification.Action", notification.buildActionData(action))
            }
        } else {
            null
        }
    }

    /**
     * Swiping tracks the delete tap, then calls done(true) through ArchiveDoneCallback or
     * done(false) through archivationFailed.
     */
    private fun createSwipeModel(
        notification: AppNotification
    ) = ListControlListItemSwipeModel(
        backgroundColor = resourceHelper.getColorInt(R.attr.errorColor),
        backgroundDrawable = resourceHelper.getDrawableById(R.drawable.red_left_corners_rounded),
        swipeActionCallback = { done ->
            trackingManager.trackActionWithData("Tap.DeleteIcon", notification.buildNotificationData())
            notificationHistoryManager.fetchNotification(notification.getIdentifier())
                ?.done(ArchiveDoneCallback(done))
                ?.fail(object : FailCallback<Error> {
                    // Failure carries the repository error message to the log.
                    override fun onFail(result: Error) {
                        archivationFailed(done, result.getMessage())
                    }
                })
                ?: archivationFailed(done, null)
        },
        icon = DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.delete_small_icon),
            resourceHelper.getColorInt(R.attr.backgroundColor)),
        accessibilityDescription = resourceHelper.getString(R.string.delete_notification_accessibility_label)
    )

    /**
     * Expiration is in seconds and is multiplied by 1000 for Calendar, e.g. 86_400 becomes
     * 86_400_000 ms; the !! throws on a null expiration. groupBy keeps first-seen key order, so
     * day groups come out newest first, and notifications whose formatted dates match share a
     * group.
     */
    private fun groupNotifications(notificationList: List<AppNotification>): Map<String, List<AppNotification>> {
        val calendar = Calendar.getInstance()
        return notificationList
            .sortedWith(NewestFirstComparator)
            .groupBy { notification ->
                calendar.timeInMillis = notification.getExpiration()!! * 1000
                resourceHelper.formatDate(calendar)
            }
    }

    /**
     * Keeps only handleable actions, sorts them ascending by order and keeps the first three; e.g.
     * handleable orders 2, 0, 3, 1 leave 0, 1, 2.
     */
    private fun buildActions(notification: AppNotification): List<NotificationCenterActionData> {
        return notification.getActions()
            .filter(actionManager::canHandleAction)
            .sortedWith(OrderComparator)
            .take(MAX_VISIBLE_ACTIONS)
            .mapIndexed { _, action ->
                NotificationCenterActionData(
                    title = action.getTitle() ?: "",
                    clickAction = createClickAction(action),
                    trackingAction = createTrackingAction(notification, action)
                )
            }
    }

    /**
     * Each day key adds a header followed by its notifications newest first; date shows the time
     * of day of the expiration, while creationDate keeps the raw seconds.
     */
    private fun Map<String, List<AppNotification>>.buildListItems(isLoadingMore: Boolean): List<NotificationCenterItem> {
        val calendar = Calendar.getInstance()
        return buildList<NotificationCenterItem> {
            this@buildListItems.keys.forEach { dayGroup: String ->
                add(NotificationCenterGroupHeader(dayGroup))
                this@buildListItems.getValue(dayGroup)
                    .sortedWith(NotificationsNewestFirstComparator)
                    .forEach { notification: AppNotification ->
                        calendar.timeInMillis = notification.getExpiration()!! * 1000
                        val levelIcon: Int? = NotificationIcons.getLevelIconResourceId(notification.getLevel())
                        add(
                            NotificationCenterGroupItem(
                                identifier = notification.getIdentifier(),
                                title = notification.getTitle() ?: "",
                                description = notification.getDescription() ?: "",
                                actions = buildActions(notification),
                                date = resourceHelper.getTimeString(calendar),
                                creationDate = notification.getExpiration()!!,
                                levelIconId = levelIcon,
                                iconId = NotificationIcons.getNotificationIconResourceId(resourceHelper, notification),
                                swipeModel = createSwipeModel(notification)
                            )
                        )
                    }
            }
            // groupBy never makes an empty group, so the last row before the footer is always an
            // item row.
            if (isNotEmpty()) {
                // Writes view model state from inside the stream's map step, on the thread that
                // runs the debounced pipeline.
                footerItem = lastOrNull() as? NotificationCenterGroupItem
                // The footer's button calls loadMore and shows the current loading-more flag.
                add(NotificationCenterGroupFooter({ this@NotificationCenterVM.loadMore() }, isLoadingMore))
            }
        }
    }

    private fun showDeleteError() = eventBus.post(
        ShowFeedbackViewEvent(
            title = resourceHelper.getString(R.string.delete_error_feedback),
            type = FeedbackType.ERROR
        )
    )

    private fun trackLoadMore() = trackingManager.trackActionByName("Tap.NotificationCenter.LoadMore")

    /**
     * Null values are dropped before the cast, so the unchecked cast to non-null values holds.
     */
    private fun AppNotification.buildActionData(action: AppNotificationAction): Map<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return mapOf(
            "NOTIFICATION_KEY" to getKey(),
            "ACTION_KEY" to action.getKey(),
            "NOTIFICATION_CONTEXT_TYPE" to getTag(),
            "NOTIFICATION_CONTEXT_SOURCE" to getSource(),
            "NOTIFICATION_CONTEXT_IDENTIFIER" to getMessage(),
            "NOTIFICATION_LEVEL" to getLevel(),
            "NOTIFICATION_TITLE" to getTitle(),
            "ACTION_TITLE" to action.getTitle(),
            "APP_SECTION1" to "NotificationCenter"
        ).filterValues { it != null } as Map<String, Any>
    }

    /**
     * Same as buildActionData without the action key and action title.
     */
    private fun AppNotification.buildNotificationData(): Map<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return mapOf(
            "NOTIFICATION_KEY" to getKey(),
            "NOTIFICATION_CONTEXT_TYPE" to getTag(),
            "NOTIFICATION_CONTEXT_SOURCE" to getSource(),
            "NOTIFICATION_CONTEXT_IDENTIFIER" to getMessage(),
            "NOTIFICATION_LEVEL" to getLevel(),
            "NOTIFICATION_TITLE" to getTitle()
        ).filterValues { it != null } as Map<String, Any>
    }

    override fun onCleared() {
        super.onCleared()
        // Mirrors the addSource call in init.
        notificationHistoryManager.removeSource(notificationHistoryDataSource)
    }

    /**
     * Descending by expiration; compareValues ranks null lowest, so with the arguments swapped
     * null expirations sort last.
     */
    object NotificationsNewestFirstComparator : Comparator<AppNotification> {
        override fun compare(
            a: AppNotification,
            b: AppNotification
        ): Int = compareValues(b.getExpiration(), a.getExpiration())
    }

    /**
     * Same ordering as NotificationsNewestFirstComparator; used to sort the whole list before
     * grouping.
     */
    object GroupNotificationsNewestFirstComparator : Comparator<AppNotification> {
        override fun compare(
            a: AppNotification,
            b: AppNotification
        ): Int = compareValues(b.getExpiration(), a.getExpiration())
    }

    object ListEmptyMapper : Func1<List<NotificationCenterItem>, Boolean> {
        override fun call(list: List<NotificationCenterItem>): Boolean {
            return list.isEmpty()
        }
    }

    /**
     * True for LOADING and ERROR, false for any other state.
     */
    object LoadingOrErrorFilter : Func1<NotificationLoadingState, Boolean> {
        override fun call(state: NotificationLoadingState): Boolean = state == NotificationLoadingState.ERROR ||
                state == NotificationLoadingState.LOADING
    }

    /**
     * observeEmptyState skips the first emission from observeEmpty, so this sees only later lists.
     */
    object LoadedAndEmptyCombiner : Func2<NotificationLoadingState, Boolean, Boolean> {
        override fun call(state: NotificationLoadingState, isEmpty: Boolean): Boolean =
            state == NotificationLoadingState.LOADED && isEmpty
    }

    object NewestFirstComparator : Comparator<AppNotification> {
        override fun compare(a: AppNotification, b: AppNotification): Int = compareValues(b.getExpiration(), a.getExpiration())
    }

    /**
     * Ascending by order, with null orders first.
     */
    object OrderComparator : Comparator<AppNotificationAction> {
        override fun compare(a: AppNotificationAction, b: AppNotificationAction): Int = compareValues(a.getOrder(), b.getOrder())
    }

    /**
     * Swaps the combineLatest argument order into a (notifications, flag) pair.
     */
    object NotificationsAndFlagZipper :
        Func2<Boolean, List<AppNotification>, Pair<List<AppNotification>, Boolean>> {
        override fun call(
            isLoadingMore: Boolean,
            allNotifications: List<AppNotification>
        ): Pair<List<AppNotification>, Boolean> = Pair(allNotifications, isLoadingMore)
    }

    /**
     * Ignores the result and reports success to the swipe callback.
     */
    class ArchiveDoneCallback(private val done: (success: Boolean) -> Unit) : DoneCallback<Any?> {
        override fun onDone(result: Any?) {
            done(true)
        }
    }
}
