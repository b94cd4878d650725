/*
 * Builds the store's middleware chain for a coroutine scope from the thunk middleware and whatever
 * StoreFactory.create returns for this same scope, joined by chain.
 */
package com.quatato.android.infrastructure.state.middlewares

import com.quatato.android.domain.state.middleware.MiddlewareChain
import com.quatato.android.infrastructure.state.StoreFactory
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.thunk.thunkMiddleware
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.getMiddlewares(): MiddlewareChain<QuatatoState> {
    return chain(
        thunkMiddleware(),
        StoreFactory.create(this)
    )
}
