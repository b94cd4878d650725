/*
 * Reports every outcome of a request to a ResultCallback: the response on success, otherwise a
 * RequestError. Its error handling replaces PropertySyncTask's, so a rejected batch of properties
 * is not split and resent.
 */
package com.quatato.requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.ServiceLocator;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.callbacks.ResultCallback;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.utils.ActionDispatcher;
import com.quatato.utils.RequestError;
import com.quatato.utils.ResponseParser;

import org.json.JSONObject;

public class CallbackRequest extends PropertySyncTask {

    ResultCallback<BaseResponse> callback;

    public CallbackRequest(@NonNull ResultCallback<BaseResponse> callback, @NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser) {
        super(customPath, actionDispatcher, responseParser);

        this.callback = callback;
    }

    /**
     * Falls back to the raw body itself when it is not JSON or lacks the field. For example,
     * {"statusMessage":"Bad"} yields "Bad", and "oops" stays "oops" after the parse failure is
     * logged.
     */
    private String parseStatusMessage(@Nullable String rawBody) {
        String statusMessage = rawBody;
        try {
            if (rawBody != null) {
                JSONObject json = new JSONObject(rawBody);
                if (json.has("statusMessage")) {
                    statusMessage = json.getString("statusMessage");
                }
            }
        } catch (Exception e) {
            ServiceLocator.getLogger().error(e, null);
        }

        return statusMessage;
    }

    @Override
    protected void onError(@Nullable NetworkOperationError networkError) {
        String message = "";
        // With a null error the result is status -1 and an empty message.
        if(networkError != null) {
            message = networkError.getMessage();
            // The body is consulted only when the error carries no message of its own.
            if (message.isEmpty() && networkError.getBody() != null) {
                message = parseStatusMessage(networkError.getBody().getRawBody());
            }
        }
        callback.onResult(null, new RequestError(networkError != null ? networkError.getHttpStatusCode() : -1, message));
    }

    @Override
    protected void onEmpty() {
        // An empty response is reported as an error with code 2 and no response.
        callback.onResult(null, new RequestError(2, "Request TrackInteraction is empty."));
    }

    @Override
    protected void onSuccess(@NonNull BaseResponse response) {
        // The path is stamped on the response before the callback sees it.
        response.setInteractionPath(customPath);
        callback.onResult(response, null);
    }
}
