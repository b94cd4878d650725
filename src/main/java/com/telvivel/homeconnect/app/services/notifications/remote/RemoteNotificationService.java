/*
 * Base type for a push-notification provider. Subclasses implement status checks, registration and
 * service updates, and report the resulting id through the stored callback, which setCallback can
 * replace after construction.
 */
package com.telvivel.homeconnect.app.services.notifications.remote;

import android.app.Activity;
import android.content.Context;

public abstract class RemoteNotificationService {
  protected RegistrationIdCallback callback;

  protected RemoteNotificationService(RegistrationIdCallback callback) {
    this.callback = callback;
  }

  public void setCallback(RegistrationIdCallback callback) {
    this.callback = callback;
  }

  public abstract RemoteNotificationServiceStatus checkStatus(Context context);

  public abstract void register(Context context);

  public abstract void unregister(Context context);

  public abstract void updateServices(Activity activity);
}
