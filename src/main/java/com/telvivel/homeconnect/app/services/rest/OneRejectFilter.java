/*
 * Stateless fail filter for combined promises, which reject with a OneReject holding the failed
 * promise and its reason; it passes that to DefaultRestClient.handleOneReject and returns it, so
 * the rejection propagates.
 */
package com.telvivel.homeconnect.app.services.rest;

import org.jdeferred.FailFilter;
import org.jdeferred.multiple.OneReject;

public final class OneRejectFilter implements FailFilter {
    public static final OneRejectFilter INSTANCE = new OneRejectFilter();

    private OneRejectFilter() {
    }

    @Override
    public final Object filterFail(Object result) {
        OneReject reject = (OneReject) result;
        DefaultRestClient.handleOneReject(reject);
        return reject;
    }
}
