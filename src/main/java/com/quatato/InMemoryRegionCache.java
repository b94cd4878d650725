/*
 * Keeps interaction region responses in a HashMap keyed by URL, with no expiry: get returns null
 * for an unknown URL, put replaces any earlier entry for the same URL, and clear empties the map.
 */
package com.quatato;

import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.server.responses.InteractionRegionResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple in memory Map of interaction region responses
 */
public class InMemoryRegionCache implements InteractionRegionCache {
    private Map<String, InteractionRegionResponse> regions = new HashMap<String, InteractionRegionResponse>();

    @Nullable
    @Override
    public InteractionRegionResponse get(String url) {
        return this.regions.get(url);
    }

    @Override
    public void put(String url, InteractionRegionResponse data) {
        this.regions.put(url, data);
    }

    @Override
    public void clear() {
        regions.clear();
    }
}
