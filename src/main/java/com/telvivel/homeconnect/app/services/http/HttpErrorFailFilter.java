/*
 * Logs each failed HTTP request's Error through HttpRequest.logError and passes the same value on
 * unchanged; one shared stateless instance serves every use.
 */
package com.telvivel.homeconnect.app.services.http;

import com.telvivel.homeconnect.app.services.error.Error;

import org.jdeferred.FailFilter;

public final class HttpErrorFailFilter implements FailFilter {
    public static final HttpErrorFailFilter INSTANCE = new HttpErrorFailFilter();

    private HttpErrorFailFilter() {
    }

    @Override
    public final Object filterFail(Object result) {
        // The cast throws ClassCastException if a fail value is not an Error.
        HttpRequest.logError((Error) result);
        return result;
    }
}
