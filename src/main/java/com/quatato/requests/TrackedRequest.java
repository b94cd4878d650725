package com.quatato.requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.utils.ActionDispatcher;
import com.quatato.utils.ResponseParser;

/**
 * The receiver of one request's outcome. The dispatcher hands it the request it belongs to before
 * sending, and the parser reports a body, an empty answer or an error.
 */
public abstract class TrackedRequest {

    protected final String customPath;
    protected final ActionDispatcher dispatcher;
    protected final ResponseParser parser;

    /**
     * The request this task reports on; null until the dispatcher sends it.
     */
    @Nullable
    protected ActionDispatcher.NetworkRequest networkRequest;

    public TrackedRequest(@NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser) {
        this.customPath = customPath;
        this.dispatcher = actionDispatcher;
        this.parser = responseParser;
    }

    /**
     * Set by the dispatcher just before the call is enqueued. When no server is configured,
     * onFailure runs without it, so networkRequest is still null in onError.
     */
    public void setNetworkRequest(@Nullable ActionDispatcher.NetworkRequest networkRequest) {
        this.networkRequest = networkRequest;
    }

    /**
     * The public entry points only forward to the protected hooks. For each send, one of the three
     * is called.
     */
    public void onResponse(@NonNull BaseResponse response) {
        onSuccess(response);
    }

    public void onEmptyResponse() {
        onEmpty();
    }

    public void onFailure(@Nullable NetworkOperationError networkError) {
        onError(networkError);
    }

    protected abstract void onSuccess(@NonNull BaseResponse response);

    protected abstract void onEmpty();

    protected abstract void onError(@Nullable NetworkOperationError networkError);
}
