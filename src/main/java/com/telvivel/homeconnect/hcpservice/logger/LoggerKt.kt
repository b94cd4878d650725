/*
 * Each access to log builds a new Logger for the receiver's runtime class.
 */
@file:JvmName("LoggerKt")

package com.telvivel.homeconnect.hcpservice.logger

val Any.log: Logger
    get() = getLogger(this.javaClass)

fun getLogger(clazz: Class<out Any>): Logger = Logger(clazz)
