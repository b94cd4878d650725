package com.telvivel.homeconnect.app.services.logging

/**
 * Builds a logger tagged with the runtime class of the receiver, so a subclass gets its own class.
 */
fun Any.log(): TagLogger = getLoggerForClass(javaClass)

fun getLoggerForClass(clazz: Class<*>): TagLogger = TagLogger(clazz)
