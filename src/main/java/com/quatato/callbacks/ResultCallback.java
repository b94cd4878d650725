package com.quatato.callbacks;

import com.quatato.utils.RequestError;

/**
 * Handler for receiving callback and receive a response or error
 * @param <T> the type of the response entity expected in the response
 */
public interface ResultCallback<T> {

    /**
     * Called when the request is sent, depending on the result:
     *
     * @param response with the entity response when sent with success
     * @param error error description when fails
     */
    void onResult(T response, RequestError error);

}
