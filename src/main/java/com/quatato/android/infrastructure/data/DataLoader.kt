package com.quatato.android.infrastructure.data

/**
 * Reads a value for a key from a source outside the app, such as the server. Failures of the source
 * are thrown as [DataSource.DataSourceException].
 */
interface DataLoader<T, K> {
    /**
     * Returns null when the source has no value for the key.
     */
    suspend fun retrieve(key: K): T?
}
