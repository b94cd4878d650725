package com.quatato.android.infrastructure.data

/**
 * What the SDK's data sources share.
 */
interface DataSource {

    /**
     * A source could not give its data (no connection, an error answer).
     */
    class DataSourceException(message: String?, cause: Throwable? = null) : Exception(message, cause)

    /**
     * Marks the key type a data source is read with.
     */
    interface DataLoader
}
