package com.quatato.android.api.request;

import androidx.annotation.NonNull;

import com.quatato.android.api.responsetypes.OneSDKError;

/**
 * Told when an interaction the app sends cannot be sent.
 */
public interface InteractionCallback {

    /**
     * The error is never null.
     */
    void onError(@NonNull OneSDKError error);
}
