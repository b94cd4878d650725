package com.quatato.android.domain.logging

/**
 * We try to keep our log levels like:
 * - Debug: all the features
 * - Info: release of public features (method names etc)
 * - Warn: warning: something fixable happened
 * - Error: this thing shouldn't happen, and it needs to be fixed.
 * - Assert: Some very bad and wrong thing happened.
 * - Verbose: log every method parameter and return value.
 */
enum class Level {
    /**
     * This order does not follow severity: ERROR comes before WARN and INFO. Ranking by ordinal
     * therefore does not rank by severity.
     */
    VERBOSE,
    DEBUG,
    ERROR,
    WARN,
    INFO,
    ASSERT
}

/**
 * Blocks are recommended when the message string is complicated and expensive to compute.
 */
typealias Block = (() -> String)
