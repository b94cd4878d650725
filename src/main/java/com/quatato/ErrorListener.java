package com.quatato;

/**
 * Listener for errors
 */
public interface ErrorListener {
    /**
     * Receives error details, which may carry a message, a throwable or both.
     */
    void onError(ErrorDetails error);
}
