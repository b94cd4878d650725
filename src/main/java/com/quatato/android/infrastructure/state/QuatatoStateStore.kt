package com.quatato.android.infrastructure.state

import com.quatato.android.domain.state.StateStore
import com.quatato.android.domain.state.middleware.StoreCreator
import com.quatato.android.infrastructure.initialization.InitializationAction
import com.quatato.android.infrastructure.state.middleware.epics.EpicsMiddlewareImpl
import com.quatato.android.infrastructure.state.middlewares.getMiddlewares

/**
 * Holds the one state store of the SDK, made on first use with the root reducer, an empty
 * [QuatatoState] and the middleware chain (thunks, then the epics in their own scope), and
 * initialized once made.
 */
object QuatatoStateStore {

    val stateStore: StateStore<QuatatoState> by lazy {
        // lazy is synchronized by default, so a first use from several threads builds only one
        // store. Initialize is dispatched through the full chain, so the thunk and epic
        // middlewares see it.
        EpicsMiddlewareImpl.scope.getMiddlewares()
            .apply(StoreCreator { reducer, state -> DefaultStateStore(reducer, state) })
            .create(rootReducer(), QuatatoState())
            .also { it.transform(InitializationAction.Initialize) }
    }
}
