/*
 * A TrackedRequestTask that adds nothing of its own. The first constructor reports to a result
 * callback and leaves the interaction id unset, so no offline record is removed. The second
 * carries an interaction id for offline removal but has no callback.
 */
package com.quatato.requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.callbacks.ResultCallback;
import com.quatato.utils.ActionDispatcher;
import com.quatato.utils.ResponseParser;

public class CallbackTrackedRequest extends TrackedRequestTask {

    public CallbackTrackedRequest(@NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser, boolean removeOffline, @Nullable ResultCallback<BaseResponse> resultCallback) {
        super(customPath, actionDispatcher, responseParser, removeOffline, resultCallback);
    }

    public CallbackTrackedRequest(@NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser, long interactionId, boolean removeOffline) {
        super(customPath, actionDispatcher, responseParser, interactionId, removeOffline);
    }

}
