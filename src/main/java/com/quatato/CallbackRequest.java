/*
 * Holds one in-memory cache of interaction regions and talks to the design-time API. addCallback
 * empties the cache between the callback's start and success notices. getReleaseData asks the
 * server for the releases of the site key it reads from the shared state store. The cache is
 * created with the object and handed out through getRegionCache, so every caller works with the
 * same instance.
 */
package com.quatato;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.android.domain.logging.Logger;
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors;
import com.quatato.android.infrastructure.server.responses.GetAllReleasesResponse;
import com.quatato.android.infrastructure.network.ConnectivityProbe;
import com.quatato.connectivity.OneDesignTimeApi;

import java.io.IOException;
import java.util.List;

/**
 * The online interactions of design time: the region data of the interactions fetched from the
 * design-time server.
 */
public class CallbackRequest {
    private final ConnectivityProbe networkMonitor;
    private final OneDesignTimeApi designTimeApi;
    private final Logger logger;
    private final InteractionRegionCache regionCache = new InMemoryRegionCache();

    public CallbackRequest(ConnectivityProbe networkMonitor, OneDesignTimeApi designTimeApi, Logger logger) {
        this.networkMonitor = networkMonitor;
        this.designTimeApi = designTimeApi;
        this.logger = logger;
    }

    public InteractionRegionCache getRegionCache() {
        return regionCache;
    }

    /**
     * Loads the interaction context again: the cached regions are dropped, so each region is
     * fetched anew when it is next shown. The callback hears the start and the end of it.
     */
    public void addCallback(@NonNull ResponseCallback<Object> callback) {
        callback.onStart();
        // The callback always gets onSuccess(null) right after the clear and has no failure path;
        // nothing here waits for any region to be fetched again.
        regionCache.clear();
        callback.onSuccess(null);
    }

    /**
     * The releases of the configured site that admin mode can preview, or null when the server
     * gave none.
     */
    @Nullable
    public List<GetAllReleasesResponse.ReleaseData> getReleaseData() throws IOException {
        String siteKey = ConfigurationSelectors.rawSiteKey(ServiceLocator.getStateStore().getState());
        // The site key is read from the current state on each call, so a configuration change
        // shows up on the next call. An IOException from the request passes to the caller.
        GetAllReleasesResponse response = designTimeApi.getReleases(siteKey).getDataBody();
        return response != null ? response.getData() : null;
    }
}
