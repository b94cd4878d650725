package com.quatato;

import com.quatato.android.infrastructure.server.responses.InteractionRegionResponse;

/**
 * Region data of interactions, by URL or element id; an implementation supplies one of the two
 * lookups and the other reads it.
 */
public interface RegionCache {
    /**
     * If an implementation overrides neither method, each default calls the other without end.
     */
    default InteractionRegionResponse get(String url) {
        return fetchInteractionRegion(url);
    }

    default InteractionRegionResponse fetchInteractionRegion(String handleElementId) {
        return get(handleElementId);
    }
}
