/*
 * Severity levels that AndroidLogWriter maps to Android log priorities.
 */
package com.quatato.android.api.logging

enum class LogLevel {
    VERBOSE,
    DEBUG,
    ERROR,
    WARN,
    INFO,
    ASSERT
}
