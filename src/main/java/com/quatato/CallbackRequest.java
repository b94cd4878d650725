package com.quatato;

import com.quatato.android.domain.logging.Logger2;
import com.quatato.android.infrastructure.network.ConnectivityProbe;
import com.quatato.connectivity.OneDesignTimeApi;

/**
 * The online interactions of design time: the region data of the interactions fetched from the
 * design-time server.
 */
public class CallbackRequest {
    private final ConnectivityProbe networkMonitor;
    private final OneDesignTimeApi designTimeApi;
    private final Logger2 logger;
    private final InteractionRegionCache regionCache = new InMemoryRegionCache();

    public CallbackRequest(ConnectivityProbe networkMonitor, OneDesignTimeApi designTimeApi, Logger2 logger) {
        this.networkMonitor = networkMonitor;
        this.designTimeApi = designTimeApi;
        this.logger = logger;
    }

    public InteractionRegionCache getRegionCache() {
        return regionCache;
    }
}
