/*
 * Builds epics on coroutines. Each epic reads messages from an input channel, passes those of type
 * EpicInput to its handler, and sends whatever the handler dispatches to an output channel. Values
 * the handler emits pass through an unbounded channel to an optional worker coroutine, which takes
 * them one at a time. The epic ends when the input closes, when its scope is cancelled, or after
 * the handler calls complete. It then closes the value channel, cancels the input and waits for
 * the worker to drain what is left.
 */
package com.quatato.android.infrastructure.state.middleware.epics

import com.quatato.OneInternalProvider
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * What an epic's worker may do: dispatch actions to the store.
 */
interface WorkerScope {
    suspend fun dispatch(action: Any)
}

/**
 * What an epic's action handler may do: dispatch actions, [emit] values to the worker, and
 * [complete] the epic.
 */
interface EpicScope<T> : WorkerScope {
    suspend fun emit(value: T)

    fun complete()
}

/**
 * Describes an epic: its [name], the handler [launch]ed for each action, and an optional [worker]
 * that takes the emitted values one after the other in its own coroutine context.
 */
class EpicBuilder<S, T> internal constructor() {
    /**
     * Evaluated each time run is called, and the result becomes the CoroutineName of that epic's
     * coroutine.
     */
    internal var name: () -> String = { "epic" }
    /**
     * Stays null when launch is never called; run then reads and drops every action.
     */
    internal var handler: (suspend EpicScope<T>.(EpicInput<S>) -> Unit)? = null
    internal var workerContext: CoroutineContext = EmptyCoroutineContext
    /**
     * Stays null when worker is never called; emitted values then queue in the channel and are
     * never taken.
     */
    internal var worker: (suspend WorkerScope.(T) -> Unit)? = null

    fun name(block: () -> String) {
        name = block
    }

    fun launch(block: suspend EpicScope<T>.(EpicInput<S>) -> Unit) {
        handler = block
    }

    fun worker(context: CoroutineContext, block: suspend WorkerScope.(T) -> Unit) {
        workerContext = context
        worker = block
    }
}

/**
 * Builds an epic that runs in this scope and stops when the scope is cancelled. A failing handler or
 * worker call is logged and the epic goes on with the next action or value.
 */
fun <S, T> CoroutineScope.cancellableEpicFactory(block: EpicBuilder<S, T>.() -> Unit): Epic<S> {
    // The builder block runs once, here, and all later run calls share the resulting name, handler
    // and worker.
    val builder = EpicBuilder<S, T>().apply(block)
    val scope = this
    return object : Epic<S> {
        override fun run(input: ReceiveChannel<Any>, output: SendChannel<Any>): Job = scope.launch(CoroutineName(builder.name())) {
            // UNLIMITED capacity means emit never suspends the handler while the worker is busy,
            // and values reach the worker in the order they were emitted.
            val values = Channel<T>(Channel.UNLIMITED)
            var completed = false
            val epicScope = object : EpicScope<T> {
                override suspend fun dispatch(action: Any) = output.send(action)

                override suspend fun emit(value: T) {
                    values.send(value)
                }

                override fun complete() {
                    completed = true
                }
            }
            // Launched inside the epic coroutine, so the worker is its child. It is cancelled with
            // the epic, and the epic's Job completes only after the worker ends.
            val workerJob = builder.worker?.let { work ->
                launch(builder.workerContext) {
                    for (value in values) {
                        try {
                            epicScope.work(value)
                        } catch (e: Exception) {
                            OneInternalProvider.getLogger().error(e)
                        }
                    }
                }
            }
            for (message in input) {
                @Suppress("UNCHECKED_CAST")
                val epicInput = message as? EpicInput<S> ?: continue
                try {
                    // Handlers run one after another on this loop, so a slow handler delays the
                    // reading of the next action.
                    builder.handler?.invoke(epicScope, epicInput)
                } catch (e: Exception) {
                    OneInternalProvider.getLogger().error(e)
                }
                // Checked only after the handler returns, so complete() takes effect after the
                // current action is handled, and no further input is read.
                if (completed) break
            }
            // Closing the channel lets the worker's for loop end once it has taken the values
            // already queued.
            values.close()
            // Drops any messages still queued on the input for this epic.
            input.cancel()
            // The epic's coroutine finishes only after the worker has processed the last emitted
            // value.
            workerJob?.join()
        }
    }
}
