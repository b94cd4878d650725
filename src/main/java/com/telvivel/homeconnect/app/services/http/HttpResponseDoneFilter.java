/*
 * Done filter for an HTTP promise that hands each successful HttpResponse to its owning request's
 * processResponse and passes the same response on.
 */
package com.telvivel.homeconnect.app.services.http;

import org.jdeferred.DoneFilter;

public final class HttpResponseDoneFilter implements DoneFilter {
    public final HttpRequest request;

    public HttpResponseDoneFilter(HttpRequest request) {
        this.request = request;
    }

    @Override
    public final Object filterDone(Object result) {
        HttpRequest request = this.request;
        HttpResponse response = (HttpResponse) result;
        // Runs before the response is passed on, so processResponse sees it before downstream
        // handlers do.
        request.processResponse(response);
        return response;
    }
}
