package com.quatato;

/**
 * Exposes the underlying interaction region cache.
 */
public interface RegionCacheProvider extends RegionCache {
    InteractionRegionCache getRegionCache();

    /**
     * The region data of the current online interactions, shared by the SDK.
     */
    static RegionCacheProvider getInstance() {
        return InteractionRegionSource.INSTANCE;
    }
}
