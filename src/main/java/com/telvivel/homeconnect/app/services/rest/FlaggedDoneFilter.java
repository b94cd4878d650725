/*
 * Done filter holding a tracking flag fixed at construction; on resolve it gives the client that
 * flag together with the uncast result, then passes the result on unchanged.
 */
package com.telvivel.homeconnect.app.services.rest;

import org.jdeferred.DoneFilter;

public final class FlaggedDoneFilter implements DoneFilter {
    public final DefaultRestClient client;

    public final Boolean passTrackingEnabled;

    public FlaggedDoneFilter(DefaultRestClient restClient, Boolean flag) {
        this.client = restClient;
        this.passTrackingEnabled = flag;
    }

    @Override
    public final Object filterDone(Object result) {
        this.client.passTrackingEnabled(this.passTrackingEnabled, result);
        return result;
    }
}
