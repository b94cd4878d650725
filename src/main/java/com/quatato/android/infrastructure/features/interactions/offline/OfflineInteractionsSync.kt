/*
 * Serializes each request with the shared Gson into an OfflineInteractionEntity, tags it with the
 * site key, thinstance and touchpoint of the state at that time, and hands it to the DAO.
 * processAll reads back the rows for the current site key and thinstance and rebuilds each
 * request. It then dispatches each one with a tracked request that holds the row id, which is how
 * a sent row can later reach removeInteraction. Errors the DAO reports to the callbacks are only
 * logged.
 */
package com.quatato.android.infrastructure.features.interactions.offline

import com.quatato.ServiceLocator
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.configuration.siteKey
import com.quatato.android.infrastructure.configuration.thinstance
import com.quatato.android.infrastructure.configuration.touchpointWithAndroidScheme
import com.quatato.android.infrastructure.server.requests.BaseRequest
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.requests.SimpleTrackedRequest
import com.quatato.utils.ActionDispatcher
import com.quatato.utils.ResponseParser

/**
 * Stores requests in the offline DAO with the configuration they were made under, and sends them
 * again through the dispatcher; each one is removed once the server took it.
 */
class OfflineInteractionsSync(
    private val dao: OfflineInteractionsDao,
    private val dispatcher: ActionDispatcher,
    private val stateStore: StateStore<QuatatoState>,
    private val logger: Logger
) : OfflineInteractionsStore {

    override fun store(request: ActionDispatcher.NetworkRequest) {
        val state = stateStore.state
        val entity = OfflineInteractionEntity(
            type = if (request.type == ActionDispatcher.PROPERTIES) OfflineRequestType.PROPERTY else OfflineRequestType.INTERACTION,
            request = ServiceLocator.getGson().toJson(request.request),
            timestamp = request.request.timestamp ?: System.currentTimeMillis(),
            siteKey = siteKey(state)?.key.orEmpty(),
            thinstance = thinstance(state)?.uri?.toString().orEmpty(),
            touchpoint = touchpointWithAndroidScheme(state)?.toString().orEmpty()
        )
        dao.saveOfflineRequest(entity) { error, _ -> error?.let { logger.error(it) } }
    }

    override fun removeInteraction(id: Long) {
        dao.deleteRequest(id) { error, _ -> error?.let { logger.error(it) } }
    }

    override fun processAll() {
        val state = stateStore.state
        val siteKey = siteKey(state)
        dao.forEach(siteKey, thinstance(state), { entity ->
            val request = ServiceLocator.getGson().fromJson(entity.request, BaseRequest::class.java)
            // PROPERTY maps back to PROPERTIES; INTERACTION and UNKNOWN rows are both replayed as
            // INTERACTION.
            val type = if (entity.type == OfflineRequestType.PROPERTY) ActionDispatcher.PROPERTIES else ActionDispatcher.INTERACTION
            val trackedRequest = SimpleTrackedRequest(request.uri.orEmpty(), dispatcher, ResponseParser(), entity.id, true)
            dispatcher.dispatch(ActionDispatcher.NetworkRequest(siteKey?.key, request, trackedRequest, type, true))
        }) { error, _ -> error?.let { logger.error(it) } }
    }
}
