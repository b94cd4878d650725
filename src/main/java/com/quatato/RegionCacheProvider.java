package com.quatato;

/**
 * Exposes the underlying interaction region cache.
 */
public interface RegionCacheProvider extends RegionCache {
    InteractionRegionCache getRegionCache();
}
