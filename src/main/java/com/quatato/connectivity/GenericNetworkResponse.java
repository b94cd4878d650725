/*
 * Holds one finished exchange in fields set once by the constructor and returned as stored by the
 * getters; isSuccessful derives its answer from the status code alone, not from the body or
 * headers.
 */
package com.quatato.connectivity;

import java.util.List;
import java.util.Map;

/**
 * A finished HTTP exchange: status, parsed body, raw body text and response headers.
 */
public class GenericNetworkResponse<T> {

    private final int httpStatusCode;
    private final T dataBody;
    private final String rawBody;
    private final Map<String, List<String>> headers;

    public GenericNetworkResponse(int httpStatusCode, T dataBody, String rawBody, Map<String, List<String>> headers) {
        this.httpStatusCode = httpStatusCode;
        this.dataBody = dataBody;
        this.rawBody = rawBody;
        this.headers = headers;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public T getDataBody() {
        return dataBody;
    }

    public String getRawBody() {
        return rawBody;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * Only the 2xx range passes: 200 and 299 are successful, while 199, 300 and a 304 are not.
     */
    public boolean isSuccessful() {
        return httpStatusCode >= 200 && httpStatusCode < 300;
    }
}
