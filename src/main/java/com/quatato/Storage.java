package com.quatato;

/**
 * Where the SDK reads the stored region data of interactions.
 */
public interface Storage extends RegionCacheProvider {
}
