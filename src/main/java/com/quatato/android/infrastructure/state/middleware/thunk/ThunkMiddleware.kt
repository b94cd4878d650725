package com.quatato.android.infrastructure.state.middleware.thunk

import com.quatato.android.domain.state.StateStore
import com.quatato.android.domain.state.StateTransform
import com.quatato.android.domain.state.middleware.Middleware

/**
 * Runs each [ThunkAction] with the store as its dispatcher; the thunk itself goes no further down the
 * chain. Other actions pass on unchanged.
 */
fun <S> thunkMiddleware(): Middleware<S> = object : Middleware<S> {
    override fun handle(context: StateStore<S>, nextSink: StateTransform, nextAction: Any): Any {
        if (nextAction is ThunkAction<*>) {
            @Suppress("UNCHECKED_CAST")
            (nextAction as ThunkAction<S>).execute(context) { context.state }
            // The thunk itself is never reduced, and no later middleware sees it.
            return nextAction
        }
        return nextSink.transform(nextAction)
    }
}
