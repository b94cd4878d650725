/*
 * Receives a request's outcome: the interaction path with its response on success, or the network
 * error.
 */
package com.quatato.callbacks;

import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.connectivity.NetworkOperationError;

import org.jetbrains.annotations.NotNull;

public interface ServerCallback {
    void onSuccess(@NotNull String interactionPath, @NotNull BaseResponse response);

    void onError(@NotNull NetworkOperationError error);
}
