package com.quatato.android.infrastructure.util

import com.quatato.OneInternalProvider
import com.quatato.android.infrastructure.state.middleware.epics.EpicMiddlewareCode
import kotlinx.coroutines.channels.c0
import kotlinx.coroutines.channels.i
import kotlinx.coroutines.channels.l
import kotlinx.coroutines.e2
import kotlinx.coroutines.n0
import kotlinx.coroutines.u1

private fun <S> logClosing(
    channel: c0<S>,
    name: String = "",
    error: Throwable?
) {
    // Always logs the close; an error is logged separately only when one was given.
    OneInternalProvider.getLogger().logCode(EpicMiddlewareCode.CLOSING_CHANNEL, null, name, channel)
    if (error != null) {
        OneInternalProvider.getLogger().logCode(EpicMiddlewareCode.CLOSE_CHANNEL_ERROR, error)
    }
}

/**
 * Registers a close handler and returns the same instance for chaining.
 */
@u1
internal fun <S> i<S>.logClose(name: String = ""): i<S> {
    x { logClosing(this, name, it) }
    return this
}

@u1
internal fun <S> l<S>.logClose(name: String = ""): l<S> {
    x { logClosing(this, name, it) }
    return this
}

@u1
internal fun <S> c0<S>.logClose(name: String = ""): c0<S> {
    x { logClosing(this, name, it) }
    return this
}

// Logs the launch and the completion of the job built by block; returns null if that fails.
internal fun n0.logStartStop(
    name: String = "",
    block: () -> e2
): e2? {
    // Stays null if block throws, so callers get null rather than an exception.
    var job: e2? = null
    try {
        job = block().also { launched ->
            OneInternalProvider.getLogger().logCode(EpicMiddlewareCode.LAUNCHING_JOB, null, name, launched.toString())
            // Completion is logged whether the job finishes normally, fails or is cancelled.
            launched.M {
                OneInternalProvider.getLogger().logCode(EpicMiddlewareCode.COMPLETING_JOB, null, name, launched.toString())
            }
        }
    } catch (e: Exception) {
        OneInternalProvider.getLogger().log(e)
    }
    return job
}
