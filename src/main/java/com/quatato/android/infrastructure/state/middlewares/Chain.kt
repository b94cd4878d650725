package com.quatato.android.infrastructure.state.middlewares

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.domain.state.StateStore
import com.quatato.android.domain.state.StateTransform
import com.quatato.android.domain.state.middleware.Middleware
import com.quatato.android.domain.state.middleware.MiddlewareChain
import com.quatato.android.domain.state.middleware.StoreCreator

/**
 * Chains [middlewares] in front of the store a creator makes: a dispatched action goes through each
 * middleware in order, and the last hands it to the store. Every middleware sees the outer store as
 * its context, so what it dispatches passes the whole chain again.
 */
fun <S> chain(vararg middlewares: Middleware<S>): MiddlewareChain<S> = MiddlewareChain { creator ->
    StoreCreator { reducer, state -> ChainedStore(creator.create(reducer, state), middlewares.toList()) }
}

private class ChainedStore<S>(
    private val store: StateStore<S>,
    private val middlewares: List<Middleware<S>>
) : StateStore<S> by store {

    /**
     * Each dispatch starts at middleware 0. With [thunk, epics] an action goes thunk → epics →
     * store.
     */
    override fun transform(action: Any): Any = next(0).transform(action)

    private fun next(index: Int): StateTransform =
        if (index < middlewares.size) {
            // this is the ChainedStore, so whatever a middleware dispatches starts again at index
            // 0.
            StateTransform { action -> middlewares[index].handle(this, next(index + 1), action) }
        } else {
            store
        }

    /**
     * This goes straight to the inner store, so the ReplaceStoreReducer action it dispatches skips
     * every middleware.
     */
    override fun setReducer(reducer: StateReducer<S>) = store.setReducer(reducer)
}
