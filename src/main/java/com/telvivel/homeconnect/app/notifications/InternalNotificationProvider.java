package com.telvivel.homeconnect.app.notifications;

import androidx.annotation.VisibleForTesting;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.AppForegroundState;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.event_bus.ApplianceDaoEvent;
import com.telvivel.homeconnect.app.event_bus.MessageEvent;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import com.telvivel.homeconnect.hcpservice.ConnectionState;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ma.bindings.widget.CommandBinder;
import ma.bindings.event.EventSource;
import ma.bindings.event.Event2;
import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The InternalNotificationProvider is responsible for triggering notifications that are only visible inside the app:
 * - ProxyNotConnected: If the connection to the Cloud Proxy is disconnected, we show this notification.
 * - NoInternetConnection: If the device is not connected to the internet, we show this notification.
 * - UnstableConnection: If the internet connection drops too often, we show this notification.
 * - HomeApplianceRemoved: If a HomeAppliance is removed, we inform the user with this notification.
 */
public class InternalNotificationProvider implements NotificationsSource {

    /** Identifier for DISCONNECTED cloud proxy state. */
    public static final String PROXY_NOT_CONNECTED_KEY = "Notification.Internal.Proxy.Not.Connected";

    /** Identifier for notifications about missing network connectivity. */
    public static final String NO_INTERNET_KEY = "Notification.Internal.No.Internet.Connection";

    /**
     * HomeAppliance was removed. See {@link #buildApplianceRemovedKey(HomeApplianceData)}.
     */
    public static final String APPLIANCE_REMOVED_KEY = "Notification.Internal.HomeAppliance.Removed";

    /**
     * Unstable connection.
     */
    public static final String UNSTABLE_CONNECTION_KEY = "Notification.Internal.Unstable.Connection";

    /**
     * Number of connection drops that need to be counted to trigger the
     * {@link #UNSTABLE_CONNECTION_KEY} notification.
     */
    @VisibleForTesting
    public static final int MAX_UNSTABLE_COUNT = 5;

    /**
     * The interval after which the unstable connection counter is decremented.
     */
    @VisibleForTesting
    public static final int CONNECTION_TIMEOUT_MS = 20_000;

    /**
     * Delay before the proxy and internet notifications are emitted.
     */
    @VisibleForTesting
    public static final int DISMISS_DELAY_MS = 5_000;
    /**
     * Delay of the empty emission while the connection is in CONNECTING state.
     */
    @VisibleForTesting
    public static final int CONNECTING_DELAY_MS = 500;

    /**
     * A counter used by the UnstableConnectionNotification to calculate the unstable connection state.
     */
    private int unstableCount;


    // application state
    private final List<AppNotification> internalNotifications = ListUtils.listOf();
    /**
     * Guards additions to internalNotifications; the check runs again inside the block so two
     * callers racing past the outer check cannot both add the same notification.
     */
    private final Object notificationsLock = new Object();

    /**
     * Holds the foreground and background subscriptions made in the constructor, so that
     * unregister can release them together.
     */
    private final CommandBinder subscriptions = new LoggingBinder();

    private final ResourceHelper resourceProvider;
    private final CommunicationProxy communicationProxy;
    private final EventBus eventBus;
    private final EventSource<Boolean> internetConnected;
    private final Scheduler scheduler;

    /**
     * Starts as not paused, so a disconnect notification can be delayed and shown before any
     * foreground or background event arrives.
     */
    private final BaseProperty<Boolean> pausedSubject = Value2.create(Boolean.FALSE);
    /**
     * Fired after every change to internalNotifications so that getNotifications builds its merged
     * list again.
     */
    private final EventSource<List<AppNotification>> notificationsSubject = EventSource.create();

