/*
 * Sends log messages to Timber, tagged with the class name given at construction. Each method
 * first calls Timber.tag and then logs at the matching priority, so the tag applies only to that
 * one message on the current thread. Trace maps to Timber's verbose level.
 */
package com.telvivel.homeconnect.hcpservice.logger

import timber.log.Timber

class Logger(clazz: Class<out Any>) {

    /**
     * Read once at construction. Class.canonicalName is null for anonymous and local classes.
     */
    private val canonicalName = clazz.canonicalName

    /**
     * These plain-message overloads pass msg straight to Timber with no format arguments.
     */
    fun debug(msg: String?) {
        Timber.tag(canonicalName).d(msg)
    }

    fun error(msg: String?) {
        Timber.tag(canonicalName).e(msg)
    }

    fun info(msg: String?) {
        Timber.tag(canonicalName).i(msg)
    }

    fun trace(msg: String?) {
        Timber.tag(canonicalName).v(msg)
    }

    fun warn(msg: String?) {
        Timber.tag(canonicalName).w(msg)
    }

    /**
     * Timber formats the message with String.format rules when arguments are supplied.
     */
    fun debug(format: String?, arg: Any?) {
        Timber.tag(canonicalName).d(format, arg)
    }

    fun error(format: String?, arg: Any?) {
        Timber.tag(canonicalName).e(format, arg)
    }

    fun info(format: String?, arg: Any?) {
        Timber.tag(canonicalName).i(format, arg)
    }

    fun trace(format: String?, arg: Any?) {
        Timber.tag(canonicalName).v(format, arg)
    }

    fun warn(format: String?, arg: Any?) {
        Timber.tag(canonicalName).w(format, arg)
    }

    /**
     * When exactly two arguments are passed, Kotlin picks these fixed-arity overloads over the
     * vararg ones.
     */
    fun debug(format: String?, arg1: Any?, arg2: Any?) {
        Timber.tag(canonicalName).d(format, arg1, arg2)
    }

    fun error(format: String?, arg1: Any?, arg2: Any?) {
        Timber.tag(canonicalName).e(format, arg1, arg2)
    }

    fun info(format: String?, arg1: Any?, arg2: Any?) {
        Timber.tag(canonicalName).i(format, arg1, arg2)
    }

    fun trace(format: String?, arg1: Any?, arg2: Any?) {
        Timber.tag(canonicalName).v(format, arg1, arg2)
    }

    fun warn(format: String?, arg1: Any?, arg2: Any?) {
        Timber.tag(canonicalName).w(format, arg1, arg2)
    }

    /**
     * The spread operator passes the array on as Timber's own varargs rather than as one array
     * argument.
     */
    fun debug(format: String?, vararg arguments: Any?) {
        Timber.tag(canonicalName).d(format, *arguments)
    }

    fun error(format: String?, vararg arguments: Any?) {
        Timber.tag(canonicalName).e(format, *arguments)
    }

    fun info(format: String?, vararg arguments: Any?) {
        Timber.tag(canonicalName).i(format, *arguments)
    }

    fun trace(format: String?, vararg arguments: Any?) {
        Timber.tag(canonicalName).v(format, *arguments)
    }

    fun warn(format: String?, vararg arguments: Any?) {
        Timber.tag(canonicalName).w(format, *arguments)
    }

    /**
     * Timber takes the Throwable first. A call whose second argument is a Throwable resolves here
     * instead of to the Any? overload, because Throwable is the more specific type.
     */
    fun debug(msg: String?, t: Throwable?) {
        Timber.tag(canonicalName).d(t, msg)
    }

    fun error(msg: String?, t: Throwable?) {
        Timber.tag(canonicalName).e(t, msg)
    }

    fun info(msg: String?, t: Throwable?) {
        Timber.tag(canonicalName).i(t, msg)
    }

    fun trace(msg: String?, t: Throwable?) {
        Timber.tag(canonicalName).v(t, msg)
    }

    fun warn(msg: String?, t: Throwable?) {
        Timber.tag(canonicalName).w(t, msg)
    }
}
