/*
 * Forwards a notificationid to CommunicationProxy.deactivateNotification. It shares the one-entry
 * check with ConfirmNotificationActionHandler and differs only in the proxy method and the
 * identifier.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;

import java.util.Map;

public class DismissNotificationActionHandler implements ActionHandler {
    private final CommunicationProxy communicationProxy;

    private DismissNotificationActionHandler(CommunicationProxy communicationProxy) {
        this.communicationProxy = communicationProxy;
    }

    public static ActionHandler create(CommunicationProxy communicationProxy) {
        return new DismissNotificationActionHandler(communicationProxy);
    }

    @Override
    public boolean execute(@NonNull Map<String, String> metaData) {
        if (!canHandle(metaData)) {
            return false;
        }

        // Reached only after canHandle, so the id passed is non-null; the true result does not
        // reflect the outcome of the proxy call.
        communicationProxy.deactivateNotification(MapUtils.getIgnoreCase(metaData, "notificationid"));
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.COMMAND;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> metaData) {
        // True for {"notificationid": value}; false for an empty map or for any map with two
        // entries.
        return metaData != null && metaData.size() == 1 && MapUtils.getIgnoreCase(metaData, "notificationid") != null;
    }

    @Override
    public String getIdentifier() {
        return "dismissNotification";
    }
}
