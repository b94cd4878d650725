/*
 * Provider status check result; NOT_AVAILABLE also means the manager has no service.
 */
package com.telvivel.homeconnect.app.services.notifications.remote;

public enum RemoteNotificationServiceStatus {
  AVAILABLE, OUTDATED, NOT_AVAILABLE;
}
