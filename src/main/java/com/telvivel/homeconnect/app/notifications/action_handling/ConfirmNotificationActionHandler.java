/*
 * Accepts a map with exactly one entry, notificationid, and passes that id to
 * CommunicationProxy.confirmNotification, returning true once the call returns.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;

import java.util.Map;

public class ConfirmNotificationActionHandler implements ActionHandler {
    private final CommunicationProxy communicationProxy;

    private ConfirmNotificationActionHandler(CommunicationProxy communicationProxy) {
        this.communicationProxy = communicationProxy;
    }

    public static ActionHandler create(CommunicationProxy communicationProxy) {
        return new ConfirmNotificationActionHandler(communicationProxy);
    }

    @Override
    public boolean execute(@NonNull Map<String, String> metaData) {
        if (!canHandle(metaData)) {
            return false;
        }

        communicationProxy.confirmNotification(MapUtils.getIgnoreCase(metaData, "notificationid"));
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.COMMAND;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> metaData) {
        // A second entry, even a valid one, fails the size check. The id is checked only for null,
        // so an empty string passes.
        return metaData != null && metaData.size() == 1 && MapUtils.getIgnoreCase(metaData, "notificationid") != null;
    }

    @Override
    public String getIdentifier() {
        return "confirmNotification";
    }
}
