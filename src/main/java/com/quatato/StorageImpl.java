package com.quatato;

/**
 * Reads the region data kept for the current online interactions.
 */
public class StorageImpl extends InteractionRegionSource implements Storage {
}
