package com.quatato.android.infrastructure.state

import com.quatato.android.domain.state.StateStore

/**
 * Joins a listener of the SDK's Java side to a state store.
 */
object StoreBinder {

    /**
     * Calls listener with every state the store takes from now on.
     */
    @JvmStatic
    fun <S> subscribe(store: StateStore<S>, listener: (S) -> Unit): StateStore.Subscription =
        store.subscribe { state -> listener(state) }

    /**
     * Like [subscribe], but calls listener with the current state first.
     */
    @JvmStatic
    fun <S> bind(store: StateStore<S>, listener: (S) -> Unit): StateStore.Subscription {
        // The listener is called on the caller's thread before it subscribes, so it has a state
        // even if no action ever follows.
        listener(store.state)
        return subscribe(store, listener)
    }
}
