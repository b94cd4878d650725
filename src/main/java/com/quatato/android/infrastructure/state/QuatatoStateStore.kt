package com.quatato.android.infrastructure.state

import com.quatato.android.domain.state.StateStore
import com.quatato.android.domain.state.middleware.StoreCreator
import com.quatato.android.infrastructure.state.middleware.thunk.thunkMiddleware
import com.quatato.android.infrastructure.state.middlewares.chain

/**
 * Holds the one state store of the SDK, made on first use with the root reducer, an empty
 * [QuatatoState] and the middleware chain.
 */
object QuatatoStateStore {

    val stateStore: StateStore<QuatatoState> by lazy {
        chain(thunkMiddleware<QuatatoState>())
            .apply(StoreCreator { reducer, state -> DefaultStateStore(reducer, state) })
            .create(rootReducer(), QuatatoState())
    }
}
