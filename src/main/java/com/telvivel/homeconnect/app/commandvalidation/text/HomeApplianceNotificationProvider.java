/*
 * Turns the appliance's events into a live list of notifications. Each event whose level is
 * notifiable gets its own stream that follows the event's state. PRESENT or CONFIRMED shows the
 * event after a 500 ms delay, and any other state hides it at once. A visible event is mapped to a
 * notification built from the view model's title and description for the event key, a mapped level
 * and handling actions. getNotifications combines these per-event streams into one list. The
 * appliance id and type are read once in the constructor and reused for every notification and
 * action URI.
 */
package com.telvivel.homeconnect.app.commandvalidation.text;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.AppNotificationAction;
import com.telvivel.homeconnect.app.notifications.NotificationActionImpl;
import com.telvivel.homeconnect.app.notifications.NotificationImpl;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.notifications.NotificationOrigin;
import com.telvivel.homeconnect.app.notifications.NotificationScope;
import com.telvivel.homeconnect.app.notifications.NotificationSource;
import com.telvivel.homeconnect.app.notifications.NotificationUris;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.hcpservice.Event;
import com.telvivel.homeconnect.hcpservice.EventLevel;
import com.telvivel.homeconnect.hcpservice.EventState;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Class detecting events and emitting notifications
 */
public class HomeApplianceNotificationProvider implements NotificationsSource {

    protected final ResourceHelper resourceHelper;
    protected final HomeApplianceViewModel viewModel;

    /**
     * Captured once in the constructor, so later changes in the view model are not reflected here.
     */
    private final String applianceType;
    private final String applianceId;

    public HomeApplianceNotificationProvider(ResourceHelper resourceHelper, HomeApplianceViewModel viewModel) {
        this.resourceHelper = resourceHelper;
        this.viewModel = viewModel;

        this.applianceId = viewModel.getHomeApplianceIdentifier();
        this.applianceType = viewModel.getHomeApplianceType();
    }

    @Override
    public Observable<List<AppNotification>> getNotifications() {
        // Combines the latest value of every event observable into one list; null entries (events
        // not currently visible) are dropped, so an empty list means no notification is shown
        // (also for an appliance without events, where combineLatest would complete without one).
        return RxUtils.toListObservable(createNotificationObservables());
    }

    @NonNull
    private AppNotification createNotification(final Event event) {
        String eventKey = event.getKey();

        return NotificationImpl.create(eventKey, NotificationSource.HOME_APPLIANCE, applianceType, applianceId,
                viewModel.getFeatureKeyTitle(eventKey), viewModel.getFeatureKeyDescription(eventKey),
                toNotificationLevel(event.getLevel()), NotificationScope.LOCAL, createActions(event), NotificationOrigin.APP,
                null, null);
    }

    @NonNull
    private Observable<AppNotification> createNotificationObservable(Event event) {
        // distinctUntilChanged drops consecutive equal values, so a run of hidden states emits a
        // single null.
        return observeVisibleState(event).map(visible -> toNotificationIfVisible(event, visible)).distinctUntilChanged();
    }

    private List<Observable<AppNotification>> createNotificationObservables() {
        // create an observable with possible notification or null values for each relevant event
        return ListUtils.mapNonNullToList(viewModel.getEvents(), event -> createEventObservable(event));
    }

    @NonNull
    private static NotificationLevel toNotificationLevel(EventLevel level) {
        NotificationLevel notificationLevel;

        switch (level) {
            case UNDEFINED:
                notificationLevel = NotificationLevel.INFO;
                break;
            case INFO:
                notificationLevel = NotificationLevel.INFO;
                break;
            case HINT:
                notificationLevel = NotificationLevel.INFO;
                break;
            case WARNING:
                notificationLevel = NotificationLevel.WARNING;
                break;
            case ALERT:
                notificationLevel = NotificationLevel.WARNING;
                break;
            case CRITICAL:
                notificationLevel = NotificationLevel.CRITICAL;
                break;
            default:
                notificationLevel = NotificationLevel.INFO;
                break;
        }

        return notificationLevel;
    }

    /**
     * UNDEFINED is not in this set, so such events get no stream and never produce a notification.
     */
    private static boolean isNotifiableEvent(Event event) {
        EventLevel level = event.getLevel();

        return level == EventLevel.INFO || level == EventLevel.HINT || level == EventLevel.WARNING
                || level == EventLevel.CRITICAL || level == EventLevel.ALERT;
    }

    @NonNull
    private static Observable<Boolean> observeVisibleState(Event event) {
        // switchMap drops the pending delayed true when a new state arrives. A hiding state that
        // comes within 500 ms therefore means the notification never appears. The delay runs on
        // RxJava's computation scheduler, so visible values arrive on another thread.
        return event.eventState().observe().switchMap(eventState -> {
            if (eventState != EventState.PRESENT && eventState != EventState.CONFIRMED) { // no more relevant
                return Observable.just(false);
            } else { // state is PRESENT or CONFIRMED
                return Observable.just(true).delay(500, TimeUnit.MILLISECONDS);
            }
        });
    }

    private AppNotification toNotificationIfVisible(Event event, Boolean visible) {
        return visible ? createNotification(event) : null;
    }

    /**
     * Returns null for non-notifiable events, which createNotificationObservables filters out of
     * the list.
     */
    private Observable createEventObservable(Event event) {
        return isNotifiableEvent(event) ? createNotificationObservable(event) : null;
    }

    @NonNull
    protected List<AppNotificationAction> createActions(Event event) {
        List<AppNotificationAction> list = ListUtils.listOf();

        if (list.isEmpty() && event.eventState().get() == EventState.PRESENT) {
            AppNotificationAction action;

            switch (event.getHandling()) {
            case DECISION:
                // add a pair of actions
                action = NotificationActionImpl.create(resourceHelper.getString(R.string.notification_homeappliance_event_handling_decision_yes),
                        null, NotificationUris.acknowledgeEventUri(applianceId, event.getKey()),
                        0);
                list.add(action);

                action = NotificationActionImpl.create(resourceHelper.getString(R.string.notification_homeappliance_event_handling_decision_no),
                        null, NotificationUris.rejectEventUri(applianceId, event.getKey()),
                        1);
                list.add(action);

                break;
            case ACKNOWLEDGE:
                // add a single action
                action = NotificationActionImpl.create(resourceHelper.getString(R.string.notification_homeappliance_event_handling_acknowledge),
                        null, NotificationUris.acknowledgeEventUri(applianceId, event.getKey()),
                        0);
                list.add(action);

                break;
            default:
                break;
            }
        }

        return list;
    }
}
