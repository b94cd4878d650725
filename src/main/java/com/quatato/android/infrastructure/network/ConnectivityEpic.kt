/*
 * Builds a cancellable epic in which an UpdateConnectivity action, seen while the state reports
 * internet, emits true to a worker on the epics middleware dispatcher. The worker flushes pooled
 * client connections and then tells the offline sync manager that connectivity changed.
 */
package com.quatato.android.infrastructure.network

import com.quatato.OneInternalProvider
import com.quatato.android.domain.systemcodes.NetworkCode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import com.quatato.connectivity.transport.OkClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
fun CoroutineScope.connectivityEpic(
): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, Boolean> {
    name { "connectivityEpic" }

    launch { (getState, action) ->
        val state = getState() ?: QuatatoState()

        when (action) {
            is ConnectivityAction.UpdateConnectivity -> if (selectHasInternet(state) == true) {
                emit(true)
            }
        }
    }

    worker(OneInternalProvider.getEpicsMiddleware().dispatcher()) middleware@{

        val logger = OneInternalProvider.getLogger()
        try {
            // Pooled connections may belong to the previous network
            OkClientFactory.flushConnectionsPools()

            val offlineSyncManager = OneInternalProvider.getOfflineSyncManager() ?: run {
                logger.log(NetworkCode.NULL_NETWORK_CONTROLLER)
                // Without a sync manager the event is logged and dropped.
                return@middleware
            }

            offlineSyncManager.onConnectivityChanged()
        } catch (e: Exception) {
            // Failures are logged and not rethrown.
            logger.error(e)
        }
    }
}
