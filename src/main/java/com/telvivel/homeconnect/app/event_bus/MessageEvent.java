/*
 * Carries one string, filled in one of two ways: from a caller-supplied string, or from the key
 * that InternalNotificationProvider.buildApplianceRemovedKey builds from an appliance. Either way,
 * getMessage returns the stored value.
 */
package com.telvivel.homeconnect.app.event_bus;

import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.notifications.InternalNotificationProvider;

/**
 * Carries a message, either given directly or built from an appliance.
 */
public class MessageEvent implements Event{

    final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public MessageEvent(HomeApplianceData applianceData) {
        message = InternalNotificationProvider.buildApplianceRemovedKey(applianceData);
    }
}
