package com.quatato;

/**
 * Told which response the user gave to a notification (the delegate NotificationDispatcher hands
 * to each notification).
 */
public interface NotificationListener {

    void onNotificationResult(boolean accepted, String responseCode, String notificationData, Throwable error);
}
