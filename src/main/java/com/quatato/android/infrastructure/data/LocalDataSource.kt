package com.quatato.android.infrastructure.data

/**
 * Keeps values on the device, one per key, for when the server cannot be asked.
 */
interface LocalDataSource<T, K> {
    /**
     * Returns null when no value is kept for the key.
     */
    suspend fun loadAllowedInteractions(key: K): T?

    suspend fun put(key: K, value: T)
}
