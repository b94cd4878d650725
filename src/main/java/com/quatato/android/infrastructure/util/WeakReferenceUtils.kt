package com.quatato.android.infrastructure.util

import com.quatato.ServiceLocator
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.systemcodes.SystemCode
import java.lang.ref.WeakReference

/**
 * Utility function to make use of a Weak Reference and return a value. If the value of the Weak Reference is null, this
 * gracefully returns null. Requires the consumer provide a SystemCode if they would like an error to propagate
 * when the reference is null.
 *
 * This is useful when performing consistent checks against a reference.
 *
 * Here is an sample to consider:
 * ```
 *
 * val result: String? = weakReferenceOfString?.get()?.let { handler.use(it) }
 * ```
 *
 * Using this utility, the above can be refactored to:
 * ```
 *
 *  val result: String? = weakReferenceOfString.use(systemCode) { handler.use(it) }
 *
 * ```
 *
 * @receiver The Weak Reference whose referent is used
 * @param systemCode The code assigned to this reference if it is null
 * @param block The function body that will provide the returnable value of type [R]
 */
public fun <T, R> WeakReference<T>?.use(systemCode: SystemCode? = null, block: (T) -> R): R? =
    this?.get().let { referent ->
        if (referent != null) {
            // A non-null result from block is returned unchanged; a null result from block is also
            // returned as null, with nothing logged.
            block(referent)
        } else if (systemCode != null) {
            // With a system code present, the code itself is logged instead of the debug message.
            ServiceLocator.getLogger().log(systemCode)
            null
        } else {
            // A null receiver and a cleared referent both end here, so the two cases cannot be
            // told apart from the log.
            ServiceLocator.getLogger().debug { "WeakReference null." }
            null
        }
    }
