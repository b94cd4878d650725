/*
 * Keeps the app's server notifications in memory, fed by the communication proxy it registers with
 * on construction until dispose unregisters it. Each server update is matched to an existing entry
 * by identifier, which is then removed, added or replaced depending on its status, and the whole
 * list is then published to subscribers of getNotifications. Mutations run under
 * notificationsLock, while subscribers receive the live list object itself.
 */
package com.telvivel.homeconnect.app.notifications;

import android.net.Uri;

import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import com.telvivel.homeconnect.hcpservice.NotificationAction;
import com.telvivel.homeconnect.hcpservice.NotificationState;
import com.telvivel.homeconnect.hcpservice.ServerNotification;
import com.telvivel.homeconnect.hcpservice.ServerNotificationsListener;

import java.util.List;

import ma.bindings.event.Event2;
import ma.bindings.event.EventSource;

import rx.Observable;

public class NotificationRepository implements NotificationsSource, ServerNotificationsListener {

    public static final String customerPermissionReminderEvent = "Account.CustomerPermission.Event.Reminder";
    private final CommunicationProxy communicationProxy;
    /**
     * Shared mutable list: adds, removes and clears happen under notificationsLock, while contains
     * checks and emitted references read it without the lock.
     */
    private final List<AppNotification> notifications = ListUtils.listOf();
    private final Object notificationsLock = new Object();
    private final EventSource<List<AppNotification>> notificationsSubject = EventSource.create();

    public NotificationRepository(CommunicationProxy communicationProxy) {
        this.communicationProxy = communicationProxy;
        // Must be paired with dispose, or the proxy keeps delivering updates to this instance.
        this.communicationProxy.addServerNotificationsListener(this);
    }

    private static AppNotification toNotification(ServerNotification notification) {
        List<AppNotificationAction> actions = ListUtils.mapToList(notification.getActions(), action -> toNotificationAction(action));
        return NotificationImpl.createWithKey(notification.getIdentifier(),
                notification.getKey(),
                NotificationSource.fromContext(notification.getContext()),
                notification.getContext().getType(),
                notification.getContext().getIdentifier(),
                notification.getTitle(),
                notification.getDescription(),
                NotificationLevel.fromServiceLevel(notification.getLevel()),
                NotificationScope.fromServiceScope(notification.getScope()),
                actions,
                NotificationOrigin.SERVER,
                null,
                null);
    }

    /**
     * Ignores the event payload and returns the field, so every emission is the same live list
     * object.
     */
    private List<AppNotification> currentNotifications(Event2 event) {
        return this.notifications;
    }

    private static AppNotificationAction toNotificationAction(NotificationAction action) {
        Uri executionUri = null;
        // The generic URI becomes the execution target only when both the execution and status
        // URIs are absent; if only a status URI exists, execution stays null.
        String executionStringUri = action.getExecutionURI() == null && action.getStatusUpdateURI() == null ? action.getURI() : action.getExecutionURI();
        if (executionStringUri != null) {
            executionUri = Uri.parse(executionStringUri);
        }

        Uri statusUpdateUri = null;
        if (action.getStatusUpdateURI() != null) {
            statusUpdateUri = Uri.parse(action.getStatusUpdateURI());
        }
        return NotificationActionImpl.create(action.getTitle(), executionUri, statusUpdateUri, action.getOrder());
    }

    @Override
    public Observable<List<AppNotification>> getNotifications() {
        // startWith gives each new subscriber the current list at once, before any update arrives.
        return notificationsSubject
                .asObservable()
                .startWith(Event2.of(this, notifications))
                .map(this::currentNotifications);
    }

    public void dispose() {
        communicationProxy.removeServerNotificationsListener(this);
    }

    @Override
    public void notificationsShouldBeCleaned() {
        // Clears under the lock but fires no event, so subscribers are not told about the
        // clearing.
        synchronized (notificationsLock) {
            this.notifications.clear();
        }
    }

    @Override
    public void onServerNotification(ServerNotification notification) {
        // Matches by identifier rather than by equality, searching the list returned by
        // cloneToList instead of the shared field.
        AppNotification appNotification = ListUtils.findFirst(ListUtils.cloneToList(notifications), currentNotification -> {
            return currentNotification.getIdentifier().equals(notification.getIdentifier());
        });

        // An UNDEFINED or OFF status removes a known entry and ignores an unknown one.
        if (notification.getStatus() == NotificationState.UNDEFINED
                || notification.getStatus() == NotificationState.OFF) {

            if (appNotification != null) {
                removeNotification(appNotification);
            }
        } else if (notification.getStatus() == NotificationState.PRESENT
                || notification.getStatus() == NotificationState.CONFIRMED) {

            if (appNotification == null) {
                AppNotification newNotification = toNotification(notification);
                addNotification(newNotification);
            } else {
                replaceNotification(notification, appNotification);
            }
        }
        // Fires after every update, including statuses matched by neither branch, which leave the
        // list unchanged.
        notificationsSubject.fireWithValue(NotificationRepository.this, notifications);
    }

    private void removeNotification(AppNotification appNotification) {
        // The check outside the lock skips locking when there is nothing to do; it is repeated
        // inside because the list may change between the two checks.
        if (notifications.contains(appNotification)) {
            synchronized (notificationsLock) {
                if (notifications.contains(appNotification)) {
                    notifications.remove(appNotification);
                }
            }
        }
    }

    private void addNotification(AppNotification notification) {
        // The same double check keeps equal entries from being added twice.
        if (!notifications.contains(notification)) {
            synchronized (notificationsLock) {
                if (!notifications.contains(notification)) {
                    notifications.add(notification);
                }
            }
        }
    }

    private void replaceNotification(ServerNotification serverNotification, AppNotification appNotification) {
        if (notifications.contains(appNotification)) {
            // Converting before taking the lock keeps the locked section to the list edits.
            AppNotification newNotification = toNotification(serverNotification);
            synchronized (notificationsLock) {
                // Keeps the entry's position: in [x, y, z], replacing y puts the new notification
                // at index 1.
                int i = notifications.indexOf(appNotification);
                if (i != -1) {
                    notifications.remove(appNotification);
                    notifications.add(i, newNotification);
                }
            }
        }
    }
}
