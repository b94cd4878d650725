/*
 * Adds a handle method that takes the string key-value map to ActionHandler.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;

import java.util.Map;

public interface MapActionHandler extends ActionHandler {
    void handle(@NonNull Map<String, String> keyValuePairs);
}
