package com.quatato;

import com.quatato.android.infrastructure.server.responses.BaseResponse;

/**
 * Holds the server's response for each tracked interaction, by interaction key.
 */
public interface InteractionSource {
    void onResponse(String key, BaseResponse response);

    /**
     * The session registry returns null for every key while no activity is resumed.
     */
    BaseResponse getResponse(String key);
}
