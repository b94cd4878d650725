package com.telvivel.homeconnect.hcpservice;

import java.util.List;

/**
 * A notification sent by the server through the native core.
 */
public interface ServerNotification {

    /**
     * See NotificationAction for which parts of each action may be null.
     */
    List<NotificationAction> getActions();

    NotificationContext getContext();

    String getDescription();

    String getIdentifier();

    String getKey();

    NotificationLevel getLevel();

    NotificationScope getScope();

    NotificationState getStatus();

    String getTitle();
}
