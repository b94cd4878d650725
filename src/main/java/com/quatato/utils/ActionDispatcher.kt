/*
 * Turns request actions into Retrofit calls on the runtime service. Properties requests go to
 * sendProperties, offline interactions to sendOfflineInteraction and all others to
 * sendInteraction, each carrying the stored tid when there is one. A request stays in a pending
 * list from enqueue until its callback runs, which lets hasRequestOfType report requests in
 * flight. Outcomes reach the request's TrackedRequest through ResponseParser, and handleResponse
 * stores a new tid the server sends back.
 */
package com.quatato.utils

import com.quatato.InteractionRegistry
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.features.identity.TidAction
import com.quatato.android.infrastructure.features.identity.getTid
import com.quatato.android.infrastructure.server.requests.BaseRequest
import com.quatato.android.infrastructure.server.requests.PropertiesRequest
import com.quatato.android.infrastructure.server.responses.BaseResponse
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.connectivity.NetworkOperationCallback
import com.quatato.connectivity.NetworkOperationError
import com.quatato.connectivity.OneRuntimeServiceApi
import com.quatato.requests.TrackedRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sends the SDK's runtime requests (interactions, properties, the app install) to the server with
 * the visitor's tid, and keeps track of those on their way.
 */
class ActionDispatcher(
    private val runtimeServiceApi: OneRuntimeServiceApi,
    private val interactionRegistry: InteractionRegistry,
    private val stateStore: StateStore<QuatatoState>,
    private val logger: Logger
) {
    /**
     * One request: the site key it is sent under, its body, who hears the outcome and its type
     * (INTERACTION, PROPERTIES, APP_INSTALL). offline marks a request resent from the offline
     * store.
     */
    open class NetworkRequest @JvmOverloads constructor(
        val endpoint: String?,
        val request: BaseRequest,
        val trackedRequest: TrackedRequest,
        val type: Int,
        val offline: Boolean = false
    )

    /**
     * The app install interaction.
     */
    class AppInstallRequest(siteKey: String?, request: BaseRequest, task: TrackedRequest) :
        NetworkRequest(siteKey, request, task, APP_INSTALL)

    /**
     * Forgets the requests on their way for the current visitor, then reports to [callback].
     */
    class ClearUserProfile(val callback: NetworkOperationCallback<Any?>)

    /**
     * A copy-on-write list, so any() in hasRequestOfType and the removals in the callbacks can run
     * on different threads without locking.
     */
    private val pending = CopyOnWriteArrayList<NetworkRequest>()
    private val parser = ResponseParser()

    fun dispatch(action: Any) {
        /**
         * Any other action type is ignored.
         */
        when (action) {
            is NetworkRequest -> send(action)
            is ClearUserProfile -> clearUserProfile(action)
        }
    }

    fun addRequest(request: NetworkRequest?) {
        // A null request is dropped without notifying anyone.
        request?.let { send(it) }
    }

    /**
     * True while a request of [type] is on its way.
     */
    fun hasRequestOfType(type: Int): Boolean = pending.any { it.type == type }

    /**
     * Takes what the server answered for a request of [type]: the tid it gave this user.
     */
    fun handleResponse(response: BaseResponse, type: Int) {
        val tid = response.tid
        // Only a non-empty tid that differs from the stored one updates the state, so responses
        // repeating the same tid dispatch nothing.
        if (!tid.isNullOrEmpty() && tid != getTid(stateStore.state)) {
            stateStore.transform(TidAction.UpdateTid(tid))
        }
    }

    private fun send(networkRequest: NetworkRequest) {
        val state = stateStore.state
        // An empty stored tid is sent as null rather than as an empty value.
        val tid = getTid(state).ifEmpty { null }
        // PROPERTIES is checked before offline, so an offline properties request still goes to
        // sendProperties.
        val call: Call<BaseResponse>? = when {
            networkRequest.type == PROPERTIES -> runtimeServiceApi.sendProperties(
                networkRequest.endpoint, null, tid, networkRequest.request.toPropertiesRequest()
            )
            networkRequest.offline -> runtimeServiceApi.sendOfflineInteraction(
                networkRequest.endpoint, tid, null, networkRequest.request
            )
            else -> runtimeServiceApi.sendInteraction(
                networkRequest.endpoint, tid, null, networkRequest.request
            )
        }
        val trackedRequest = networkRequest.trackedRequest
        // A null call means no server is configured. The tracker hears a failure with code -1, and
        // the request never enters pending.
        if (call == null) {
            trackedRequest.onFailure(NetworkOperationError(-1, "No server configured", null, null))
            return
        }
        // Set before enqueue, so the tracker already holds its request when a callback arrives.
        trackedRequest.setNetworkRequest(networkRequest)
        // Added before enqueue, so hasRequestOfType counts the request for as long as the call is
        // in flight.
        pending.add(networkRequest)
        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // Removed before parsing in both callbacks, so anything the parser triggers
                // already sees this request as finished.
                pending.remove(networkRequest)
                parser.parse(response, trackedRequest)
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                pending.remove(networkRequest)
                logger.error(t)
                parser.parseFailure(t, trackedRequest)
            }
        })
    }

    private fun clearUserProfile(action: ClearUserProfile) {
        // Only forgets the tracking. Calls already enqueued are not cancelled, and their callbacks
        // still parse the outcome.
        pending.clear()
        action.callback.onSuccess(null)
    }

    /**
     * Copies only the uri, properties, device info and timestamp into the PropertiesRequest; other
     * fields of the request are not sent.
     */
    private fun BaseRequest.toPropertiesRequest(): PropertiesRequest =
        PropertiesRequest(uri).also {
            it.properties = properties
            it.deviceInfo = deviceInfo
            it.timestamp = timestamp
        }

    companion object {
        /**
         * The type codes stored in NetworkRequest.type and compared by send and hasRequestOfType.
         */
        const val INTERACTION = 8
        const val PROPERTIES = 12
        const val APP_INSTALL = 14
    }
}
