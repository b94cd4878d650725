/*
 * TrackedRequestTask without a result callback. The first constructor leaves the interaction id
 * unset, so only the inherited HTTP 400 resend has any effect. The second adds an id so the stored
 * offline interaction can be removed.
 */
package com.quatato.requests;

import androidx.annotation.NonNull;

import com.quatato.utils.ActionDispatcher;
import com.quatato.utils.ResponseParser;

public class SimpleTrackedRequest extends TrackedRequestTask {

    public SimpleTrackedRequest(@NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser, boolean removeOffline) {
        super(customPath, actionDispatcher, responseParser, removeOffline, null);
    }

    public SimpleTrackedRequest(@NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser, long interactionId, boolean removeOffline) {
        super(customPath, actionDispatcher, responseParser, interactionId, removeOffline);
    }

}
