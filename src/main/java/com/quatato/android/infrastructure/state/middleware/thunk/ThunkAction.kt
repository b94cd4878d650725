package com.quatato.android.infrastructure.state.middleware.thunk

import com.quatato.android.domain.state.StateTransform

/**
 * An action that is run instead of reduced: it reads the state and dispatches other actions.
 */
interface ThunkAction<S> {
    /**
     * thunkMiddleware calls this on the dispatching thread; actions sent to dispatcher go through
     * the whole chain.
     */
    fun execute(dispatcher: StateTransform, getState: () -> S?)
}
