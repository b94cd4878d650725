/*
 * Wraps each OkHttp call so that a socket timeout is logged and the connection pools are flushed
 * through OkClientFactory before the failure reaches the caller.
 */
package com.quatato.android.infrastructure.network.interceptors

import com.quatato.OneInternalProvider
import com.quatato.android.domain.systemcodes.NetworkCode
import com.quatato.connectivity.transport.OkClientFactory
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException

class TimeoutInterceptor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            // Log the timeout and clear pooled connections before rethrowing as IOException
            OneInternalProvider.getLogger().log(NetworkCode.SOCKET_TIMEOUT, e)
            OkClientFactory.flushConnectionsPools()
            // Only SocketTimeoutException is caught here; other failures pass through untouched,
            // and the new IOException keeps the timeout as its cause.
            throw IOException(e)
        }
    }
}
