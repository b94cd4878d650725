/*
 * Callback for incoming server notifications and for requests to clear them.
 */
package com.telvivel.homeconnect.hcpservice;

public interface ServerNotificationsListener {
    void onServerNotification(ServerNotification notification);

    void notificationsShouldBeCleaned();
}
