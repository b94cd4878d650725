package com.quatato.android.infrastructure.features.interactions.offline

import com.quatato.utils.ActionDispatcher

/**
 * The queue of requests made while offline.
 */
interface OfflineInteractionsStore {
    /**
     * Keeps [request] until the connection returns.
     */
    fun store(request: ActionDispatcher.NetworkRequest)

    /**
     * Drops the stored request with this row id, once the server has taken it.
     */
    fun removeInteraction(id: Long)

    /**
     * Sends every stored request of the current site key and thinstance.
     */
    fun processAll()
}
