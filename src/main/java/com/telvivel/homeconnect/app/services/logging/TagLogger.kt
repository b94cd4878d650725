/*
 * Wraps Timber so that each call is tagged with the canonical name of the class given at
 * construction. It offers the five levels from verbose to error, each with the same five overload
 * shapes. Every call sets Timber's one-shot tag just before logging, so the tag applies only to
 * that one message on the current thread, which then passes through each planted tree's own
 * filtering and formatting.
 */
package com.telvivel.homeconnect.app.services.logging

import timber.log.Timber

class TagLogger(clazz: Class<*>) {

    private val tag = clazz.canonicalName

    fun verbose(msg: String?) {
        Timber.tag(tag).v(msg)
    }

    fun verbose(format: String?, arg: Any?) {
        Timber.tag(tag).v(format, arg)
    }

    fun verbose(format: String?, arg1: Any?, arg2: Any?) {
        Timber.tag(tag).v(format, arg1, arg2)
    }

    /**
     * Timber takes the throwable first, so the arguments are swapped here; a call whose second
     * argument is a Throwable resolves to this overload rather than the single-argument format
     * one, because Throwable is more specific than Any.
     */
    fun verbose(msg: String?, t: Throwable?) {
        Timber.tag(tag).v(t, msg)
    }

    /**
     * When a FilteringTree is planted, format strings may use {} placeholders as well as %
     * specifiers.
     */
    fun verbose(format: String?, vararg arguments: Any?) {
        Timber.tag(tag).v(format, *arguments)
    }

    fun debug(msg: String?) {
        Timber.tag(tag).d(msg)
    }

    fun debug(format: String?, arg: Any?) {
        Timber.tag(tag).d(format, arg)
    }

    fun debug(format: String?, arg1: Any?, arg2: Any?) {
        Timber.tag(tag).d(format, arg1, arg2)
    }

    fun debug(msg: String?, t: Throwable?) {
        Timber.tag(tag).d(t, msg)
    }

    fun debug(format: String?, vararg arguments: Any?) {
        Timber.tag(tag).d(format, *arguments)
    }

    fun info(msg: String?) {
        Timber.tag(tag).i(msg)
    }

    fun info(format: String?, arg: Any?) {
        Timber.tag(tag).i(format, arg)
    }

    fun info(format: String?, arg1: Any?, arg2: Any?) {
        Timber.tag(tag).i(format, arg1, arg2)
    }

    fun info(msg: String?, t: Throwable?) {
        Timber.tag(tag).i(t, msg)
    }

    fun info(format: String?, vararg arguments: Any?) {
        Timber.tag(tag).i(format, *arguments)
    }

    fun warn(msg: String?) {
        Timber.tag(tag).w(msg)
    }

    fun warn(format: String?, arg: Any?) {
        Timber.tag(tag).w(format, arg)
    }

    fun warn(format: String?, arg1: Any?, arg2: Any?) {
        Timber.tag(tag).w(format, arg1, arg2)
    }

    fun warn(msg: String?, t: Throwable?) {
        Timber.tag(tag).w(t, msg)
    }

    fun warn(format: String?, vararg arguments: Any?) {
        Timber.tag(tag).w(format, *arguments)
    }

    fun error(msg: String?) {
        Timber.tag(tag).e(msg)
    }

    fun error(format: String?, arg: Any?) {
        Timber.tag(tag).e(format, arg)
    }

    fun error(format: String?, arg1: Any?, arg2: Any?) {
        Timber.tag(tag).e(format, arg1, arg2)
    }

    fun error(msg: String?, t: Throwable?) {
        Timber.tag(tag).e(t, msg)
    }

    fun error(format: String?, vararg arguments: Any?) {
        Timber.tag(tag).e(format, *arguments)
    }
}
