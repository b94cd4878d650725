/*
 * Single-method callback through which a notification service reports its registration id.
 */
package com.telvivel.homeconnect.app.services.notifications.remote;

public interface RegistrationIdCallback {
  void onRegistrationId(String registrationId);
}