    /**
     * Constructor using the computation scheduler.
     *
     * @param resourceProvider   the resource provider used to get texts for notifications.
     * @param communicationProxy the connection to the proxy.
     * @param eventBus           central event bus.
     * @param internetConnected stream of events indicating if the device is currently connected to the internet.
     */
    public InternalNotificationProvider(final ResourceHelper resourceProvider, final CommunicationProxy communicationProxy, final EventBus eventBus, final EventSource<Boolean> internetConnected) {
        // Time-based steps use the computation scheduler by default; tests can pass their own
        // scheduler to the other constructor.
        this(resourceProvider, communicationProxy, eventBus, internetConnected, Schedulers.computation());
    }

    /**
     * Constructor with a given scheduler.
     *
     * @param resourceProvider      the resource provider used to get texts for notifications.
     * @param communicationProxy    the connection to the proxy.
     * @param eventBus              central event bus.
     * @param internetConnected stream of events indicating if the device is currently connected to the internet.
     * @param scheduler for time concerning operations in the reactive framework.
     */
    public InternalNotificationProvider(final ResourceHelper resourceProvider, final CommunicationProxy communicationProxy, final EventBus eventBus, final EventSource<Boolean> internetConnected, final Scheduler scheduler) {
        this.resourceProvider = resourceProvider;
        this.communicationProxy = communicationProxy;
        this.eventBus = eventBus;
        this.internetConnected = internetConnected;

        // Registers this instance on the event bus so the subscribed handlers below receive
        // appliance removal and dismiss events; unregister must be called to undo it.
        eventBus.register(this);

        this.scheduler = scheduler;

        // track whether the app is paused
        subscriptions.track(AppForegroundState.FOREGROUND.asObservable(), this::markResumed);
        // These two handlers only flip pausedSubject, and createDelayedRemoval reads that flag.
        subscriptions.track(AppForegroundState.BACKGROUND.asObservable(), this::markPaused);
    }

    /**
     * Marks the app as in the foreground, which allows the delayed proxy notification to be
     * emitted again.
     */
    private void markResumed(final Event2 foregrounded) {
        pausedSubject.set(Boolean.FALSE);
    }

    /**
     * Marks the app as backgrounded; while paused, createDelayedRemoval emits null instead of the
     * disconnect notification.
     */
    private void markPaused(final Event2 backgrounded) {
        pausedSubject.set(Boolean.TRUE);
    }

    /**
     * Removes the notification if it is present; a null or absent argument leaves the list
     * unchanged.
     */
    private void removeNotification(final AppNotification removedMessage) {
        if (internalNotifications.contains(removedMessage)) {
            synchronized (internalNotifications) {
                if (internalNotifications.contains(removedMessage)) {
                    this.internalNotifications.remove(removedMessage);
                }
            }
        }
    }

    /**
     * Adds the notification only if an equal one is not already in the list, so removing the same
     * appliance twice yields one entry.
     */
    private void addNotification(final AppNotification messageEvent) {
        if (!internalNotifications.contains(messageEvent)) {
            synchronized (notificationsLock) {
                if (!internalNotifications.contains(messageEvent)) {
                    this.internalNotifications.add(messageEvent);
                }
            }
        }
    }

    /**
     * Unregisters from the event bus and unbinds all subscriptions.
     */
    public void unregister() {
        // Stops event bus delivery and drops the lifecycle subscriptions; the instance should not
        // be used afterwards.
        eventBus.unregister(this);
        subscriptions.unbindAll();
    }

    /**
     * The order here is the order of the slots in the combined list built in getNotifications:
     * proxy, internet, unstable.
     */
    private List<Observable<AppNotification>> buildNotificationSources() {
        return ListUtils.listOf(
                createProxyDisconnectSource(),
                createNoInternetSource(),
                createUnstableConnectionSource()
        );
    }

    /**
     * Makes one key per removed appliance by joining the base key, the source name, the group key
     * and the product type with no separator, so that each appliance gets its own entry and its
     * own dismiss URI.
     */
    public static String buildApplianceRemovedKey(final HomeApplianceData applianceData) {
        return String.format(
                "%s%s%s%s",
                APPLIANCE_REMOVED_KEY,
                NotificationSource.HOME_APPLIANCE,
                applianceData.getApplianceGroupKey(),
                applianceData.getProductTypeName());
    }

