package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.OneInternalProvider
import com.quatato.android.domain.logging.Logger2
import com.quatato.android.domain.monads.Either
import com.quatato.android.domain.monads.tryCatch
import com.quatato.android.domain.systemcodes.AllowedInteractionsCode
import com.quatato.android.infrastructure.data.DataSource
import com.quatato.android.infrastructure.network.ConnectivityAction
import com.quatato.android.infrastructure.network.NetworkSelectors
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.CancellableEpicFactory
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout

private const val TIMEOUT_MILLIS = 5000L

@ExperimentalCoroutinesApi
private fun CancellableEpicFactory<QuatatoState, AllowedInteractionsDataSourceKey>.WorkerScope.handleInteractions(result: AllowedInteractions) {
    val logger: Logger2 = OneInternalProvider.getLogger()
    // A null list with an ETag means the server reported no change, so no result is stored and the
    // state returns to Fetching.
    if (result.allowedInteractionsList == null && result.eTagValue != null) {
        logger.e(AllowedInteractionsCode.FETCH_NOT_CHANGED)
        dispatch(AllowedInteractionsState.Fetching)
    } else if (result.allowedInteractionsList != null && result.eTagValue != null) {
        logger.e(AllowedInteractionsCode.FETCH_CHANGED)
        // An empty list is still a success; it is only logged so it can be told apart from a
        // failed fetch.
        if (result.allowedInteractionsList.isEmpty()) {
            logger.e(AllowedInteractionsCode.FETCH_EMPTY)
        }
        dispatch(AllowedInteractionsState.FetchSuccess(result))
    } else {
        logger.e(AllowedInteractionsCode.UNKNOWN_FETCH_ERROR)
        dispatch(AllowedInteractionsState.FetchFailure(AllowedInteractionsCode.UNKNOWN_FETCH_ERROR))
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

    epicName { "fetchAllowedInteractionsEpic" }
    launch { (getState, action) ->
        val state = getState() ?: QuatatoState()
        val hasInternet = NetworkSelectors.hasInternetSelector(state) ?: false
        val allowedInteractionsKey = AllowedInteractionsSelectors.allowedInteractionsKey(state) ?: AllowedInteractionsDataSourceKey()
        val canFetchAllowedInteractions = AllowedInteractionsSelectors.canFetchAllowedInteractions(state) == true
        val hasLoadedOnce = AllowedInteractionsSelectors.hasLoadedOnce(state) == true
        // UpdateConnectivity counts only after the first load, so a connectivity change alone
        // never starts the first fetch.
        val isLoadRequest = (action is AllowedInteractionsState.LoadSuccess ||
                             action is AllowedInteractionsState.LoadFailure ||
                             (action is ConnectivityAction.UpdateConnectivity && hasLoadedOnce))
        // With fetching disabled and internet present, nothing is dispatched; the inner else
        // branch cannot be reached.
        if (isLoadRequest && (canFetchAllowedInteractions || !hasInternet)) {
            if (canFetchAllowedInteractions) {
                // Idle is dispatched before the worker starts so the previous fetch state is
                // cleared first.
                dispatch(AllowedInteractionsState.Idle)
                startWorker(allowedInteractionsKey)
            } else if (!hasInternet) {
                dispatch(AllowedInteractionsState.Loading)
            } else {
                OneInternalProvider.getLogger().e(AllowedInteractionsCode.UNKNOWN_FETCH_ERROR)
            }
        }
    }
    worker(OneInternalProvider.getEpicsMiddleware().scheduler) { key: AllowedInteractionsDataSourceKey ->
        when (
            val result = tryCatch<Unit> {
                val logger: Logger2 = OneInternalProvider.getLogger()
                val request = async(OneInternalProvider.getEpicsMiddleware().scheduler) {
                    OneInternalProvider.getAllowedInteractionsSource().load(key)
                }
                try {
                    // The 5 s limit covers only the wait, not the request: on timeout the async
                    // job keeps running and is awaited again below.
                    withTimeout(TIMEOUT_MILLIS) {
                        val result = request.await()
                        // A null result from load dispatches nothing and leaves the state as Idle.
                        result?.let { handleInteractions(it) }
                    }
                } catch (t: TimeoutCancellationException) {
                    // The server is slow: report it, then keep waiting for the same request
                    OneInternalProvider.getLogger().e(AllowedInteractionsCode.DONE_WAITING_FOR_SERVER)
                    // Persisting is dispatched before the second await, so state shows a slow
                    // fetch while the same request continues.
                    dispatch(AllowedInteractionsState.Persisting)
                    val result = request.await()
                    result?.let {
                        handleInteractions(it)
                        logger.e(AllowedInteractionsCode.LONG_FETCH_FINISHED_UPDATING_CACHE)
                    }
                } catch (t: DataSource.DataSourceException) {
                    logger.f(AllowedInteractionsCode.SERVER_FETCH_ERROR, t, t.message ?: "")
                    dispatch(AllowedInteractionsState.FetchFailure(throwable = t))
                }
            }
        ) {
            is Either.Left -> {
                OneInternalProvider.getLogger().e(AllowedInteractionsCode.UNKNOWN_FETCH_ERROR)
                dispatch(AllowedInteractionsState.FetchFailure(AllowedInteractionsCode.UNKNOWN_FETCH_ERROR, result.left))
            }
            is Either.Right -> {

            }
        }
    }
}
