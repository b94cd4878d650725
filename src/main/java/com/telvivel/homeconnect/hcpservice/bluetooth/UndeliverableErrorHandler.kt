/*
 * Handles Throwables passed to it as a Consumer. It logs UndeliverableException at error level and
 * network and interrupt errors at debug. It rethrows NullPointerException and
 * IllegalArgumentException and returns quietly for everything else, null included.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.hcpservice.logger.getLogger

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer

import java.io.IOException
import java.net.SocketException

class UndeliverableErrorHandler : Consumer<Throwable> {

    /**
     * Logs under CommunicationProxy's logger rather than one for this class.
     */
    private val logger = getLogger(CommunicationProxy::class.java)

    override fun accept(e: Throwable?) {
        val throwable = e

        // Type tests here and below check the throwable itself, not any wrapped cause. After
        // logging, an UndeliverableException matches no rethrow branch and is swallowed.
        if (throwable is UndeliverableException) {
            logger.error("Undeliverable error: ${throwable.stackTrace}")
        }

        // SocketException is an IOException subclass, so every network I/O error ends here at
        // debug level.
        if ((throwable is IOException) || (throwable is SocketException)) {
            logger.debug("Undeliverable network interruption or API error: ${throwable?.stackTrace}")
            return
        } else {
            if (throwable is InterruptedException) {
                logger.debug("Blocking code was interrupted by a dispose call on Rx thread: ${throwable.stackTrace}")
                return
            } else {
                if ((throwable is NullPointerException) || (throwable is IllegalArgumentException)) {
                    // Only these two types propagate out of accept, back to whoever invoked this
                    // handler.
                    throw throwable!!
                } else {
                    if (throwable is IllegalStateException) {
                        return
                    }
                }
            }
        }
    }
}
