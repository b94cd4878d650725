/*
 * Full codes in the HTTP domain, built as the status plus 3000 the way Error.ofHttp does, so
 * status 404 becomes SERVICE_NOT_AVAILABLE's 3404.
 */
package com.telvivel.homeconnect.app.services.error;

public enum HTTPErrorCode {

    BAD_REQUEST(3400),
    AUTH_TOKEN_INVALID(3401),
    REQUEST_FORBIDDEN(3403),
    SERVICE_NOT_AVAILABLE(3404),
    NOT_ACCEPTABLE(3406),
    PRECONDITION_FAILED(3412),
    INTERNAL_SERVER_ERROR(3500),
    SERVICE_UNAVAILABLE(3503);

    final int value;

    HTTPErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

}