    /**
     * Resets the internal unstable connection counter.
     */
    public void resetUnstableCount() {
        // The next five drop events after a reset are needed again to reach MAX_UNSTABLE_COUNT.
        this.unstableCount = 0;
    }

    /**
     * Observable that produces Notifications from the current cloud proxy status. If the status is DISCONNECTED a notification should be shown.
     * If the status is something else we will remove any Notification (if present).
     */
    private Observable<AppNotification> createProxyDisconnectSource() {
        // Pairs each proxy notification, or null, with the current paused flag, so a change in
        // either one works out the delayed result again.
        return Observable.switchOnNext(Observable.combineLatest(
            createProxyStateSource().distinctUntilChanged(),
            pausedSubject.observe(),
            this::createDelayedRemoval
        ));
    }

    /**
     * Emits a notification event if / as long as the internet connection is unavailable.
     */
    private Observable<AppNotification> createNoInternetSource() {
        // Starts with a null-valued event, so that at least one value reaches the notification
        // step before the first real connectivity change.
        return internetConnected.asObservable()
            .startWith(Event2.of(this, null))
            .switchMap(eventValue -> createNoInternetNotification(eventValue))
            .concatWith(Observable.just(null))
        ;
    }

    /**
     * Maps each proxy connection state to a notification, or to null when the state is not
     * DISCONNECTED.
     */
    private Observable<AppNotification> createProxyStateSource() {
        return communicationProxy.hcaConnectionState().observe()
            .switchMap(this::createProxyNotConnectedNotification)
            .startWith((AppNotification) null);
    }

    /**
     * Each false event counts as one drop and each CONNECTION_TIMEOUT_MS tick removes one. With
     * MAX_UNSTABLE_COUNT 5, five drops inside a window that no tick drains show the warning; when
     * the count falls below 5 the slot gets null.
     */
    private Observable<AppNotification> createUnstableConnectionSource() {
        return internetConnected.asObservable()
                .map(event -> Boolean.FALSE.equals(event.getValue()))
                .distinctUntilChanged()
                .filter(isDrop -> isDrop)
                .map(this::incrementUnstableCount)
                .mergeWith(Observable.interval(CONNECTION_TIMEOUT_MS, TimeUnit.MILLISECONDS, scheduler)
                        .map(this::decrementUnstableCount))
                .map(count -> count >= MAX_UNSTABLE_COUNT)
                .map(this::createUnstableConnectionNotification)
                .startWith((AppNotification) null)
                .distinctUntilChanged();
    }

    /**
     * Emits the {@code monitorNotification} delayed if it is set, the app is not paused and the HCA connection is persistent,
     * otherwise emits {@code null}.
     */
    private Observable<AppNotification> createDelayedRemoval(final AppNotification monitorNotification, final Boolean appPaused) {
        // The result is a single-value Observable: either the notification after DISMISS_DELAY_MS,
        // or null at once.
        final Observable delayedNotificationOrNull;

        // A notification is shown only while the app is in the foreground and the HCA connection
        // is persistent. Any other case yields null, so the proxy slot stays empty.
        if (monitorNotification != null && Boolean.FALSE.equals(appPaused) && Boolean.TRUE.equals(communicationProxy.isPersistentHCAConnection())) {
            // delay the value passing by the dismiss delay
            delayedNotificationOrNull = Observable.just(monitorNotification)
                    .delay(DISMISS_DELAY_MS, TimeUnit.MILLISECONDS, scheduler);
        } else {
            // The null clears the proxy slot in the combined list without any delay.
            delayedNotificationOrNull = Observable.just(null);
        }

        return delayedNotificationOrNull;
    }

