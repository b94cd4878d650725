package com.quatato.android.domain.logging

import com.quatato.android.domain.systemcodes.SystemCode

/**
 * Try to keep your log levels like:
 * - Debug: All the things
 * - Info: Things that make sense to release as public
 * - Warn: Wrong, it can be fixed
 * - Error: Wrong, it can't be fixed
 * - Assert: We have lost our ways
 *
 * - VERBOSE: The whole method signature as public would make sense, info, warn and error.
 * - DEBUG: Trivial echos and actions, info, warn and error.
 * - ERROR: Logs error
 * - WARN: Logs warn and needs to be fixed
 * - INFO: makes sense to release as named
 * - ASSERT: Very bad and wrong thing happened.
 */
interface Logger {
    /**
     * Use this to log every method signature, which can be pointless since the stack trace already contains most of it.
     */
    fun verbose(throwable: Throwable? = null, messageProducer: Block? = null)

    /**
     * Use this to log high level information about what the sdk's public interface does.
     */
    fun info(throwable: Throwable? = null, messageProducer: Block? = null)

    /**
     * Use this for trivial echoes and actions. Each level takes a lambda, so an implementation can
     * skip building the message when that level is off.
     */
    fun debug(throwable: Throwable? = null, messageProducer: Block? = null)

    /**
     *  We consider a warn situation to be something that can be automatically recovered from and needs to be fixed.
     */
    fun warn(throwable: Throwable? = null, messageProducer: Block? = null)

    /**
     * Error is used for things that need to be fixed, ex: unmanageable bugs.
     */
    fun error(throwable: Throwable? = null, messageProducer: Block? = null)

    /**
     * Like an elevated error, it means very bad.
     * Things that should use this are:
     * - database corruption
     * - dependency outside of a trusted interface.
     */
    fun assertion(throwable: Throwable? = null, messageProducer: Block? = null)

    /**
     * Unlike the level methods, the message here comes from a SystemCode plus messageParams rather
     * than a Block. The systemCode may be null.
     */
    fun log(
        systemCode: SystemCode?,
        throwable: Throwable? = null,
        vararg messageParams: Any?
    )
}
