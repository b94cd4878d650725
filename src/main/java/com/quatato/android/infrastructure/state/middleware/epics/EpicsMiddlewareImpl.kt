package com.quatato.android.infrastructure.state.middleware.epics

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/**
 * The epics run one at a time on a single background thread, so an epic sees the actions in the
 * order they were dispatched.
 */
object EpicsMiddlewareImpl : EpicsMiddleware {

    /**
     * A single daemon thread does not keep the process alive on its own.
     */
    private val dispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "QuatatoEpics").apply { isDaemon = true }
    }.asCoroutineDispatcher()

    /**
     * SupervisorJob: one failing epic cancels neither the scope nor the other epics.
     */
    override val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    override fun dispatcher(): CoroutineDispatcher = dispatcher
}
