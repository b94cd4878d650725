package com.quatato.android.api.logging

/**
 * Provides a way to take the output from the logging framework and ship it somewhere. This class
 * enables pluggable log writers, so you can provide a little glue to whatever log system suits your
 * needs. The library provides a default [AndroidLogWriter] out-of-the-box, which writes to the Android log.
 */
abstract class LogWriter {
    /**
     * Formats the message and hands it off to the selected sink.
     *
     * @param logLevel VERBOSE, DEBUG, ERROR, etc.
     * @param component INTERACTION, IDENTITY, etc.
     * @param message Got something to say? *That's the point of logging!*
     * @param throwable If available, any generated Throwable
     */
    abstract fun write(
        logLevel: LogLevel,
        component: Component,
        message: String,
        throwable: Throwable?
    )

}
