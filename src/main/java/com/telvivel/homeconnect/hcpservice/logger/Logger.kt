package com.telvivel.homeconnect.hcpservice.logger

import g.a.b_2

/**
 * Wraps one class's log calls under that class's canonical name. The backing logger is looked up
 * again on every call rather than cached here.
 */
class Logger(clazz: Class<out Any>) {

    /**
     * Captured once at construction. This is null for anonymous and local classes, and the null is
     * passed to the lookup as is.
     */
    private val canonicalName = clazz.canonicalName

    fun debug(msg: String?) {
        b_2.q(canonicalName).a(msg)
    }

    fun error(msg: String?) {
        b_2.q(canonicalName).d(msg)
    }

    fun info(msg: String?) {
        b_2.q(canonicalName).j(msg)
    }

    fun trace(msg: String?) {
        b_2.q(canonicalName).t(msg)
    }

    fun warn(msg: String?) {
        b_2.q(canonicalName).w(msg)
    }

    fun debug(format: String?, arg: Any?) {
        b_2.q(canonicalName).a(format, arg)
    }

    fun error(format: String?, arg: Any?) {
        b_2.q(canonicalName).d(format, arg)
    }

    fun info(format: String?, arg: Any?) {
        b_2.q(canonicalName).j(format, arg)
    }

    fun trace(format: String?, arg: Any?) {
        b_2.q(canonicalName).t(format, arg)
    }

    fun warn(format: String?, arg: Any?) {
        b_2.q(canonicalName).w(format, arg)
    }

    fun debug(format: String?, arg1: Any?, arg2: Any?) {
        b_2.q(canonicalName).a(format, arg1, arg2)
    }

    fun error(format: String?, arg1: Any?, arg2: Any?) {
        b_2.q(canonicalName).d(format, arg1, arg2)
    }

    fun info(format: String?, arg1: Any?, arg2: Any?) {
        b_2.q(canonicalName).j(format, arg1, arg2)
    }

    fun trace(format: String?, arg1: Any?, arg2: Any?) {
        b_2.q(canonicalName).t(format, arg1, arg2)
    }

    fun warn(format: String?, arg1: Any?, arg2: Any?) {
        b_2.q(canonicalName).w(format, arg1, arg2)
    }

    /**
     * The array is spread so the backing call receives separate arguments rather than one array
     * argument.
     */
    fun debug(format: String?, vararg arguments: Any?) {
        b_2.q(canonicalName).a(format, *arguments)
    }

    fun error(format: String?, vararg arguments: Any?) {
        b_2.q(canonicalName).d(format, *arguments)
    }

    fun info(format: String?, vararg arguments: Any?) {
        b_2.q(canonicalName).j(format, *arguments)
    }

    fun trace(format: String?, vararg arguments: Any?) {
        b_2.q(canonicalName).t(format, *arguments)
    }

    fun warn(format: String?, vararg arguments: Any?) {
        b_2.q(canonicalName).w(format, *arguments)
    }

    /**
     * Throwable overloads pass the throwable before the message, the reverse of this method's
     * parameter order.
     */
    fun debug(msg: String?, t: Throwable?) {
        b_2.q(canonicalName).c(t, msg)
    }

    fun error(msg: String?, t: Throwable?) {
        b_2.q(canonicalName).f(t, msg)
    }

    fun info(msg: String?, t: Throwable?) {
        b_2.q(canonicalName).l(t, msg)
    }

    fun trace(msg: String?, t: Throwable?) {
        b_2.q(canonicalName).v(t, msg)
    }

    fun warn(msg: String?, t: Throwable?) {
        b_2.q(canonicalName).y(t, msg)
    }
}
