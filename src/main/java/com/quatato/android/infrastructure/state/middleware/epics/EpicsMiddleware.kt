package com.quatato.android.infrastructure.state.middleware.epics

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Where the epics run: the scope of the epic middleware and the dispatcher of the epics' workers.
 */
interface EpicsMiddleware {
    /**
     * Epics launched in this scope are cancelled together with it.
     */
    val scope: CoroutineScope

    fun dispatcher(): CoroutineDispatcher
}
