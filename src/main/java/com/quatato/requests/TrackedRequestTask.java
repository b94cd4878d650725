/*
 * Request task that ties a send to an optional stored offline interaction and an optional result
 * callback. On both error and success, when removal is enabled and an id was given, the
 * interaction is deleted from the offline store; the callback then gets the response or a
 * RequestError. Errors first run PropertySyncTask's HTTP 400 resend. An empty response keeps the
 * inherited no-op, so the callback is not called.
 */
package com.quatato.requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.ServiceLocator;
import com.quatato.android.infrastructure.features.interactions.offline.OfflineInteractionsStore;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.callbacks.ResultCallback;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.utils.ActionDispatcher;
import com.quatato.utils.RequestError;
import com.quatato.utils.ResponseParser;

import org.json.JSONObject;

public abstract class TrackedRequestTask extends PropertySyncTask {

    /**
     * Sentinel meaning no interaction id; removal requires an id greater than this, so zero counts
     * as a real id.
     */
    private static final long NO_ID = -1;

    private boolean removeOffline;

    private long interactionId = NO_ID;

    private ResultCallback<BaseResponse> resultCallback;

    /**
     * This form never sets a callback, so results go nowhere beyond offline removal.
     */
    public TrackedRequestTask(@NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser, long interactionId, boolean removeOffline) {
        super(customPath, actionDispatcher, responseParser);
        this.removeOffline = removeOffline;
        this.interactionId = interactionId;
    }

    /**
     * This form leaves the id at NO_ID, so removeOffline has no effect here.
     */
    public TrackedRequestTask(@NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser, boolean removeOffline, @Nullable ResultCallback<BaseResponse> resultCallback) {
        super(customPath, actionDispatcher, responseParser);
        this.removeOffline = removeOffline;
        this.resultCallback = resultCallback;
    }

    /**
     * Uses the JSON statusMessage field when it is present; otherwise it keeps the raw body,
     * including when parsing fails.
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
        // The resend of single properties is dispatched before the offline record is removed and
        // the callback runs.
        super.onError(networkError);

        if (removeOffline && interactionId > NO_ID) {
            final OfflineInteractionsStore offlineInteractionsStore = ServiceLocator.getOfflineInteractionsStore();
            if (offlineInteractionsStore != null) {
                offlineInteractionsStore.removeInteraction(interactionId);
            }
        }

        if (resultCallback != null) {
            // This default applies only when no error object is given; that case also gets status
            // -1. An error with an empty message and no body yields an empty message.
            String message = "Error sending properties to One SDK.";
            if(networkError != null) {
                message = networkError.getMessage();
                if (message.isEmpty() && networkError.getBody() != null) {
                    message = parseStatusMessage(networkError.getBody().getRawBody());
                }
            }
            resultCallback.onResult(null, new RequestError(networkError != null ? networkError.getHttpStatusCode() : -1, message));
        }
    }

    @Override
    protected void onSuccess(@NonNull BaseResponse response) {

        if (removeOffline && interactionId > NO_ID) {
            final OfflineInteractionsStore offlineInteractionsStore = ServiceLocator.getOfflineInteractionsStore();
            if (offlineInteractionsStore != null) {
                offlineInteractionsStore.removeInteraction(interactionId);
            }
        }

        if (resultCallback != null) {
            resultCallback.onResult(response, null);
        }
    }
}
