package com.quatato.connectivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Why a request failed: an HTTP status with the response that carried it, or an exception (status
 * -1) when no response came back.
 */
public class NetworkOperationError {

    private final int httpStatusCode;
    private final String message;
    private final Exception exception;
    private final GenericNetworkResponse<?> body;

    public NetworkOperationError(int httpStatusCode, @Nullable String message, @Nullable Exception exception, @Nullable GenericNetworkResponse<?> body) {
        this.httpStatusCode = httpStatusCode;
        this.message = message;
        this.exception = exception;
        this.body = body;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    /**
     * Never null; empty when neither the response nor the exception gave a message.
     */
    @NonNull
    public String getMessage() {
        // Null is replaced here, so callers can use the message without checking.
        return message != null ? message : "";
    }

    @Nullable
    public Exception getException() {
        return exception;
    }

    @Nullable
    public GenericNetworkResponse<?> getBody() {
        // The whole response of a failed HTTP call, raw body and headers included; null when no
        // response came back.
        return body;
    }
}
