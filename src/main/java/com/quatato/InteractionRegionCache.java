package com.quatato;

import com.quatato.android.infrastructure.server.responses.InteractionRegionResponse;

/**
 * The interaction interface for the cache
 */
public interface InteractionRegionCache extends RegionCache{
     /**
     * Gets cached data
     * @param url - The URL of the resource
     * @return InteractionRegionResponse if there is a valid cache value, null otherwise
     */
    @Override
    InteractionRegionResponse get(String url);
    /**
     * Stores the data for this URL, replacing any earlier entry.
     */
    void put(String url, InteractionRegionResponse data);
    void clear();
}
