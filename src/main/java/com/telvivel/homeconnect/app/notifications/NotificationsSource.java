package com.telvivel.homeconnect.app.notifications;

import java.util.List;

import rx.Observable;

/**
 * Any producer of in-app notification lists that can be merged into one view.
 */
public interface NotificationsSource {

    /**
     * @return - a rx Observable which emits a list of active notifications.
     */
    Observable<List<AppNotification>> getNotifications();
}
