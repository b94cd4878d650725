package com.telvivel.homeconnect.app.integratedservices;

import org.jdeferred.DoneFilter;
import org.jdeferred.multiple.MultipleResults;

/**
 * Singleton done filter that passes the combined download results through unchanged
 */
public final class LegalResultsDoneFilter implements DoneFilter<MultipleResults, MultipleResults> {

    /**
     * Shared instance; the filter holds no state, so one object can serve every download pair.
     */
    public static final LegalResultsDoneFilter INSTANCE = new LegalResultsDoneFilter();

    private LegalResultsDoneFilter() {
    }

    @Override
    public MultipleResults filterDone(MultipleResults result) {
        // Identity pass: the done value stays the MultipleResults of both downloads.
        return result;
    }
}
