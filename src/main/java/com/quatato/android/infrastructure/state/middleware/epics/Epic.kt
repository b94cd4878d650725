package com.quatato.android.infrastructure.state.middleware.epics

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/**
 * A side effect of the state store: it receives every dispatched action, after the reducers ran,
 * as an [EpicInput], and sends the actions it makes to [run]'s output, which the store dispatches.
 */
interface Epic<S> {
    /**
     * Starts the epic; the returned job runs until the epic completes or its scope is cancelled.
     */
    fun run(input: ReceiveChannel<Any>, output: SendChannel<Any>): Job?
}

/**
 * One dispatched action with a getter of the store's current state.
 */
data class EpicInput<S>(val getState: () -> S?, val action: Any)
