package com.quatato;

/**
 * The service that sends the session's interactions and keeps them while offline.
 */
public interface NotificationHost {
}
