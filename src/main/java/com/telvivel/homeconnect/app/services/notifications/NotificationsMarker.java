/*
 * Empty class that only gives this package a type.
 */
package com.telvivel.homeconnect.app.services.notifications;

public class NotificationsMarker {
}
