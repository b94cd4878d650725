/*
 * Stateless fail filter shared through INSTANCE: it casts each rejection to Error, passes it to
 * the static DefaultRestClient.reportError, and returns it, so the chained promise rejects with
 * the same error.
 */
package com.telvivel.homeconnect.app.services.rest;

import com.telvivel.homeconnect.app.services.error.Error;

import org.jdeferred.FailFilter;

public final class ErrorReportFilter implements FailFilter {
    public static final ErrorReportFilter INSTANCE = new ErrorReportFilter();

    private ErrorReportFilter() {
    }

    @Override
    public final Object filterFail(Object result) {
        Error error = (Error) result;
        DefaultRestClient.reportError(error);
        return error;
    }
}