    /**
     * Only an explicit false counts as offline. A true value or a null value, as in the start
     * event, emits null at once.
     */
    private Observable createNoInternetNotification(final Event2 event) {
        final Observable delayedNotificationOrEmpty;

        // The 5 000 ms delay below means a short drop that recovers within that time can be
        // replaced by the null from the next true event before the notification appears.
        if (Boolean.FALSE.equals(event.getValue())) {
            AppNotification notification = NotificationImpl.createWithKey(
                    NO_INTERNET_KEY, NO_INTERNET_KEY, NotificationSource.OTHER, null, null,
                    resourceProvider.getString(R.string.error_1011_title),
                    resourceProvider.getString(R.string.error_1011_message),
                    NotificationLevel.CRITICAL,
                    NotificationScope.GLOBAL, ListUtils.listOf(), NotificationOrigin.APP, null, null);

            // delay the value passing by the dismiss delay
            delayedNotificationOrEmpty = Observable.just(notification)
                    .delay(DISMISS_DELAY_MS, TimeUnit.MILLISECONDS, scheduler);
        } else {
            delayedNotificationOrEmpty = Observable.just(null);
        }

        return delayedNotificationOrEmpty;
    }

    /**
     * DISCONNECTED gives the notification at once; its Retry action runs the reconnect command
     * through executeInternalUri. CONNECTING gives null after CONNECTING_DELAY_MS; any other state
     * gives null at once.
     */
    private Observable<AppNotification> createProxyNotConnectedNotification(final ConnectionState connectionState) {
        final Observable delayedNotificationOrEmpty;

        if (connectionState == ConnectionState.DISCONNECTED) {
            AppNotification notification = NotificationImpl.createWithKey(
                    PROXY_NOT_CONNECTED_KEY, PROXY_NOT_CONNECTED_KEY, NotificationSource.OTHER, null, null,
                    resourceProvider.getString(R.string.cloud_disconnected_notification_title),
                    resourceProvider.getString(R.string.cloud_disconnected_notification_message),
                    NotificationLevel.CRITICAL,
                    NotificationScope.GLOBAL,
                    ListUtils.listOf(
                            NotificationActionImpl.create(
                                    resourceProvider.getString(R.string.cloud_disconnected_notification_button_retry),
                                    NotificationUris.executeInternalUri(NotificationUris.ACTION_RECONNECT_HCA),
                                    null,
                                    0),
                            NotificationActionImpl.create(
                                    resourceProvider.getString(R.string.cloud_disconnected_notification_button_ok),
                                    null,
                                    null,
                                    1)
                    ), NotificationOrigin.APP, null, null);

            // No delay is added here; createDelayedRemoval applies DISMISS_DELAY_MS later.
            delayedNotificationOrEmpty = Observable.just(notification);
        } else if (connectionState == ConnectionState.CONNECTING) {
            // delay the empty value while connecting
            delayedNotificationOrEmpty = Observable.just(null)
                    .delay(CONNECTING_DELAY_MS, TimeUnit.MILLISECONDS, scheduler);
        } else {
            delayedNotificationOrEmpty = Observable.just(null);
        }

        return delayedNotificationOrEmpty;
    }

    /**
     * Merges the notifications of the notification sources with the internal notifications.
     * @param disconnectNotification the notifications emitted from the notification sources
     * @param event event from the {@link InternalNotificationProvider#notificationsSubject}
     * @return a combination of both notification lists
     */
    private List mergeNotifications(final List disconnectNotification, final Event2 event) {
        // Stream notifications come first, followed by a snapshot of internalNotifications taken
        // at merge time; the event argument only triggers the merge.
        final List notifications = ListUtils.listOf();
        notifications.addAll(disconnectNotification);
        notifications.addAll(internalNotifications);
        return notifications;
    }

    /**
     * Called with incoming unstable connection events.
     * @param unstableHcaConnection the value is ignored
     * @return the incremented number of unstable connection events
     */
    private Integer incrementUnstableCount(final Boolean unstableHcaConnection) {
        // This counts up without a limit; only decrementUnstableCount brings the value back down.
        return ++unstableCount;
    }

    /**
     * Called when the CONNECTION_TIMEOUT has elapsed.
     * @param ignored the value is ignored.
     * @return the decremented number of unstable connection events, at least zero
     */
    private Integer decrementUnstableCount(final Long ignored) {
        final int count;

        // This keeps the counter from going below zero when timer ticks arrive with no drops
        // counted.
        if (unstableCount > 0) {
            count = --unstableCount;
        } else {
            count = 0;
        }

        return count;
    }

