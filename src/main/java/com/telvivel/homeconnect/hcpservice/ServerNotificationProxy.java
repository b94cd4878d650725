package com.telvivel.homeconnect.hcpservice;

/**
 * Server-side notifications: listeners and the answers sent back for a notification.
 */
public interface ServerNotificationProxy {

    void addServerNotificationsListener(ServerNotificationsListener listener);

    void removeServerNotificationsListener(ServerNotificationsListener listener);

    /**
     * Both answers take the notification's id string, not the notification itself.
     */
    void confirmNotification(String notificationId);

    void deactivateNotification(String notificationId);
}
