/*
 * Settles a possibly null Deferred only while it is still pending, locking on it so two callers of
 * these functions can't both settle it; action runs only when this call did the settling.
 */
package com.telvivel.homeconnect.app.utils.extensions

import org.jdeferred.Deferred

fun <D, F, P> Deferred<D, F, P>?.rejectIfPending(reject: F, action: (() -> Unit)? = null) {
    this?.let {
        synchronized(this) {
            if (this.isPending) {
                reject(reject)
                action?.invoke()
            }
        }
    }
}

fun <D, F, P> Deferred<D, F, P>?.resolveIfPending(resolve: D, action: (() -> Unit)? = null) {
    this?.let {
        synchronized(this) {
            if (this.isPending) {
                resolve(resolve)
                action?.invoke()
            }
        }
    }
}
