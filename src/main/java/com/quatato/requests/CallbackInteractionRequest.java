/*
 * Request task for one interaction that can hand results to a ServerCallback. Errors take the
 * inherited path, which resends properties singly on HTTP 400, and then reach the callback. A
 * success goes either to the callback or, when there is none, to OfflineSaveTask's handling; never
 * both.
 */
package com.quatato.requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.InteractionRegistry;
import com.quatato.NotificationDispatcher;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.callbacks.ServerCallback;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.utils.ActionDispatcher;
import com.quatato.utils.ResponseParser;

public class CallbackInteractionRequest extends OfflineSaveTask {

    private ServerCallback callback;

    public CallbackInteractionRequest(@NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser, @NonNull NotificationDispatcher notificationDispatcher, @NonNull InteractionRegistry interactionRegistry, @NonNull String interactionId, @NonNull ServerCallback callback) {
        super(customPath, actionDispatcher, responseParser, notificationDispatcher, interactionRegistry, interactionId);
        this.callback = callback;
    }

    @Override
    protected void onError(@Nullable NetworkOperationError networkError) {
        // The inherited property resend is started before the callback hears of the error.
        super.onError(networkError);

        if (callback != null) {
            callback.onError(networkError);
        }
    }

    @Override
    protected void onSuccess(@NonNull BaseResponse response) {
        // With a callback, the parent's dispatch, notification and registry updates are skipped
        // entirely.
        if (callback != null) {
            response.setInteractionPath(customPath);
            callback.onSuccess(customPath, response);
        } else {
            super.onSuccess(response);
        }
    }
}