    /**
     * Returns null when the flag is false, which leaves the unstable slot in the combined list
     * empty.
     */
    private AppNotification createUnstableConnectionNotification(final Boolean unstableHcaConnection) {
        final AppNotification notification;

        // The flag is unboxed here, so a null value would throw a NullPointerException.
        if (unstableHcaConnection) {
            notification = NotificationImpl.createWithKey(
                    UNSTABLE_CONNECTION_KEY, UNSTABLE_CONNECTION_KEY, NotificationSource.OTHER, null, null,
                    resourceProvider.getString(R.string.notification_internal_unstable_connection_title),
                    resourceProvider.getString(R.string.notification_internal_unstable_connection_message),
                    NotificationLevel.WARNING,
                    NotificationScope.GLOBAL,
                    ListUtils.listOf(
                            NotificationActionImpl.create(
                                    resourceProvider.getString(R.string.notification_common_noticed_button),
                                    null, null, 0)
                    ), NotificationOrigin.APP,null,null);
        } else {
            notification = null;
        }

        return notification;
    }

    // Public Interface ----------------------------------------------------------------------------------------------------------------------------------

    @Override
    public rx.Observable<List<AppNotification>> getNotifications() {
        // Each source slot that does not hold an AppNotification becomes null, so the list always
        // keeps one entry per source, in the order set by buildNotificationSources.
        return Observable.combineLatest(
                Observable.combineLatest(this.buildNotificationSources(), numbers ->
                        ListUtils.mapToList(Arrays.asList(numbers), object -> {
                            final AppNotification retVal;

                            // Entries are filtered by type here because the sources emit both
                            // notifications and null values.
                            if (object instanceof AppNotification) {
                                retVal = (AppNotification) object;
                            } else {
                                retVal = null;
                            }

                            return retVal;
                        })),
                notificationsSubject.asObservable().startWith(Event2.of(this, internalNotifications)),
                this::mergeNotifications
        );
    }

    /**
     * Handles the removal of a home appliance by adding an internal notification.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleApplianceDeletedNotificationEvent(final ApplianceDaoEvent deleteEvent) {
        // Builds a notification whose identifier is unique for each appliance, and whose action
        // dismisses it locally by that identifier.
        final HomeApplianceData appliance = deleteEvent.getDao();

        final String uniqueKey = buildApplianceRemovedKey(appliance);

        final AppNotification notification = NotificationImpl.createWithKey(
                uniqueKey, APPLIANCE_REMOVED_KEY, NotificationSource.HOME_APPLIANCE,
                appliance.getApplianceGroupKey(), appliance.getProductTypeName(),
                resourceProvider.getString(R.string.appliance_synchronization_missing_title_label),
                resourceProvider.formatResString(
                        R.string.appliance_synchronization_missing_description_label,
                        appliance.getAlias()
                ),
                NotificationLevel.INFO, NotificationScope.GLOBAL,
                ListUtils.listOf(
                        NotificationActionImpl.create(
                                resourceProvider.getString(R.string.notification_common_noticed_button),
                                NotificationUris.dismissLocalUri(uniqueKey),
                                null, 0
                        )
                ),
                NotificationOrigin.APP, null, null
        );

        // Fires even when the notification was already present, so listeners always get the
        // current list.
        addNotification(notification);
        notificationsSubject.fireWithValue(this, internalNotifications);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleDismissInternalNotificationEvent(final MessageEvent event) {
        // The search runs on a copy, so concurrent changes to the list do not disturb the lookup;
        // when no identifier matches, the result is null and nothing is removed.
        final AppNotification appNotification = ListUtils.findFirst(ListUtils.cloneToList(internalNotifications),
                object -> object.getIdentifier().equals(event.getMessage()));
        removeNotification(appNotification);
        notificationsSubject.fireWithValue(this, internalNotifications);
    }
}
