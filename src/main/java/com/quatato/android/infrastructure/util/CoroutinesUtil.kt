/*
 * Logging helpers for channels and jobs. The logClose extensions register a close handler that
 * logs the channel's name and any close error, then return the same channel so the call can be
 * chained where the channel is created. logStartStop builds a job, logs its launch and completion
 * under a name, and turns a thrown exception into a logged null.
 */
package com.quatato.android.infrastructure.util

import com.quatato.OneInternalProvider
import com.quatato.android.infrastructure.state.middleware.epics.EpicMiddlewareCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

private fun <S> logClosing(
    channel: SendChannel<S>,
    name: String = "",
    error: Throwable?
) {
    // The closing entry is logged on every close, normal or failed; the error entry follows only
    // when a cause exists.
    OneInternalProvider.getLogger().log(EpicMiddlewareCode.CLOSING_CHANNEL, null, name, channel)
    if (error != null) {
        OneInternalProvider.getLogger().log(EpicMiddlewareCode.CLOSE_CHANNEL_ERROR, error)
    }
}

@ExperimentalCoroutinesApi
@ObsoleteCoroutinesApi
internal fun <S> BroadcastChannel<S>.logClose(name: String = ""): BroadcastChannel<S> {
    // A channel accepts only one invokeOnClose handler, so calling logClose twice on it throws.
    invokeOnClose { logClosing(this, name, it) }
    return this
}

@ExperimentalCoroutinesApi
internal fun <S> Channel<S>.logClose(name: String = ""): Channel<S> {
    invokeOnClose { logClosing(this, name, it) }
    return this
}

@ExperimentalCoroutinesApi
internal fun <S> SendChannel<S>.logClose(name: String = ""): SendChannel<S> {
    invokeOnClose { logClosing(this, name, it) }
    return this
}

// Logs the launch and the completion of the job built by block; returns null if that fails.
internal fun CoroutineScope.logStartStop(
    name: String = "",
    block: () -> Job
): Job? {
    var job: Job? = null
    try {
        job = block().also { launched ->
            OneInternalProvider.getLogger().log(EpicMiddlewareCode.LAUNCHING_JOB, null, name, launched.toString())
            launched.invokeOnCompletion {
                OneInternalProvider.getLogger().log(EpicMiddlewareCode.COMPLETING_JOB, null, name, launched.toString())
            }
        }
    } catch (e: Exception) {
        OneInternalProvider.getLogger().error(e)
    }
    return job
}
