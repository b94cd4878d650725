/*
 * Converts android.util.Log priority integers to upper-case level names and back, and levelNames
 * lists the accepted names from lowest to highest priority; JvmName exposes these to Java as
 * static members of LogLevels.
 */
@file:JvmName("LogLevels")

package com.telvivel.homeconnect.app.services.logging

import android.util.Log

private const val LEVEL_VERBOSE = "VERBOSE"
private const val LEVEL_DEBUG = "DEBUG"
private const val LEVEL_INFO = "INFO"
private const val LEVEL_WARN = "WARN"
private const val LEVEL_ERROR = "ERROR"
private const val LEVEL_ASSERT = "ASSERT"
/**
 * This is one above Log.ASSERT (7), so no real priority reaches it, and a PriorityFilterTree given
 * it as its minimum lets nothing through.
 */
const val UNKNOWN_PRIORITY = 8

val levelNames: List<String> =
    listOf(LEVEL_VERBOSE, LEVEL_DEBUG, LEVEL_INFO, LEVEL_WARN, LEVEL_ERROR, LEVEL_ASSERT)

/**
 * An unmapped number comes back as its decimal text and null comes back as the text "null", so the
 * result is never empty.
 */
fun toLevelName(logLevel: Int?): String {
    return when (logLevel) {
        Log.VERBOSE -> LEVEL_VERBOSE
        Log.DEBUG -> LEVEL_DEBUG
        Log.INFO -> LEVEL_INFO
        Log.WARN -> LEVEL_WARN
        Log.ERROR -> LEVEL_ERROR
        Log.ASSERT -> LEVEL_ASSERT
        else -> logLevel.toString()
    }
}

fun toPriority(logLevel: String?): Int {
    return when (logLevel) {
        LEVEL_VERBOSE -> Log.VERBOSE
        LEVEL_DEBUG -> Log.DEBUG
        LEVEL_INFO -> Log.INFO
        LEVEL_WARN -> Log.WARN
        LEVEL_ERROR -> Log.ERROR
        LEVEL_ASSERT -> Log.ASSERT
        else -> UNKNOWN_PRIORITY
    }
}
