/*
 * Stateless done filter for jdeferred's combined promises, which resolve with a MultipleResults
 * holding each promise's outcome; it passes that to DefaultRestClient.handleMultipleResults and
 * returns it unchanged.
 */
package com.telvivel.homeconnect.app.services.rest;

import org.jdeferred.DoneFilter;
import org.jdeferred.multiple.MultipleResults;

public final class MultipleResultsFilter implements DoneFilter {
    public static final MultipleResultsFilter INSTANCE = new MultipleResultsFilter();

    private MultipleResultsFilter() {
    }

    @Override
    public final Object filterDone(Object result) {
        MultipleResults results = (MultipleResults) result;
        DefaultRestClient.handleMultipleResults(results);
        return results;
    }
}
