package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * A notification action is routed to a handler by identifier. The handler checks its metaData map
 * with canHandle before running execute.
 */
public interface ActionHandler {
    /**
     * Kind of effect a handler has: navigation inside the app, an outside link, a share sheet, or
     * a command sent to an appliance or backend.
     */
    enum ActionType {
        INTERNAL_LINK, EXTERNAL_LINK, SHARE, COMMAND
    }

    /**
     * To identify this action handler
     *
     * @return Identifier
     */
    String getIdentifier();

    /**
     * @see {@link ActionType}
     * @return Type of this action handler
     */
    ActionType getActionType();

    /**
     * Based on the metaData check if this kind of action handler can handle this data.
     *
     * @param metaData Map to check for specific fields
     * @return true if this handler is working on this data
     */
    boolean canHandle(@NonNull Map<String, String> metaData);

    /**
     * Execute this action handler.
     *
     * @param metaData Data passed by the action
     * @return true if purpose was achieved
     */
    boolean execute(@NonNull Map<String, String> metaData);
}
