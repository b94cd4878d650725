package com.quatato.connectivity;

/**
 * Outcome of one network operation.
 */
public interface NetworkOperationCallback<T> {

    void onSuccess(T dataResponse);

    /**
     * Gets the status, message and either the response or the exception.
     */
    void onFailure(NetworkOperationError error);
}
