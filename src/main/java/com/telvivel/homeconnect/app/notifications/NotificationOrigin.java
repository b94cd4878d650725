package com.telvivel.homeconnect.app.notifications;

/**
 * The origin of a notification.
 */
public enum NotificationOrigin {
    /**
     * SERVER marks notifications built from server messages.
     */
    SERVER,
    APP
}
