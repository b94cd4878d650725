/*
 * Decides on load and connectivity actions whether allowed interactions should be fetched, then
 * performs the fetch in a worker with a soft timeout. The launch block reads the current state and
 * either dispatches a status action or emits a data source key, which is the type the worker takes
 * as input. The worker retrieves from the allowed interactions source asynchronously and turns the
 * result into Fetching, FetchSuccess or FetchFailure through handleInteractions. When retrieval
 * outlasts the timeout it dispatches Persisting and keeps waiting on the same request. Errors not
 * caught inside the worker end up in the Either.Left branch and become FetchFailure.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.OneInternalProvider
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.suspendRunCatching
import com.quatato.android.domain.systemcodes.AllowedInteractionsCode
import com.quatato.android.infrastructure.data.DataSource
import com.quatato.android.infrastructure.network.ConnectivityAction
import com.quatato.android.infrastructure.network.selectHasInternet
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.WorkerScope
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Bounds only the first wait; after it expires, the same request is awaited again with no limit.
 */
private const val TIMEOUT_MILLIS = 5000L

@ExperimentalCoroutinesApi
private suspend fun WorkerScope.handleInteractions(result: AllowedInteractions) {
    val logger: Logger = OneInternalProvider.getLogger()
    // The result is classified by two nullable fields: a null list with an eTag means unchanged,
    // and a list with an eTag means changed. Any result without an eTag is a failure.
    if (result.allowedInteractions == null && result.eTag != null) {
        logger.log(AllowedInteractionsCode.FETCH_NOT_CHANGED)
        // An unchanged result dispatches Fetching rather than FetchSuccess, so no new list is
        // passed on.
        dispatch(AllowedInteractionsAction.Fetching)
    } else if (result.allowedInteractions != null && result.eTag != null) {
        logger.log(AllowedInteractionsCode.FETCH_CHANGED)
        // An empty list is still dispatched as FetchSuccess and is only logged separately.
        if (result.allowedInteractions.isEmpty()) {
            logger.log(AllowedInteractionsCode.FETCH_EMPTY)
        }
        dispatch(AllowedInteractionsAction.FetchSuccess(result))
    } else {
        logger.log(AllowedInteractionsCode.UNKNOWN_FETCH_ERROR)
        dispatch(AllowedInteractionsAction.FetchFailure(AllowedInteractionsCode.UNKNOWN_FETCH_ERROR))
    }
}

/**
 * `fetchAllowedInteractionsEpic` starts a fetch of allowed interactions after `LoadSuccess` or `LoadFailure`,
 * or after `UpdateConnectivity` once interactions have been loaded, when fetching is allowed.
 * Without internet access it dispatches `Loading` instead.
 * The fetch result is reported through the allowed interactions actions and the logger.
 */
@Suppress("FunctionName")
@ExperimentalCoroutinesApi
fun CoroutineScope.fetchAllowedInteractionsEpic() = cancellableEpicFactory<QuatatoState, AllowedInteractionsDataSourceKey> {

    name { "fetchAllowedInteractionsEpic" }
    launch { (getState, action) ->
        val state = getState() ?: QuatatoState()
        val hasInternet = selectHasInternet(state) ?: false
        val allowedInteractionsKey = AllowedInteractionsSelectors.getAllowedInteractionsKey()(state) ?: AllowedInteractionsDataSourceKey()
        val canFetchAllowedInteractions = AllowedInteractionsSelectors.getCanFetchAllowedInteractions()(state) == true
        val hasLoadedOnce = AllowedInteractionsSelectors.hasLoadedOnce(state) == true
        // Connectivity updates count only after a first load, so connectivity changes before then
        // never trigger a fetch.
        val isLoadRequest = (action is AllowedInteractionsAction.LoadSuccess ||
                             action is AllowedInteractionsAction.LoadFailure ||
                             (action is ConnectivityAction.UpdateConnectivity && hasLoadedOnce))
        if (isLoadRequest && (canFetchAllowedInteractions || !hasInternet)) {
            // For example, canFetch true dispatches Idle and then emits the key. With canFetch
            // false and no internet, Loading is dispatched. With canFetch false and internet
            // available, the outer condition fails and nothing happens.
            if (canFetchAllowedInteractions) {
                dispatch(AllowedInteractionsAction.Idle)
                emit(allowedInteractionsKey)
            } else if (!hasInternet) {
                dispatch(AllowedInteractionsAction.Loading)
            } else {
                OneInternalProvider.getLogger().log(AllowedInteractionsCode.UNKNOWN_FETCH_ERROR)
            }
        }
    }
    worker(OneInternalProvider.getEpicsMiddleware().dispatcher()) { key: AllowedInteractionsDataSourceKey ->
        when (
            val result = suspendRunCatching<Unit> { coroutineScope {
                val logger: Logger = OneInternalProvider.getLogger()
                // The request is started outside withTimeout, so the timeout cancels only the wait
                // and not the request itself.
                val request = async(OneInternalProvider.getEpicsMiddleware().dispatcher()) {
                    OneInternalProvider.getAllowedInteractionsSource().retrieve(key)
                }
                try {
                    withTimeout(TIMEOUT_MILLIS) {
                        val result = request.await()
                        // A null result from retrieve dispatches nothing.
                        result?.let { handleInteractions(it) }
                    }
                } catch (t: TimeoutCancellationException) {
                    // The server is slow: report it, then keep waiting for the same request
                    OneInternalProvider.getLogger().log(AllowedInteractionsCode.DONE_WAITING_FOR_SERVER)
                    dispatch(AllowedInteractionsAction.Persisting)
                    // This second await has no timeout. A DataSourceException thrown here is not
                    // caught by the handler below and reaches the Either.Left branch.
                    val result = request.await()
                    result?.let {
                        handleInteractions(it)
                        logger.log(AllowedInteractionsCode.LONG_FETCH_FINISHED_UPDATING_CACHE)
                    }
                } catch (t: DataSource.DataSourceException) {
                    logger.log(AllowedInteractionsCode.SERVER_FETCH_ERROR, t, t.message ?: "")
                    dispatch(AllowedInteractionsAction.FetchFailure(throwable = t))
                }
            } }
        ) {
            is Either.Left -> {
                // Any other throwable is logged as an unknown error and dispatched together with
                // the throwable. On Right, every outcome has already been dispatched.
                OneInternalProvider.getLogger().log(AllowedInteractionsCode.UNKNOWN_FETCH_ERROR)
                dispatch(AllowedInteractionsAction.FetchFailure(AllowedInteractionsCode.UNKNOWN_FETCH_ERROR, result.left))
            }
            is Either.Right -> {

            }
        }
    }
}
