package com.quatato.android.infrastructure.authentication.rememberme

import android.content.Context

/**
 * Clears stored remember-me data.
 */
interface RememberMeCleaner {
    /**
     * Suspends, so callers must invoke it from a coroutine.
     */
    suspend fun clear(context: Context)
}
