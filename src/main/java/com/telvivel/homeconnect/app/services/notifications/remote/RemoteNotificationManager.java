/*
 * Keeps one push-notification service matching the entry the hub backend settings currently
 * select, and forwards status, registration and update calls to it. The constructor subscribes to
 * the settings' entry stream, so each entry change unregisters the old service and builds a new
 * one. The new service reports its id back through onRegistrationIdReceived, which sends it to the
 * REST client and publishes it in regId.
 */
package com.telvivel.homeconnect.app.services.notifications.remote;

import android.app.Activity;
import android.content.Context;

import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.BindField;
import ma.bindings.widget.CommandBinder;

public class RemoteNotificationManager {
  private static final TagLogger log = LoggerKt.getLoggerForClass(RemoteNotificationManager.class);

  private final Context context;
  private final RestClient restClient;
  private final HubBackendProvider settings;
  private final CommandBinder subscriptions = new LoggingBinder();
  private RemoteNotificationService service;
  private RemoteNotificationServiceEntry activeEntry;

  @BindField
  public BaseProperty<String> regId = Value2.create("N/A");

  public RemoteNotificationManager(Context context, HubBackendProvider settings, RestClient restClient) {
    log.warn("RemoteNotificationManager");
    this.context = context;
    this.settings = settings;
    this.restClient = restClient;
    subscriptions.track(settings.observeNotificationEntry(), this::onEntryChanged);
  }

  private void onEntryChanged(RemoteNotificationServiceEntry newEntry) {
    // Reference comparison is enough because entries are enum constants; receiving the same entry
    // again keeps the existing service and its registration.
    if (activeEntry != newEntry) {
      activeEntry = newEntry;
      // The old service is unregistered before it is dropped, so it stops receiving under the
      // previous entry.
      if (service != null && context != null) {
        unregister(context);
        service = null;
      }
      if (newEntry != null) {
        // A null entry creates no new service.
        service = newEntry.createService(this::onRegistrationIdReceived);
      }
    }
  }

  public RemoteNotificationServiceStatus getServiceStatus(Context context) {
    if (service != null) {
      return service.checkStatus(context);
    }
    log.error("No remote notification service available to handle 'checkServiceStatus'");
    return RemoteNotificationServiceStatus.NOT_AVAILABLE;
  }

  public void register(Context context) {
    log.warn("registerAtRemoteNotificationService");
    if (service == null) {
      // Covers a register call before any entry change was observed by reading the current entry
      // directly.
      onEntryChanged(settings.getNotificationEntry());
    }
    if (service != null) {
      // Reset first so observers see "N/A" until the service reports a fresh id through the
      // callback.
      regId.set("N/A");
      service.register(context);
    } else {
      log.error("No remote notification service available to handle 'registerService'");
    }
  }

  public void onRegistrationIdReceived(String id) {
    log.info("Sending regId to HCA: {}", id);
    restClient.fetchSmartDevice(id);
    regId.set(id);
  }

  public void unregister(Context context) {
    if (service != null) {
      regId.set("N/A");
      service.unregister(context);
    } else {
      log.error("No remote notification service available to handle 'unregisterService'");
    }
  }

  public void updateServices(Activity activity) {
    if (service != null) {
      service.updateServices(activity);
    } else {
      log.error("No remote notification service available to handle 'updateServices'");
    }
  }
}
