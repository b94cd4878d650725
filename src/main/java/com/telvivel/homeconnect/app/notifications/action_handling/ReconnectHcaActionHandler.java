/*
 * Forces the persistent HCA connection to be re-established when a notification action's only
 * parameter is "executionid" with the value "reconnecthca". The connection is switched off and
 * then on again through the injected CommunicationProxy.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;

import java.util.List;
import java.util.Map;

public class ReconnectHcaActionHandler implements ActionHandler {

    private final CommunicationProxy communicationProxy;
    /**
     * contains compares values exactly, so only the lowercase "reconnecthca" matches, even though
     * the key itself is read through getIgnoreCase.
     */
    private final List<String> executionIds = ListUtils.listOf("reconnecthca");

    private ReconnectHcaActionHandler(CommunicationProxy communicationProxy) {
        this.communicationProxy = communicationProxy;
    }

    public static ActionHandler create(CommunicationProxy communicationProxy) {
        return new ReconnectHcaActionHandler(communicationProxy);
    }

    private boolean reconnect() {
        // Turning the connection off first, then on, makes setting it to true act as a fresh
        // connect even if it was already enabled.
        communicationProxy.setPersistentHCAConnection(false);
        communicationProxy.setPersistentHCAConnection(true);
        return true;
    }
    @Override
    public boolean execute(@NonNull Map<String, String> parameters) {
        // Short-circuiting means reconnect runs only after both checks pass.
        return canHandle(parameters) && "reconnecthca".equals(MapUtils.getIgnoreCase(parameters, "executionid")) && reconnect();
    }

    @Override
    public ActionType getActionType() {
        return ActionType.COMMAND;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> parameters) {
        // Exactly one entry is allowed, so an extra parameter next to "executionid" causes the
        // action to be rejected.
        return parameters != null && parameters.size() == 1 && executionIds.contains(MapUtils.getIgnoreCase(parameters, "executionid"));
    }

    @Override
    public String getIdentifier() {
        return "executeInternal";
    }
}
