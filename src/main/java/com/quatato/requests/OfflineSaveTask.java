/*
 * Handles a successful response for one interaction id. Errors and empty responses keep
 * PropertySyncTask's behaviour.
 */
package com.quatato.requests;

import androidx.annotation.NonNull;

import com.quatato.InteractionRegistry;
import com.quatato.NotificationDispatcher;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.utils.ActionDispatcher;
import com.quatato.utils.ResponseParser;
import com.quatato.utils.StringUtils;

public class OfflineSaveTask extends PropertySyncTask {

    private final NotificationDispatcher notificationDispatcher;
    private final InteractionRegistry interactionRegistry;
    private final String interactionId;

    public OfflineSaveTask(@NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser, @NonNull NotificationDispatcher notificationDispatcher, @NonNull InteractionRegistry interactionRegistry, @NonNull String interactionId) {
        super(customPath, actionDispatcher, responseParser);
        this.notificationDispatcher = notificationDispatcher;
        this.interactionRegistry = interactionRegistry;
        this.interactionId = interactionId;
    }

    @Override
    protected void onSuccess(@NonNull BaseResponse response) {
        // Only a response whose path matches this interaction id is processed; any other success
        // is dropped. The response first goes to the action dispatcher with code 8, then to the
        // notification dispatcher with the flag true, and finally to the interaction registry,
        // each receiving the same path and response.
        if (StringUtils.areEqual(customPath, interactionId)) {
            dispatcher.handleResponse(response, 8);
            notificationDispatcher.processResponse(customPath, response, true);
            interactionRegistry.onResponse(customPath, response);
        }
    }

}
