/*
 * Adapts OfflineInteractionsDao operations that return Either into callback-style calls. Each one
 * is launched in a new CoroutineScope on the dispatcher from ServiceLocator's epics middleware. A
 * Left result reaches the callback as the exception, and a Right result arrives as the second
 * argument, so callers should check the exception first.
 */
package com.quatato.android.infrastructure.features.interactions.offline

import com.quatato.ServiceLocator
import com.quatato.android.domain.monads.Either
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the launched Job at once, and the callback runs later on the middleware dispatcher
 * rather than on the caller's thread.
 */
fun OfflineInteractionsDao.saveOfflineRequest(
    offlineInteractionEntity: OfflineInteractionEntity,
    callback: (Exception?, Boolean?) -> Unit
) = CoroutineScope(ServiceLocator.getEpicsMiddleware().dispatcher()).launch {
    when (val result = save(offlineInteractionEntity)) {
        is Either.Left -> callback.invoke(result.left, null)
        is Either.Right -> callback.invoke(null, result.right)
    }
}

fun OfflineInteractionsDao.forEach(
    siteKey: SiteKey?,
    thinstance: Thinstance?,
    predicate: (it: OfflineInteractionEntity) -> Unit,
    callback: (Exception?, Int?) -> Unit
) = CoroutineScope(ServiceLocator.getEpicsMiddleware().dispatcher()).launch {
    // forEachMatching applies the siteKey and thinstance filtering and runs predicate, and the Int
    // from its Right result is passed through unchanged.
    when (val result = forEachMatching(siteKey, thinstance, predicate)) {
        is Either.Left -> callback.invoke(result.left, null)
        is Either.Right -> callback.invoke(null, result.right)
    }
}

fun OfflineInteractionsDao.deleteRequest(
    id: Long,
    callback: (Exception?, Boolean?) -> Unit
) = CoroutineScope(ServiceLocator.getEpicsMiddleware().dispatcher()).launch {
    when (val result = deleteById(id)) {
        is Either.Left -> callback.invoke(result.left, null)
        is Either.Right -> callback.invoke(null, result.right)
    }
}

fun OfflineInteractionsDao.deleteAllRequests(
    callback: (Exception?, Boolean?) -> Unit
) = CoroutineScope(ServiceLocator.getEpicsMiddleware().dispatcher()).launch {
    // On failure the second argument is false rather than null, unlike the other three wrappers.
    when (val result = deleteAll()) {
        is Either.Left -> callback.invoke(result.left, false)
        is Either.Right -> callback.invoke(null, result.right)
    }
}
