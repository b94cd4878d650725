package com.quatato.utils;

/**
 * Why a request reported through a ResultCallback failed: its HTTP status (or an SDK code) and a
 * message.
 */
public class RequestError {

    private final int statusCode;
    private final String message;

    /**
     * Both values are fixed here and nothing checks them.
     */
    public RequestError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
