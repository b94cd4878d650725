/*
 * Runs a block only when called on the Android main thread and returns its result; otherwise it
 * logs a warning and returns null.
 */
@file:JvmName("ThreadUtils")

package com.quatato.android.infrastructure.util

import android.os.Looper
import com.quatato.ServiceLocator
import com.quatato.android.domain.logging.Logger

public fun <T> requireMainThread(block: () -> T): T? =
    if (isMainThread()) {
        block()
    } else {
        ServiceLocator.getLogger().warn { "Must be on UI thread to perform this action." }
        null
    }

public fun isMainThread(): Boolean = Thread.currentThread() == Looper.getMainLooper()?.thread
