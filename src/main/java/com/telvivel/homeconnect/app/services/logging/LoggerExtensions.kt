/*
 * Three entry points each build a TagLogger from an object's runtime class or from a given class.
 */
@file:JvmName("LoggerKt")

package com.telvivel.homeconnect.app.services.logging

@JvmName("log")
fun Any.getLoggerFor(): TagLogger = getLoggerForClass(javaClass)

fun getLoggerFor(any: Any): TagLogger = any.getLoggerFor()

fun getLoggerForClass(clazz: Class<*>): TagLogger = TagLogger(clazz)
