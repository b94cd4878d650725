package com.quatato.connectivity.transport;

import com.quatato.ServiceLocator;

/**
 * Operations on the shared HTTP client.
 */
public final class OkClientFactory {

    private OkClientFactory() {
    }

    /**
     * Closes the pooled connections, which may belong to a network that is gone.
     */
    public static void flushConnectionsPools() {
        // OkHttp evicts only idle connections; calls in flight keep theirs and finish.
        ServiceLocator.getHttpClient().connectionPool().evictAll();
    }
}
