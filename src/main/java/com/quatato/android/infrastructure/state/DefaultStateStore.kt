/*
 * Keeps one state and replaces it under a lock each time an action is reduced, then notifies a
 * snapshot of the listeners outside that lock. Construction and reducer replacement both pass an
 * action through transform, so the reducer sees InitStore and ReplaceStoreReducer. The isReducing
 * flag makes a dispatch from inside reduce throw instead of nesting.
 */
package com.quatato.android.infrastructure.state

import com.quatato.android.domain.state.IllegalReducerDispatchException
import com.quatato.android.domain.state.StateReducer
import com.quatato.android.domain.state.StateStore
import com.quatato.android.domain.state.StoreAction

/**
 * The store at the end of the middleware chain: each action is reduced into a new state, then every
 * listener gets that state. A reducer may not dispatch while it reduces.
 */
class DefaultStateStore<S : Any>(
    private var reducer: StateReducer<S>,
    initialState: S
) : StateStore<S> {

    private val lock = Any()
    private val listeners = mutableListOf<StateStore.StateListener<S>>()
    private var isReducing = false

    /**
     * Volatile, so getState on another thread reads the latest state without taking the lock.
     */
    @Volatile
    private var currentState: S = initialState

    init {
        transform(StoreAction.InitStore)
    }

    override fun getState(): S = currentState

    override fun setReducer(reducer: StateReducer<S>) {
        this.reducer = reducer
        transform(StoreAction.ReplaceStoreReducer)
    }

    override fun transform(action: Any): Any {
        val newState = synchronized(lock) {
            if (isReducing) {
                throw IllegalReducerDispatchException()
            }
            isReducing = true
            try {
                currentState = reducer.reduce(currentState, action)
            } finally {
                isReducing = false
            }
            currentState
        }
        // Copying the list lets a listener subscribe or unsubscribe while being notified, without
        // changing the list that is being iterated.
        val toNotify = synchronized(listeners) { listeners.toList() }
        toNotify.forEach { it.onStateChanged(newState) }
        return action
    }

    override fun subscribe(callback: StateStore.StateListener<S>): StateStore.Subscription {
        synchronized(listeners) { listeners.add(callback) }
        return object : StateStore.Subscription {
            override fun unsubscribe() {
                synchronized(listeners) { listeners.remove(callback) }
            }
        }
    }
}
