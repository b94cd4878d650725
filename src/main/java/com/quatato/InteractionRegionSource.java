/*
 * Looks up interaction regions by handle element id in the region cache of ServiceLocator's online
 * interactions, which is fetched again on each call; INSTANCE is a shared instance.
 */
package com.quatato;

import com.quatato.android.infrastructure.server.responses.InteractionRegionResponse;

public class InteractionRegionSource implements RegionCacheProvider  {
    static final InteractionRegionSource INSTANCE = new InteractionRegionSource();

    @Override
    public InteractionRegionResponse fetchInteractionRegion(String handleElementId) {
        return this.getRegionCache().get(handleElementId);
    }

    @Override
    public InteractionRegionCache getRegionCache() {
        return ServiceLocator.getOnlineInteractions().getRegionCache();
    }
}
