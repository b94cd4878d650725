/*
 * Posts a MessageEvent carrying the notificationid value on the EventBus once canHandle accepts
 * the map. The acceptance rule, exactly one notificationid entry, is the same as in the two
 * CommunicationProxy-based notification handlers.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.event_bus.MessageEvent;
import com.telvivel.homeconnect.app.utils.MapUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DismissLocalActionHandler implements ActionHandler {

    private final EventBus eventBus;

    private DismissLocalActionHandler(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public static ActionHandler create(EventBus eventBus) {
        return new DismissLocalActionHandler(eventBus);
    }

    @Override
    public boolean execute(@NonNull Map<String, String> metaData) {
        if (!canHandle(metaData)) {
            return false;
        }

        eventBus.post(new MessageEvent(MapUtils.getIgnoreCase(metaData, "notificationid")));
        // True means the event was posted, not that any subscriber acted on it.
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.COMMAND;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> metaData) {
        return metaData != null && metaData.size() == 1 && MapUtils.getIgnoreCase(metaData, "notificationid") != null;
    }

    @Override
    public String getIdentifier() {
        return "dismissLocal";
    }
}
