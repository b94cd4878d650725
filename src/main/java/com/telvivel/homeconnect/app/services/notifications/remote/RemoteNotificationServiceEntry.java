/*
 * Lists the selectable push-notification providers. Each constant carries an identifier and a
 * settings label, and builds its own service type in createService. The manager calls
 * createService whenever the selected entry changes.
 */
package com.telvivel.homeconnect.app.services.notifications.remote;

import com.telvivel.homeconnect.app.services.notifications.remote.firebase.FirebaseRemoteNotificationService;

public enum RemoteNotificationServiceEntry {
  FCM("FCM", "Firebase Cloud Messaging") {
    @Override
    public RemoteNotificationService createService(RegistrationIdCallback callback) {
      return new FirebaseRemoteNotificationService(callback);
    }
  };

  private final String identifier;
  private final String settingsLabel;

  public String getIdentifier() {
    return identifier;
  }

  public String getSettingsLabel() {
    return settingsLabel;
  }

  RemoteNotificationServiceEntry(String identifier, String settingsLabel) {
    this.identifier = identifier;
    this.settingsLabel = settingsLabel;
  }

  public abstract RemoteNotificationService createService(RegistrationIdCallback callback);
}
