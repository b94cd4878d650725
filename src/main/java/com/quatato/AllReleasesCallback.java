package com.quatato;

import com.quatato.android.infrastructure.server.responses.GetAllReleasesResponse;

/**
 * Callback receiving the response for all releases.
 */
public interface AllReleasesCallback {
    void onResult(ResponseCallback<GetAllReleasesResponse> allReleasesResponse);
}
